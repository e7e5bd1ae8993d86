/*
 * Drives the member screen by making one MemberModel request per fetch method and routing each
 * reply to the SelectMemberView. Each subscriber is a BaseObserver subclass whose onNext casts the
 * untyped result and passes it to a typed handler. That handler first calls BaseObserver's onNext,
 * then checks the BaseModel and either updates the view or shows a toast. The model comes from
 * createModel with the activity, and the view and model are reached through getView and getModel
 * from BasePresenter.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import android.text.TextUtils;

import com.landatro.mobilemrb.ui.main.home.member.bean.CloudImgDto;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.Patient;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class MemberPresenter extends BasePresenter<SelectMemberView, MemberModel> {

    public MemberPresenter(BaseMvpActivity baseMvpActivity) {
        super(baseMvpActivity);

    }

    @Override
    public MemberModel createModel(BaseMvpActivity baseMvpActivity) {
        return new MemberModel(baseMvpActivity);
    }

    /**
     * A failed or empty list still reaches the view: updateMemberList then gets null, so the view
     * has to handle that case.
     */
    public void fetchPatientList() {
        getModel().getPatientList().subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object result) {
                handlePatientList((BaseModel<List<Patient>>) result);
            }

            void handlePatientList(BaseModel<List<Patient>> result) {
                // Here super is BaseObserver, because this method belongs to the anonymous
                // subclass, and it runs before any view update.
                super.onNext(result);

                if (AppUtils.isListDataRight(result)) {
                    getView().updateMemberList(result.getData());
                } else {
                    getView().updateMemberList(null);
                }
            }
        });
    }


    /**
     * Returns silently when userId is null or empty. patient must be non-null because its pid is
     * read before the request is made. service, patient and hospitalNo go back to the view
     * unchanged, together with the record.
     */
    public void fetchLatestRecord(String userId, String hospitalNo, Patient patient, AisAppPubService service) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        String pid = patient.getPid();
        getModel().getLatestRecord(userId, hospitalNo, pid).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object result) {
                handleLatestRecord((BaseModel<VisitRecordL>) result);
            }

            void handleLatestRecord(BaseModel<VisitRecordL> result) {
                super.onNext(result);

                // A valid reply with no data, or with an errCode other than "0", shows a toast
                // saying there is no recent visit. An invalid reply adds nothing here beyond what
                // BaseObserver does.
                if (result.isDataRight()) {
                    if (result.getData() != null
                            && result.getErrCode().equals("0")) {
                        getView().updateLatestRecord(
                                result.getData(), service, patient, hospitalNo);
                    } else {
                        ToastUtils.show("暂无最近就诊信息");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    public void fetchInHospitalToken(HashMap<String, Object> params, AisAppPubService service) {
        getModel().getInHospitalToken(params).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object result) {
                handleInHospitalToken((BaseModel<InHospitalToken>) result);
            }

            void handleInHospitalToken(BaseModel<InHospitalToken> result) {
                super.onNext(result);

                // On success, only the token string goes to the view, along with the service
                // passed to this call; otherwise the server's error message is shown as a toast.
                if (result.isDataRight()) {
                    InHospitalToken data = result.getData();
                    getView().beHospitalToken(data.getToken(), service);
                } else {
                    ToastUtils.show(result.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }

    public void fetchCloudImgUrl(HashMap<String, Object> params) {
        getModel().getCloudImgUrl(params).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object result) {
                handleCloudImgUrl((BaseModel<CloudImgDto>) result);
            }

            void handleCloudImgUrl(BaseModel<CloudImgDto> result) {
                super.onNext(result);

                // On success, the target URL is handed to the view to open; otherwise the server's
                // error message is shown.
                if (result.isDataRight()) {
                    String url = result.getData().getTargetUrl();
                    getView().openCloudImgUrl(url);
                } else {
                    ToastUtils.show(result.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * No MemberModel is built for a fragment; this always returns null.
     */
    @Override
    public MemberModel createModel(RxFragment rxFragment) {
        return null;
    }

}
