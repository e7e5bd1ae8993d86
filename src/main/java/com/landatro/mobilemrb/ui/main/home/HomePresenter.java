/*
 * Backs the home screen by turning each HomeView request into a server call and feeding the
 * unwrapped result back to the view. Most methods ask HomeModel, reached through getModel(), for
 * an Observable. They subscribe a BaseObserver or LoadingObserver built from the inherited
 * context, cast the emitted Object to the typed response, and then call a typed view method or
 * show a toast. Some results are also stored for later readers: the service list and static pages
 * go into AppCache, the token and bind mode into PreferenceStore, and the patients into
 * MainApplication. Two calls skip the model and go straight through OkGo. One static timestamp,
 * shared by every instance, throttles single-payment requests.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mobilemrb.common.pay.PayManager;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.PermissionManagerActivity;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicHr;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.landatro.mociremrb.bean.TokenVo;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.LogUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SuppressWarnings("ALL") also covers the unchecked casts that every observer's onNext makes from
 * Object to the typed response below.
 */
@SuppressWarnings("ALL")
public class HomePresenter extends BasePresenter<HomeView, HomeModel> {


    @Override
    public HomeModel createModel(BaseMvpActivity activity) {
        return createPresenter(activity);
    }

    /**
     * The fragment overload builds the HomeModel from the same RxFragment the presenter was
     * constructed with.
     */
    @Override
    public HomeModel createModel(RxFragment fragment) {
        return createPresenter(fragment);
    }


    public HomeModel createPresenter(RxFragment model) {
        return new HomeModel(model);
    }

    public HomeModel createPresenter(BaseMvpActivity activity) {
        return null;
    }


    /**
     * This is the only constructor, so a presenter always starts from an RxFragment that is handed
     * to BasePresenter.
     */
    public HomePresenter(RxFragment model) {
        super(model);
    }



