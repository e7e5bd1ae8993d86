/*
 * Runs the start-up requests for FlashView, using FlashApi as the model. loadPageConfig sends the
 * fixed params from buildPageParams and stores the returned list under "staticPage". It sets the
 * H5Bridge keys from "privateKeySwitch", then uses "ad_type" to tell the view to show an image,
 * play a video or move on through loadErrorTurn2Next. loadDataRefresh passes the refresh entries
 * to BusinessService.saveDataRefresh. Only the activity constructor path yields a FlashApi; the
 * fragment path yields null.
 */
package com.landatro.mobilemrb.ui.flash;

import android.text.TextUtils;

import com.landatro.mociremrb.bean.DataRefresh;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlashPresenter extends BasePresenter<FlashView, FlashApi> {
    public FlashPresenter(BaseMvpActivity context) {
        super(context);
    }
    public FlashApi createApi(BaseMvpActivity context) {
        return new FlashApi(context);
    }
    /**
     * A presenter created for a fragment gets no FlashApi from here, so the load methods need the
     * activity-built model.
     */
    public FlashApi createApiForFragment(RxFragment rxFragment) {
        return null;
    }
    @Override
    public FlashApi createModel(BaseMvpActivity context) {
        return createApi(context);
    }
    @Override
    public FlashApi createModel(RxFragment rxFragment) {
        return createApiForFragment(rxFragment);
    }
    public void loadPageConfig() {
        getModel().requestPageConf(buildPageParams())
                .subscribe(new BaseObserver(context){
                    @Override
                    public void onNext(Object o) {
                        // BaseObserver is used raw, so items arrive as Object. The cast is valid
                        // only because requestPageConf emits exactly this response type.
                        handlePageConf((Response<BaseModel<List<PageConf>>>) o);
                    }

                    public void handlePageConf(Response<BaseModel<List<PageConf>>> response) {
                        super.onNext(response);
                        final BaseModel<List<PageConf>> data = response.d();
                        // Both the model's own check and the list check must pass. Otherwise the
                        // keys are cleared and the view moves on.
                        if(data.isDataRight() && AppUtils.isListDataRight(data)){
                            List<PageConf> pageConfList = data.getData();
                            // The list is cached before ad_type is inspected, so it is stored even
                            // when no ad is shown.
                            AppCache.getInstance().putList("staticPage",pageConfList);
                            final String ad_type = AppUtils.findPageValue(pageConfList,"ad_type");
                            final String phoneKeys = AppUtils.findPageValue(pageConfList,"privateKeySwitch");
                            // A missing or empty "privateKeySwitch" still initializes H5Bridge,
                            // with "". The failure branches and onError do the same.
                            if(!TextUtils.isEmpty(phoneKeys)){
                                H5Bridge.initKeys(phoneKeys);
                            }else{
                                H5Bridge.initKeys("");
                            }
                            if(TextUtils.isEmpty(ad_type)){
                                getView().loadErrorTurn2Next();
                            }else{
                                // Only "0" (image) and "1" (video) are handled. Any other
                                // non-empty ad_type makes no view call in this handler.
                                if("0".equals(ad_type)){
                                    String imgUrl;
                                    // The density picks the image key. For example, density 2.0
                                    // reads "android720", while 3.0 reads "android1080".
                                    if(ScreenUtils.getDensity() <= 2f){//720p
                                        imgUrl = AppUtils.findPageValue(pageConfList,"android720");
                                    }else{//1080p
                                        imgUrl = AppUtils.findPageValue(pageConfList,"android1080");
                                    }
                                    if(!TextUtils.isEmpty(imgUrl)){
                                        // When response.h() is true the image goes to
                                        // loadPicByCacheUrl. Otherwise it is loaded only if
                                        // isFirstExe() is true, and nothing is shown if it is
                                        // false.
                                        if(response.h()){
                                            getView().loadPicByCacheUrl(imgUrl);
                                        }else{
                                            if(isFirstExe())
                                                getView().loadPicFirstOpen(imgUrl);
                                        }
                                    }else{
                                        getView().loadErrorTurn2Next();
                                    }
                                }else if("1".equals(ad_type)){
                                    String videoUrl = AppUtils.findPageValue(pageConfList,"android");
                                    if(!TextUtils.isEmpty(videoUrl)){
                                        // The video URL comes from the "android" key, and the
                                        // first-run flag is passed so the view can decide how to
                                        // play it.
                                        getView().loadVideo(videoUrl,isFirstExe());
                                    }else{
                                        getView().loadErrorTurn2Next();
                                    }
                                }
                            }
                        }else{
                            H5Bridge.initKeys("");
                            getView().loadErrorTurn2Next();
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A request error clears the keys just like bad data does, so H5Bridge is
                        // initialized on these paths.
                        H5Bridge.initKeys("");
                        getView().loadErrorTurn2Next();
                    }
                });
    }
    /**
     * On success this only saves the entries and makes no view call. Bad data or a request error
     * sends the view to loadErrorTurn2Next.
     */
    public void loadDataRefresh(){
        getModel().requestDataRefresh()
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        handleDataRefresh((Response<BaseModel<List<DataRefresh>>>)o);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView().loadErrorTurn2Next();
                    }

                    public void handleDataRefresh(Response<BaseModel<List<DataRefresh>>> response) {
                        super.onNext(response);
                        BaseModel<List<DataRefresh>> model = response.d();
                        // Uses the same two checks as page config. Only a passing model reaches
                        // BusinessService.
                        if(model.isDataRight() && AppUtils.isListDataRight(model)){
                            BusinessService.saveDataRefresh(model.getData());
                        }else {
                            getView().loadErrorTurn2Next();
                        }
                    }
                } );
    }
    /**
     * Returns a new map on every call, holding the fixed appCode, pageVersion and plat values that
     * requestPageConf serializes as JSON.
     */
    private Map<String, Object> buildPageParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode","02110005_1");
        params.put("pageVersion","1.1.0");
        params.put("plat","AD");
        return params;
    }

}
