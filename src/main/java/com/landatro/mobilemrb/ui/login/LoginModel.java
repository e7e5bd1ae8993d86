/*
 * Builds signed JSON POST requests for password or code login and for sending an SMS code, and
 * returns them as Observables. Each Observable runs the network call on the io scheduler, delivers
 * on the Android main thread, and is tied to the owning activity's lifecycle through
 * bindLifecycle. login gets its body from buildLoginParams, which adds device details, a push
 * token and any cached map location to the caller's credentials. requestVerCode sends the caller's
 * map unchanged apart from signing.
 */
package com.landatro.mobilemrb.ui.login;

import android.text.TextUtils;

import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.common.Md5Util;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginModel extends LifecycleBinder {

  public LoginModel(BaseMvpActivity context) {
    super(context);
  }

  /**
   * 登录.
   */
  public Observable<BaseModel<User>> login(String phoneNum, String pswd, final String loginType, String authenCode) {
    String defaultVersion = ApiEndpoints.login[1];
    String version;
    // The api-version header depends on the hospital: for beizhong, shijitan or chaoyang it is
    // 2.0.3, and for any other hospital it is 2.0.1.
    if(BusinessUtil.isHospital("beizhong")||
            BusinessUtil.isHospital("shijitan")||BusinessUtil.isHospital("chaoyang")){
      version = "2.0.3";
    }else {
      version = "2.0.1";
    }
    // The empty braces on the converter make an anonymous subclass, which keeps the
    // BaseModel<User> type argument readable at runtime through its generic superclass.
    return OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.login[0]))
            .headers("api-version", version)
            .upJson(RequestParams2.buildSignedJson(buildLoginParams(phoneNum, pswd, loginType, authenCode)))
            .converter(new ResponseConverter<BaseModel<User>>() {
            })
            .adapt(new ObservableBody<BaseModel<User>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<BaseModel<User>>bindLifecycle());
  }


  /**
   * 请求短信.
   */
  public Observable<BaseModel<SendReMsg>> requestVerCode(Map<String, Object> params) {
    // Same pipeline as login, but the header version is taken from sendCode[1] and the body is
    // whatever map the caller built.
    return OkGo.<BaseModel<SendReMsg>>post(ApiEndpoints.getUrl(ApiEndpoints.sendCode[0]))
      .headers("api-version",ApiEndpoints.sendCode[1])
      .upJson(RequestParams2.buildSignedJson(params))
      .converter(new ResponseConverter<BaseModel<SendReMsg>>() {})
      .adapt(new ObservableBody<BaseModel<SendReMsg>>())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose(this.<BaseModel<SendReMsg>>bindLifecycle());
  }
  /*
  得到登陆上传参数
   */
  private Map<String, Object> buildLoginParams(String phoneNum, String pswd, String loginType, String authenCode) {
    // Read once and used both as deviceCode and as the fallback push token.
    String deviceId = AppUtils.getDeviceId();
    String tempOut = PreferenceStore.getInstance().getString("pushDeviceToken");
    // A missing or empty stored push token falls back to the device id, so pushDeviceToken is
    // never left empty while a device id exists.
    String pushDeviceToken = TextUtils.isEmpty(tempOut) ? deviceId : tempOut;

    // May be null when no location was cached; then city, province, longitude and latitude are all
    // left out of the body.
    MapLocation mapLocation = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);

    Map<String, Object> params = new HashMap<>();
    params.put("loginType", loginType);
    params.put("app", "02110005_1");                        //程序编码
    params.put("version", "1.1.0");                         //程序版本
    params.put("pushPlatType", AppUtils.getDeviceBrand());  //推送标识
    params.put("mobile", phoneNum);
    params.put("sysVersion", SystemUtils.getSystemVersion());  //手机系统版本
    // Only the MD5 digest of the password goes into the request body.
    params.put("password", Md5Util.md5(pswd));
    params.put("deviceId", AppUtils.getDeviceId());         //设备 id
    params.put("deviceModel", AppUtils.getDeviceModel());
    params.put("deviceCode", deviceId);                     //设备码
    params.put("pushDeviceToken", pushDeviceToken);         //推送 ID，为空时使用设备 id
    params.put("plat", "AD");
    // The code is sent only for loginType "3"; loginType must not be null here, or equals throws.
    if (loginType.equals("3")) {
      params.put("validCode", authenCode);
    }
    if (mapLocation != null) {
      params.put("city", mapLocation.getCity());
      params.put("province", mapLocation.getProvince());
      params.put("longitude", mapLocation.getLongitude());
      params.put("latitude", mapLocation.getLatitude());
    }
    return params;
  }

}
