/*
 * Builds the two signed POST requests behind the news classification screen and returns them as
 * RxJava Observables. Each request reads its URL and api-version header from a two-element
 * ApiEndpoints array. Its parameter map is signed into a JSON body by
 * RequestParams2.buildSignedJson, and the body is parsed by ResponseConverter. The request runs on
 * the io scheduler, its result is delivered on the Android main thread, and bindLifecycle() ties
 * the stream to the hosting activity.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyPresenter extends LifecycleBinder {

    public ClassifyPresenter(BaseMvpActivity activity) {
        super(activity);
    }

    /**
     * The caller chooses the OkGo CacheMode, so the service list may be served from cache. The
     * whole Response is emitted, and the caller reads body() itself.
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> getAppServices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(ApiEndpoints.appServices[0]))
                .headers("api-version", ApiEndpoints.appServices[1])
                .cacheMode(cacheMode)
                .upJson(RequestParams2.buildSignedJson(buildServiceParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Unlike getAppServices, no cacheMode is set here. The stream emits the parsed BaseModel
     * directly rather than the OkGo Response wrapper.
     */
    public Observable<BaseModel<Boolean>> checkService(String serviceCode) {
        return OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.checkHospitalAppService[0]))
                .headers("api-version", ApiEndpoints.checkHospitalAppService[1])
                .upJson(RequestParams2.buildSignedJson(buildCheckParams(serviceCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * The hospital number is read from AppUtils.getHospitalNo2() each time the request is built,
     * so it follows whichever hospital is current at that moment.
     */
    private Map<String, Object> buildCheckParams(String serviceCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("plat", "AD");
        params.put("serviceCode", serviceCode);
        return params;
    }

    /**
     * The key here is "app", where the check request uses "appCode". getCurrentUser() is
     * dereferenced without a check, so a current user must exist before getAppServices is called,
     * or this throws NullPointerException.
     */
    private Map<String, Object> buildServiceParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return params;
    }
}