    /**
     * Loads the advert list with the cache mode BusinessService gives for the key "advertise". The
     * view is updated only when the list passes isListDataRight. In any other case the view is
     * left as it was.
     */
    public void loadAds() {
        final Observable<Response<BaseModel<List<Advert>>>> observable
                = getModel().loadAdverts(BusinessService.getCacheMode("advertise"));

        // The observer's onNext receives a plain Object, so the cast happens there and the typed
        // work is done in handleResponse. handleResponse first passes the response to
        // super.onNext.
        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<List<Advert>>>) o);
            }

            public void handleResponse(Response<BaseModel<List<Advert>>> response) {
                super.onNext(response);
                BaseModel<List<Advert>> model = response.body();
                if (AppUtils.isListDataRight(model))
                    getView().updateAds(model.getData());
            }
        });
    }

    /**
     * 加载公共服务
     */
    public void loadAppServices() {
        // Loads the public service list with the cache mode for "main_service". A successful list
        // is cached so that onError can fall back to it later.
        final Observable<Response<BaseModel<List<AisAppPubService>>>> observable
                = getModel().loadPubServices(BusinessService.getCacheMode("main_service"));
        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<List<AisAppPubService>>>) o);
            }

            public void handleResponse(Response<BaseModel<List<AisAppPubService>>> response) {
                super.onNext(response);
                BaseModel<List<AisAppPubService>> model = response.body();
                if (AppUtils.isListDataRight(model)) {
                    // Caches the list before it is sorted, so the cached copy is the one onError
                    // reads back when the network fails.
                    AppCache.getInstance().saveHospitals(model.getData()); //更新缓存
                    List<AisAppPubService> data = model.getData();
                    // Sorts in descending order of the numeric sort field through
                    // ServiceSortComparator. For example, sort values "5", "12" and "" come out in
                    // the order 12, 5, 0.
                    Collections.sort(data, new ServiceSortComparator());
                    getView().updateAppSer(data);
                } else {
                    // A bad or empty response sends null to the view, the same signal onError
                    // sends when the cache is empty.
                    getView().updateAppSer(null);
                }

                // Runs after the view update in both branches of a delivered response. The onError
                // path does not open the permission screen.
                showPermissionManagerIfRestart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The cached list is sorted and sized directly, so getHospitals must return a
                // list, never null, for this fallback to work.
                List<AisAppPubService> data = AppCache.getInstance().getHospitals();
                Collections.sort(data, new ServiceSortComparator());

                if (data.size() > 0)
                    getView().updateAppSer(data);
                else
                    getView().updateAppSer(null);
            }
        });
    }

    private void showPermissionManagerIfRestart() {
        if (isPermissionManagerRestart()) {
            ((MainActivity) context).getIntent().putExtra(PermissionManagerActivity.FLAG_PERMISSION_MANAGER_RESTART, false);
            context.startActivity(new Intent(context, PermissionManagerActivity.class));
        }
    }

    private boolean isPermissionManagerRestart() {
        // True only when the context is a non-null MainActivity, its intent exists, and the
        // restart extra is true. A missing extra defaults to false.
        return context != null && (context instanceof MainActivity)
                && ((MainActivity) context).getIntent() != null
                && ((MainActivity) context).getIntent()
                .getBooleanExtra(PermissionManagerActivity.FLAG_PERMISSION_MANAGER_RESTART, false);
    }

    /**
     * 加载最新通告
     */
    public void loadNotices() {
        // Loads notices with the cache mode for "notice". The view is called only when the list
        // passes isListDataRight.
        final Observable<Response<BaseModel<List<AisNotice>>>> observable
                = getModel().loadNotices(BusinessService.getCacheMode("notice"));

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<List<AisNotice>>>) o);
            }

            public void handleResponse(Response<BaseModel<List<AisNotice>>> response) {
                BaseModel<List<AisNotice>> model = response.body();
                if (AppUtils.isListDataRight(model))
                    getView().updateNotes(model.getData());
            }

        });
    }

    /*---就诊记录---*/
    public void loadLatestRecord(String patientId) {
        // A null or empty patientId returns before any request, and the view gets no call at all.
        if (TextUtils.isEmpty(patientId)) return;

        final Observable<BaseModel<List<VisitRecordL>>> observable
                = getModel().loadLatestVisitRecords(patientId);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<List<VisitRecordL>>) o);
            }

            public void handleResult(BaseModel<List<VisitRecordL>> response) {
                super.onNext(response);

                // When isDataRight is false nothing reaches the view, and there is no error
                // callback either. Only a thrown error reaches showErrorLatestRecord.
                if (response.isDataRight()) {
                    if (AppUtils.isListEmpty(response.getData())) {
                        // 渠道标识相同时不显示空记录提示
                        if (TextUtils.equals("branch_one", "branch_two")) return;
                        // An empty list goes to showNoLatestRecord and a non-empty one to
                        // updateLatestRecord, so the view can tell no records apart from a failed
                        // load.
                        getView().showNoLatestRecord();
                    } else
                        getView().updateLatestRecord(response.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network or stream error maps to showErrorLatestRecord, which keeps it separate
                // from the empty-record case.
                getView().showErrorLatestRecord();
            }
        });
    }


    public void loadDynamicRecords(String patientId) {

        // The same guard applies: a null or empty patientId means no request and no view call.
        if (TextUtils.isEmpty(patientId)) return;

        final Observable<BaseModel<List<DynamicRecord>>> observable
                = getModel().loadDynamicRecords(patientId);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<List<DynamicRecord>>) o);
            }

            public void handleResult(BaseModel<List<DynamicRecord>> response) {
                super.onNext(response);

                if (response.isDataRight()) {
                    if (AppUtils.isListEmpty(response.getData())) {
                        // An empty list is sent to the view as null, so updateDynamicRecord must
                        // treat null as the empty case.
                        getView().updateDynamicRecord(null);
                    } else {
                        getView().updateDynamicRecord(response.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stream errors go to showErrorDynamicRecord, while a response that is not
                // data-right leaves the view untouched.
                getView().showErrorDynamicRecord();
            }
        });
    }


    public void loadNoticeRecords() {
        // Builds the notice URL with BaseApplication.serverUrl. This request skips HomeModel and
        // Rx, so no BaseObserver error handling runs for it.
        String spiderUrl = BaseApplication.serverUrl("https://notice.example/weobt/YOUR_APP_ID/spider/");
        // OkGo runs the GET asynchronously and calls back onSuccess. onError is not overridden, so
        // a failed request leaves the view unchanged.
        com.lzy.okgo.OkGo.<String>get(spiderUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    // fastjson parses the body into a NoticeBean list. The catch also wraps the
                    // view call, so an exception thrown by updateNoticeRecord is swallowed as
                    // well.
                    List<NoticeBean> model = JSON.parseArray(body, NoticeBean.class);
                    getView().updateNoticeRecord(model);
                }catch (Exception e){
                    // 解析失败时忽略
                }
            }
        });
    }



    /**
     * 获取成员列表
     */
    public void loadMemberList() {
        // Loads the member list through a LoadingObserver rather than a BaseObserver.
        final Observable<BaseModel<List<Patient>>> observable
                = getModel().loadPatients();

        observable.subscribe(new LoadingObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<List<Patient>>) o);
            }

            public void handleResult(BaseModel<List<Patient>> response) {
                super.onNext(response);
                // A response that fails isListDataRight sends null to updateMemberList, so the
                // view must accept null as an empty list.
                if (AppUtils.isListDataRight(response))
                    getView().updateMemberList(response.getData());
                else
                    getView().updateMemberList(null);
            }
        });
    }


    /**
     * Creates a payment order through createWxPay. Success needs error code "0" and non-null data,
     * and any other result shows a fixed failure toast.
     */
    public void requestWxPayInfo(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().createWxPay(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                // equals is called on getErrCode(), so every response handled here must carry an
                // error code.
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo model = response.getData();
                    getView().commitWxPay(model);
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }



    /**
     * Being static, this timestamp is shared by all HomePresenter instances and outlives any one
     * presenter while the process runs.
     */
    public static long mLastClickSumTime = 0;

    public void requestSingleWxPay(HashMap<String, Object> map, String str) {

        // Calls that arrive within 3500 ms of the last accepted call are dropped without feedback.
        // For example, after a call accepted at t=10000, a call at 12000 (a gap of 2000) is
        // ignored and one at 13600 (a gap of 3600) goes ahead.
        long time = System.currentTimeMillis();
        if (time - mLastClickSumTime > 3500) {
            // The timestamp is updated before the request is sent, so even a request that fails
            // still blocks repeats for 3.5 s.
            mLastClickSumTime = time;
            final Observable<BaseModel<WxPayInfo>> observable
                    = getModel().createPayOrder(map);

            observable.subscribe(new BaseObserver(context) {
                @Override
                public void onNext(Object o) {
                    handleResult((BaseModel<WxPayInfo>) o);
                }

                public void handleResult(BaseModel<WxPayInfo> response) {
                    super.onNext(response);
                    if (response.getErrCode().equals("0") && null != response.getData()) {
                        WxPayInfo model = response.getData();
                        // A str of "wxpay" goes to commitSingelWxPay, and any other non-null value
                        // goes to commitSingelAliPay. str must not be null because equals is
                        // called on it.
                        if (str.equals("wxpay")) {
                            getView().commitSingelWxPay(model);
                        } else {
                            getView().commitSingelAliPay(model);
                        }
                    } else if (response.getErrCode().equals("2173")) {
                        getView().updateSingle(response.getErrMsg());
                    } else {
                        ToastUtils.show(response.getErrMsg());
                    }
                }
            });

        }
    }


    /**
     * Sends the map through fetchStatusText. The handler only passes the response to super.onNext,
     * so no result reaches the view.
     */
    public void submitPaymentResult(HashMap<String, Object> map) {
        final Observable<BaseModel<String>> observable
                = getModel().fetchStatusText(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<String>) o);
            }

            public void handleResult(BaseModel<String> response) {
                super.onNext(response);

            }

        });
    }




    /**
     * Same pattern as requestWxPayInfo, but it goes through submitAppPay and hands the order to
     * commitSubWxPay.
     */
    public void requestSubWxPay(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitAppPay(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo model = response.getData();
                    getView().commitSubWxPay(model);
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }


    /**
     * Builds the order from the patient id alone through createOrderPay. On error code "0" with
     * data, the order is passed to commitAliPay.
     */
    public void requestAliPay(String patId) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().createOrderPay(patId);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo model = response.getData();
                    getView().commitAliPay(model);
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }

    /**
     * Sends signStr through createWeChatPay. The result goes to the same commitAliPay callback
     * that requestAliPay uses.
     */
    public void requestAliPayByService(String signStr) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().createWeChatPay(signStr);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo wxPayInfo = response.getData();
                    getView().commitAliPay(wxPayInfo);
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }
        });
    }




    //微信支付
    public void requestWxPayByMap(HashMap<String, Object> map) {
        // Submits the map through submitPaymentOrder and hands a successful order to commitWxPay,
        // the same callback that requestWxPayInfo uses.
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitPaymentOrder(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo model = response.getData();
                    getView().commitWxPay(model);
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }



    /**
     * Reports the payment outcome through requestPaymentAlt. Only the error code is checked, so
     * success does not depend on the data being present.
     */
    public void updatePayStatus(HashMap<String, Object> map) {

        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().requestPaymentAlt(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {

                super.onNext(response);
                if (response.getErrCode().equals("0")) {
                    ToastUtils.show("更新支付状态成功");
                    getView().upDataWxPay();
                } else {
                    // On failure, PayManager's state is reset only when BusinessManager says
                    // payment is enabled. The failure toast shows either way.
                    if (BusinessManager.getInstance().isPaymentEnabled()) {
                        PayManager.getInstance().resetPayState();
                    }
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }



    /**
     * The service argument is passed unchanged, together with the returned token, to
     * beHospitalToken so the view knows which service the token belongs to.
     */
    public void bindHospitalToken(HashMap<String, Object> map, final AisAppPubService service) {
        final Observable<BaseModel<InHospitalToken>> observable
                = getModel().fetchInHospitalToken(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<InHospitalToken>) o);
            }

            public void handleResult(BaseModel<InHospitalToken> response) {
                super.onNext(response);
                // When isDataRight holds, getData() is dereferenced straight away for the token. A
                // non-data-right response toasts the server message instead.
                if (response.isDataRight()) {
                    InHospitalToken value = response.getData();
                    getView().beHospitalToken(value.getToken() , service);
                } else {
                    ToastUtils.show(response.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }



    /**
     * Reports the payment through submitRecharge and tells upDataSingleWxPay on error code "0".
     */
    public void updateSingleWxPayStatus(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitRecharge(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0")) {
                    ToastUtils.show("更新支付状态成功");
                    getView().upDataSingleWxPay();
                } else {
                    // Here the reset depends on PayManager holding pay info, unlike
                    // updatePayStatus, which checks BusinessManager.
                    if (null != PayManager.getInstance().getPayInfo()) {
                        PayManager.getInstance().resetPayState();
                    }
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }

    /**
     * Reports through submitDeposit. On failure this variant only toasts and does not reset
     * PayManager.
     */
    public void updateNurseWxPayStatus(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitDeposit(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);

                if (response.getErrCode().equals("0")) {
                    ToastUtils.show("更新支付状态成功");
                    getView().upDataNurWxPay();

                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }


    /**
     * Reports through submitCardBinding and calls upDataSubWxPay on success. A failure only
     * toasts.
     */
    public void updateSubWxPayStatus(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitCardBinding(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);

                if (response.getErrCode().equals("0")) {
                    ToastUtils.show("更新支付状态成功");
                    getView().upDataSubWxPay();
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }
        });
    }


    /**
     * Reports through submitAppointmentPay. On success it calls upDataWxPay with no success toast,
     * unlike the sibling status updates.
     */
    public void updateWxPayStatus(HashMap<String, Object> map) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitAppointmentPay(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0")) {
                    getView().upDataWxPay();
                } else {
                    ToastUtils.show("更新支付失败,请确认是否支付成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A stream error shows its own toast after BaseObserver's handling, separate from
                // the toast for a non-zero error code.
                ToastUtils.show("支付异常,请联系管理员");
            }
        });
    }



    /**
     * pageNum is passed through as a string. When the page data is null, the view gets no call.
     */
    public void loadNurseService(String pageNum) {
        final Observable<BaseModel<PageInfoOfpatientHospital>> observable
                = getModel().loadHospitalPages(pageNum);

        observable.subscribe(new BaseObserver(context) {


            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<PageInfoOfpatientHospital>) o);
            }

            public void handleResult(BaseModel<PageInfoOfpatientHospital> response) {
                super.onNext(response);

                PageInfoOfpatientHospital vo = response.getData();

                if (null != vo) {
                    getView().updateNurseService(vo.getList());
                }
            }

        });
    }

    /**
     * A null or empty message list is sent to updateMsgView as null, so the view treats null as
     * the empty case.
     */
    public void loadMsgView(String pageNum) {
        final Observable<BaseModel<List<IndexMsgVo>>> observable
                = getModel().loadIndexMessages(pageNum);

        observable.subscribe(new BaseObserver(context) {


            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<List<IndexMsgVo>>) o);
            }

            public void handleResult(BaseModel<List<IndexMsgVo>> response) {
                super.onNext(response);
                List<IndexMsgVo> vo = response.getData();

                if (null != vo && vo.size() > 0) {
                    getView().updateMsgView(vo);
                } else {
                    getView().updateMsgView(null);
                }
            }

        });
    }


    /**
     * Sends bindCode through queryPayStatus and splits the string result into two view callbacks.
     */
    public void verifyBind(String bindCode) {
        final Observable<BaseModel<String>> observable
                = getModel().queryPayStatus(bindCode);

        observable.subscribe(new BaseObserver(context) {


            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<String>) o);
            }

            public void handleResult(BaseModel<String> response) {
                super.onNext(response);

                // A data value of the string "false", or none, goes to bindVerifiy. Any other value
                // goes to ybindVerifiy. A non-zero error code shows the server message instead.
                if (response.getErrCode().equals("0")) {
                    if (response.getData() == null || response.getData().equals("false")) {
                        getView().bindVerifiy(response.getErrMsg());
                    } else {
                        getView().ybindVerifiy(response.getErrMsg());
                    }
                } else
                    ToastUtils.show(response.getErrMsg());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * The Context argument builds this observer, so it can differ from the presenter's own
     * context. The request skips HomeModel.
     */
    public void loadAppToken(Context context) {

        // The app, plat and partner values travel both as query parameters and as headers on the
        // same request.
        OkGo.<BaseModel<TokenVo>>get(ApiEndpoints
                .getUrl(ApiEndpoints.token[0] + "?app=YOUR_APP_ID&plat=AD&partner=YOUR_PARTNER_ID"))
                .headers("app", "YOUR_APP_ID")
                .headers("plat", "AD")
                .headers("partner", "YOUR_PARTNER_ID")
                //数据格式
                .headers("format", "json")
                .converter(new ResponseConverter<BaseModel<TokenVo>>() {
                })
                .adapt(new ObservableBody<BaseModel<TokenVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseModel<TokenVo>) o);
                    }

                    public void handleResult(BaseModel<TokenVo> response) {
                        super.onNext(response);

                        // Null data stops here with the server message shown, so no token is
                        // stored and the view is not called.
                        if (response.getData() == null) {
                            ToastUtils.show(response.getErrMsg());
                            return;
                        }
                        // The token is written to PreferenceStore under "token" before the view
                        // receives it, so it is already stored when the view handles it.
                        PreferenceStore.getInstance().put("token", response.getData().getToken());
                        getView().resoleAppToken(response.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * Requests the dynamic detail for its check only. The returned data is never used, and a
     * non-zero error code toasts the server message.
     */
    public void checkDynamicHr(String dynamicId) {
        final Observable<BaseModel<DynamicHr>> observable
                = getModel().loadDynamicDetail(dynamicId);

        observable.subscribe(new BaseObserver(context) {


            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<DynamicHr>) o);
            }

            public void handleResult(BaseModel<DynamicHr> response) {
                super.onNext(response);
                if (!response.getErrCode().equals("0")) {
                    ToastUtils.show(response.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * On success, type "1" goes to commitNurAliPay and "2" to commitNurseWxPay. Any other type
     * gets no view call and no toast.
     */
    public void requestNurseAliPay(HashMap<String, Object> map, String type) {
        final Observable<BaseModel<WxPayInfo>> observable
                = getModel().submitOrderRequest(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<WxPayInfo>) o);
            }

            public void handleResult(BaseModel<WxPayInfo> response) {
                super.onNext(response);
                if (response.getErrCode().equals("0") && null != response.getData()) {
                    WxPayInfo model = response.getData();
                    if ("1".equals(type)) {
                        getView().commitNurAliPay(model);
                    } else if ("2".equals(type)) {
                        getView().commitNurseWxPay(model);
                    }
                } else {
                    ToastUtils.show("获取支付失败");
                }
            }

        });
    }

    /**
     * str picks the source of the service code: "0" uses dynamicRecord and "1" uses msgVo. Any
     * other value returns at once. Only the chosen object is dereferenced, so the other one may be
     * null.
     */
    public void checkService(DynamicRecord dynamicRecord, String str, IndexMsgVo msgVo) {
        String serviceCode;

        if (str.equals("0")) {
            serviceCode = dynamicRecord.getServiceCode();
        } else if (str.equals("1")) {
            serviceCode = msgVo.getServiceCode();
        } else {
            return;
        }


        // An empty code shows a toast and sends no request.
        if (TextUtils.isEmpty(serviceCode)) {
            ToastUtils.show("服务编码异常");
            return;
        }

        final Observable<BaseModel<Boolean>> observable
                = getModel().checkService(serviceCode);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<Boolean>) o);
            }

            public void handleResult(BaseModel<Boolean> response) {
                super.onNext(response);

                // Null Boolean data counts as false, so it goes to the else branch below.
                if (response.getData() != null && response.getData()) {
                    if (str.equals("0")) {
                        getView().isCheckService(dynamicRecord);
                    } else if (str.equals("1")) {
                        getView().isMsgService(msgVo);
                    }
                } else {
                    // Service code 10053 still opens the dynamic record or message when the check
                    // is not true. Other codes show the server message.
                    if (serviceCode.equals("10053") && str.equals("1"))
                        getView().isMsgService(msgVo);
                    else if (serviceCode.equals("10053"))
                        getView().isCheckService(dynamicRecord);
                    else
                        getView().isCheckError(response.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stream errors give the view a fixed message instead of a server message.
                getView().isCheckError("网络服务异常");
            }
        });
    }

    /**
     * Loads patients and, on success, stores them in MainApplication before telling the view. An
     * empty list still counts as success, while a missing list or a non-data-right response goes
     * to isPatientError.
     */
    public void loadPatients() {
        final Observable<Response<BaseModel<List<Patient>>>> observable
                = getModel().loadPatientList();

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<List<Patient>>>) o);
            }

            public void handleResponse(Response<BaseModel<List<Patient>>> response) {
                super.onNext(response);
                BaseModel<List<Patient>> model = response.body();
                if (model.isDataRight()) {
                    if (null != model.getData()) {
                        List<Patient> data = model.getData();
                        MainApplication.setPatients(data);
                        getView().isPatientInfo(data);
                    } else {
                        getView().isPatientError();
                    }
                } else {
                    getView().isPatientError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().isPatientError();
            }
        });
    }

    /**
     * Every outcome writes "HosBindMode" to PreferenceStore and calls isBindmode. A failure or
     * error stores "1", so readers always find a value once the request has finished.
     */
    public void loadBindMode() {
        final Observable<Response<BaseModel<HospBindModeConfVo>>> observable
                = getModel().loadHospBindMode();

        observable.subscribe(new LoadingObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<HospBindModeConfVo>>) o);
            }

            public void handleResponse(Response<BaseModel<HospBindModeConfVo>> response) {
                super.onNext(response);
                BaseModel<HospBindModeConfVo> model = response.body();
                HospBindModeConfVo data = model.getData();
                // Both isDataRight and non-null data are needed before the server's bind mode is
                // used. Otherwise the default "1" is stored and sent.
                if (model.isDataRight() && data != null) {
                    PreferenceStore.getInstance().put("HosBindMode", data.getBindMode());
                    getView().isBindmode(data.getBindMode());
                } else {
                    PreferenceStore.getInstance().put("HosBindMode", "1");
                    getView().isBindmode("1");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                PreferenceStore.getInstance().put("HosBindMode", "1");
                getView().isBindmode("1");
            }
        });
    }

    /**
     * Fetches page configuration with the fixed parameters from buildStaticPageParams and caches
     * the list in AppCache under "staticPage".
     */
    public void loadStaticPages() {
        final Map<String, Object> map = buildStaticPageParams();
        final Observable<Response<BaseModel<List<PageConf>>>> observable
                = getModel().loadPageConfs(map);

        observable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<List<PageConf>>>) o);
            }

            public void handleResponse(Response<BaseModel<List<PageConf>>> response) {
                super.onNext(response);
                BaseModel<List<PageConf>> body = response.body();
                if (body.isDataRight() && AppUtils.isListDataRight(body)) {
                    List<PageConf> pages = body.getData();
                    AppCache.getInstance().putList("staticPage", pages);
                    // Looks up the "privateKeySwitch" value among the pages. H5Bridge.initKeys
                    // runs only when that value is non-empty.
                    String privateKeySwitch = AppUtils.findPageValue(pages, "privateKeySwitch");
                    if (!TextUtils.isEmpty(privateKeySwitch))
                        H5Bridge.initKeys(privateKeySwitch);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Builds a new map on each call with fixed appCode, pageVersion and plat values.
     */
    private Map<String, Object> buildStaticPageParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_ID");
        params.put("pageVersion", "1.1.0");
        params.put("plat", "AD");

        return params;
    }


    /**
     * Runs queryAntCount behind a LoadingObserver. Data that is not right or is null shows the
     * server message instead of calling the view.
     */
    public void loadMedicalProcedure(HashMap<String, Object> map) {

        final Observable<Response<BaseModel<QueryAntcount>>> observable
                = getModel().queryAntCount(map);

        observable.subscribe(new LoadingObserver(context) {
            @Override
            public void onNext(Object o) {
                handleResponse((Response<BaseModel<QueryAntcount>>) o);
            }

            public void handleResponse(Response<BaseModel<QueryAntcount>> response) {
                super.onNext(response);
                BaseModel<QueryAntcount> model = response.body();
                if (model.isDataRight() && model.getData() != null) {
                    QueryAntcount data = model.getData();
                    getView().setMedicalProcedure(data);
                } else {
                    ToastUtils.show(model.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * 公共服务排序
     */
    public static class ServiceSortComparator implements Comparator<AisAppPubService> {
        /**
         * compare only delegates, so compareBySort holds the whole ordering rule.
         */
        @Override
        public int compare(AisAppPubService s1, AisAppPubService s2) {
            return compareBySort(s1, s2);
        }

        /**
         * A null or empty sort string counts as 0. If either string is not a number, the class
         * name is logged and 0 is returned, so the pair is treated as equal.
         * Integer.compare(s2Sort, s1Sort) gives descending order. For example, s1 "3" and s2 "10"
         * gives compare(10, 3) > 0, which puts s1 after s2.
         */
        public int compareBySort(AisAppPubService s1, AisAppPubService s2) {
            int s2Sort = 0, s1Sort = 0;
            try {
                s1Sort = !TextUtils.isEmpty(s1.getSort()) ? Integer.parseInt(s1.getSort()) : 0;
                s2Sort = !TextUtils.isEmpty(s2.getSort()) ? Integer.parseInt(s2.getSort()) : 0;
            } catch (Exception ex) {
                LogUtils2.error(this.getClass().getSimpleName());
                return 0;
            }
            return Integer.compare(s2Sort, s1Sort);
        }
    }

}
