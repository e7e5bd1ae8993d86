/*
 * Builds the network calls behind the news screen: the published app services for the home page, a
 * check of whether a service is offered at the current hospital, and the current user's patient
 * list. Each public method fills a parameter map, signs it into a JSON body with RequestParams2,
 * and posts it to the URL and api-version header taken from an ApiEndpoints pair. Each reply is
 * parsed by ResponseConverter into a BaseModel. The returned Observable is subscribed on an IO
 * thread, observed on the main thread and composed with bindLifecycle from the fragment passed to
 * the constructor.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPresenter extends LifecycleBinder {
    /**
     * The fragment given here is the lifecycle that bindLifecycle attaches to every stream built
     * below.
     */
    public NewsPresenter(RxFragment fragment) {
        super(fragment);
    }

    /**
     * Index 0 of the endpoint pair goes to getUrl and index 1 becomes the api-version header.
     * cacheMode is passed through unchanged, and unlike the other two calls, the result keeps the
     * full Response wrapper around the parsed body.
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> getAppPubServices(CacheMode cacheMode) {
        return ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo
                .b(ApiEndpoints.getUrl(ApiEndpoints.appServices[0]))
                .headers("api-version", ApiEndpoints.appServices[1]))
                .cacheMode(cacheMode))
                .upJson(RequestParams2.buildSignedJson(buildHomeParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                }))
                .adapt(new com.lzy.a.a.c_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * No cache mode is set here, and the body carries only fixed app fields, the hospital number
     * and the given code.
     */
    public Observable<BaseModel<Boolean>> checkService(String serviceCode){
        return ((Observable) ((PostRequest) ((PostRequest) OkGo
                .b(ApiEndpoints.getUrl(ApiEndpoints.checkHospitalAppService[0]))
                .headers("api-version", ApiEndpoints.checkHospitalAppService[1]))
                .upJson(RequestParams2.buildSignedJson(buildServiceParams(serviceCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                }))
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Uses the key "appCode" where the other two parameter maps use "app".
     */
    private Map<String, Object> buildServiceParams(String serviceCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode","02110005_1");
        params.put("appVersion","1.1.0");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("plat","AD");
        params.put("serviceCode", serviceCode);
        return params;
    }

    /**
     * The user id is read when the request is built, so each call reflects whoever is current at
     * that moment.
     */
    private Map<String, Object> buildHomeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * Same request pattern as checkService, but the body holds only the app value and the current
     * user's id, and the result is parsed as a patient list.
     */
    public Observable<BaseModel<List<Patient>>> getPatients() {
        return ((Observable) ((PostRequest) ((PostRequest) OkGo
                .b(ApiEndpoints.getUrl(ApiEndpoints.queryPatientListByUser[0]))
                .headers("api-version", ApiEndpoints.queryPatientListByUser[1]))
                .upJson(RequestParams2.buildSignedJson(buildPatientParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                }))
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    private Map<String, Object> buildPatientParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }
}
