/*
 * Drives the main screen's startup and service checks. verifyUserLoginInfo reads the stored ticket
 * and either logs in with it or asks the view to show re-login. A successful login stores the
 * returned ticket, patient count and user, updates the view, starts the hospital-data load and
 * asks the view to resolve push. Each request comes from MainModel and is subscribed with a
 * BaseObserver or LoadingObserver. Its onNext casts the untyped value and hands it to a typed
 * handler, which calls super.onNext first. Results reach the screen through MainView callbacks,
 * the AppCache/KeyValueCache stores and "updateHomePage" EventBus messages.
 */
package com.landatro.mobilemrb.ui.main;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.HospitalData;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.SystemUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class MainPresenter extends BasePresenter<MainView, MainModel> {

    public MainModel createModel(BaseMvpActivity mvpActivity) {
        return new MainModel(mvpActivity);
    }

    @Override
    public MainModel createModel(RxFragment rxFragment) {
        // Returns no model. Every request method below calls getModel() directly, so they depend
        // on the activity-built model.
        return null;
    }

    public MainPresenter(BaseMvpActivity mvpActivity) {
        super(mvpActivity);
    }

    /**
     * 更新用户信息，加载医院数据
     */
    public void verifyUserLoginInfo() {
        LogUtils2.debug("测试------------", "verifyUserLoginInfo");
        // A missing or empty ticket skips the network and calls showReLogin with a null message.
        String ticket = PreferenceStore.getInstance().getString("ticket");
        if(!TextUtils.isEmpty(ticket)){
            loginWithTicket(ticket);
        }else {
            getView().showReLogin(null);
        }
    }

    /**
     * 重新登录
     */
    public void loginWithTicket(String ticket){
        Observable<BaseModel<User>> observable = getModel().login(buildLoginParams(ticket));
        observable.subscribe(new LoadingObserver(context) {
            @Override
            public void onNext(Object baseResult) {
                // The observer receives Object, so the value is cast to the login type before
                // handling.
                handleLogin((BaseModel<User>) baseResult);
            }

            public void handleLogin(BaseModel<User> baseResult) {
                super.onNext(baseResult);
                User user = baseResult.getData();
                // Success needs both isDataRight() and a non-null user. Error code "-4" forces
                // logout, and any other failure leaves state unchanged.
                if(baseResult.isDataRight() && user != null){
                    // Replaces the stored ticket with the one returned, so the next
                    // verifyUserLoginInfo logs in with the fresh ticket.
                    PreferenceStore.getInstance().put("ticket", user.getTicket());
                    PreferenceStore.getInstance().put("patientCount", user.getPatientCount());
                    MainPresenter.this.getView().updateUser(user);
                    AppCache.getInstance().saveCurrentUser(user);
                    // The hospital load is only subscribed here and delivers later on the main
                    // thread, so resolvePush runs before hospital data has arrived.
                    loadHospitalData();//加载医院信息
                    MainPresenter.this.getView().resolvePush();
                }else if(baseResult.getErrCode().equals("-4")){//重新登录
                    AppUtils.forceLogout((Activity) getContext(), BusinessApplication.getCurrentUser(),null,"");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On a TLS handshake failure the home page is still told to refresh, so it can
                // render without a successful login.
                if (t instanceof SSLHandshakeException){
                    EventBus.getDefault().post(new MessageEvent("updateHomePage",true));
                }
            }
        });
    }

    /*
    加载医院信息
    * */
    public void loadHospitalData(){
        Observable<Response<BaseModel<HospitalData>>> hospitalObservable = getModel().queryHospitalInfo(buildPageParams());
        hospitalObservable.subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object baseResult) {
                handleHospitalInfo((Response<BaseModel<HospitalData>>) baseResult);
            }

            public void handleHospitalInfo(Response<BaseModel<HospitalData>> result) {
                super.onNext(result);
                // The hospital query may deliver cached and then network results. This block runs
                // only when isFirstExe() is true, and it posts "updateHomePage" even when the data
                // check fails.
                if (isFirstExe()){
                    BaseModel<HospitalData> baseResult = result.body();
                    if (AppUtils.isDataRight(baseResult)) {
                        // Only valid data overwrites the cached "hospitalData"; invalid replies
                        // leave the previous value in place.
                        KeyValueCache.getInstance().put("hospitalData", baseResult.getData());
                    }
                    EventBus.getDefault().post(new MessageEvent("updateHomePage",true));
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });

    }

    /*
    Login 入参
     */
    private Map<String, Object> buildLoginParams(String ticket){
        // The device id is read a second time if the first read is empty. If both reads are empty,
        // a fixed fallback id is used.
        String deviceId =  AppUtils.getDeviceId();
        if (TextUtils.isEmpty(deviceId)){
            deviceId = AppUtils.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)){
            deviceId = "A000002CBD64E7";
        }
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        MapLocation mapLocation = KeyValueCache.getInstance().get("amapLocation",MapLocation.class);
        Map<String, Object> map = new HashMap<>();
        map.put("ticket",ticket);
        map.put("app", "02110005_1");
        map.put("version", "1.1.0");
        map.put("pushPlatType", AppUtils.getDeviceBrand());
        map.put("sysVersion", SystemUtils.getSystemVersion());
        // deviceId is read from AppUtils again and may be empty. deviceCode carries the value with
        // the fallback applied.
        map.put("deviceId", AppUtils.getDeviceId());
        map.put("deviceModel", AppUtils.getDeviceModel());
        map.put("deviceCode", deviceId);
        map.put("pushDeviceToken", pushDeviceToken);
        map.put("plat", "AD");
        // Location fields are sent only when a location is cached under "amapLocation"; otherwise
        // the request omits all four.
        if(mapLocation != null) {// 获取地址
            map.put("city", mapLocation.getCity());
            map.put("province", mapLocation.getProvince());
            map.put("longitude", mapLocation.getLongitude());
            map.put("latitude", mapLocation.getLatitude());
        }
        return map;
    }

    /*
    获取医院数据 入参
     */
    private Map<String, Object> buildPageParams(){
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        // Requests only the first page of 20 entries.
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        return map;
    }

    /**
     * 加载默认就诊人信息
     */
    public void loadDefaultPatient(String hospitalNo,String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalNo", hospitalNo);
        map.put("appCode", "02110005_1");
        map.put("userId", userId);
        getModel().queryPatient(map).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleDefaultPatient((BaseModel<Patient>) o);
            }

            public void handleDefaultPatient(BaseModel<Patient> returnValue) {
                super.onNext(returnValue);
                // Requires error code "0", a non-null patient and a current user. The patient is
                // set on that user object, which is then saved again through AppCache.
                if (returnValue.getErrCode().equals("0") && returnValue.getData()!=null && BusinessApplication.getCurrentUser() !=null) {
                    User user = BusinessApplication.getCurrentUser();
                    user.setDefaultPatient(returnValue.getData());
                    AppCache.getInstance().saveCurrentUser(user);
                }
            }
        });
    }

    /**
     * 校验服务
     */
    public void checkService(String operationCode,JSONObject serviceInfo){
        getModel().checkService(operationCode).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleCheckService((BaseModel<Boolean>) o);
            }

            public void handleCheckService(BaseModel<Boolean> returnValue) {
                super.onNext(returnValue);
                // A null Boolean is treated like false: the server message is both toasted and
                // passed to isCheckError.
                if(returnValue.getData() != null && returnValue.getData()){
                    MainPresenter.this.getView().isCheckService(serviceInfo);
                }else {
                    ToastUtils.show(returnValue.getErrMsg());
                    MainPresenter.this.getView().isCheckError(returnValue.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A transport error gives the view a fixed network-error message instead of a
                // server message.
                MainPresenter.this.getView().isCheckError("网络服务异常");
            }
        });
    }

    /**
     * 加载便民服务
     */
    public void loadConvenienceService(){
        getModel().queryServiceList().subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object o) {
                handleConvenience((Response<BaseModel<String>>) o);
            }

            public void handleConvenience(Response<BaseModel<String>> returnValue) {
                super.onNext(returnValue);
                // The result is only written to the log; nothing is cached or sent to the view.
                LogUtils2.info("----便民服务-----"+returnValue.b());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }
}
