/*
 * Builds the network requests for the medication instruction screen with OkGo. Each method posts
 * JSON to an endpoint whose ApiEndpoints array gives the path at index 0 and the api-version
 * header at index 1. It returns an RxJava Observable that runs on the io scheduler and delivers on
 * the main thread. Request bodies are either signed or encrypted by RequestParams2, depending on
 * the endpoint and the hospital. Patient, drug config, hospital and bind-mode requests are tied to
 * the activity lifecycle through bindLifecycle, while visit record and document index requests are
 * not; the patient list and the first document index page fall back to a cache when the request
 * fails.
 */
package com.landatro.mobilemrb.ui.main.medication;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.bean.DurgConfig;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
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
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MedInstructionPresenter extends LifecycleBinder{

  /**
   * The activity is passed to LifecycleBinder, which backs the bindLifecycle transformer used
   * below.
   */
  public MedInstructionPresenter(BaseMvpActivity activity) {
    super(activity);
  }

  /**
   * 获取患者列表
   */
  public Observable<Response<BaseModel<List<Patient>>>> getPatientList(Map<String, Object> params, HospBindModeConfVo bindModeConfVo) {
    // bindModeConfVo and its bind mode must be non-null. Mode "1" queries queryPatientInfoList
    // with the caller's params signed. Any other mode, including "2", queries queryPatientList
    // with an encrypted body built by buildPatientListParams, so the passed params are not sent.
    String bindMode = "";
    if (bindModeConfVo.getBindMode().equals("1")) {
      bindMode = "1";
    } else if (bindModeConfVo.getBindMode().equals("2")) {
      bindMode = "2";
    }
    // The cache key carries the user id, so cached patient lists are kept apart per user; with
    // cacheTime -1 the entry does not expire and is read only when the request fails.
    return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.getUrl(bindMode == "1" ? ApiEndpoints.queryPatientInfoList[0] : ApiEndpoints.queryPatientList[0]))
            .headers("api-version", bindMode == "1" ? ApiEndpoints.queryPatientInfoList[1] : ApiEndpoints.queryPatientList[1])
            .cacheKey(appendUserId("QUERY_PATIENT_LIST"))
            .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            .cacheTime(-1)
            .upJson(bindMode == "1" ? RequestParams2.buildSignedJson(params) : RequestParams2.buildEncryptedJson(buildPatientListParams()))
            .converter(new ResponseConverter<BaseModel<List<Patient>>>() { })
            .adapt(new ObservableResponse<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindLifecycle());
  }

  private Map<String, Object> buildPatientListParams() {
    Map<String, Object> jsonObject = new HashMap<>();
    // Needs a logged-in user, since getCurrentUser() is dereferenced here without a null check.
    jsonObject.put("appCode", "02110005_1");
    jsonObject.put("userId", MainApplication.getCurrentUser().getUserId());
    jsonObject.put("hospitalNo", AppUtils.getHospitalNo2());
    return jsonObject;
  }


  public Observable<BaseModel<DurgConfig>> getDrugConfig(HashMap<String, Object> map) {
    return OkGo.<BaseModel<DurgConfig>>post(ApiEndpoints.getUrl(ApiEndpoints.queryDrugInstructConfig[0]))
            .headers("api-version", ApiEndpoints.queryDrugInstructConfig[1])
            .upJson(RequestParams2.buildEncryptedJson(map))
            .converter(new ResponseConverter<BaseModel<DurgConfig>>() {
            })
            .adapt(new ObservableBody<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindLifecycle());
  }
  /**
   * 门诊/住院流水
   */
  public Observable<BaseModel<PageInfoOfVisitRecord>> getVisitRecords(Map<String, Object> params) {
    // The endpoint, version and encoding are chosen in order. The chaoyang hospital gets the
    // custom endpoint with its own version and an encrypted body. Otherwise the standard endpoint
    // is used with a signed body, sending version 2.0.2 when the V202 flag is on and 2.0.3 when it
    // is off.
    String url= ApiEndpoints.queryVisitRecordPage[0];
    JSONObject jsonObject = RequestParams2.buildSignedJson(params);
    String version = "2.0.3";
    if(BusinessUtil.isHospital("chaoyang")){
      url = ApiEndpoints.VISIT_RECORDS_CUSTOM[0];
      version = ApiEndpoints.VISIT_RECORDS_CUSTOM[1];
      jsonObject = RequestParams2.buildEncryptedJson(params);
    }else if (BusinessManager.getInstance().isVisitRecordV202()) {
      version = "2.0.2";
    }

    if(isFirstPage(params)) {
      return OkGo.<BaseModel<PageInfoOfVisitRecord>>post(ApiEndpoints.getUrl(url))
              .headers("api-version", version)
              .cacheMode(CacheMode.NO_CACHE)
              .upJson(jsonObject)
              .converter(new ResponseConverter<BaseModel<PageInfoOfVisitRecord>>() {
              })
              .adapt(new ObservableBody<>())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    return OkGo.<BaseModel<PageInfoOfVisitRecord>>post(ApiEndpoints.getUrl(url))
            .headers("api-version", version)
            .cacheMode(CacheMode.NO_CACHE)
            .upJson(jsonObject)
            .converter(new ResponseConverter<BaseModel<PageInfoOfVisitRecord>>() {
            })
            .adapt(new ObservableBody<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

  }

  /**
   * 查询医院列表
   */
  public Observable<Response<BaseModel<List<ServicesHospitalListVo>>>> getHospitalList(Map<String, Object> params) {

    return OkGo.<BaseModel<List<ServicesHospitalListVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.getServiceHospital[0]))
            .headers("api-version", ApiEndpoints.getServiceHospital[1])
            .upJson(RequestParams2.buildSignedJson(params))
            .converter(new ResponseConverter<BaseModel<List<ServicesHospitalListVo>>>() {
            })
            .adapt(new ObservableResponse<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindLifecycle());
  }

  /**
   * 患者病历首页
   */
  public Observable<BaseModel<PageInfoOfDocIndex>> getDocIndexPage(Map<String, Object> params) {
    // Here the chaoyang check comes after the version flag, so for that hospital the custom
    // version replaces 2.0.1 or 2.0.0. Other hospitals send a signed body to queryDocIndexPage.
    String url= ApiEndpoints.queryDocIndexPage[0];
    String version = "2.0.0";
    JSONObject jsonObject = RequestParams2.buildSignedJson(params);

    if(BusinessManager.getInstance().isDocIndexV201()){
      version = "2.0.1";
    }
    if(BusinessUtil.isHospital("chaoyang")){
      url = ApiEndpoints.DOC_INDEX_PAGE_CUSTOM[0];
      version = ApiEndpoints.DOC_INDEX_PAGE_CUSTOM[1];
      jsonObject = RequestParams2.buildEncryptedJson(params);
    }

    // 仅第一页使用缓存
    if(isFirstPage(params)) {
      // Each patient's first page is cached separately: with pid "p7" the key is
      // "QUERY_DOC_INDEX_PAGEp7", and without a pid all patients share the bare key.
      return OkGo.<BaseModel<PageInfoOfDocIndex>>post(ApiEndpoints.getUrl(url))
              .headers("api-version", version)
              .cacheKey(appendPid("QUERY_DOC_INDEX_PAGE", params))
              .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
              .cacheTime(-1)
              .upJson(jsonObject)
              .converter(new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {
              })
              .adapt(new ObservableBody<>())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    // Later pages set no cache key or cache mode of their own.
    return OkGo.<BaseModel<PageInfoOfDocIndex>>post(ApiEndpoints.getUrl(url))
            .headers("api-version", version)
            .upJson(jsonObject)
            .converter(new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {
            })
            .adapt(new ObservableBody<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

  }

  /**
   * A map without "pageNum" counts as the first page. When the key is present, its value must be a
   * non-null Integer for the cast to work; {"pageNum": 1} gives true and {"pageNum": 2} gives
   * false.
   */
  private boolean isFirstPage(Map<String, Object> map){
    int pageNum = 1;
    if(map.containsKey("pageNum")){
      try{
        pageNum = (int)map.get("pageNum");
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return (pageNum == 1);
  }


  /**
   * 获取院区绑定方式
   */
  public Observable<Response<BaseModel<HospBindModeConfVo>>> getHospBindMode() {
    // Sends only the current hospital number, encrypted, and returns the HospBindModeConfVo type
    // that getPatientList takes to pick its endpoint.
    return OkGo.<BaseModel<HospBindModeConfVo>>post(ApiEndpoints.getUrl(ApiEndpoints.hospBindMode[0]))
            .headers("api-version", ApiEndpoints.hospBindMode[1])
            .upJson(RequestParams2.buildEncryptedJson(buildHospitalParams()))
            .converter(new ResponseConverter<BaseModel<HospBindModeConfVo>>() {
            })
            .adapt(new ObservableResponse<>())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindLifecycle());
  }

  private Map<String, Object> buildHospitalParams() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("hospitalNo", AppUtils.getHospitalNo2());
    return map;
  }

  /**
   * The pid value must be a String for the cast to work; a missing pid leaves the base key
   * unchanged.
   */
  private String appendPid(String baseKey, Map<String, Object> params){
    if(params.containsKey("pid")){
      return baseKey + (String) params.get("pid");
    }
    return baseKey;
  }

  /**
   * Without a current user the bare key is returned, so all such requests share one cache entry.
   */
  private String appendUserId(String baseKey){
    if(MainApplication.getCurrentUser() != null){
      return baseKey + MainApplication.getCurrentUser().getUserId();
    }
    return baseKey;
  }


}
