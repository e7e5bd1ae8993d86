/*
 * Builds the main screen's network calls as RxJava Observables. Each public method posts JSON to
 * an endpoint whose path and api-version header come from a two-element ApiEndpoints entry,
 * converts the reply into a BaseModel, runs on the io scheduler and delivers on the Android main
 * thread. Each call is composed with bindLifecycle() from the activity passed to the constructor.
 * The hospital-info and service-list calls emit OkGo's Response wrapper, and the others emit the
 * BaseModel itself. Two private builders add fixed app fields, the hospital number and, for the
 * service list, the current user's id.
 */
package com.landatro.mobilemrb.ui.main;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.bean.HospitalData;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends LifecycleBinder {

    public MainModel(BaseMvpActivity mvpActivity) {
        super(mvpActivity);
    }

    /**
     * 用户登录，获取票据
     */
    public Observable<BaseModel<User>> login(Map<String, Object> params) {
        // Element [0] of the ApiEndpoints entry is resolved into the URL and element [1] is sent
        // as the api-version header. The caller's params are signed before upload.
        return OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.ticket[0]))
                .headers("api-version", ApiEndpoints.ticket[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<User>>() {
                })
                .adapt(new com.lzy.a.a.b_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /*
      获取医院信息（先读缓存再请求）
     */
    public Observable<Response<BaseModel<HospitalData>>> queryHospitalInfo(Map<String, Object> params) {
        // Starts from the endpoint's own version, but the hospital checked as "bj_yyel" is always
        // sent "2.0.1" instead.
        String version = ApiEndpoints.queryHospitalInfoPage[1];
        if (BusinessUtil.isHospital("bj_yyel")) {
            version = "2.0.1";
        }
        // FIRST_CACHE_THEN_REQUEST under a fixed cache key, with cacheTime -1 (no expiry), can
        // emit twice: the cached response, if one exists, and then the network response. A
        // subscriber must therefore expect more than one onNext.
        return OkGo.<BaseModel<HospitalData>>post(ApiEndpoints.getUrl(ApiEndpoints.queryHospitalInfoPage[0]))
                .headers("api-version", version)
                .cacheKey("QUERY_HOS_INFO_PAGE")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheTime(-1)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<HospitalData>>() {
                })
                .adapt(new com.lzy.a.a.c_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * 加载默认就诊人信息
     */
    public Observable<BaseModel<Patient>> queryPatient(Map<String, Object> params) {
        // Same pattern as login. The caller supplies hospitalNo, appCode and userId, and the
        // params are signed.
        String ticketUrl = ApiEndpoints.getUrl(ApiEndpoints.queryDefaultPatient[0]);
        return OkGo.<BaseModel<Patient>>post(ticketUrl)
                .headers("api-version", ApiEndpoints.queryDefaultPatient[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Patient>>() {
                })
                .adapt(new com.lzy.a.a.b_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }
    /**
     * 获取便民服务列表
     */
    public Observable<Response<BaseModel<String>>> queryServiceList() {
        // Unlike the other calls, the body comes from buildEncryptedJson, and the params are built
        // internally instead of being passed in.
        String ticketUrl = ApiEndpoints.getUrl(ApiEndpoints.serviceList[0]);
        return OkGo.<BaseModel<String>>post(ticketUrl)
                .headers("api-version",ApiEndpoints.serviceList[1])
                .upJson(RequestParams2.buildEncryptedJson(buildUserParams()))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new com.lzy.a.a.c_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * 校验服务
     */
    public Observable<BaseModel<Boolean>> checkService(String operationCode) {
        // The body is built from the single operation code, so callers only pass which service to
        // check.
        String ticketUrl = ApiEndpoints.getUrl(ApiEndpoints.checkHospitalAppService[0]);
        return OkGo.<BaseModel<Boolean>>post(ticketUrl)
                .headers("api-version",ApiEndpoints.checkHospitalAppService[1])
                .upJson(RequestParams2.buildSignedJson(this.buildServiceParams(operationCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.a.a.b_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * 构造校验参数
     */
    private Map<String, Object> buildServiceParams(String operationCode){
        // Fixed app code, app version and plat "AD" go with the hospital number from AppUtils.
        // serviceCode is the caller's operation code unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("appVersion", "1.1.0");
        map.put("hospitalNo", AppUtils.getHospitalNo2());
        map.put("plat", "AD");
        map.put("serviceCode",operationCode);
        return map;
    }

    /**
     * 构造获取便民服务列表参数
     */
    private Map<String, Object> buildUserParams(){
        // Calls getUserId() on MainApplication.getCurrentUser(), so queryServiceList must only run
        // once a current user exists.
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("hospitalNo", AppUtils.getHospitalNo2());
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        return map;
    }
}
