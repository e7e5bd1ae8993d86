/*
 * Builds the screen's network calls as RxJava Observables using OkGo. Each call posts a JSON body
 * built by RequestParams2.buildSignedJson to the URL from entry [0] of its ApiEndpoints pair, with
 * entry [1] sent as the "api-version" header. Replies are parsed by ResponseConverter and fetched
 * on the io scheduler. They are delivered on the Android main thread and composed with
 * bindLifecycle from the activity given to the constructor. loadServices is the only call that
 * takes a cache mode. It also emits the whole OkGo Response, while the other calls emit just the
 * parsed body.
 */
package com.landatro.mobilemrb.ui.main.medical.medical;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.MedicalService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.TemPlate;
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

public class MedicalHospitalModel extends LifecycleBinder {
  /**
   * Creates the model bound to the given activity.
   *
   * @param mvpActivity get the context from the view.
   */
  public MedicalHospitalModel(BaseMvpActivity mvpActivity) {
    super(mvpActivity);
  }

  /**
   * The caller chooses the cache mode, and ObservableResponse wraps the parsed body in an OkGo
   * Response, so subscribers call body() to reach it.
   */
  public Observable<Response<BaseModel<List<MedicalService>>>> loadServices(CacheMode cacheMode) {
    return OkGo.<BaseModel<List<MedicalService>>>post(ApiEndpoints.getUrl(ApiEndpoints.getServiceList[0]))
        .headers("api-version", ApiEndpoints.getServiceList[1])
        .cacheMode(cacheMode)
        .upJson(RequestParams2.buildSignedJson(buildServiceParams()))
        .converter(new ResponseConverter<BaseModel<List<MedicalService>>>() {
        })
        .adapt(new ObservableResponse<BaseModel<List<MedicalService>>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindLifecycle());
  }

  /**
   * The user id is read from the current user each time a request is built, not cached in the
   * model.
   */
  private Map<String, Object> buildServiceParams() {
    Map<String, Object> params = new HashMap<>();
    params.put("appCode", "02110005_1");
    params.put("hospitalNo", AppUtils.getHospitalNo2());
    params.put("userId", MainApplication.getCurrentUser().getUserId());
    return params;
  }

  /**
   * The presenter builds the params, including the template code, so this method only sends them.
   */
  public Observable<BaseModel<TemPlate>> loadTemPlate(Map<String, Object> params) {
    return OkGo.<BaseModel<TemPlate>>post(ApiEndpoints.getUrl(ApiEndpoints.selectInformedTemplate[0]))
        .headers("api-version", ApiEndpoints.selectInformedTemplate[1])
        .upJson(RequestParams2.buildSignedJson(params))
        .converter(new ResponseConverter<BaseModel<TemPlate>>() {

        })
        .adapt(new ObservableBody<BaseModel<TemPlate>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindLifecycle());
  }

  /**
   * Emits the server's BaseModel<String> for the confirmation; the params hold the user id and
   * template id.
   */
  public Observable<BaseModel<String>> commitTemPlate(Map<String, Object> params) {
    return OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.confirmInformed[0]))
        .headers("api-version", ApiEndpoints.confirmInformed[1])
        .upJson(RequestParams2.buildSignedJson(params))
        .converter(new ResponseConverter<BaseModel<String>>() {
        })
        .adapt(new ObservableBody<BaseModel<String>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindLifecycle());
  }

  /**
   * Requests the patients tied to the current user and emits only the parsed body.
   */
  public Observable<BaseModel<List<Patient>>> loadPatients() {
    return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.getUrl(ApiEndpoints.queryPatientListByUser[0]))
        .headers("api-version", ApiEndpoints.queryPatientListByUser[1])
        .upJson(RequestParams2.buildSignedJson(buildPatientParams()))
        .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
        })
        .adapt(new ObservableBody<BaseModel<List<Patient>>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindLifecycle());
  }

  /**
   * The patient query sends the app code under the key "app", while the service and template
   * queries use "appCode".
   */
  private Map<String, Object> buildPatientParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("app", "02110005_1");
    map.put("userId", MainApplication.getCurrentUser().getUserId());
    return map;
  }
}
