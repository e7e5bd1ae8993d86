/*
 * Loads the list of public services from the server and looks one up by its service code.
 * getServices posts a signed JSON body, built from fixed values plus the current user id, to the
 * appServices route, with that entry's version as the api-version header. findService subscribes
 * to that call, caches the whole list through AppCache, then searches the top-level services and
 * the children of directory entries, handing each match to the callback.
 */
package com.landatro.mociremrb.net;

import android.content.Context;

import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.converter.ServiceCallback;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PubServiceApi {
    private static PubServiceApi instance;
    public static PubServiceApi getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner one keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PubServiceApi.class) {
                if (instance == null) {
                    instance = new PubServiceApi();
                }
            }
        }
        return instance;
    }
    public Observable<BaseModel<List<AisAppPubService>>> getServices(Context context) {
        // The empty braces on the converter make an anonymous subclass, so the full generic
        // response type can be read at runtime. The request runs on the io scheduler and the
        // result arrives on the Android main thread.
        return OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(ApiEndpoints.appServices[0]))
                .headers("api-version", ApiEndpoints.appServices[1])
                .upJson(RequestParams2.buildSignedJson(buildQueryParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * serviceCode must be non-null, since equals is called on it for each candidate.
     */
    public void findService(Context activity, final String serviceCode, final ServiceCallback callback) {
        getServices(activity).subscribe(new BaseObserver(activity) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<List<AisAppPubService>>) o);
            }
            public void handleResult(BaseModel<List<AisAppPubService>> model) {
                // The list is cached before any search, so it is saved even when no code matches.
                if (AppUtils.isListDataRight(model)) {
                    AppCache.getInstance().saveHospitals(model.getData());
                    List<AisAppPubService> data = model.getData();
                    // An empty list skips the search and shows no toast.
                    if (data.size() > 0) {
                        boolean hasService = false;
                        for (AisAppPubService service : data) {
                            // Directory entries are not matched themselves; only their direct
                            // children are compared.
                            if (service.isDirService()) {
                                for (AisAppPubService aisAppPubService : service.getAisAppPublicServicesVos()) {
                                    if (serviceCode.equals(aisAppPubService.getServiceCode())) {
                                        // The callback fires once per match, so a code present
                                        // twice calls it twice. With a null callback, hasService
                                        // stays false and the toast shows even when a code
                                        // matched.
                                        if (callback != null) {
                                            callback.onService(aisAppPubService);
                                            hasService = true;
                                        }
                                    }
                                }
                            } else {
                                if (serviceCode.equals(service.getServiceCode())) {
                                    if (callback != null) {
                                        callback.onService(service);
                                        hasService = true;
                                    }
                                }
                            }
                        }
                        if (!hasService) {
                            ToastUtils.show("服务未开通！");
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * All values are fixed except pUserId, which is read from the current user each time
     * getServices builds its body.
     */
    private Map<String, Object> buildQueryParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_ID");
        params.put("appVersion", "1.1.0");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", BusinessApplication.getCurrentUser().getUserId());
        return params;
    }
}
