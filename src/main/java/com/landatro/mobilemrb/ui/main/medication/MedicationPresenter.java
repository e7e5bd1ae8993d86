/*
 * Loads the medication screen's data through the model from getModel() and turns each reply into
 * calls on the view from getView(). loadHospBindConfig starts a chain: a valid bind-mode reply
 * goes straight to loadPatients, while a bad reply or an error forces a logout of the current
 * user. Each other loader sends one request, with caller-built or fixed parameters, and maps
 * success, empty and failed replies onto separate view methods. Each observer's onNext receives an
 * Object and casts it to the reply type it expects, so any other emission type fails with a
 * ClassCastException.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.app.Activity;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.DurgConfig;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second type argument is the model type, here a MedInstructionPresenter, which both
 * createModel overloads obtain through the matching createView overload.
 */
public class MedicationPresenter extends BasePresenter<MedInstructionView, MedInstructionPresenter> {
    public MedicationPresenter(BaseMvpActivity context) {
        super(context);
    }

    @Override
    public MedInstructionPresenter createModel(BaseMvpActivity mvpView) {
        return createView(mvpView);
    }

    @Override
    public MedInstructionPresenter createModel(RxFragment fragment) {
        return createView(fragment);
    }

    public MedInstructionPresenter createView(BaseMvpActivity context) {
        return new MedInstructionPresenter(context);
    }

    public MedInstructionPresenter createView(RxFragment fragment) {
        return null;
    }

