/*
 * Drives the image-scan screen. It loads the series groups for a document, hands them to the view,
 * and for each group fetches the report and stores it in AppCache. Separately, it loads the file
 * list for one chosen group. loadDcmGroupList has to run first, because loadDcmFileInfos takes the
 * group list it produced and writes the files back into the chosen entry. Group and file loads use
 * LoadingObserver with the caller's Context, while report caching uses BaseObserver with the
 * presenter's own context.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.content.Context;

import com.landatro.mociremrb.bean.DcmFileInfo;
import com.landatro.mociremrb.bean.DcmGroupInfo;
import com.landatro.mociremrb.bean.DcmReportDetail;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

public class DcmScanPresenter extends BasePresenter<DcmScanView, DcmScanModel> {

    public DcmScanPresenter(BaseMvpActivity mvpAct) {
        super(mvpAct);
    }

    @Override
    public DcmScanModel createModel(BaseMvpActivity mvpAct) {
        return new DcmScanModel(mvpAct);
    }

    /**
     * 加载Dcm影像列表
     */
    public void loadDcmGroupList(Context context, DocIndex docIndex) {
        getModel().loadDcmGroups(docIndex)
                .subscribe(new LoadingObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        // onNext receives an untyped Object, so it is cast to Response and handed
                        // to the typed helper below.
                        handleDcmGroupResponse((Response) o);
                    }

                    public void handleDcmGroupResponse(Response<BaseModel<List<DcmGroupInfo>>> response) {
                        // The response first goes through LoadingObserver's own onNext before its
                        // body is examined.
                        super.onNext(response);
                        // A body that fails isDataRight only shows the no-image prompt. A body
                        // that passes updates the view even when the list is empty or null, and
                        // only a non-empty list starts report caching.
                        if (AppUtils.isDataRight(response.body())) {
                            List<DcmGroupInfo> dcmGroups = response.body().getData();
                            getView().updateDcmGroupInfoList(dcmGroups);
                            if (!AppUtils.isListEmpty(dcmGroups)) {
                                for (DcmGroupInfo groupInfo : dcmGroups) {
                                    // Each group's thumbnail row key starts its own request, so
                                    // three groups give three independent requests whose results
                                    // may arrive in any order.
                                    cacheDcmReportValue(docIndex, groupInfo.getThumbnailRowkey());
                                }
                            }
                        } else {
                            getView().promptNoDcm();
                        }
                    }
                });
    }

    /**
     * 获取DCM影像报告并缓存报告数据
     */
    public void cacheDcmReportValue(DocIndex docIndex, String docRowKey) {
        getModel().loadDcmReportDetail(docIndex, docRowKey)
                .subscribe(new BaseObserver(this.context) {
                    @Override
                    public void onNext(Object o) {
                        handleDcmReportResponse((Response) o);
                    }

                    public void handleDcmReportResponse(Response<BaseModel<DcmReportDetail>> response) {
                        super.onNext(response);
                        // Only a body accepted by isDataRight is stored. The report value goes to
                        // AppCache together with the patient id and the row key, and a rejected
                        // body is dropped without notice.
                        if (AppUtils.isDataRight(response.body())) {
                            DcmReportDetail dcmReportDetail = response.body().getData();
                            String reportValue = dcmReportDetail.getReportValue();
                            AppCache.getInstance().downloadAndSave(docIndex.getPatientId(), reportValue, docRowKey);
                        }
                    }
                });
    }

    /**
     * 获取影像流所对应的图片列表
     */
    public void loadDcmFileInfos(Context context, DocIndex docIndex, List<DcmGroupInfo> dcmGroups, int pos) {
        // Returns without a request for an empty group list or an out-of-range pos. For example,
        // pos 3 with three groups returns here.
        if (AppUtils.isListEmpty(dcmGroups)) {
            return;
        }
        if (pos < 0 || pos >= dcmGroups.size()) {
            return;
        }
        // The group at pos supplies the series id. The list and pos are captured so the response
        // can be written back into that same group.
        getModel().loadDcmFiles(docIndex, dcmGroups.get(pos).getSerialId())
                .subscribe(new LoadingObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        handleDcmFileResponse((Response) o);
                    }

                    public void handleDcmFileResponse(Response<BaseModel<List<DcmFileInfo>>> response) {
                        super.onNext(response);
                        // Only when isListDataRight accepts the body are the files stored on the
                        // group and shown. Otherwise the group and the view stay unchanged.
                        if (AppUtils.isListDataRight(response.body())) {
                            List<DcmFileInfo> dcmFileInfos = response.body().getData();
                            dcmGroups.get(pos).setDcmFileInfos(dcmFileInfos);
                            getView().showDcmFileInfo(dcmFileInfos);
                        }
                    }
                });
    }

    @Override
    public DcmScanModel createModel(RxFragment fragment) {
        return null;
    }

}
