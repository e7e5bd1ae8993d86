/*
 * Builds the network requests for the sign-up screen: register, send verification code, reset
 * password and load static page settings. Each method looks up a two-element entry in
 * ApiEndpoints, using element 0 for the URL and element 1 for the "api-version" header, and posts
 * a JSON body. The response is parsed by ResponseConverter and wrapped as an RxJava Observable.
 * Work runs on the io scheduler, results come back on the Android main thread, and the stream is
 * bound to the activity's lifecycle. The first three sign the body and emit only the parsed body;
 * the page-config call is unsigned, cached, and emits the whole OkGo Response.
 */
package com.landatro.mobilemrb.ui.register;

import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 注册
 */

public class RegisterModel extends LifecycleBinder {
    /**
     * The activity goes to LifecycleBinder, whose bindLifecycle() is composed onto every
     * Observable built below.
     */
    public RegisterModel(BaseMvpActivity baseMvpActivity) {
        super(baseMvpActivity);
    }

    /**
     * ObservableBody emits only the converted BaseModel, so callers never see headers or whether
     * the data came from cache.
     */
    public Observable<BaseModel<User>> register(Map<String, Object> data) {
        return OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.register[0]))
                .headers("api-version", ApiEndpoints.register[1])
                .upJson(RequestParams2.buildSignedJson(data))
                .converter(new ResponseConverter<BaseModel<User>>() {
                })
                .adapt(new ObservableBody<BaseModel<User>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<User>>bindLifecycle());
    }

    /**
     * Same pipeline as register, differing only in the endpoint entry and the SendReMsg payload
     * type.
     */
    public Observable<BaseModel<SendReMsg>> sendAuthCode(Map<String, Object> data) {
        return OkGo.<BaseModel<SendReMsg>>post(ApiEndpoints.getUrl(ApiEndpoints.sendCode[0]))
                .headers("api-version", ApiEndpoints.sendCode[1])
                .upJson(RequestParams2.buildSignedJson(data))
                .converter(new ResponseConverter<BaseModel<SendReMsg>>() {
                })
                .adapt(new ObservableBody<BaseModel<SendReMsg>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<SendReMsg>>bindLifecycle());
    }

    /**
     * Same signed pipeline as register; the reply is also read as a BaseModel<User>.
     */
    public Observable<BaseModel<User>> resetPassword(Map<String, Object> data) {
        return OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.resetPassword[0]))
                .headers("api-version", ApiEndpoints.resetPassword[1])
                .upJson(RequestParams2.buildSignedJson(data))
                .converter(new ResponseConverter<BaseModel<User>>() {
                })
                .adapt(new ObservableBody<BaseModel<User>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<User>>bindLifecycle());
    }

    /**
     * 初始化配置信息
     */
    public Observable<Response<BaseModel<List<PageConf>>>> getPageConfigs(Map<String, Object> data) {
        // The fixed cache key "STATIC_PAGE" means every call shares one cache entry whatever data
        // is passed. The cache mode comes from BusinessService under "static_resource", and the
        // body is unsigned. ObservableResponse emits the full Response, so callers must call
        // body(). Depending on the cache mode, more than one Response can arrive for one
        // subscription.
        return OkGo.<BaseModel<List<PageConf>>>post(ApiEndpoints.getUrl(ApiEndpoints.staticPageList[0]))
                .headers("api-version", ApiEndpoints.staticPageList[1])
                .cacheKey("STATIC_PAGE")
                .cacheMode(BusinessService.getCacheMode("static_resource"))
                .cacheTime(-1L)  // 永不过期
                .upJson(RequestParams2.buildUnsignedJson(data))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<PageConf>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<PageConf>>>>bindLifecycle());
    }
}
