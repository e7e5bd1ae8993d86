/*
 * Builds the two network requests behind the mine screen, each a POST of encrypted JSON to an
 * endpoint taken from ApiEndpoints. Each is returned as an RxJava Observable that runs the call on
 * the io scheduler and delivers on the Android main thread. bindLifecycle ties each Observable to
 * the fragment lifecycle. The request bodies come from two private builders that read the current
 * user and hospital number at call time.
 */
package com.landatro.mobilemrb.ui.main.mine;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineModel extends LifecycleBinder {

  public MineModel(RxFragment lifecycleProvider) {
    super(lifecycleProvider);
  }

  /**
   * Emits the whole OkGo Response, so the caller reads the parsed BaseModel through body(). Index
   * 0 of the ApiEndpoints entry gives the path, and index 1 gives the api-version header.
   */
  public Observable<Response<BaseModel<List<Patient>>>> getPatientList() {
    return ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.queryPatientInfoList[0]))
        .headers("api-version", ApiEndpoints.queryPatientInfoList[1]))
        .upJson(RequestParams2.buildEncryptedJson(buildPatientParams()))
        .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
        }))
        .adapt(new ObservableResponse()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindLifecycle());
  }

  /**
   * Unlike getPatientList, this adapts with ObservableBody, so subscribers get the parsed
   * BaseModel directly without the Response wrapper.
   */
  public Observable<BaseModel<Map<String, Boolean>>> getRedPoints() {
    return ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.isReadInformed[0]))
        .headers("api-version", ApiEndpoints.isReadInformed[1]))
        .upJson(RequestParams2.buildEncryptedJson(buildRedPointParams()))
        .converter(new ResponseConverter<BaseModel<Map<String, Boolean>>>() {
        }))
        .adapt(new ObservableBody()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindLifecycle());
  }


  /**
   * The user id and hospital number are read each time a request is built, not stored, so every
   * request carries the values current at that moment.
   */
  private Map<String, Object> buildPatientParams() {
    Map<String, Object> param = new HashMap<>();
    param.put("appCode", "02110005_1");
    param.put("userId", MainApplication.getCurrentUser().getUserId());
    param.put("hospitalNo", AppUtils.getHospitalNo2());
    return param;
  }

  /**
   * Same three fields as the patient request, plus a fixed list of two template codes sent under
   * templateCodes.
   */
  private Map<String, Object> buildRedPointParams() {
    Map<String, Object> param = new HashMap<>();
    param.put("appCode", "02110005_1");
    param.put("userId", MainApplication.getCurrentUser().getUserId());
    param.put("hospitalNo", AppUtils.getHospitalNo2());
    List<String> templateCodes = new ArrayList<>();
    templateCodes.add("10133_1");
    templateCodes.add("10133_2");
    param.put("templateCodes", templateCodes);
    return param;
  }


}
