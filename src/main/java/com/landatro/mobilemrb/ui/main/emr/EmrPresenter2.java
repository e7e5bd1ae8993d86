/*
 * Runs the network requests behind the medical-record screen and turns each reply into calls on
 * EmrView. Each public method gets an observable from the EmrPresenter model that getModel()
 * returns. It subscribes an anonymous BaseObserver or LoadingObserver to it. In onNext it checks
 * isDataRight and emptiness before choosing which view method to call. loadHospBindConfig is the
 * only method that calls another one: a valid bind-mode config leads into loadPatients, while a
 * bad reply or a network error forces a logout.
 */
package com.landatro.mobilemrb.ui.main.emr;

import android.app.Activity;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.CaseRuleConfigVo;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAuthInfo;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.StatisticVisitType;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter whose model type is EmrPresenter; the two constructor and createModel pairs mirror
 * each other, one for an Activity host and one for an RxFragment host.
 */
public class EmrPresenter2 extends BasePresenter<EmrView, EmrPresenter> {
    public EmrPresenter2(BaseMvpActivity activity) {
        super(activity);
    }
    /**
     * 创建Model, 需要在子类实现此方法
     *
     * @param activity
     */
    @Override
    public EmrPresenter createModel(BaseMvpActivity activity) {
        // Returns a new EmrPresenter on each call, built from the same activity the presenter was
        // constructed with.
        return new EmrPresenter(activity);
    }
    public EmrPresenter2(RxFragment rxFragment) {
        super(rxFragment);
    }
    /**
     * 创建Model, 需要在子类实现此方法
     *
     * @param rxFragment
     */
    @Override
    public EmrPresenter createModel(RxFragment rxFragment) {
        return new EmrPresenter(rxFragment);
    }
    /**
     * 加载就诊类型统计
     *
     * @param params
     */
    public void loadVisitTypeStatistic(Map<String, Object> params) {
        // onError is not overridden, so a failed request falls to BaseObserver's own handling, and
        // the view hears nothing.
        getModel().queryVisitTypeStatistics(params).subscribe(new BaseObserver<Response<BaseModel<List<StatisticVisitType>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<StatisticVisitType>>> response) {
                super.onNext(response);
                onVisitTypeStatisticLoaded(response);
            }

            private void onVisitTypeStatisticLoaded(Response<BaseModel<List<StatisticVisitType>>> response) {
                BaseModel<List<StatisticVisitType>> model = response.d();
                // A wrong reply and an empty list both return here without a view call, so the
                // statistic area is left as it was.
                if (!model.isDataRight() || AppUtils.isListEmpty(model.getData())) {
                    return;
                }
                getView().updateVisitTypeStatistic(model.getData());
            }
        });
    }

    /**
     * 查询诊疗规则
     *
     * @param params
     */
    public void checkAuthor(Map<String, Object> params) {
        // Every path shown reports back to the view: confirmAuthor on a valid reply, confirmError
        // on a bad reply or a network error.
        getModel().queryCaseRuleConfig(params).subscribe(new BaseObserver<Response<BaseModel<CaseRuleConfigVo>>>(context) {
            @Override
            public void onNext(Response<BaseModel<CaseRuleConfigVo>> response) {
                super.onNext(response);
                onAuthorChecked(response);
            }

            private void onAuthorChecked(Response<BaseModel<CaseRuleConfigVo>> response) {
                BaseModel<CaseRuleConfigVo> model = response.d();
                if (model.isDataRight()) {

                    getView().confirmAuthor(model.getData());
                } else {
                    // The server's own message is toasted here, while the network-error path below
                    // toasts a fixed text before the same confirmError call.
                    ToastUtils.show(model.getErrMsg());
                    getView().confirmError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.show("网络服务异常");
                getView().confirmError();
            }

        });
    }

    /**
     * 加载患者
     *
     * @param userId
     * @param hospBindModeConfVo
     */
    public void loadPatients(String userId, HospBindModeConfVo hospBindModeConfVo) {
        // The query map comes from buildUserParams, and the bind-mode config is the one that
        // loadHospBindConfig has just checked for null.
        getModel().queryPatientList(buildUserParams(userId), hospBindModeConfVo).subscribe(new LoadingObserver<Response<BaseModel<List<Patient>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<Patient>>> response) {
                super.onNext(response);
                onPatientsLoaded(response);
            }

            private void onPatientsLoaded(Response<BaseModel<List<Patient>>> response) {
                BaseModel<List<Patient>> model = response.d();
                List<Patient> patients = model.getData();
                if (model.isDataRight() && !AppUtils.isListEmpty(patients)) {
                    // In self mode only patients whose relationship equals "本人" go to the view.
                    // For example, three patients with one such entry give the view a one-item
                    // list, while MainApplication and the event count still receive all three.
                    if (BusinessManager.getInstance().isSelfMode()){
                        //过滤出"本人"患者数据
                        List<Patient> patients_filter = new ArrayList<>();
                        for (Patient patient : patients){
                            String relationship = patient.getRelationship();
                            if (!StringUtils.isEmpty((CharSequence) relationship)){
                                String bj_mine = "本人";
                                if (bj_mine.equals(relationship))
                                    patients_filter.add(patient);
                            }
                        }
                        // If no patient matches, the no-patient state is shown even though the
                        // server returned patients.
                        if (patients_filter.size()>0){
                            getView().updatePatientList(patients_filter);
                            MainApplication.setPatients(patients);
                            EventBus.getDefault().post(new MessageEvent("update_patient_list", patients.size()));
                        } else {
                            getView().showNoPatient();
                        }
                    } else {
                        // Outside self mode the full list goes to the view, is stored in
                        // MainApplication, and is posted as an update_patient_list event carrying
                        // the list size.
                        getView().updatePatientList(patients);
                        MainApplication.setPatients(patients);
                        EventBus.getDefault().post(new MessageEvent("update_patient_list", patients.size()));
                    }

                } else if(model.isNoPatient()){
                    getView().showNoPatient();
                } else {
                    getView().showNoPatient();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error reaches only the base handler, and the view gets no call from
                // here.
                super.onError(e);

            }
        });
    }
    /**
     * Builds the two-key map for the patient query: the fixed app code and the given userId. A
     * null userId is stored as is, since HashMap accepts null values.
     */
    private Map<String, Object> buildUserParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        String appCode = "02110005_1";
        params.put("app", appCode);
        params.put("userId", userId);
        return params;
    }
    /**
     * 加载HOSP配置
     */
    public void loadHospBindConfig(String userId) {
        // Start of the load chain. The config must arrive non-null before loadPatients runs,
        // because queryPatientList takes it as an argument.
        getModel().queryHospBindMode().subscribe(new LoadingObserver<Response<BaseModel<HospBindModeConfVo>>>(context) {
            @Override
            public void onNext(Response<BaseModel<HospBindModeConfVo>> response) {
                super.onNext(response);
                onHospBindConfigLoaded(response);
            }

            private void onHospBindConfigLoaded(Response<BaseModel<HospBindModeConfVo>> response) {
                BaseModel<HospBindModeConfVo> model = response.d();
                final HospBindModeConfVo hospBindModeConfVo = model.getData();
                // A valid reply without data counts as a failure. It ends in forceLogout with the
                // current user, just like a bad reply or the network error below.
                if (model.isDataRight() && hospBindModeConfVo!=null) {

                    loadPatients(userId,hospBindModeConfVo);

                } else {
                    // getContext() is cast to Activity, so this path needs a context that is an
                    // Activity, or the cast throws ClassCastException.
                    AppUtils.forceLogout((Activity) getContext(),
                            BusinessApplication.getCurrentUser(), null, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtils.forceLogout((Activity) getContext(),
                        BusinessApplication.getCurrentUser(), null, "");
            }
        });
    }
    /**
     * 查询权限
     *
     * @param params
     */
    public void queryAuthInfo(Map<String, Object> params) {
        // Failures reach queryAuthError with a text either way: the server message for a bad
        // reply, or a fixed network message when the request itself fails.
        getModel().queryAuthInfo(params).subscribe(new BaseObserver<Response<BaseModel<QueryAuthInfo>>>(context) {
            @Override
            public void onNext(Response<BaseModel<QueryAuthInfo>> response) {
                super.onNext(response);
                onAuthInfoLoaded(response);
            }

            private void onAuthInfoLoaded(Response<BaseModel<QueryAuthInfo>> response) {
                BaseModel<QueryAuthInfo> model = response.d();
                if (model.isDataRight()) {

                    getView().queryAuthData(model.getData());
                } else {
                    getView().queryAuthError(model.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().queryAuthError("网络服务异常");
            }

        });
    }
    /**
     * 加载就诊列表数据
     *
     * @param params 查询参数
     */
    public void loadVisitRecords(Map<String, Object> params) {
        // This onNext skips super.onNext and handles the reply directly.
        getModel().queryVisitRecordPage(params).subscribe(new BaseObserver<Response<BaseModel<PageInfoOfVisitRecord>>>(context) {
            @Override
            public void onNext(Response<BaseModel<PageInfoOfVisitRecord>> response) {
                onVisitRecordsLoaded(response);
            }

            private void onVisitRecordsLoaded(Response<BaseModel<PageInfoOfVisitRecord>> response) {
                // When response.h() is true, a server-error toast appears, and processing still
                // goes on into the model checks below.
                if (response.h()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.txt_load_server_error));
                }
                BaseModel<PageInfoOfVisitRecord> model = response.d();
                // There are three outcomes. A valid page with items updates the list, and a valid
                // page with no items or a bad reply empties it. A valid reply whose data is null
                // calls showDelay2GetData instead.
                if (model.isDataRight()) {
                    if (model.getData() != null) {
                        if (AppUtils.isListEmpty(model.getData().getList())) {
                            getView().emptyVisitRecordList();
                        } else {
                            getView().updateVisitRecordList(model.getData());
                        }
                    } else {
                        getView().showDelay2GetData();
                    }
                } else {
                    getView().emptyVisitRecordList();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view receives the raw exception message, which is null for exceptions
                // created without one.
                getView().errorVisitRecordList(e.getMessage());
            }
        });
    }

    /**
     * 加载分类数据
     *
     * @param params 查询参数
     */
    public void loadReportTypes(Map<String, Object> params) {
        // Same shape as loadVisitRecords. An empty category list empties the document page with
        // true, and a bad reply reports an error with an empty message instead of emptying.
        getModel().queryReportTypes(params).subscribe(new BaseObserver<Response<BaseModel<List<ReportType>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<ReportType>>> response) {
                onReportTypesLoaded(response);
            }

            private void onReportTypesLoaded(Response<BaseModel<List<ReportType>>> response) {
                BaseModel<List<ReportType>> model = response.d();
                if (model.isDataRight()) {
                    if (model.getData() != null) {
                        if (AppUtils.isListEmpty(model.getData())) {
                            getView().emptyDocIndexPage(true);
                        } else {
                            getView().updateReportTypeView(model.getData());
                        }
                    } else {
                        getView().showDelay2GetData();
                    }
                } else {
                    getView().errorReportTypeView("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().errorReportTypeView(e.getMessage());
            }
        });
    }

    /**
     * 加载全文档列表数据
     *
     * @param params 查询参数
     */
    public void loadDocIndex(Map<String, Object> params) {
        // The server-error toast check sits in onNext before the handler. An empty list, a bad
        // reply and null data all call emptyDocIndexPage(false), so only a network error reaches
        // errorDocIndexPage.
        getModel().queryDocIndexPage(params).subscribe(new BaseObserver<Response<BaseModel<PageInfoOfDocIndex>>>(context) {
            @Override
            public void onNext(Response<BaseModel<PageInfoOfDocIndex>> response) {
                if (response.h()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.txt_load_server_error));
                }
                onDocIndexLoaded(response);
            }

            private void onDocIndexLoaded(Response<BaseModel<PageInfoOfDocIndex>> response) {
                BaseModel<PageInfoOfDocIndex> model = response.d();
                if (model.isDataRight() && model.getData() != null) {
                    if (AppUtils.isListEmpty(model.getData().getList())) {
                        getView().emptyDocIndexPage(false);
                    } else {
                        getView().updateDocIndexPage(model.getData());
                    }
                } else {
                    getView().emptyDocIndexPage(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().errorDocIndexPage(e.getMessage());
            }
        });
    }

    // 获取诊断
    public void loadDiagnosis() {
        // The payload is handed to updateDiag without an isDataRight check, so the view must cope
        // with null or failed data. On a network error it gets null explicitly, followed by a long
        // toast.
        getModel().queryDiagnosisInfo().subscribe(new LoadingObserver<Response<BaseModel<List<DiagnosisInfo>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<DiagnosisInfo>>> response) {
                super.onNext(response);
                onDiagnosisLoaded(response);
            }

            private void onDiagnosisLoaded(Response<BaseModel<List<DiagnosisInfo>>> response) {
                BaseModel<List<DiagnosisInfo>> model = response.d();
                getView().updateDiag(model.getData());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().updateDiag(null);

                ToastUtils.showLong("网络服务异常");
            }

        });
    }
}
