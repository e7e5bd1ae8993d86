/*
 * Runs the phone-and-password login screen with an optional SMS second factor and a WeChat login
 * entry point. initView wires RxBinding streams for the phone field, password field and agreement
 * checkbox, and a throttled login button that calls loginClick. loginClick validates through the
 * presenter and calls mPresenter.login. The presenter answers through the LoginView callbacks
 * here: field errors, the not-registered dialog, doubleFactorView, sendVerCode and
 * turn2HomeActivity. For the second factor, doubleFactorView requests a code, sendVerCode opens
 * the code dialog with a 60-second resend countdown, and confirming the dialog calls loginClick
 * again with times "3"; factorDialog, mTvObtainAuth and obtainAuthDisposable carry that state
 * between callbacks.
 */
package com.landatro.mobilemrb.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cyriro.utils.blacklist.BlacklistManager;
import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.AppUpdateManager;
import com.landatro.mobilemrb.common.CustomDialog;
import com.landatro.mobilemrb.common.LoginDialog;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.pay.FeatureSwitches;
import com.landatro.mobilemrb.common.pay.PrivacyPolicyHelper;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.register.RegisterActivity;
import com.landatro.mobilemrb.wechat.WXEntryActivity;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.CryptoHelper;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mvplib.rx.CountdownObserver;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhuxing.baseframe.utils.ClearableEditText;
import com.zhuxing.baseframe.utils.KeyboardUtil;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseAppMvpActivity<LoginView,LoginModel,LoginPresenter> implements LoginView{
    /**
     * Request code for RegisterActivity, used for both register (type 0) and reset-password (type
     * 1), so onActivityResult can prefill the phone number from either.
     */
    private static final int REGISTER_RESULT_CODE =10 ;


    @BindView(R.id.txt_layout_phone)
    TextInputLayout mTxtLayoutPhone;
    @BindView(R.id.txt_layout_pswd)
    TextInputLayout mTxtLayoutPswd;
    @BindView(R.id.et_pswd)
    EditText mEtPswd;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_reset_pswd)
    TextView mTvResetPswd;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.ctv_agreement)
    CheckBox mCtvAgreement;


    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    /**
     * Kept as fields so loginClick can re-read the current phone, password and checkbox values on
     * each press.
     */
    private Observable<CharSequence> mObservablePhone;
    private Observable<CharSequence> mObservablePswd;
    private Observable<Boolean> mObservableCtvAgreement;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_split)
    TextView tvSplit;
    @BindView(R.id.ll_guest_back)
    LinearLayout llGuestBack;

    /**
     * The key for the register result and the key for the relogin extra are the same "phone"
     * string, so the same name is read from the incoming intent and from the register result.
     */
    public static final String REGISTER_RESULT_TAG = "phone";//注册结束登录需要
    public static final String RELOGIN_TAG = "phone";
    /**
     * Only the value "0" is acted on: it shows the back row and makes any key press finish the
     * screen.
     */
    private String isGuestType;//判断是是否游客状态
    @BindView(R.id.liner_weixin_login)
    LinearLayout liner_weixin_login;

    @BindView(R.id.liner_fs)
    LinearLayout liner_fs;
    @BindView(R.id.liner_weixin)
    LinearLayout liner_weixin;

    /**
     * Created anew on each WeChat-login tap rather than once per screen.
     */
    private IWXAPI iwxapi;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initView() {
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Clears any stored "ticket" value each time the login screen is set up.
        PreferenceStore.getInstance().put("ticket", "");

        isGuestType = getIntent().getStringExtra("is_guest_type");

        FeatureSwitches.setViewsVisibility(R.dimen.txt_login_edt, new TextView[]{mTvRegister, mTvResetPswd, tvSplit});
        // RxBinding's textChanges and checkedChanges emit the current value as soon as they are
        // subscribed to, which loginClick relies on.
        mObservablePhone = RxTextView.textChanges(mEtPhone);
        mObservablePswd = RxTextView.textChanges(mEtPswd);
        mObservableCtvAgreement = RxCompoundButton.checkedChanges(mCtvAgreement);
        //当手机号文本改变后，隐藏提示信息
        observeEditText(mObservablePhone,mTxtLayoutPhone, true);
        //密码框输入后，隐藏提示信息
        observeEditText(mObservablePswd,mTxtLayoutPswd, false);

        //给手机号EditText设置删除按钮
        new ClearableEditText(mEtPhone, new ClearableEditText.DrawableClickListener() {
            @Override
            public void onDrawableClick(View view, Drawable drawable) {
                super.onDrawableClick(view, drawable);
                mEtPhone.setText(null);
                //隐藏删除按钮
                mEtPhone.setCompoundDrawables(null, null, null, null);
            }
        });
        //登录按钮点击事件
        RxView.clicks(mBtnLogin)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(events -> loginClick("1",""));

        // The incoming phone number arrives encrypted under the "phone" extra; it is decrypted
        // before prefilling, and the field stays empty when the result is empty.
        String data = getIntent().getStringExtra(RELOGIN_TAG);
        data = CryptoHelper.getInstance().decrypt(data);
        if (!TextUtils.isEmpty(data)) {
            mEtPhone.setText(data);//手机号回填
        }

        // The minimum-length hint is shown, in a smaller size, only while the password field has
        // focus, and is cleared when focus leaves.
        mEtPswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.setHintWithSize(LoginActivity.this,mEtPswd,getString(R.string.hint_pswd_min_length),R.dimen.txt_small_size);
                }else {
                    mEtPswd.setHint(null);
                }
            }
        });

        //不同医院不显示
        if (BusinessUtil.isHospital("bj_yyel")) {
            // The liner_fs and liner_weixin rows are visible only when BusinessUtil.isHospital
            // reports "bj_yyel"; otherwise they are GONE.
            liner_fs.setVisibility(View.VISIBLE);
            liner_weixin.setVisibility(View.VISIBLE);
        }else {
            liner_fs.setVisibility(View.GONE);
            liner_weixin.setVisibility(View.GONE);
        }
        //游客状态显示返回按钮
        if (!TextUtils.isEmpty(isGuestType) && isGuestType.equals("0")){
            llGuestBack.setVisibility(View.VISIBLE);
        }else {
            llGuestBack.setVisibility(View.GONE);
        }
        // Starts listening on the RxBus for WeChat-related results; the subscription is cancelled
        // in onDestroy.
        rxbus();
    }

    @Override
    public void initData() {
        AppUpdateManager appUpdateManager = new AppUpdateManager(this);
        // Checks for an app update each time data is initialised, passing false to checkUpdate.
        appUpdateManager.checkUpdate(false);
    }

    @OnClick({R.id.tv_register, R.id.tv_reset_pswd, R.id.tv_agreement, R.id.tv_private, R.id.liner_weixin_login,R.id.ll_guest_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // The value stored under "RegisterActivity" matches the type extra: 0 for
                // register, 1 for reset password.
                turn2ActivityByType(view, 0);
                PreferenceStore.getInstance().put("RegisterActivity",0);
                break;
            case R.id.tv_reset_pswd:
                turn2ActivityByType(view, 1);
                PreferenceStore.getInstance().put("RegisterActivity",1);
                break;
            case R.id.tv_agreement:
                BusinessUtil.turn2RN(this,"ServiceAgreement");
                break;
            case R.id.tv_private:
                BusinessUtil.turn2RN(this,"PrivacyPolicy");
                break;
            case R.id.liner_weixin_login:
                // Each tap registers the app id with the WeChat SDK before checking that WeChat is
                // installed; if it isn't, only a toast is shown.
                String appId = "YOUR_WECHAT_APP_ID";
                iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
                iwxapi.registerApp(appId);
                //判断是否安装微信
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.show("未检测到微信");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "com.example.mobilemrb";
                    //向微信发送请求
                    iwxapi.sendReq(req);
                }
                break;
            case R.id.ll_guest_back:
                finish();
                break;
        }
    }

    /**
     * Type 0 (register) passes the typed phone and password so the form starts filled in; type 1
     * (reset) passes neither. Both use a shared-element transition named "share_title" from the
     * tapped view.
     */
    private void turn2ActivityByType(View view, int type) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", type);
        if (0 == type) {
            intent.putExtra("phone", getText(mEtPhone));
            intent.putExtra("pwd", getText(mEtPswd));
        }
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginActivity.this, new Pair<View, String>(view, "share_title"));
        startActivityForResult(intent, REGISTER_RESULT_CODE,options.toBundle());
    }

    @Override
    public void showPhoneLayoutError(String msg) {
        mTxtLayoutPhone.setError(msg);
        mEtPhone.requestFocus();

        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void showPswdLayoutError(String msg) {
        mTxtLayoutPswd.setError(msg);
        mEtPswd.requestFocus();

        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void turn2HomeActivity(User user, String times) {
        // times "3" means the attempt came from the SMS-code dialog, so that dialog is closed
        // before moving on.
        if (times.equals("3") && factorDialog != null) {
            factorDialog.dismiss();
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
        // The IM login runs only with a non-null user and when BusinessManager reports a logged-in
        // state.
        if (user != null && BusinessManager.getInstance().isLoggedIn()) {
            BusinessManager.getInstance().loginImByUserId(user.getUserId());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REGISTER_RESULT_CODE is handled; a non-empty phone is filled
        // in and focus moves to the password field.
        if (Activity.RESULT_OK == resultCode && REGISTER_RESULT_CODE == requestCode) {
            String loginName = data.getStringExtra(REGISTER_RESULT_TAG);
            if (!TextUtils.isEmpty(loginName)) {
                mEtPhone.setText(loginName);
                mEtPswd.requestFocus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Maps each text change to "non-empty". A non-empty value clears any error on textLayout. When
     * clearable is true it also shows or hides the clear icon, always on mEtPhone, so only the
     * phone field is passed with true.
     */
    private <T extends TextInputLayout> void observeEditText(Observable<CharSequence> observable, T textLayout,boolean clearable) {
        observable.map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean validity) throws Exception {
                //当手机号文本改变后，隐藏提示信息
                if (validity && !TextUtils.isEmpty(textLayout.getError())) {
                    textLayout.setErrorEnabled(false);
                }
                //根据输入的手机号显示手机号文本输入框清理图标
                if (clearable) {
                    if (validity) {
                        Drawable drawableLeft = ResourceUtils.getDrawable(R.drawable.ic_login_phone_clear);
                        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        mEtPhone.setCompoundDrawables(null, null, drawableLeft, null);
                    } else {
                        mEtPhone.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
    }

    private void loginClick(String times, String smsCode) {
        // Because all three sources emit their current values on subscribe, combineLatest fires
        // once, synchronously, with the present phone, password and checkbox state. The immediate
        // dispose() then stops later edits from triggering more logins. The checkbox is checked
        // first: unchecked shows a toast and returns false without validating.
        Observable.combineLatest(mObservablePhone, mObservablePswd, mObservableCtvAgreement, new Function3<CharSequence, CharSequence, Boolean, Boolean>() {
            @Override
            public Boolean apply(CharSequence phone, CharSequence pswd, Boolean isCtvAgreement) throws Exception {
                boolean isLegal = false;
                if (!isCtvAgreement) {
                    ToastUtils.show((R.string.hint_register_no_auth));
                    return isLegal;
                }
               // 隐私协议
                PrivacyPolicyHelper privately = PrivacyPolicyHelper.getInstance();
                // If the privacy policy has not been accepted, agreePolicy is called; the login
                // check still goes on in the same pass.
                if (!privately.isPolicyAccepted()){
                    privately.agreePolicy(LoginActivity.this, 1);
                }
                    isLegal = mPresenter.isPhoneValid(phone) && mPresenter.isPswdValid(pswd);
                return isLegal;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean loginState) throws Exception {
                if (loginState) {
                    // The text is read again from the fields rather than taken from the combined
                    // values; times and smsCode pass through to the presenter unchanged.
                    mPresenter.login(getText(mEtPhone), getText(mEtPswd),times,smsCode);
                }
            }
        }).dispose();
    }
    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * A raw reactive-streams Subscriber is used, so the Subscription is stored for cancelling in
     * onDestroy, and Long.MAX_VALUE is requested so every posted event is delivered.
     */
    private void rxbus() {
        RxBus.getInstance().toObservable(ResultBean.class).subscribe(new Subscriber() {
            @Override
            public void onSubscribe(Subscription subscription) {
                rxbusSubscription = subscription;
                subscription.request(Long.MAX_VALUE);
            }
            @Override
            public void onNext(Object obj) {
                handleEvent((ResultBean) obj);
            }


            @Override
            public void onError(Throwable throwable) {

            }
            @Override
            public void onComplete() {

            }

            public void handleEvent(ResultBean event) {
                String data = event.getMessage();
                // Only code 9821 is handled: the message is parsed as JSON and any open
                // WXEntryActivity is finished. All other codes are ignored.
                if (event.getCode()== 9821){
                    JSON.parseObject(data);
                    ActivityStack.getInstance().finishClass(WXEntryActivity.class);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate returns.
        ButterKnife.bind(this);
    }

    private Subscription rxbusSubscription;

    @Override
    protected void onDestroy() {
        // Cancels the RxBus subscription before super.onDestroy so events stop reaching a
        // destroyed activity.
        if (rxbusSubscription != null) {
            rxbusSubscription.cancel();
            rxbusSubscription = null;
        }
        super.onDestroy();
    }

    private Disposable obtainAuthDisposable;
    private CustomDialog setRegisterDialog;
    private LoginDialog factorDialog;
    private EditText mTvObtainEth;
    private String iphone="";
    private TextView mTvObtainAuth,mErrVerCode;
    private Observable<CharSequence> mObservableAuth;
    /**
     * Time of the last Back press that showed the exit toast, in milliseconds; 0 until the first
     * press.
     */
    private long exitTime = 0;
    /**
     * 短信验证码弹窗
     */
    private void showReportDialog() {
        // The phone number shown in the message is captured once, when the dialog is built.
        iphone = getText(mEtPhone);
        LoginDialog.LoginDialogBuilder builder = new LoginDialog.LoginDialogBuilder(this);
        mTvObtainAuth = (TextView) builder.getObtainAuthView();
        mErrVerCode = (TextView) builder.getVerCodeView();
        mTvObtainEth = (EditText) builder.getFactorAuthInput();
        mObservableAuth = RxTextView.textChanges(mTvObtainEth);
        // Taps on the dialog's resend label are throttled to one per 2 seconds and go to
        // toResendsendClick.
        RxView.clicks(mTvObtainAuth)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(events -> toResendsendClick());

        factorDialog = builder
                .setTitle("")
                .setMessage("已往您" +  iphone + "的手机上发送了一条短信验证码")
                .setPositiveButton("确定", view -> {
                    mErrVerCode.setVisibility(View.GONE);
                    // An empty code only shows a toast; otherwise login is retried with times "3"
                    // and the typed code, re-reading phone and password from the main fields.
                    if (TextUtils.isEmpty(getText(mTvObtainEth))) {
                        ToastUtils.show("请输入验证码");
                    } else {
                        loginClick("3", getText(mTvObtainEth));
                    }
                })
                .setNegativeButton("取消", view -> {
                    // Cancelling stops the countdown and re-enables the resend label before
                    // closing the dialog.
                    showReObtainAuthView();
                    factorDialog.dismiss();
                })
                .setCancelable(false)
                .createDialog();
        if (factorDialog != null) {
            factorDialog.show();
        }
        // The countdown starts with each new dialog, so resending is blocked for the first minute.
        verCodeTime();
    }
    /**
     * 确认手机号是否注册
     */
    @Override
    public void showRegisterDialog() {
        iphone = getText(mEtPhone);
        // Offers either opening registration (type 0, with the typed phone and password) or
        // closing the dialog to edit the number.
        setRegisterDialog = new CustomDialog.CustomDialogBuilder(this)
                .setMessage(iphone + "尚未注册，请核对该手机号是否正确。如号码无误，请注册后再进行登录。")
                .setPositiveButton("注册帐号", view -> {
                    turn2ActivityByType(view, 0);
                    PreferenceStore.getInstance().put("RegisterActivity",0);
                    setRegisterDialog.dismiss();
                })
                .setNegativeButton("重新输入", view -> {
                    setRegisterDialog.dismiss();
                }).buildTwoButtonDialog();
        setRegisterDialog.show();
    }
    private void obtainAuthClick() {
        // On the first code request factorDialog is still null, so no countdown starts here; it
        // starts when sendVerCode opens the dialog.
        mPresenter.requestVerCode(getAuthCodeParams());
        if (factorDialog != null) {
            verCodeTime();
        }
    }

    private void toResendsendClick() {
        mPresenter.resendVerCode(getAuthCodeParams());
        if (factorDialog != null) {
            verCodeTime();
        }
    }

    /**
     * 获取验证码参数
     */
    private Map<String, Object> getAuthCodeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_SMS_APP_ID");//appid写死
        params.put("mobile", getText(mEtPhone));
        params.put("type", "7");
        return params;
    }
    /**
     * 可以重新获取验证码
     */
    @Override
    public void showReObtainAuthView() {
        // Stops any running countdown, then resets the label's text and makes it tappable.
        if (obtainAuthDisposable != null) {
            AppUtils.disposeQuietly(obtainAuthDisposable);
        }
        if (mTvObtainAuth != null) {
            mTvObtainAuth.setEnabled(true);
            mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
        }
    }
    /**
     * 双因素验证结果处理：需要验证码时获取验证码，验证码错误时显示提示
     */
    @Override
    public void doubleFactorView(String code) {
        // "1235" starts an SMS code request; "55" shows the wrong-code text inside the dialog. Any
        // other code does nothing here.
        if (code.equals("1235")) {
            obtainAuthClick();
        } else if (code.equals("55")) {
            mErrVerCode.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 验证码是否发送成功
     */
    @Override
    public void sendVerCode(BaseModel<SendReMsg> bean) {
        // Any running countdown is stopped first, so a success that opens a new dialog starts a
        // fresh one rather than running two.
        if (obtainAuthDisposable != null) {
            AppUtils.disposeQuietly(obtainAuthDisposable);
        }
        // Error codes "0" and "-1" both count as sent and open the code dialog. "906" hands the
        // data to BlacklistManager's dialog and resets the resend label. Other codes only stop the
        // countdown.
        if (bean != null && (bean.getErrCode().equals("0") || bean.getErrCode().equals("-1"))) {
            showReportDialog();
        } else if (bean != null && bean.getErrCode().equals("906")) {
            BlacklistManager.showDialog(mContext,bean.getData());
            if (obtainAuthDisposable != null) {
                AppUtils.disposeQuietly(obtainAuthDisposable);
            }
            if (mTvObtainAuth != null) {
                mTvObtainAuth.setEnabled(true);
                mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
            }
        }
    }
    /**
     * 倒计时60秒，时间到了获取验证码可用
     */
    public void verCodeTime() {
        // interval(0, 1s).take(60) emits ticks 0 to 59, one per second, starting at once. 59 -
        // tick gives 59 at tick 0 and 0 at tick 59. The stream is bound to DESTROY, and onComplete
        // re-enables the label.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CountdownObserver() {
                    @Override
                    public void onNext(Object o) {
                        updateCountdown((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is stored so showReObtainAuthView and sendVerCode can
                        // stop this countdown early.
                        obtainAuthDisposable = d;
                    }

                    public void updateCountdown(Long aLong) {
                        if (mTvObtainAuth != null) {
                            mTvObtainAuth.setEnabled(false);
                            String showTime = String.format(ResourceUtils.getString(R.string.txt_register_re_obtain_auth_time), 59 - aLong);
                            showTime += ResourceUtils.getString(R.string.txt_register_re_obtain_auth);
                            mTvObtainAuth.setText(showTime);
                        }
                    }

                    @Override
                    public void onComplete() {
                        showReObtainAuthView();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In guest mode "0", any key finishes the screen, and the event still goes to super.
        if ("0".equals(isGuestType)) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A Back press more than 2000 ms after the last toast shows the toast again and is
            // consumed. Example: presses at 10000 and 11500 ms differ by 1500, so the second one
            // calls finishAll.
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = currentTimeMillis;
                return true;
            }
            ActivityStack.getInstance().finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }
}
