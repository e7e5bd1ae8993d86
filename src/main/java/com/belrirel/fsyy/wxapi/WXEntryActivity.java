/*
 * Completes a WeChat sign-in: the SDK delivers the auth result to onResp, and a granted code
 * starts a chain of asynchronous steps. getAccessToken exchanges the code for an access token and
 * openid, then fetches the user profile, whose openid and unionid are stored in the fields before
 * its JSON goes to loginByWeixin. loginByWeixin posts the login request and, back on the main
 * thread, either opens MainActivity as the returned user or, for errCode "70", opens the
 * phone-binding screen with the profile JSON. Denied, cancelled and other non-success auth
 * responses finish the activity at once.
 */
package com.belrirel.fsyy.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.register.WXBindPhoneNumberActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.SystemUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi; //微信api
    /**
     * Set from the profile response on an OkHttp worker thread and sent by loginByWeixin; the
     * local openid in the token callback shadows it and does not set it.
     */
    private String openid;
    /**
     * Set from the profile response and sent by loginByWeixin as the unionid parameter.
     */
    private String unionid;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        //把状态栏隐藏了
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The third argument false turns off the SDK's app signature check for this API instance.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The SDK reads the intent that launched this activity and reports its contents through
        // onReq or onResp on this handler.
        iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 1 go through the switch; any other type finishes the activity
        // without reading the result.
        if (baseResp.getType() == 1) {
            int errCode = baseResp.errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED://权限错误
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK://成功
                    // The cast assumes a type 1 response is a SendAuth.Resp; its code field is the
                    // authorization code to exchange.
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The activity stays open here; only the login result in loginByWeixin
                    // finishes it.
                    getAccessToken(code);//获得AccessToken
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            int errCode = baseResp.errCode;
            finish();
        }
    }

    /**
     * Both HTTP calls are enqueued and run on OkHttp worker threads, so this returns at once and
     * its results arrive off the main thread.
     */
    private void getAccessToken(String code) {
        StringBuffer buffer = new StringBuffer();
                // The query carries appid, secret, the code from onResp and
                // grant_type=authorization_code, appended as is without URL encoding.
                buffer.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=")
                .append("YOUR_WECHAT_APP_ID")
                .append("&secret=")
                .append("")
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(buffer.toString())
                .get().
                        build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String access_token = null;
                // This local shadows the openid field; it only feeds the profile URL and the
                // wx_open_id preference.
                String openid = null;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // If either key is missing, getString throws, the catch logs it, and the
                    // profile request below is still built with any unset value, which
                    // StringBuffer appends as the text null.
                    access_token = jsonObject.getString("access_token");
                    openid = jsonObject.getString("openid");
                    // The openid is saved under wx_open_id before the profile is fetched, so it
                    // stays stored even if later steps fail.
                    PreferenceStore.getInstance().put("wx_open_id",openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("https://api.weixin.qq.com/sns/userinfo").append("?access_token=")
                        .append(access_token)
                        .append("&openid=")
                        .append(openid);
                OkHttpClient client = new OkHttpClient();
                final Request request1 = new Request.Builder().url(stringBuffer.toString()).get().build();
                Call call1 = client.newCall(request1);
                call1.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String resultInfo = response.body().string();
                        try {
                            JSONObject jsonUserInfo = new JSONObject(resultInfo);

                            // Qualified with WXEntryActivity.this to write the field rather than
                            // the shadowing local, since loginByWeixin reads the field.
                            WXEntryActivity.this.openid = jsonUserInfo.getString("openid");
                            String nickname = jsonUserInfo.getString("nickname");
                            String sex = jsonUserInfo.getString("sex");
                            String city = jsonUserInfo.getString("city");
                            String province = jsonUserInfo.getString("province");
                            String country = jsonUserInfo.getString("country");
                            String headimgurl = jsonUserInfo.getString("headimgurl");
                            // A missing unionid key throws here, so loginByWeixin is never called
                            // and the activity stays open.
                            unionid = jsonUserInfo.getString("unionid");
                            // The full profile JSON is passed on for the bind screen; this call
                            // runs on the OkHttp worker thread, and the observeOn in loginByWeixin
                            // moves results to the main thread.
                            loginByWeixin(jsonUserInfo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition when the activity leaves the
        // foreground.
        overridePendingTransition(0,0);
        super.onPause();
    }

    private void loginByWeixin(String weixinInfo) {
        String deviceCode = AppUtils.getDeviceId();
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        // The cached location can be null; the city, province, longitude and latitude keys are
        // sent only when it exists.
        MapLocation mapLocation = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("authType", 2);
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("operationType", 1);
        params.put("version", "1.1.0");
        params.put("pushPlatType", AppUtils.getDeviceBrand());
        params.put("sysVersion", SystemUtils.getSystemVersion());
        params.put("deviceId", AppUtils.getDeviceId());
        params.put("deviceModel", AppUtils.getDeviceModel());
        params.put("deviceCode", deviceCode);
        params.put("pushDeviceToken", pushDeviceToken);
        params.put("plat", "AD");
        if (mapLocation != null) {
            params.put("city", mapLocation.getCity());
            params.put("province", mapLocation.getProvince());
            params.put("longitude", mapLocation.getLongitude());
            params.put("latitude", mapLocation.getLatitude());
        }
        // Index 0 of gdAppWhChatLogin picks the URL passed to ApiEndpoints.getUrl and index 1 is
        // sent as the api-version header.
        Observable<BaseModel<User>> observable = OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.gdAppWhChatLogin[0]))
                .headers("api-version", ApiEndpoints.gdAppWhChatLogin[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<User>>(){})
                .adapt(new com.lzy.a.a.b_2<BaseModel<User>>());
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the activity starts and toasts below happen.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<User>>(mContext) {
                    @Override
                    public void onNext(BaseModel<User> data) {
                        super.onNext(data);
                        String errCode = data.getErrCode();
                        // errCode is compared as a string; any value other than "0" or "70" falls
                        // through with no handling here, so the activity stays open.
                        if ("0".equals(errCode)) {
                            User user = data.getData();
                            if (user != null) {
                                AppCache.getInstance().saveCurrentUser(user);
                                PreferenceStore.getInstance().put("ticket", user.getTicket());
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("user", user);
                                startActivity(intent);
                                //关闭登录页
                                ActivityStack.getInstance().finishClass(LoginActivity.class);
                                finish();
                                // finish() only schedules the close, so mContext is still a live
                                // activity when onLoginSuccess runs.
                                BusinessManager.getInstance().onLoginSuccess(mContext, user.getUserId());
                            } else {
                                ToastUtils.show("数据返回异常");
                            }
                        }else if ("70".equals(errCode)) {
                            //说明该微信未绑定账号，所以去绑定
                            Intent intent = new Intent(mContext, WXBindPhoneNumberActivity.class);
                            // weixinInfo is the raw userinfo JSON, handed to the bind screen as
                            // the weixininfo extra.
                            intent.putExtra("weixininfo", weixinInfo);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }
}