    //获取医院绑定模式，获取相关信息
    public void loadHospBindConfig(final String userId) {
        // The observer captures userId and uses it only once the bind mode arrives, so the patient
        // request always runs after the bind-mode request and receives its config.
        getModel().getHospBindMode().subscribe(new LoadingObserver(context){
            @Override
            public void onNext(Object o) {
                handleBindConfig((com.lzy.okgo.model.Response) o);
            }

            // Only a reply that isDataRight and carries a non-null HospBindModeConfVo continues to
            // loadPatients. Any other reply, like onError below, calls forceLogout with the
            // current user, so patients are never loaded without a bind config.
            public void handleBindConfig(com.lzy.okgo.model.Response<BaseModel<HospBindModeConfVo>> result) {
                super.onNext(result);
                BaseModel<HospBindModeConfVo> baseModel = result.body();
                HospBindModeConfVo hospBindModeConfVo = baseModel.getData();
                if (baseModel.isDataRight() && hospBindModeConfVo != null) {
                    loadPatients(userId,hospBindModeConfVo);
                } else {
                    AppUtils.forceLogout((Activity) getContext(), BusinessApplication.getCurrentUser(), null, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtils.forceLogout((Activity) getContext(), BusinessApplication.getCurrentUser(), null, "");
            }
        });
    }

    //获取某个用户服务器端相关的就诊人列表
    public void loadPatients(String userId,HospBindModeConfVo bindModeResultVo) {
        // The bind config from loadHospBindConfig goes to the model together with the fixed-app
        // user parameters from buildUserParams.
        getModel().getPatientList(buildUserParams(userId),bindModeResultVo).subscribe(new LoadingObserver(context){
            @Override
            public void onNext(Object o) {
                handlePatients((com.lzy.okgo.model.Response) o);
            }

            public void handlePatients(com.lzy.okgo.model.Response<BaseModel<List<Patient>>> result) {
                super.onNext(result);
                BaseModel<List<Patient>> baseModel = result.body();
                List<Patient> patients = baseModel.getData();
                // A failed reply and a successful but null or empty list both end in showNoPatient
                // below, whatever isNoPatient answers.
                if (baseModel.isDataRight() && !AppUtils.isListEmpty(patients)) {
                    // In self mode the view shows only the patients whose relationship equals the
                    // constant checked below, but the shared store and the event still get the
                    // full list. With three patients and one match, the view gets 1,
                    // MainApplication.setPatients gets 3 and the event carries 3.
                    if(BusinessManager.getInstance().isSelfMode()){
                        List<Patient> result1 = new ArrayList<>();
                        for (Patient patient : patients) {
                            String relationship = patient.getRelationship();
                            if (!StringUtils.isEmpty(relationship) && "\u672c\u4eba".equals(relationship)) {
                                result1.add(patient);
                            }
                        }
                        if (result1.size() > 0) {
                            getView().updatePatientList(result1);
                            MainApplication.setPatients(patients);
                            // The event is posted only in self mode and only when a match exists;
                            // the other mode updates the view and store without posting one.
                            EventBus.getDefault().post(new MessageEvent("update_patient_list", patients.size()));
                        } else {
                            // Self mode with no matching patient is treated like having no
                            // patients, and MainApplication keeps whatever patients it held
                            // before.
                            getView().showNoPatient();
                        }
                    }else{
                        getView().updatePatientList(patients);
                        MainApplication.setPatients(patients);
                    }
                } else {
                    if (baseModel.isNoPatient()) {
                        getView().showNoPatient();
                    } else {
                        getView().showNoPatient();
                    }
                }
            }

            // Errors go to LoadingObserver only, so the view is not told and keeps its current
            // state.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * params are sent as given, so the caller owns the paging keys. A failed flag, null data and
     * an empty list all end in emptyVisitRecordList; only a thrown error reaches
     * errorVisitRecordList.
     */
    public void loadVisitRecords(Map<String, Object> params) {
        getModel().getVisitRecords(params).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleVisitRecords((BaseModel) o);
            }

            public void handleVisitRecords(BaseModel<PageInfoOfVisitRecord> baseModel) {
                if (baseModel.isDataRight()) {
                    if (baseModel.getData() != null) {
                        if (AppUtils.isListEmpty(baseModel.getData().getList())) {
                            getView().emptyVisitRecordList();
                        } else {
                            getView().updateVisitRecordList(baseModel.getData());
                        }
                    } else {
                        getView().emptyVisitRecordList();
                    }
                } else {
                    getView().emptyVisitRecordList();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Throwable.getMessage can be null, so the view may get a null message.
                getView().errorVisitRecordList(e.getMessage());
            }
        });
    }

    /**
     * Only a reply that isDataRight reaches getdrugConfig, and its data can still be null. Failed
     * replies produce no view call, and because onError is not overridden here, errors only reach
     * BaseObserver.
     */
    public void loadDrugConfig(HashMap<String,Object> map){
        getModel().getDrugConfig(map).subscribe(new BaseObserver(context){
            @Override
            public void onNext(Object o) {
                handleDrugConfig((BaseModel<DurgConfig>) o);
            }

            public void handleDrugConfig(BaseModel<DurgConfig> data){
                super.onNext(data);

                if(data.isDataRight())
                getView().getdrugConfig(data.getData());
            }
        });
    }

    /**
     * A failed flag, null data and an empty list all call emptyDocIndexPage with false, while a
     * thrown error goes to errorDocIndexPage with its message.
     */
    public void loadDocIndex(Map<String, Object> params) {
        getModel().getDocIndexPage(params).subscribe(new BaseObserver(context) {

            @Override
            public void onNext(Object o) {
                handleDocIndex((BaseModel<PageInfoOfDocIndex>) o);
            }

            public void handleDocIndex(BaseModel<PageInfoOfDocIndex> baseModel) {
                if (baseModel.isDataRight() && baseModel.getData() != null) {
                    if (AppUtils.isListEmpty(baseModel.getData().getList())) {
                        getView().emptyDocIndexPage(false);
                    } else {
                        getView().updateDocIndexPage(baseModel.getData());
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

    /**
     * Only a successful reply with non-null data reaches updateHospital; failed replies and errors
     * leave the view unchanged.
     */
    public void loadHospitals() {
        getModel().getHospitalList(buildHospitalParams()).subscribe(new BaseObserver(context) {


            @Override
            public void onNext(Object o) {
                handleHospitals((com.lzy.okgo.model.Response) o);
            }

            public void handleHospitals(com.lzy.okgo.model.Response<BaseModel<List<ServicesHospitalListVo>>> result) {
                BaseModel<List<ServicesHospitalListVo>> baseModel = result.body();
                if (baseModel.isDataRight() && baseModel.getData() != null) {
                    getView().updateHospital(baseModel.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The app key is fixed and only userId varies; a null userId is stored as a null value.
     */
    private Map<String, Object> buildUserParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", userId);
        return params;
    }

    /**
     * All four values are constants, so every hospital request carries the same parameters.
     */
    private Map<String, Object> buildHospitalParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "02110005_1");
        map.put("appVersion", "1.1.0");
        map.put("plat", "AD");
        map.put("serviceCode", "10026");
        return map;
    }
}
