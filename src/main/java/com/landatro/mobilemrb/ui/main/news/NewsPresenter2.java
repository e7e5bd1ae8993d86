/*
 * Runs the news screen's three server checks through a NewsPresenter model and hands each outcome
 * to the NewsView. Each public method subscribes to one model call and sends the reply through a
 * private handleResult in its observer. checkAppServices caches and forwards the app service list,
 * checkService asks whether a message's service code is open, and checkBindCard fetches the user's
 * patients. The model, view and context come from BasePresenter, and only the RxFragment overload
 * of createModel builds a model.
 */
package com.landatro.mobilemrb.ui.main.news;

import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

public class NewsPresenter2 extends BasePresenter<NewsView, NewsPresenter> {
    /**
     * Returns null, so no model is built on the activity path.
     */
    @Override
    public NewsPresenter createModel(BaseMvpActivity activity) {
        return null;
    }

    /**
     * Builds the NewsPresenter model from the given fragment.
     */
    @Override
    public NewsPresenter createModel(RxFragment fragment) {
        return new NewsPresenter(fragment);
    }

    public NewsPresenter2(RxFragment fragment) {
        super(fragment);
    }

    /**
     * The five strings are not used here; they pass untouched to updateAppSer so the view can
     * choose what follows login or card binding. The cache mode is looked up under the
     * "main_service" key.
     */
    public void checkAppServices(String islogin,
                                 String isbingcard,
                                 String loginSuccessAction,
                                 String bindSuccessAction,
                                 String failAction) {
        getModel().getAppPubServices(BusinessService.getCacheMode("main_service")).subscribe(new BaseObserver<Response<BaseModel<List<AisAppPubService>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<AisAppPubService>>> baseModelResponse) {
                handleResult(baseModelResponse);
            }

            private void handleResult(Response<BaseModel<List<AisAppPubService>>> baseModelResponse) {
                BaseModel<List<AisAppPubService>> baseModel = baseModelResponse.body();
                // Only a body that passes isListDataRight is cached and shown; any other body is
                // dropped with no view callback. The list is written to AppCache before
                // updateAppSer runs.
                if (AppUtils.isListDataRight(baseModel)) {
                    AppCache.getInstance().saveHospitals(baseModel.getData());
                    getView().updateAppSer(baseModel.getData(),
                            islogin, isbingcard,
                            loginSuccessAction, bindSuccessAction, failAction);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void checkService(MessageVo messageVo) {
        String serviceCode = messageVo.getServiceCode();
        getModel().checkService(serviceCode)
                .subscribe(new BaseObserver<BaseModel<Boolean>>(context) {
                    @Override
                    public void onNext(BaseModel<Boolean> booleanBaseModel) {
                        super.onNext(booleanBaseModel);
                        handleResult(booleanBaseModel);
                    }

                    private void handleResult(BaseModel<Boolean> booleanBaseModel) {
                        // Data is a Boolean that may be null, and null and false both take the
                        // error branch: a body with null data toasts errMsg and passes it to
                        // isCheckError.
                        if (booleanBaseModel.getData() != null
                                && booleanBaseModel.getData()) {
                            getView().isCheckService(messageVo);
                        } else {
                            ToastUtils.show(booleanBaseModel.getErrMsg());
                            getView().isCheckError(booleanBaseModel.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure reports a fixed message instead of the body's errMsg,
                        // so isCheckError is called on both failure paths.
                        super.onError(e);
                        getView().isCheckError("网络服务异常");
                    }
                });
    }

    /**
     * Fetches the user's patient list behind a loading observer and reports back with the same
     * messageVo, so the view knows which message the result is for.
     */
    public void checkBindCard(MessageVo messageVo) {
        getModel().getPatients().subscribe(new LoadingObserver<BaseModel<List<Patient>>>(context) {
            @Override
            public void onNext(BaseModel<List<Patient>> voucherTypeBaseModel) {
                super.onNext(voucherTypeBaseModel);
                handleResult(voucherTypeBaseModel);
            }

            private void handleResult(BaseModel<List<Patient>> booleanBaseModel) {
                // A body that fails isListDataRight ends in isBindCardError with the same
                // messageVo, just as a request error does.
                if (AppUtils.isListDataRight(booleanBaseModel)) {
                    getView().isCheckBindCard(booleanBaseModel.getData(), messageVo);
                } else {
                    getView().isBindCardError(messageVo);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().isBindCardError(messageVo);
            }
        });
    }
}
