/*
 * Fetches the data behind the guest-mode home screen and pushes it into the view. Most loaders ask
 * the repository for an observable, passing a cache mode looked up by key, and handle the result
 * in a BaseObserver. Its onNext casts the raw object to a typed Response, and only lists that pass
 * AppUtils.isListDataRight reach the view. The service list is also written to AppCache so a
 * failed later request can fall back to it, and the static page list is cached and may initialise
 * H5Bridge keys. The notice-record loader skips the repository and calls OkGo directly with a
 * string callback.
 */
package com.landatro.guestmodemrb.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuestHomePresenter extends BasePresenter<GuestHomeView, GuestHomeRepository> {

    public GuestHomePresenter(RxFragment context) {
        super(context);
    }

    @Override
    public GuestHomeRepository createModel(RxFragment context) {
        return new GuestHomeRepository(context);
    }

    public void loadAdvertise() {
        // The cache mode is looked up under the key advertise. BaseObserver delivers a plain
        // Object, so onNext casts it to Response before the typed handler runs.
        getModel().loadAds(BusinessService.getCacheMode("advertise")).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object data) {
                handleResponse((Response) data);
            }

            public void handleResponse(Response<BaseModel<List<Advert>>> response) {
                // The response is handed to the base observer's onNext before filtering, as the
                // static-page handler also does.
                super.onNext(response);
                BaseModel<List<Advert>> body = response.body();
                // Adverts are forwarded only when the list check passes; otherwise the view keeps
                // whatever adverts it already shows.
                if (AppUtils.isListDataRight(body)) {
                    getView().updateAds(body.getData());
                }
            }
        });
    }

    /**
     * 加载院区信息
     */
    public void loadAppServices() {
        getModel().loadAppServices(BusinessService.getCacheMode("main_service")).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object data) {
                handleResponse((Response) data);
            }

            public void handleResponse(Response<BaseModel<List<AisAppPubService>>> response) {
                BaseModel<List<AisAppPubService>> body = response.body();
                if (AppUtils.isListDataRight(body)) {
                    // Saved to the cache before sorting, so the onError path below can show the
                    // last good list when a later request fails.
                    AppCache.getInstance().saveHospitals(body.getData());
                    List<AisAppPubService> aisAppPubServices = body.getData();
                    // Sorts the list in place by descending numeric sort field; see
                    // AppServiceComparator.
                    Collections.sort(aisAppPubServices, new AppServiceComparator());
                    getView().updateAppSer(aisAppPubServices);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a request error, the list cached by an earlier success is shown if it has at
                // least one entry. An empty cache leaves the view untouched.
                List<AisAppPubService> cacheHospitals = AppCache.getInstance().getHospitals();
                if (cacheHospitals.size() > 0) {
                    getView().updateAppSer(cacheHospitals);
                }
            }
        });
    }

    /**
     * A raw Comparator: compare casts both arguments, so the list must hold only AisAppPubService
     * objects or a ClassCastException is thrown.
     */
    static class AppServiceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            AisAppPubService aisAppPubService1 = (AisAppPubService) o1;
            AisAppPubService aisAppPubService2 = (AisAppPubService) o2;
            return compareSort(aisAppPubService1, aisAppPubService2);
        }

        public int compareSort(AisAppPubService o1, AisAppPubService o2) {
            int sort1;
            int sort2;
            try {
                // A null or empty sort string counts as 0. For example, sorts "3" and "" compare
                // as 3 vs 0, which puts the first entry ahead.
                sort1 = (!TextUtils.isEmpty(o1.getSort())) ? Integer.parseInt(o1.getSort()) : 0;
                sort2 = (!TextUtils.isEmpty(o2.getSort())) ? Integer.parseInt(o2.getSort()) : 0;
                // Larger sort values come first. For example, sort1=2 and sort2=5 gives 1, so o1
                // goes after o2. Equal values return 0.
                return Integer.compare(sort2, sort1);
            } catch (Exception e) {
                // Reached when a sort string is not a valid int, for example "a1". The class name
                // is logged and the pair is treated as equal.
                LogUtils2.error(this.getClass().getSimpleName());
            }
            return 0;
        }
    }

    /**
     * 加载头条信息
     */
    public void loadNoticeRecords() {
        // The address goes through BaseApplication.serverUrl, and the body is parsed with fastjson
        // as a JSON array of NoticeBean.
        OkGo.<String>get(BaseApplication.serverUrl("https://rel-msa.provider.example/weobt/02110005_1/spider/")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // If parsing or the view update throws, the exception is caught here and no notice
                // records are shown.
                try {
                    List<NoticeBean> noticeBeans = JSON.parseArray(response.body(), NoticeBean.class);
                    getView().updateNoticeRecord(noticeBeans);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 加载公告信息
     */
    public void loadNotices() {
        getModel().loadNotices(BusinessService.getCacheMode("notice")).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object data) {
                handleResponse((Response) data);
            }

            public void handleResponse(Response<BaseModel<List<AisNotice>>> response) {

                BaseModel<List<AisNotice>> body = response.body();
                // Notices reach the view only when the list check passes.
                if (AppUtils.isListDataRight(body)) {
                    getView().updateNotes(body.getData());
                }
            }
        });
    }

    public void loadStaticPages(){
        // Unlike the other loaders, no cache mode is passed; the request parameters come from
        // buildStaticPageParams.
        getModel().loadPageConfs(buildStaticPageParams()).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object data) {
                handleResponse((Response) data);
            }

            public void handleResponse(Response<BaseModel<List<PageConf>>> response) {
                super.onNext(response);
                BaseModel<List<PageConf>> body = response.body();
                // Both the model's own isDataRight flag and the list check must pass before
                // anything is cached.
                if (body.isDataRight() && AppUtils.isListDataRight(body)) {
                    List<PageConf> data = body.getData();
                    // The whole page list is stored in AppCache under the key staticPage.
                    AppCache.getInstance().putList("staticPage", data);
                    // Looks up the page value named privateKeySwitch. H5Bridge.initKeys runs only
                    // when that value is non-empty, so a missing entry skips initialisation.
                    String key = AppUtils.findPageValue(data, "privateKeySwitch");
                    if (!TextUtils.isEmpty(key)) {
                        H5Bridge.initKeys(key);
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
     * Fixed request fields: app code, page version and platform tag. The version string is the
     * same one shown in the guest settings screen.
     */
    private  Map<String, Object> buildStaticPageParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("pageVersion", "1.1.0");
        params.put("plat", "AD");
        return params;
    }

    @Override
    public GuestHomeRepository createModel(BaseMvpActivity activity) {
        return null;
    }
}
