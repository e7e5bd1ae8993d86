/*
 * Builds the two network requests behind patient binding: one binds a patient by invite code, the
 * other lists the current user's patients. Each is returned as an Observable that the presenter
 * subscribes to. Both requests follow the same pipeline. The URL comes from the first element of
 * an ApiEndpoints array and the api-version header from its second. The parameter map is signed
 * into a JSON body by RequestParams2, the reply is parsed into a BaseModel, the call runs on the
 * io scheduler with delivery on the Android main thread, and the result passes through
 * bindLifecycle().
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：绑定患者
 */
public class BindModel extends LifecycleBinder {

    /**
     * The activity goes to LifecycleBinder, which supplies the bindLifecycle() transformer that
     * both requests compose.
     */
    public BindModel(BaseMvpActivity context) {
        super(context);
    }

    /**
     * 绑定患者
     */
    public Observable<BaseModel<String>> postBind(Map<String, Object> map) {
        // The map is sent as given, only signed; BindPresenter.buildBindParams fills it. The
        // empty-bodied ResponseConverter is an anonymous subclass, so BaseModel<String> is
        // recorded as its generic supertype.
        return OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.bindInviteCode[0]))
                .headers("api-version", ApiEndpoints.bindInviteCode[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    public Observable<BaseModel<List<Patient>>> fetchMemberList() {
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.getUrl(ApiEndpoints.queryPatientListByUser[0]))
                .headers("api-version", ApiEndpoints.queryPatientListByUser[1])
                .upJson(RequestParams2.buildSignedJson(buildMemberListParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<Patient>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }


    /**
     * Rebuilt on every call, so userId reflects the user who is current at that moment; this
     * request names the app under key "app", while the bind request uses "appCode".
     */
    private Map<String, Object> buildMemberListParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }
}
