/*
 * Completes a WeChat sign-in by asking for a password and agreement consent, then posting the
 * WeChat identity, the hashed password and device data to the WeChat login endpoint. initData
 * reads the weixininfo JSON string from the intent, and nothing uses it until register is clicked.
 * initView links the password field to its error display and routes throttled register-button
 * clicks to registerClick. registerClick validates the input and calls loginByWeixin. On a
 * successful response with a user, the user and ticket are stored, MainActivity opens, and the
 * login and phone-binding screens are closed. The presenter loads the clause and checks the
 * password, and the RegisterView callbacks show dialogs or navigate.
 */
package com.landatro.mobilemrb.ui.register;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.Md5Util;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.rx.CountdownObserver;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhuxing.baseframe.utils.DrawableUtils;
import com.zhuxing.baseframe.utils.KeyboardUtil;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.SystemUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WXRegisterActivity extends BaseAppMvpActivity<RegisterView, RegisterModel, RegisterPresenter> implements RegisterView {

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_page_close)
    ImageView mIvPageClose;
    @BindView(R.id.et_pswd)
    EditText mEtPswd;
    @BindView(R.id.txt_layout_pswd)
    TextInputLayout mTxtLayoutPswd;
    @BindView(R.id.ctv_agreement)
    CheckBox mCtvAgreement;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    private Observable<CharSequence> mObservablePhone;
    private Observable<CharSequence> mObservableAuth;
    private Observable<CharSequence> mObservablePswd;
    private Observable<Boolean> mObservableCtvAgreement;
    /**
     * Holds the countdown subscription so that showReObtainAuthView can dispose it.
     */
    private Disposable obtainAuthDisposable;
    /**
     * Read from the TYPE extra, with 0 as the default; checkRegisterType treats 0 as registration
     * and any other value as a password reset.
     */
    private int mActivityType;

    public static final String TYPE = "type";
    /**
     * Result-intent key under which showGeneralDialog returns the user's mobile number to the
     * calling screen.
     */
    public static final String PHONE_TAG = "phone";
    /**
     * Raw JSON string from the "weixininfo" extra; loginByWeixin reads its openid, unionid, code
     * and mobile keys.
     */
    private String weixininfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RegisterPresenter createPresenter() {
        // The presenter receives this activity as its RegisterView.
        return new RegisterPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wx_register;
    }

    @Override
    public void initView() {

        // If the intent has no TYPE extra, the screen runs in registration mode.
        mActivityType = getIntent().getIntExtra(TYPE, 0);

        // RxBinding's textChanges emits the current text as soon as it is subscribed, so
        // observeEditText sees the initial empty value before any typing.
        mObservablePswd = RxTextView.textChanges(mEtPswd);
        mObservableCtvAgreement = RxCompoundButton.checkedChanges(mCtvAgreement);

        // Passing false skips the phone-only clear-icon branch, because this field holds a
        // password.
        observeEditText(mObservablePswd, mTxtLayoutPswd, false);

        // throttleFirst lets the first tap through and drops taps for the next 2 seconds. For
        // example, taps at 0 s, 1.5 s and 2.5 s call registerClick at 0 s and 2.5 s only.
        RxView.clicks(mBtnRegister).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> registerClick());

        // The length hint is shown only while the field has focus and is cleared when focus
        // leaves.
        mEtPswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    AppUtils.setHintWithSize(WXRegisterActivity.this, mEtPswd, getString(R.string.hint_pswd_min_length), com.tencent.qcloud.tim.uikit.R.dimen.txt_small_size);
                } else {
                    mEtPswd.setHint(null);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Only stored here; the JSON is parsed when register is clicked.
        weixininfo = getIntent().getStringExtra("weixininfo");
    }

    @OnClick({R.id.iv_page_close, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_page_close:
                onBackPressed();
                break;
            case R.id.tv_agreement:
                mPresenter.loadLawClause();
                break;
            default:
                break;
        }
    }

    @Override
    public void showPhoneLayoutError(String errorTip) {
        // Only raises the soft keyboard; errorTip is not displayed on this screen.
        KeyboardUtil.showSoftInput(this);
    }

    @Override
    public void showAuthLayoutError(String errorTip) {
        KeyboardUtil.showSoftInput(this);
    }

    @Override
    public void showPswdLayoutError(String errorTip) {
        // The error stays under the password field until observeEditText sees non-empty text and
        // disables it.
        mTxtLayoutPswd.setError(errorTip);
        mEtPswd.requestFocus();
        KeyboardUtil.showSoftInput(this);
    }

    @Override
    public void showRegisterSuccessDialog(User registeredUser) {
        // Both success callbacks share showGeneralDialog and differ only in the title string.
        showGeneralDialog(registeredUser, getString(R.string.txt_register_success));
    }

    @Override
    public void showReObtainAuthView() {
        // Ends the countdown by disposing the subscription stored in obtainAuthDisposable.
        AppUtils.disposeQuietly(obtainAuthDisposable);
    }

    @Override
    public void showResetPswdSuccessDialog(User registeredUser) {
        showGeneralDialog(registeredUser, getString(R.string.txt_reset_pswd_success));
    }

    @Override
    public void showLawClause(String webUrl) {
        // HtmlActivity receives the address under the "webUrl" extra.
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("webUrl", webUrl);
        startActivity(intent);
    }

    @Override
    public void turn2HomeActivity(User user) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        // Finishing this screen keeps the back key from returning to it after navigating home.
        finish();
    }

    /**
     * Maps each text emission to "is non-empty" and reacts to the result. T lets any
     * TextInputLayout subtype be passed, and phoneInput turns on the extra handling for a phone
     * field.
     */
    private <T extends TextInputLayout> void observeEditText(
            Observable<CharSequence> observable, final T layout, final boolean phoneInput) {

        observable
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence s) throws Exception {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isPass) throws Exception {
                        if (isPass) {
                            // The error is disabled only when one is currently set, so typing into
                            // a field without an error leaves the layout alone.
                            if (!TextUtils.isEmpty(layout.getError())) {
                                layout.setErrorEnabled(false);
                            }

                            if (phoneInput) {
                                Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_register_phone_clear);
                                //noinspection ConstantConditions
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                DrawableUtils.tintDrawable(drawable, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
                            }
                        } else if (phoneInput) {
                            hideClearPhoneBtn();
                        }
                    }
                });
    }

    private void hideClearPhoneBtn() {
    }

    /**
     * ******************************* 按钮点击 ******************************************
     */
    private void obtainAuthClick() {
        mObservablePhone
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone) throws Exception {
                        return mPresenter.isPhoneValid(phone);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean valid) throws Exception {
                        if (valid) {
                            mPresenter.sendAuthCode(getAuthCodeParams());

                            final long COUNT_SECONDS = 60;

                            Observable
                                    .interval(0, 1, TimeUnit.SECONDS)
                                    .take(COUNT_SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new CountdownObserver() {
                                        @Override
                                        public void onNext(Object second) {
                                            updateCountdown((Long) second);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            obtainAuthDisposable = d;
                                        }

                                        public void updateCountdown(Long second) {
                                            String obtainAuthTime = String.format(
                                                    ResourceUtils.getString(R.string.txt_register_re_obtain_auth_time), (COUNT_SECONDS - 1) - second);

                                            String obtainAuthTip = ResourceUtils.getString(R.string.txt_register_re_obtain_auth);
                                        }

                                        @Override
                                        public void onComplete() {
                                            showReObtainAuthView();
                                        }
                                    });
                        }
                    }
                }).dispose();
    }

    /**
     * The checks run in order and each failure shows a toast and stops. For example, an unchecked
     * box with an empty password shows only the agreement toast, and the request is sent only when
     * both checks pass.
     */
    private void registerClick() {
        if (!mCtvAgreement.isChecked()) {
            ToastUtils.show(R.string.hint_register_no_auth);
            return;
        }
        // Validity is decided by the presenter; this branch only chooses the message to show.
        if (!mPresenter.isPswdValid(getText(mEtPswd))) {
            ToastUtils.show("密码不能为空");
            return;
        }
        // Uses the JSON string stored in initData.
        loginByWeixin(weixininfo);
    }

    /**
     * The callback registered on the builder returns RESULT_OK to the caller and closes this
     * screen.
     */
    private void showGeneralDialog(User registeredUser, String title) {
        new MaterialDialog.Builder(this).a(title).b("点击确定开启登录吧").c("确定").a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent data = new Intent();
                // A null user still returns RESULT_OK, but without the PHONE_TAG extra.
                if (registeredUser != null) {
                    data.putExtra(PHONE_TAG, registeredUser.getMobile());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        }).a(false).c();
    }

    /**
     * ******************************* 辅助 ******************************************
     */

    private boolean checkRegisterType() {
        // True when the TYPE extra was 0 or absent.
        return mActivityType == 0;
    }

    /**
     * Collects the same device, push and location fields that loginByWeixin sends, plus the MD5 of
     * the password text. The four location keys are added only when a cached location exists.
     */
    private Map<String, Object> getRegisterOrResetParams() {

        String deviceCode = AppUtils.getDeviceId();
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        MapLocation location = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);

        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("version", "1.1.0");
        params.put("pushPlatType", AppUtils.getDeviceBrand());//推送手机系统
        params.put("sysVersion", SystemUtils.getSystemVersion());//手机系统版本
        params.put("password", Md5Util.md5(getText(mEtPswd)));
        params.put("deviceId", AppUtils.getDeviceId());
        params.put("deviceModel", AppUtils.getDeviceModel());
        params.put("deviceCode", deviceCode);
        params.put("pushDeviceToken", pushDeviceToken);
        params.put("plat", "AD");
        if (location != null) {
            params.put("city", location.getCity());
            params.put("province", location.getProvince());
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }
        return params;
    }

    private Map<String, Object> getAuthCodeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1"); //app
        // For example, a TYPE extra of 0 (or none) makes checkRegisterType true and gives type 1.
        params.put("type", checkRegisterType() ? 1 : 2); //1:注册 2：重置密码
        return params;
    }

    /**
     * *****************************微信登录 ******************************************
     */
    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Builds one request from the WeChat JSON, the password field and the device state, then posts
     * it and handles the reply on the main thread.
     */
    private void loginByWeixin(String weixininfo) {
        // With fastjson, a key that is absent from the JSON yields null, and that null is put into
        // params unchanged.
        JSONObject jsonObject = JSONObject.parseObject(weixininfo);
        String openid = jsonObject.getString("openid");
        String unionid = jsonObject.getString("unionid");
        String code = jsonObject.getString("code");
        String mobile = jsonObject.getString("mobile");

        // deviceCode and deviceId both come from AppUtils.getDeviceId, so the two keys carry the
        // same value.
        String deviceCode = AppUtils.getDeviceId();
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        // The location is read from the cache under "amapLocation"; when it is absent, the city,
        // province and coordinate keys are left out of the request.
        MapLocation location = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);

        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1"); //app
        params.put("authType", 2);//1手机登录2微信登录
        params.put("openid", openid);//微信openid
        params.put("unionid", unionid);//微信unionid
        params.put("operationType", 2);
        // Only the MD5 of the typed password goes into the request, not the plain text.
        params.put("password", Md5Util.md5(getText(mEtPswd)));
        params.put("code", code);
        params.put("mobile", mobile);//手机号
        params.put("version", "1.1.0");
        params.put("pushPlatType", AppUtils.getDeviceBrand());//推送手机系统
        params.put("sysVersion", SystemUtils.getSystemVersion());//手机系统版本
        params.put("deviceId", AppUtils.getDeviceId());
        params.put("deviceModel", AppUtils.getDeviceModel());
        params.put("deviceCode", deviceCode);
        params.put("pushDeviceToken", pushDeviceToken);
        params.put("plat", "AD");
        if (location != null) {
            params.put("city", location.getCity());
            params.put("province", location.getProvince());
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }

        // gdAppWhChatLogin supplies the path at index 0 and the api-version header at index 1. The
        // body is the JSON that RequestParams2.buildSignedJson builds from params.
        Observable<BaseModel<User>> observable = OkGo.<BaseModel<User>>post(ApiEndpoints.getUrl(ApiEndpoints.gdAppWhChatLogin[0]))
                .headers("api-version", ApiEndpoints.gdAppWhChatLogin[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<User>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<User>>());

        // The request runs on the io scheduler, and results come back on the main thread because
        // the handlers show toasts and start activities.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<User>>(mContext) {
                    @Override
                    public void onNext(BaseModel<User> response) {
                        super.onNext(response);
                        // Only errCode "0" is handled here. Any other code, such as "1", does
                        // nothing in this override beyond the super call.
                        if ("0".equals(response.getErrCode())) {
                            User user = response.getData();
                            // A success code with no user data only shows a toast, and the screen
                            // stays open.
                            if (user != null) {
                                // The user and ticket are stored before MainActivity starts, so
                                // the next screen can read them from the cache and preferences.
                                AppCache.getInstance().saveCurrentUser(user);
                                PreferenceStore.getInstance().put("ticket", user.getTicket());
                                Intent intent = new Intent(WXRegisterActivity.this.mContext, MainActivity.class);
                                intent.putExtra("user", user);
                                startActivity(intent);
                                finish();
                                // After this screen finishes, BusinessManager is told about the
                                // user id and the login and phone-binding screens are finished
                                // through the activity stack. This keeps the back key from leading
                                // back into the sign-in flow.
                                BusinessManager.getInstance().onLoginSuccess(WXRegisterActivity.this.mContext, user.getUserId());
                                ActivityStack.getInstance().finishClass(LoginActivity.class);
                                ActivityStack.getInstance().finishClass(WXBindPhoneNumberActivity.class);
                            } else {
                                ToastUtils.show("数据返回异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only delegates to LoadingObserver; this screen adds no error handling of
                        // its own.
                        super.onError(throwable);
                    }
                });
    }
}
