/*
 * Fetches the hospitals for a service code and hands them to the view. loadHospitals builds a
 * parameter map with buildParams, asks the model from getModel() for an observable and subscribes
 * to it. A good, non-null payload goes to updateHospital; an error goes to hospitalError after the
 * base observer's own handling. The model is built only for activity hosts.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the hospital picker; it builds its model only from an activity host and pushes
 * results to a HospitalView.
 */
public class SelectHospitalPresenter extends BasePresenter<HospitalView, HospitalPresenter> {
    public SelectHospitalPresenter(BaseMvpActivity activity) {
        super(activity);
    }

    @Override
    public HospitalPresenter createModel(RxFragment fragment) {
        return null;
    }

    @Override
    public HospitalPresenter createModel(BaseMvpActivity activity) {
        return new HospitalPresenter(activity);
    }

    public void loadHospitals(String serviceCode) {
        // The observer receives plain objects, so onNext casts each one to a Response and routes
        // it to onSuccess.
        getModel().loadHospitals(buildParams(serviceCode)).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                onSuccess((Response) o);
            }

            public void onSuccess(Response<BaseModel<List<ServicesHospitalListVo>>> response) {
                BaseModel<List<ServicesHospitalListVo>> body = response.body();
                // When isDataRight is false, or the data is null, nothing reaches the view, so the
                // list keeps whatever it showed before.
                if (body.isDataRight()) {
                    if (body.getData() == null) {
                        return;
                    }
                    //业务处理
                    SelectHospitalPresenter.this.getView().updateHospital(body.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base observer handles the failure before the
                // view is told.
                super.onError(e);
                SelectHospitalPresenter.this.getView().hospitalError();
            }
        });

    }

    /**
     * 组装公共参数
     *
     * @return 参数列表
     */
    private Map<String, Object> buildParams(String serviceCode) {
        // Each call builds a fresh map; only serviceCode changes between calls, and the other
        // three entries are constants.
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("plat", "AD");
        params.put("serviceCode", serviceCode);

        return params;
    }

}
