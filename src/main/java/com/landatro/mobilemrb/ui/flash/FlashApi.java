/*
 * Builds the two network requests this package needs: a page-configuration list and a data-refresh
 * list. Each request takes its URL from index 0 of an ApiEndpoints array and sends index 1 of that
 * array as the "api-version" header. It posts a JSON body and parses the reply through
 * ResponseConverter. It does the network work on the io scheduler, hands results to the Android
 * main thread, and binds to the activity's lifecycle through bindLifecycle().
 */
package com.landatro.mobilemrb.ui.flash;

import com.landatro.mociremrb.bean.DataRefresh;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;

public class FlashApi extends LifecycleBinder {
    public FlashApi(BaseMvpActivity context) {
        super(context);
    }
    /**
     * Serializes the caller's params with buildUnsignedJson and sets NO_CACHE. The element types
     * must match the cast that FlashPresenter.loadPageConfig applies to each emitted item.
     */
    public Observable<Response<BaseModel<List<PageConf>>>> requestPageConf(Map<String,Object> params) {
        return OkGo.<BaseModel<List<PageConf>>>b(ApiEndpoints.getUrl(ApiEndpoints.staticPageList[0]))
                .headers("api-version", ApiEndpoints.staticPageList[1])
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(RequestParams2.buildUnsignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {})
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<PageConf>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<PageConf>>>>bindLifecycle());
    }
    /**
     * Takes no arguments and builds its body from null params. Unlike requestPageConf, it sets no
     * cacheMode.
     */
    public Observable<Response<BaseModel<List<DataRefresh>>>> requestDataRefresh() {
        return OkGo.<BaseModel<List<DataRefresh>>>b(ApiEndpoints.getUrl(ApiEndpoints.refreshData[0]))
                .headers("api-version", ApiEndpoints.refreshData[1])
                .converter(new ResponseConverter<BaseModel<List<DataRefresh>>>() {})
                .upJson(RequestParams2.buildUnsignedJson(null))
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<DataRefresh>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<BaseModel<List<DataRefresh>>>>bindLifecycle());
    }
}
