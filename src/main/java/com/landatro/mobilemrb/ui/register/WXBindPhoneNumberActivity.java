/*
 * Lets a user bind a phone number to a WeChat account whose data arrives as the JSON string extra
 * "weixininfo". Requesting a code validates the phone, posts a code request through sendCode and
 * shows a 60-second countdown on the obtain-auth button. The response to that request sets
 * phoneHasLogin, which registerClick reads later: when it is true, the WeChat login endpoint is
 * called with the phone and code; otherwise the phone and code are added to the WeChat JSON and
 * passed to WXRegisterActivity. A successful login caches the user, stores the ticket, opens
 * MainActivity and finishes LoginActivity and this screen. phoneHasLogin starts false, so pressing
 * register before any code response takes the registration path.
 */
package com.landatro.mobilemrb.ui.register;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.cyriro.utils.blacklist.BlacklistManager;
import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.UrlBuilder;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.rx.CountdownObserver;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhuxing.baseframe.utils.ClearableEditText;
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

public class WXBindPhoneNumberActivity
    extends BaseAppMvpActivity<RegisterView, RegisterModel, RegisterPresenter>
    implements RegisterView {
  @BindView(R.id.iv_page_close)
  ImageView mIvPageClose;
  @BindView(R.id.et_phone)
  EditText mEtPhone;
  @BindView(R.id.txt_layout_phone)
  TextInputLayout mTxtLayoutPhone;
  @BindView(R.id.et_auth)
  EditText mEtAuth;
  @BindView(R.id.txt_layout_auth)
  TextInputLayout mTxtLayoutAuth;
  @BindView(R.id.tv_obtain_auth)
  TextView mTvObtainAuth;
  @BindView(R.id.btn_register)
  Button mBtnRegister;
  /**
   * This id is taken from the io.rong.imkit R class rather than the app's R class used by the
   * other bindings.
   */
  @BindView(io.rong.imkit.R.id.tv_title)
  TextView mTvTitle;
  private Observable<CharSequence> mObservablePhone;
  private Observable<CharSequence> mObservableAuth;
  /**
   * Holds the countdown subscription so that showReObtainAuthView can stop the ticking before it
   * re-enables the button.
   */
  private Disposable obtainAuthDisposable;
  /**
   * Raw JSON text from the intent; registerClick parses it and reads "openid" and "unionid" from
   * it.
   */
  private String weixininfo;
  /**
   * Written only by the sendCode response: false for errCode "0" with data, true for "1704", and
   * left unchanged for any other code.
   */
  private boolean phoneHasLogin;

  @Override
  public RegisterPresenter createPresenter() {
    return new RegisterPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getContentViewId() {
    return R.layout.activity_wx_bind_phone;
  }

  @Override
  public void initView() {
    // Defaults to 0 when the TYPE extra is absent; checkRegisterType treats 0 as the register
    // case.
    mActivityType = getIntent().getIntExtra(TYPE, 0);
    // textChanges emits the current text as soon as something subscribes; obtainAuthClick relies
    // on this to read the phone once.
    mObservablePhone = RxTextView.textChanges(mEtPhone);
    mObservableAuth = RxTextView.textChanges(mEtAuth);
    // Tapping the phone field's compound drawable clears the number.
    new ClearableEditText(
        mEtPhone,
        new ClearableEditText.DrawableClickListener() {
          @Override
          public void onDrawableClick(View target, Drawable drawable) {
            super.onDrawableClick(target, drawable);
            mEtPhone.setText(null);
          }
        });
    // throttleFirst passes the first click and ignores the others for 2 seconds; for example, taps
    // at 0 s, 1 s and 2.5 s run registerClick at 0 s and 2.5 s only.
    RxView.clicks(mBtnRegister)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(unit -> registerClick());
    RxView.clicks(mTvObtainAuth)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(unit -> obtainAuthClick());
    // The obtain-auth button is shown only while the code field has focus and hidden once focus
    // leaves it.
    mEtAuth.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if (b) {
              mTvObtainAuth.setVisibility(View.VISIBLE);
            } else {
              mTvObtainAuth.setVisibility(View.GONE);
            }
          }
        });
  }

  @Override
  public void initData() {
    weixininfo = getIntent().getStringExtra("weixininfo");
  }

  @Override
  public void turn2HomeActivity(User user) {
    Intent intent = new Intent(mContext, MainActivity.class);
    intent.putExtra("user", user);
    startActivity(intent);
    finish();
  }

  /**
   * Only the close button is handled here; any other id falls through the switch and does nothing.
   */
  @OnClick(R.id.iv_page_close)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_page_close:
        finish();
        break;
    }
  }

  private int mActivityType;

  /**
   * Shows the error on the phone layout and moves focus there, but hides the keyboard so the error
   * stays visible.
   */
  @Override
  public void showPhoneLayoutError(String error) {
    mTxtLayoutPhone.setError(error);
    mEtPhone.requestFocus();
    KeyboardUtil.hideKeyboard(this);
  }

  @Override
  public void showAuthLayoutError(String error) {
    mTxtLayoutAuth.setError(error);
    mEtAuth.requestFocus();
    KeyboardUtil.hideKeyboard(this);
  }

  @Override
  public void showPswdLayoutError(String error) {
    // No password field is bound on this screen, so only the keyboard is hidden.
    KeyboardUtil.hideKeyboard(this);
  }

  @Override
  public void showRegisterSuccessDialog(User user) {
    showGeneralDialog(user, getString(R.string.txt_register_success));
  }

  /**
   * Disposes the countdown first so a later tick cannot disable the button again after it has been
   * re-enabled here.
   */
  @Override
  public void showReObtainAuthView() {
    AppUtils.disposeQuietly(obtainAuthDisposable);
    mTvObtainAuth.setEnabled(true);
    mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
  }

  @Override
  public void showResetPswdSuccessDialog(User user) {
    showGeneralDialog(user, getString(R.string.txt_reset_pswd_success));
  }

  @Override
  public void showLawClause(String url) {
    Intent iService = new Intent(WXBindPhoneNumberActivity.this, HtmlActivity.class);
    iService.putExtra("webUrl", url);
    startActivity(iService);
  }

  private void hideClearPhoneBtn() {
    mEtPhone.setCompoundDrawables(null, null, null, null);
  }

  /**
   * Maps each text change to "is non-empty". Non-empty text clears any shown error, and for the
   * phone field it shows a tinted clear icon; empty phone text removes that icon.
   */
  private <T extends TextInputLayout> void observeEditText(
      Observable<CharSequence> observable, final T layout, final boolean isPhone) {
    observable
        .map(
            new Function<CharSequence, Boolean>() {
              @Override
              public Boolean apply(CharSequence charSequence) throws Exception {
                return !TextUtils.isEmpty(charSequence);
              }
            })
        .subscribe(
            new Consumer<Boolean>() {
              @Override
              public void accept(Boolean validity) throws Exception {
                if (validity) {
                  if (!TextUtils.isEmpty(layout.getError())) {
                    layout.setErrorEnabled(false);
                  }
                  if (isPhone) {
                    Drawable delete =
                        ResourceUtils.getDrawable(R.drawable.ic_register_phone_clear);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; otherwise the icon would be drawn with whatever bounds
                    // it already had.
                    delete.setBounds(0, 0, delete.getMinimumWidth(), delete.getMinimumHeight());
                    Drawable tintDrawable =
                        DrawableUtils.tintDrawable(
                            delete, ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
                    mEtPhone.setCompoundDrawables(null, null, tintDrawable, null);
                  }
                } else {
                  if (isPhone) {
                    hideClearPhoneBtn();
                  }
                }
              }
            });
  }

  private Observable<Boolean> mObservableCtvAgreement;
  private Observable<CharSequence> mObservablePswd;

  /**
   * Because the phone observable emits the current text on subscribe, and the subscription is
   * disposed right after, the phone is validated exactly once, using its text at the moment of the
   * click.
   */
  private void obtainAuthClick() {
    mObservablePhone
        .map(
            new Function() {
              @Override
              public Object apply(Object phone) throws Exception {
                return checkPhone((CharSequence) phone);
              }

              public Boolean checkPhone(CharSequence phone) throws Exception {
                return mPresenter.isPhoneValid(phone);
              }
            })
        .subscribe(
            new Consumer() {
              @Override
              public void accept(Object valid) throws Exception {
                onPhoneValid((Boolean) valid);
              }

              public void onPhoneValid(Boolean valid) throws Exception {
                if (valid) {
                  // The code request is sent and the countdown starts at once; the countdown does
                  // not wait for the server's answer.
                  sendCode(getAuthCodeParams());
                  // Start countdown.
                  Observable.interval(0L, 1L, TimeUnit.SECONDS)
                      .take(60L) // Obtain auth countdown 60s at most.
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .compose(WXBindPhoneNumberActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                      .subscribe(
                          new CountdownObserver() {
                            @Override
                            public void onNext(Object countdown) {
                              updateCountdown((Long) countdown);
                            }

                            // interval(0, 1 s).take(60) emits 0 to 59, so the label counts 59 -
                            // countdown from 59 down to 0; for example, tick 10 shows 49. The
                            // button stays disabled until onComplete.
                            public void updateCountdown(Long countdown) {
                              mTvObtainAuth.setEnabled(false);
                              String format =
                                  ResourceUtils.getString(R.string.txt_register_re_obtain_auth_time);
                              String obtainAuthText =
                                  String.format(format, 59 - countdown)
                                      + ResourceUtils.getString(
                                          R.string.txt_register_re_obtain_auth);
                              mTvObtainAuth.setText(obtainAuthText);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                              // Kept so showReObtainAuthView can dispose the countdown early.
                              obtainAuthDisposable = disposable;
                            }

                            @Override
                            public void onComplete() {
                              // Runs after the 60th tick and re-enables the button with the
                              // re-obtain text.
                              showReObtainAuthView();
                            }
                          });
                }
              }
            })
        .dispose();
  }

  /**
   * Both checks come from the presenter; if either fails, the click does nothing more here.
   */
  private void registerClick() {
    String phone = getText(mEtPhone);
    String auth = getText(mEtAuth);
    boolean isVerified = mPresenter.isPhoneValid(phone) && mPresenter.isAuthValid(auth);
    if (!isVerified) {
      return;
    }
    JSONObject object = JSONObject.parseObject(weixininfo);
    // phoneHasLogin comes from the last sendCode response, so this branch depends on a code having
    // been requested for the phone.
    if (phoneHasLogin) {
      loginByWeixin(object.getString("openid"), object.getString("unionid"), phone, auth);
    } else {
      if (weixininfo != null && !"".equals(weixininfo)) {
        // Phone and code are written into the same WeChat JSON so WXRegisterActivity receives
        // everything in one "weixininfo" extra.
        object.put("mobile", phone);
        object.put("code", auth);
        Intent intent = new Intent(mContext, WXRegisterActivity.class);
        intent.putExtra("weixininfo", object.toString());
        startActivity(intent);
      }
    }
  }

  /**
   * Builds a dialog with the given title. Its callback returns RESULT_OK to the caller, with the
   * user's mobile under PHONE_TAG when a user is given, and then finishes this screen.
   */
  private void showGeneralDialog(final User userInfo, String title) {
    new MaterialDialog.a_2(this)
        .a(title)
        .b("点击确定开启登录吧")
        .c("确定")
        .a(
            new MaterialDialog.h() {
              @Override
              public void a(MaterialDialog dialog, DialogAction which) {
                Intent intent = new Intent();
                if (userInfo != null) {
                  intent.putExtra(PHONE_TAG, userInfo.getMobile());
                }
                setResult(RESULT_OK, intent);
                finish();
              }
            })
        .a(false)
        .c();
  }

  /**
   * True when the TYPE extra was absent or 0.
   */
  private boolean checkRegisterType() {
    return mActivityType == 0;
  }

  /**
   * Body for the code request: the app id, the phone exactly as typed, and type 8.
   */
  private Map<String, Object> getAuthCodeParams() {
    Map<String, Object> params = new HashMap<>();
    params.put("app", "02110005_1");
    params.put("mobile", getText(mEtPhone));
    checkRegisterType();
    params.put("type", 8);
    return params;
  }

  /**
   * Turns the view's current text into a String; an empty field gives "".
   */
  private String getText(TextView textView) {
    return textView.getText().toString();
  }

  /**
   * Result key for the phone returned by showGeneralDialog; TYPE is the extra read in initView.
   */
  public static final String PHONE_TAG = "phone";
  public static final String TYPE = "type";

  /** 查询手机是否被注册 */
  private void sendCode(Map<String, Object> params) {
    // The endpoint pair supplies the path at index 0 and the api-version header at index 1. The
    // body is signed JSON, and the reply is converted to a BaseModel and observed on the main
    // thread.
    Observable<BaseModel<SendReMsg>> observable =
        OkGo.<BaseModel<SendReMsg>>post(UrlBuilder.buildUrl(ApiEndpoints.sendCode[0]))
            .headers("api-version", ApiEndpoints.sendCode[1])
            .upJson(RequestParams2.buildSignedJson(params))
            .converter(new ResponseConverter<BaseModel<SendReMsg>>() {})
            .adapt(new ObservableBody<BaseModel<SendReMsg>>());
    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new BaseObserver(mContext) {
              @Override
              public void onNext(Object baseModel) {
                handleResponse((BaseModel<SendReMsg>) baseModel);
              }

              protected void handleResponse(BaseModel<SendReMsg> baseModel) {
                // The base observer's own handling runs first, then the error code decides the
                // flag: "0" with data, "1704", or "906", which opens the blacklist dialog with the
                // returned data.
                super.onNext(baseModel);
                String errCode = baseModel.getErrCode();
                if ("0".equals(errCode) && baseModel.getData() != null) {
                  phoneHasLogin = false;
                } else if ("1704".equals(errCode)) {
                  phoneHasLogin = true;
                } else if (baseModel.getErrCode().equals("906")) {
                  BlacklistManager.showDialog(WXBindPhoneNumberActivity.this.mContext, baseModel.getData());
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
              }
            });
  }

  /**
   * Sends WeChat login parameters together with the phone and code plus device and push details.
   * The city, province and coordinates are added only when a location has been cached under
   * "amapLocation".
   */
  private void loginByWeixin(String openId, String unionId, String mobile, String code) {
    String deviceId = AppUtils.getDeviceId();
    String mPushToken = PreferenceStore.getInstance().getString("pushDeviceToken");
    MapLocation location = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);
    Map<String, Object> params = new HashMap<>();
    params.put("app", "02110005_1");
    params.put("authType", 2);
    params.put("openid", openId);
    params.put("unionid", unionId);
    params.put("operationType", 2);
    params.put("code", code);
    params.put("mobile", mobile);
    params.put("version", "1.1.0");
    params.put("pushPlatType", AppUtils.getDeviceBrand());
    params.put("sysVersion", SystemUtils.getSystemVersion());
    params.put("deviceId", AppUtils.getDeviceId());
    params.put("deviceModel", AppUtils.getDeviceModel());
    params.put("deviceCode", deviceId);
    params.put("pushDeviceToken", mPushToken);
    params.put("plat", "AD");
    if (location != null) {
      params.put("city", location.getCity());
      params.put("province", location.getProvince());
      params.put("longitude", location.getLongitude());
      params.put("latitude", location.getLatitude());
    }
    // Uses the same request shape as sendCode, but with the WeChat login endpoint pair.
    Observable<BaseModel<User>> observable =
        OkGo.<BaseModel<User>>post(UrlBuilder.buildUrl(ApiEndpoints.gdAppWhChatLogin[0]))
            .headers("api-version", ApiEndpoints.gdAppWhChatLogin[1])
            .upJson(RequestParams2.buildSignedJson(params))
            .converter(new ResponseConverter<BaseModel<User>>() {})
            .adapt(new ObservableBody<BaseModel<User>>());
    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new LoadingObserver(mContext) {
              @Override
              public void onNext(Object baseModel) {
                handleResponse((BaseModel<User>) baseModel);
              }

              protected void handleResponse(BaseModel<User> baseModel) {
                super.onNext(baseModel);
                String errCode = baseModel.getErrCode();
                // On "0" with a user, the user and ticket are stored before MainActivity starts,
                // so they are available when it opens. A "0" reply without data only shows a
                // toast.
                if ("0".equals(errCode)) {
                  final User userInfo = baseModel.getData();
                  if (userInfo != null) {
                    // Cache current user.
                    AppCache.getInstance().saveCurrentUser(userInfo);
                    PreferenceStore.getInstance().put("ticket", userInfo.getTicket());
                    Intent iForMainActivity = new Intent(WXBindPhoneNumberActivity.this.mContext, MainActivity.class);
                    iForMainActivity.putExtra("user", userInfo);
                    startActivity(iForMainActivity);
                    // Finishing every LoginActivity on the stack keeps the user from going back to
                    // the login screen after logging in.
                    ActivityStack.getInstance().finishClass(LoginActivity.class);
                    BusinessManager.getInstance().onLoginSuccess(WXBindPhoneNumberActivity.this.mContext, userInfo.getUserId());
                    WXBindPhoneNumberActivity.this.finish();
                  } else {
                    ToastUtils.show("数据返回异常");
                  }
                } else if ("70".equals(errCode)) {
                  // On "70", this screen is reopened with the same WeChat data and the current one
                  // finishes, so the new instance starts with phoneHasLogin false.
                  Intent intent = new Intent(WXBindPhoneNumberActivity.this.mContext, WXBindPhoneNumberActivity.class);
                  intent.putExtra("weixininfo", weixininfo);
                  startActivity(intent);
                  finish();
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
              }
            });
  }
}
