/*
 * Drives a single screen that either registers a new account or resets a password, depending on
 * the int passed under TYPE (0 means register, anything else means reset). RxBinding observables
 * wrap the phone, code and password fields and the agreement checkbox. A listener on each field
 * clears errors and toggles the phone clear icon. The two buttons take a one-time snapshot of
 * those observables to validate the form before calling the presenter. The presenter calls back
 * through the RegisterView methods to show field errors, restore the code button, open the law
 * clause page or show the success dialog. That dialog ends the screen with RESULT_OK and the phone
 * number.
 */
package com.landatro.mobilemrb.ui.register;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.pay.PrivacyPolicyHelper;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.Md5Util;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.DrawableUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.ClearableEditText;
import com.zhuxing.baseframe.utils.SystemUtils;
import com.zhuxing.baseframe.utils.KeyboardUtil;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mvplib.rx.CountdownObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 注册、重置密码页面
 */
public class RegisterActivity extends BaseAppMvpActivity<RegisterView, RegisterModel, RegisterPresenter> implements RegisterView {

    /**
     * Intent extra keys. TYPE selects the mode, and PHONE_TAG carries the phone number both into
     * this screen and back out in the result. PWD_TAG is not read anywhere in this class.
     */
    public static final String TYPE = "type";
    public static final String PHONE_TAG = "phone";
    public static final String PWD_TAG = "pwd";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.txt_layout_phone)
    TextInputLayout mTxtLayoutPhone;
    @BindView(R.id.et_auth)
    EditText mEtAuth;
    @BindView(R.id.txt_layout_auth)
    TextInputLayout mTxtLayoutAuth;
    @BindView(R.id.et_pswd)
    EditText mEtPswd;
    @BindView(R.id.txt_layout_pswd)
    TextInputLayout mTxtLayoutPswd;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.ctv_agreement)
    CheckBox mCtvAgreement;
    @BindView(R.id.tv_private)
    TextView tv_private;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.liner_private)
    LinearLayout liner_private;
    @BindView(R.id.iv_page_close)
    ImageView mIvPageClose;
    @BindView(R.id.tv_obtain_auth)
    TextView mTvObtainAuth;
    @BindView(R.id.tv_set_hint)
    TextView mTvSetHint;
    @BindView(R.id.tv_register_explain)
    TextView tvRegisterExplain;

    /**
     * 标识激活页面类型
     */
    private int mActivityType;

    /**
     * RxBinding streams built in initView. They emit the current value as soon as they are
     * subscribed, which is what lets the button handlers read the form synchronously.
     */
    private Observable<CharSequence> mObservablePhone;
    private Observable<CharSequence> mObservableAuth;
    private Observable<CharSequence> mObservablePswd;
    private Observable<Boolean> mObservableCtvAgreement;

    /**
     * Subscription of the running 60-second countdown, kept so showReObtainAuthView can stop it
     * early or at its end.
     */
    private Disposable obtainAuthDisposable;

    @OnClick({R.id.iv_page_close, R.id.tv_private, R.id.tv_register_explain, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // The privacy and agreement links open HtmlActivity with a configured URL for the
        // "bj_yyel" hospital and go through BusinessUtil.turn2RN for others. When agreements are
        // disabled, the presenter's loadLawClause is asked instead.
        switch (view.getId()) {
            case R.id.iv_page_close:
                onBackPressed();
                break;
            case R.id.tv_private:
                if (BusinessUtil.isHospital("bj_yyel")) {
                    Intent intent = new Intent(this, HtmlActivity.class);
                    intent.putExtra("webUrl", BusinessManager.getInstance().getPrivacyPolicyUrl());
                    startActivity(intent);
                } else {
                    BusinessUtil.turn2RN(this, "PrivacyPolicy");
                }
                break;
            case R.id.tv_register_explain:
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("webUrl", BusinessManager.getInstance().getRegisterExplainUrl());
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                if (BusinessManager.getInstance().isAgreementEnabled()) {
                    if (BusinessUtil.isHospital("bj_yyel")) {
                        Intent intent1 = new Intent(this, HtmlActivity.class);
                        intent1.putExtra("webUrl", BusinessManager.getInstance().getServiceAgreementUrl());
                        startActivity(intent1);
                    } else {
                        BusinessUtil.turn2RN(this, "ServiceAgreement");
                    }
                } else {
                    mPresenter.loadLawClause();
                }
                break;
        }
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, so the screen opens in register mode unless a caller
        // passes another value.
        mActivityType = getIntent().getIntExtra(TYPE, 0);
        if (checkRegisterType()) {
            mTvTitle.setText(ResourceUtils.getString(R.string.txt_register_title));
            mBtnRegister.setText(ResourceUtils.getString(R.string.txt_register_btn_register));
            mTxtLayoutPswd.setHint(ResourceUtils.getString(R.string.txt_pswd));
        } else {
            mTvTitle.setText(ResourceUtils.getString(R.string.txt_reset_pswd_title));
            mBtnRegister.setText(ResourceUtils.getString(R.string.txt_reset_btn_confirm));
            mTxtLayoutPswd.setHint(ResourceUtils.getString(R.string.txt_reset_pswd));

            // Only reset mode pre-fills the phone number from the caller, so a user who typed it
            // on the previous screen need not retype it.
            String inputPhoneNumber = getIntent().getStringExtra(RegisterActivity.PHONE_TAG);

            if (!TextUtils.isEmpty(inputPhoneNumber)) {
                mEtPhone.setText(inputPhoneNumber);
            }
        }

        //Rxjava响应式编程
        mObservablePhone = RxTextView.textChanges(mEtPhone);
        mObservableAuth = RxTextView.textChanges(mEtAuth);
        mObservablePswd = RxTextView.textChanges(mEtPswd);
        mObservableCtvAgreement = RxCompoundButton.checkedChanges(mCtvAgreement);

        //文字变化监听
        observeEditText(mObservablePhone, mTxtLayoutPhone, true);//手机号
        observeEditText(mObservableAuth, mTxtLayoutAuth, false);//验证码
        observeEditText(mObservablePswd, mTxtLayoutPswd, false);//密码

        //手机号清除按钮
        new ClearableEditText(mEtPhone, new ClearableEditText.DrawableClickListener() {
            @Override
            public void onDrawableClick(View target, Drawable drawable) {
                // Clearing the text also sends an empty value to the phone listener, which hides
                // the icon as well. The explicit call below makes sure it disappears right away.
                super.onDrawableClick(target, drawable);
                mEtPhone.setText(null);

                //隐藏清空按钮
                hideClearPhoneBtn();
            }
        });

        //注册事件
        RxView.clicks(mBtnRegister).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> registerClick());

        //获取验证码事件
        RxView.clicks(mTvObtainAuth).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> obtainAuthClick());

        //密码输入框设置hint信息
        mEtPswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The minimum-length hint is shown only while the password field has focus, so the
                // floating label and the hint do not crowd each other.
                if (hasFocus) {
                    AppUtils.setHintWithSize(RegisterActivity.this, mEtPswd, getString(R.string.hint_pswd_min_length),
                            R.dimen.txt_small_size);
                } else {
                    mEtPswd.setHint(null);
                }
            }
        });

        //协议
        if (BusinessUtil.isHospital("tongliao") || BusinessUtil.isHospital("lgyy")
                || BusinessManager.getInstance().isAgreementEnabled()) {
            liner_private.setVisibility(View.VISIBLE);
        } else {
            liner_private.setVisibility(View.GONE);
        }
        if (BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("chaoyang")) {
            // setFlags replaces the paint's existing flags rather than adding the underline to
            // them.
            tvRegisterExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvRegisterExplain.setVisibility(View.VISIBLE);
        } else {
            tvRegisterExplain.setVisibility(View.GONE);
        }
    }


    /**
     * 显示手机号输入框错误信息
     *
     * @param errorMessage 错误提示信息
     */
    @Override
    public void showPhoneLayoutError(String errorMessage) {
        // Each error method puts the message on its layout, moves focus to the bad field and hides
        // the keyboard so the message is not covered.
        mTxtLayoutPhone.setError(errorMessage);
        mEtPhone.requestFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * 显示验证码输入框错误信息
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void showAuthLayoutError(String errorMessage) {
        mTxtLayoutAuth.setError(errorMessage);
        mEtAuth.requestFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * 显示密码输入框错误信息
     *
     * @param errorMessage 错误提示信息
     */
    @Override
    public void showPswdLayoutError(String errorMessage) {
        // The fixed password hint under the field is hidden so it does not sit beside the error
        // text. Nothing in this class makes it visible again.
        mTvSetHint.setVisibility(View.GONE);
        mTxtLayoutPswd.setError(errorMessage);
        mEtPswd.requestFocus();
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * 显示注册成功弹窗
     *
     * @param user 已经注册的用户
     */
    @Override
    public void showRegisterSuccessDialog(User user) {
        showGeneralDialog(user, getString(R.string.txt_register_success));
    }

    /**
     * 恢复“重新获取”按钮展示（可用状态）
     */
    @Override
    public void showReObtainAuthView() {
        // Stops any countdown that is still running before re-enabling the button. The countdown's
        // own onComplete also lands here, where the disposable is already finished.
        AppUtils.disposeQuietly(obtainAuthDisposable);
        mTvObtainAuth.setEnabled(true);
        mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
    }

    /**
     * 显示重置密码成功弹窗
     */
    @Override
    public void showResetPswdSuccessDialog(User user) {
        showGeneralDialog(user, getString(R.string.txt_reset_pswd_success));
    }

    /**
     * 展示法律条款
     *
     * @param respUrl url
     */
    @Override
    public void showLawClause(String respUrl) {
        // Opens the URL the presenter resolved for the law clause in the same in-app page used for
        // the other links.
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("webUrl", respUrl);
        startActivity(intent);
    }

    /**
     * 隐藏手机号输入框右侧清楚按钮
     */
    private void hideClearPhoneBtn() {
        mEtPhone.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 监控输入框文字并作出响应
     *
     * @param textObservable  文字监听对象
     * @param layout          输入框骨架
     * @param showClearButton 是否显示清除按钮
     * @param <T>             泛型用于指定输入框父控件
     */
    private <T extends TextInputLayout> void observeEditText(Observable<CharSequence> textObservable, T layout, boolean showClearButton) {
        // Every text change becomes a has-text flag. Typing into a field that shows an error turns
        // the error off, and on the phone field it also adds the clear icon.
        textObservable.map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence s) throws Exception {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasText) throws Exception {
                if (hasText) {
                    if (!TextUtils.isEmpty(layout.getError())) {
                        layout.setErrorEnabled(false);
                    }

                    //设置手机号登录清除按钮
                    if (showClearButton) {
                        Drawable clearDrawable = ResourceUtils.getDrawable(R.drawable.ic_register_phone_clear);
                        // setCompoundDrawables draws nothing unless bounds are set, so the icon's
                        // intrinsic minimum size is used.
                        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
                        Drawable drawable = DrawableUtils.tintDrawable(clearDrawable,
                                ResourceUtils.getColor(R.color.colorPrimary));
                        mEtPhone.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    if (showClearButton) {
                        hideClearPhoneBtn();
                    }
                }
            }
        });
    }


    /**
     * 获取验证码事件
     */
    private void obtainAuthClick() {
        // Subscribing to the RxBinding stream gives the current phone text at once. dispose() at
        // the end then stops listening, so the check runs once per click rather than on every
        // later keystroke.
        mObservablePhone.map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence phone) throws Exception {
                // When the number is invalid, nothing is sent and no countdown starts. Any error
                // display is left to the presenter.
                return mPresenter.isPhoneValid(phone);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean phoneValidated) throws Exception {
                if (phoneValidated) {
                    //发送验证码
                    mPresenter.sendAuthCode(getAuthCodeParams());

                    //开始倒计时
                    Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new CountdownObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    obtainAuthDisposable = d;
                                }

                                @Override
                                public void onNext(Object o) {
                                    updateCountdown((Long) o);
                                }

                                /**
                                 * 刷新倒计时文字,倒计时期间不可用
                                 */
                                public void updateCountdown(Long time) {
                                    mTvObtainAuth.setEnabled(false);
                                    // The remaining seconds are 59 minus the tick. Tick 0 shows
                                    // 59, tick 59 shows 0, and onComplete then swaps in the plain
                                    // re-obtain text.
                                    String countdownText = String.format(ResourceUtils.getString(R.string.txt_register_re_obtain_auth_time),
                                            Long.valueOf(59L - time.longValue()))
                                            + ResourceUtils.getString(R.string.txt_register_re_obtain_auth);
                                    mTvObtainAuth.setText(countdownText);
                                }

                                @Override
                                public void onComplete() {
                                    //恢复“重新获取”按钮文字,可用
                                    showReObtainAuthView();
                                }
                            });
                }
            }
        }).dispose();
    }

    /**
     * 注册点击事件
     */
    private void registerClick() {
        // The four RxBinding streams each emit their current value on subscribe, so combineLatest
        // fires once with the whole form. The dispose() below keeps it from re-running on later
        // edits.
        Observable.combineLatest(mObservablePhone, mObservableAuth, mObservablePswd, mObservableCtvAgreement,
                new Function4<CharSequence, CharSequence, CharSequence, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone, CharSequence auth, CharSequence pswd, Boolean agreement)
                            throws Exception {
                        boolean result = false;
                        // An unchecked agreement box stops the form with a toast before any field
                        // is checked.
                        if (!agreement) {
                            ToastUtils.show(R.string.hint_register_no_auth);
                            return result;
                        }

                        PrivacyPolicyHelper privacyHelper = PrivacyPolicyHelper.getInstance();
                        if (!privacyHelper.isPolicyAccepted()) {
                            // Records policy acceptance through PrivacyPolicyHelper when it has
                            // not been recorded yet, passing the constant 1.
                            privacyHelper.agreePolicy(RegisterActivity.this, 1);
                        }
                        // The checks short-circuit in order: phone, then code, then password. The
                        // first invalid field stops the rest from being checked.
                        return mPresenter.isPhoneValid(phone) && mPresenter.isAuthValid(auth) && mPresenter.isPswdValid(pswd);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean formValidated) throws Exception {
                //校验全部通过
                if (formValidated) {
                    // The same parameter map serves both modes. Only the presenter call differs.
                    if (checkRegisterType()) {
                        mPresenter.register(getRegisterOrResetParams());
                    } else {
                        mPresenter.resetPassword(getRegisterOrResetParams());
                    }
                }
            }
        }).dispose();
    }

    /**
     * 显示通用弹窗
     *
     * @param user    用户
     * @param message 展示的信息
     */
    private void showGeneralDialog(final User user, String message) {
        // Built so that the confirm callback below is the only path out of the dialog after
        // success.
        new MaterialDialog.Builder(this)
                .a(message)
                .b("点击确定开启登录吧")
                .c("确定")
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The result carries the registered mobile number when a user is returned,
                        // so the screen that started this one for a result can fill in its login
                        // field. With a null user, RESULT_OK is still returned with no phone.
                        Intent intent = new Intent();
                        if (user != null) {
                            intent.putExtra(RegisterActivity.PHONE_TAG, user.getMobile());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .a(false).c();
    }

    /**
     * 检查激活类型是否注册
     *
     * @return true:注册
     */
    private boolean checkRegisterType() {
        // Only the value 0 means register. Any other TYPE value is treated as reset.
        return mActivityType == 0;
    }


    /**
     * 获取“注册”或“重置密码”请求参数
     */
    private Map<String, Object> getRegisterOrResetParams() {
        // Device, push and platform details go along with the form. The location fields are added
        // only when an AMap location has been cached under "amapLocation", so requests made before
        // any location fix simply leave them out.
        String deviceId = AppUtils.getDeviceId();
        String pushDeviceToken = PreferenceStore.getInstance().getString("pushDeviceToken");
        MapLocation loc = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app", "02110005_1");
        params.put("version", "1.1.0");

        params.put("sysVersion", SystemUtils.getSystemVersion());
        params.put("deviceId", AppUtils.getDeviceId());
        params.put("deviceModel", AppUtils.getDeviceModel());
        params.put("plat", "AD");
        params.put("deviceCode", deviceId);
        params.put("pushDeviceToken", pushDeviceToken);
        params.put("pushPlatType", AppUtils.getDeviceBrand());

        params.put("mobile", getText(mEtPhone));
        params.put("code", getText(mEtAuth));
        // The password text goes into the map only after passing through Md5Util.md5.
        params.put("password", Md5Util.md5(getText(mEtPswd)));
        if (loc != null) {
            params.put("city", loc.getCity());
            params.put("province", loc.getProvince());
            params.put("longitude", loc.getLongitude());
            params.put("latitude", loc.getLatitude());
        }

        return params;
    }

    /**
     * 获取“获取验证码”参数
     */
    private Map<String, Object> getAuthCodeParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app", "02110005_1");
        // The phone is read straight from the field here. obtainAuthClick has already checked the
        // same text before this is called.
        params.put("mobile", getText(mEtPhone));

        // 验证码类型 1 注册;2设置密码
        params.put("type", checkRegisterType() ? 1 : 2);
        return params;
    }

    /**
     * 读取文本信息
     */
    private String getText(TextView editText) {
        // Returns an empty string for an empty field, never null, because getText() of a TextView
        // is turned into a String directly.
        return editText.getText().toString();
    }

    @Override
    public void turn2HomeActivity(User user) {
        // The user object is handed to MainActivity as an extra, and finish() keeps the register
        // screen out of the back stack.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        finish();
    }

}
