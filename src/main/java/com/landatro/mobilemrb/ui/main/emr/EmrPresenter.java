/*
 * Builds the network calls behind the electronic medical record screens as RxJava Observables,
 * each a JSON POST made with OkGo to an endpoint from ApiEndpoints. Every call runs on the io
 * scheduler, delivers on the Android main thread and is composed with bindLifecycle(), so its
 * subscription is tied to the fragment or activity passed to the constructor. Request bodies are
 * either the caller's map signed by RequestParams2, or an encrypted map that private helpers
 * assemble from app state: the current user, the hospital number and the patient cached in
 * KeyValueCache. Some queries use REQUEST_FAILED_READ_CACHE with cacheTime -1, so a failed request
 * falls back to the last stored response, which never expires; their cache keys are suffixed with
 * the user id or patient id by the helpers. The two paged queries store only their first page.
 */
package com.landatro.mobilemrb.ui.main.emr;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.bean.CaseRuleConfigVo;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAuthInfo;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.StatisticVisitType;
import com.landatro.mociremrb.cache.KeyValueCache;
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
import com.lzy.okrx2.adapter.ObservableResponse;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmrPresenter extends LifecycleBinder {

    /**
     * Two constructors let the same presenter serve a support fragment or an activity; the host
     * given here is what bindLifecycle() ties every returned Observable to.
     */
    public EmrPresenter(RxFragment fragment) {
        super(fragment);
    }

    public EmrPresenter(BaseMvpActivity activity) {
        super(activity);
    }

    public Observable<Response<BaseModel<List<Patient>>>> queryPatientList(Map<String, Object> params, HospBindModeConfVo hospBindConf) {
        // bind mode "1" sends the caller's params signed, any other mode sends the user's params encrypted
        String bizType = "2";
        if (hospBindConf.getBindMode().equals("1")) {
            bizType = "1";
        } else if (!hospBindConf.getBindMode().equals("2")) {
            bizType = "";
        }
        // Worked case: bind mode "1" gives bizType "1", selecting queryPatientList's URL and
        // version header and signing params; mode "2" gives "2" and any other mode gives "", and
        // both of those take the queryPatientInfoList URL and header with the body from
        // buildPatientListParams, so params is ignored then. The cache key is scoped to the
        // current user either way.
        return OkGo.<BaseModel<List<Patient>>>post(
                ApiEndpoints.getUrl((bizType == "1")?ApiEndpoints.queryPatientList[0]:ApiEndpoints.queryPatientInfoList[0]))
                .headers("api-version", (bizType == "1")?ApiEndpoints.queryPatientList[1]:ApiEndpoints.queryPatientInfoList[1])
                .cacheKey(buildUserCacheKey("QUERY_PATIENT_LIST"))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1)
                .upJson(
                        (bizType == "1")?RequestParams2.buildSignedJson(params):RequestParams2.buildEncryptedJson(buildPatientListParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {})
                .adapt(new ObservableResponse<BaseModel<List<Patient>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Body for the non-"1" bind modes; it reads the current user's id with no null check, so a
     * user must be logged in before queryPatientList runs in those modes.
     */
    private  Map<String, Object> buildPatientListParams(){
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * Returns the configuration whose bind mode queryPatientList branches on; the body carries
     * only the hospital number and no cache is set, so each call goes to the network.
     */
    public Observable<Response<BaseModel<HospBindModeConfVo>>> queryHospBindMode() {
        return OkGo.<BaseModel<HospBindModeConfVo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.hospBindMode[0]))
                .headers("api-version", ApiEndpoints.hospBindMode[1])
                .upJson(RequestParams2.buildEncryptedJson(buildHospParams()))
                .converter(new ResponseConverter<BaseModel<HospBindModeConfVo>>() {})
                .adapt(new ObservableResponse<BaseModel<HospBindModeConfVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Sends the caller's params signed; on network failure the last response stored under this
     * user's key is returned instead.
     */
    public Observable<Response<BaseModel<List<StatisticVisitType>>>> queryVisitTypeStatistics(Map<String, Object> params) {
        return OkGo.<BaseModel<List<StatisticVisitType>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.statisticVisitType[0]))
                .headers("api-version", ApiEndpoints.statisticVisitType[1])
                .cacheKey(buildUserCacheKey("STATISTIC_VISIT_TYPE"))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<StatisticVisitType>>>() {})
                .adapt(new ObservableResponse<BaseModel<List<StatisticVisitType>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Caller's params go encrypted rather than signed, and no cache key or mode is set, so results
     * are not kept for offline fallback.
     */
    public Observable<Response<BaseModel<CaseRuleConfigVo>>> queryCaseRuleConfig(Map<String, Object> params) {
        return OkGo.<BaseModel<CaseRuleConfigVo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryRuleConfig[0]))
                .headers("api-version", ApiEndpoints.queryRuleConfig[1])
                .upJson(RequestParams2.buildEncryptedJson(params))
                .converter(new ResponseConverter<BaseModel<CaseRuleConfigVo>>() {})
                .adapt(new ObservableResponse<BaseModel<CaseRuleConfigVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Like queryCaseRuleConfig, this posts encrypted caller params with no cache, so failures
     * reach the subscriber directly.
     */
    public Observable<Response<BaseModel<QueryAuthInfo>>> queryAuthInfo(Map<String, Object> params) {
        return OkGo.<BaseModel<QueryAuthInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryAuth[0]))
                .headers("api-version", ApiEndpoints.queryAuth[1])
                .upJson(RequestParams2.buildEncryptedJson(params))
                .converter(new ResponseConverter<BaseModel<QueryAuthInfo>>() {})
                .adapt(new ObservableResponse<BaseModel<QueryAuthInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    public Observable<Response<BaseModel<PageInfoOfVisitRecord>>> queryVisitRecordPage(Map<String, Object> params) {
        // The version header comes from a BusinessManager flag rather than ApiEndpoints: true
        // sends "2.0.2", false sends "2.0.3".
        String apiVesion = (BusinessManager.getInstance().isVisitRecordV202())?"2.0.2": "2.0.3";
        // Only page 1 reads and writes the cache, keyed per patient, so an offline screen can
        // still show the first page; later pages set NO_CACHE, so they are never stored or served
        // from cache.
        if(isFirstPage(params)){
            return OkGo.<BaseModel<PageInfoOfVisitRecord>>post(
                    ApiEndpoints.getUrl(ApiEndpoints.queryVisitRecordPage[0]))
                    .headers("api-version", apiVesion)
                    .cacheKey(buildPidCacheKey("QUERY_VISIT_RECORD_PAGE", params))
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1)
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<PageInfoOfVisitRecord>>() {})
                    .adapt(new ObservableResponse<BaseModel<PageInfoOfVisitRecord>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindLifecycle());
        }else{
            return OkGo.<BaseModel<PageInfoOfVisitRecord>>post(
                    ApiEndpoints.getUrl(ApiEndpoints.queryVisitRecordPage[0]))
                    .headers("api-version", apiVesion)
                    .cacheMode(CacheMode.NO_CACHE)
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<PageInfoOfVisitRecord>>() {})
                    .adapt(new ObservableResponse<BaseModel<PageInfoOfVisitRecord>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindLifecycle());
        }
    }

    /**
     * The cache key here is a fixed string with no user or pid suffix, so every user reads and
     * writes the same cached entry.
     */
    public Observable<Response<BaseModel<List<ReportType>>>> queryReportTypes(Map<String, Object> params) {
        return OkGo.<BaseModel<List<ReportType>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryReportTypeView[0]))
                .headers("api-version", ApiEndpoints.queryReportTypeView[1])
                .cacheKey("QUERY_REPORT_TYPE_VIEW")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<ReportType>>>() {})
                .adapt(new ObservableResponse<BaseModel<List<ReportType>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    public Observable<Response<BaseModel<PageInfoOfDocIndex>>> queryDocIndexPage(Map<String, Object> params) {
        // Same pattern as queryVisitRecordPage: a true flag sends "2.0.1", false sends "2.0.0",
        // and page 1 is cached per patient.
        String apiVesion = (BusinessManager.getInstance().isDocIndexV201())?"2.0.1": "2.0.0";
        if(isFirstPage(params)) {
            return OkGo.<BaseModel<PageInfoOfDocIndex>>post(
                    ApiEndpoints.getUrl(ApiEndpoints.queryDocIndexPage[0]))
                    .headers("api-version", apiVesion)
                    .cacheKey(buildPidCacheKey("QUERY_DOC_INDEX_PAGE", params))
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(-1)
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {
                    })
                    .adapt(new ObservableResponse<BaseModel<PageInfoOfDocIndex>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindLifecycle());
        }else{
            // Later pages set no cache key or cache mode of their own, unlike the visit record
            // query, which sets NO_CACHE explicitly.
            return OkGo.<BaseModel<PageInfoOfDocIndex>>post(
                    ApiEndpoints.getUrl(ApiEndpoints.queryDocIndexPage[0]))
                    .headers("api-version",apiVesion)
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {
                    })
                    .adapt(new ObservableResponse<BaseModel<PageInfoOfDocIndex>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindLifecycle());
        }
    }

    /**
     * A map without "pageNum" counts as page 1; when present the value is read as an Integer, so
     * {"pageNum": 2} returns false and {"pageNum": 1} returns true.
     */
    private boolean isFirstPage(Map<String, Object> params){
        int pageNum = 1;
        if(params.containsKey("pageNum")){
            try{
                pageNum = (Integer)params.get("pageNum");
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return (pageNum == 1)?true:false;
    }

    /**
     * Appends the "pid" value to the base key, so "QUERY_DOC_INDEX_PAGE" with pid "123" gives
     * "QUERY_DOC_INDEX_PAGE123"; without a pid all patients share the bare base key. The value
     * must be a String.
     */
    private String buildPidCacheKey(String baseKey, Map<String, Object> params){
        String pidCacheKey = baseKey;
        if(params.containsKey("pid")){
            String pid = (String)params.get("pid");
            pidCacheKey = baseKey + pid;
        }
        return pidCacheKey;
    }

    /**
     * Appends the current user id so cached responses of one account are not served to another;
     * with no user the bare base key is used.
     */
    private String buildUserCacheKey(String baseKey){
        String userCacheKey = baseKey;
        if(MainApplication.getCurrentUser() != null){
            userCacheKey = baseKey + MainApplication.getCurrentUser().getUserId();
        }
        return userCacheKey;
    }

    /**
     * Body for queryHospBindMode; the hospital number is its only field.
     */
    private Map<String, Object> buildHospParams(){
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * Takes no arguments: the whole body is built from the cached current patient and user, and
     * nothing is cached, so each call hits the network.
     */
    public Observable<Response<BaseModel<List<DiagnosisInfo>>>> queryDiagnosisInfo() {
        return OkGo.<BaseModel<List<DiagnosisInfo>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.diagnosisList[0]))
                .headers("api-version", ApiEndpoints.diagnosisList[1])
                .upJson(RequestParams2.buildEncryptedJson(buildDiagnosisParams()))
                .converter(new ResponseConverter<BaseModel<List<DiagnosisInfo>>>() {})
                .adapt(new ObservableResponse<BaseModel<List<DiagnosisInfo>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    private Map<String, Object> buildDiagnosisParams(){
        // Reads the patient stored under "currentPatient"; that entry and a logged-in user must
        // exist before queryDiagnosisInfo is called, since getPid() and getUserId() are called on
        // them directly.
        Patient currPatient = KeyValueCache.getInstance().get("currentPatient", Patient.class);
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("app", "02110005_1");
        // The count is sent as the string "5", not as a number, so the JSON body carries it
        // quoted.
        params.put("count", "5");
        params.put("pid", currPatient.getPid());
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }
}
