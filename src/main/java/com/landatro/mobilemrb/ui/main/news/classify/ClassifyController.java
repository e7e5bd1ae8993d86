/*
 * Presenter for the news classification screen. It takes network Observables from
 * ClassifyPresenter and, in the observer callbacks, hands the results to NewsClassifyView. The
 * Observables deliver on the main thread, so the view can be updated directly. loadAppServices
 * fetches the home service list using the cache mode stored under "main_service", caches a valid
 * list in AppCache and passes it on. checkService asks whether a message's service is available
 * and routes the answer to isCheckService or isCheckError.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

public class ClassifyController extends BasePresenter<NewsClassifyView, ClassifyPresenter> {


    public ClassifyController(BaseMvpActivity activity) {
        super(activity);
    }

    @Override
    public ClassifyPresenter createModel(BaseMvpActivity activity) {
        return new ClassifyPresenter(activity);
    }

    @Override
    public ClassifyPresenter createModel(RxFragment event) {
        return null;
    }

    /**
     * 加载首页服务列表，成功后缓存并交给页面
     */
    public void loadAppServices(final String name, final String name2, final String name3, final String name4, final String name5) {
        getModel().getAppServices(BusinessService.getCacheMode("main_service"))
                .subscribe(new BaseObserver<Response<BaseModel<List<AisAppPubService>>>>(context) {

                    @Override
                    public void onNext(Response<BaseModel<List<AisAppPubService>>> listResponse) {
                        BaseModel<List<AisAppPubService>> response = listResponse.body();
                        // Only a response that AppUtils.isListDataRight accepts is cached and
                        // shown; for anything else the view is not called at all.
                        if (AppUtils.isListDataRight(response)) {
                            AppCache.getInstance().saveHospitals(response.getData());
                            // The five name strings are passed through unchanged; this method
                            // never reads them.
                            getView().updateAppSer(response.getData(), name, name2, name3, name4, name5);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    public void checkService(final MessageVo msgVo) {
        String serviceCode = msgVo.getServiceCode();
        getModel().checkService(serviceCode).subscribe(new BaseObserver<BaseModel<Boolean>>(context) {
            @Override
            public void onNext(BaseModel<Boolean> listBaseModel) {
                super.onNext(listBaseModel);
                // getData() is a Boolean, so the null test must come first, because unboxing null
                // throws NullPointerException. Only true confirms the service; false or null falls
                // to the error branch.
                if (listBaseModel.getData() != null && listBaseModel.getData()) {
                    getView().isCheckService(msgVo);
                } else if (!"2336".equals(listBaseModel.getErrCode())) {
                    getView().isCheckError(listBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request has no BaseModel to read, so after the base observer's own
                // handling the view gets a fixed network-error message.
                getView().isCheckError("网络服务异常");
            }
        });
    }
}
