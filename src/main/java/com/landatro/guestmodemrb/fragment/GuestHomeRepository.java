/*
 * Builds the network requests behind the guest home screen as RxJava Observables. Each method
 * posts JSON to ApiEndpoints.getUrl of the first entry of an endpoint pair and sends the second
 * entry as the api-version header. It converts the reply with ResponseConverter, runs the call on
 * the io scheduler and delivers it on the main thread. Each request is then composed with
 * bindLifecycle. Bodies come from buildAdsParams or buildNoticeParams through
 * RequestParams2.buildSignedJson; only page configurations use caller-supplied params, unsigned.
 */
package com.landatro.guestmodemrb.fragment;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuestHomeRepository extends LifecycleBinder {

    /**
     * The fragment goes to LifecycleBinder, whose bindLifecycle every request here is composed
     * with.
     */
    public GuestHomeRepository(RxFragment object) {
        super(object);
    }

    /**
     * 加载广告
     */
    public Observable<Response<BaseModel<List<Advert>>>> loadAds(CacheMode cacheMode) {
        // Ads are cached under GET_ADS in the mode the caller chooses; in OkGo a cacheTime of -1
        // means the cached entry never expires.
        return OkGo.<BaseModel<List<Advert>>>post(ApiEndpoints.getUrl(ApiEndpoints.ads[0]))
                .headers("api-version", ApiEndpoints.ads[1])
                .cacheKey("GET_ADS")
                .cacheMode(cacheMode)
                .cacheTime(-1L)
                .upJson(RequestParams2.buildSignedJson(buildAdsParams()))
                .converter(new ResponseConverter<BaseModel<List<Advert>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<Advert>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<Advert>>>>bindLifecycle());
    }

    private Map<String, Object> buildAdsParams() {
        Map<String, Object> map = new HashMap<>();
        // Fixed body for the ad request; unlike buildNoticeParams it carries appUserType and no
        // user id.
        map.put("app", "APP_ID_PLACEHOLDER");
        map.put("appVersion", "1.1.0");
        map.put("plat", "AD");
        map.put("locationCode", "Homepage");
        map.put("appUserType", 1);
        return map;
    }


    /**
     * 加载应用生活服务
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> loadAppServices(CacheMode cacheMode) {
        // Sends the same body as loadNotices, built by buildNoticeParams, but sets no cacheKey or
        // cacheTime, only the cache mode.
        return OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(ApiEndpoints.appServices[0]))
                .headers("api-version", ApiEndpoints.appServices[1])
                .cacheMode(cacheMode)
                .upJson(RequestParams2.buildSignedJson(buildNoticeParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<AisAppPubService>>>>bindLifecycle());
    }

    /**
     * 系统消息
     */
    public Observable<Response<BaseModel<List<AisNotice>>>> loadNotices(CacheMode cacheMode) {
        // Notices are cached under GET_NOTES, also with no expiry.
        return OkGo.<BaseModel<List<AisNotice>>>post(ApiEndpoints.getUrl(ApiEndpoints.notes[0]))
                .headers("api-version", ApiEndpoints.notes[1])
                .cacheKey("GET_NOTES")
                .cacheMode(cacheMode)
                .cacheTime(-1L)
                .upJson(RequestParams2.buildSignedJson(buildNoticeParams()))
                .converter(new ResponseConverter<BaseModel<List<AisNotice>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<AisNotice>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<AisNotice>>>>bindLifecycle());
    }

    private Map<String, Object> buildNoticeParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "APP_ID_PLACEHOLDER");
        map.put("appVersion", "1.1.0");
        map.put("locationCode", "Homepage");
        map.put("plat", "AD");
        map.put("targetApp", "2");
        // Reads the signed-in user at call time, so MainApplication.getCurrentUser() must return a
        // user whenever loadNotices or loadAppServices builds a request.
        map.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return map;
    }


    /**
     * 加载页面配置
     */
    public Observable<Response<BaseModel<List<PageConf>>>> loadPageConfs(Map<String, Object> params) {
        // Page configurations always bypass the cache and send the caller's map through
        // buildUnsignedJson rather than the signed form.
        return OkGo.<BaseModel<List<PageConf>>>post(ApiEndpoints.getUrl(ApiEndpoints.staticPageList[0]))
                .headers("api-version", ApiEndpoints.staticPageList[1])
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(RequestParams2.buildUnsignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<PageConf>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<PageConf>>>>bindLifecycle());
    }

}
