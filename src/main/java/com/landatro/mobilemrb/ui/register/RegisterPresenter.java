/*
 * Checks the sign-up form fields and drives the register, verification-code, reset-password and
 * privacy-clause requests through RegisterModel. The results go to RegisterView and to toasts.
 * Each validator returns a boolean and, when it fails, also shows its own error on the view, so
 * callers only need to stop on false. A server reply counts as success when its error code is the
 * string "0". For three named hospitals a successful registration also stores the user and logs in
 * at once.
 */
package com.landatro.mobilemrb.ui.register;

import android.text.TextUtils;

import com.cyriro.utils.blacklist.BlacklistManager;
import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.CryptoHelper;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.ValidateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 注册
 */

public class RegisterPresenter extends BasePresenter<RegisterView, RegisterModel> {

    /**
     * The activity is also the source of the context used for strings, toasts and dialogs below.
     */
    public RegisterPresenter(BaseMvpActivity baseMvpActivity) {
        super(baseMvpActivity);
    }

    /**
     * The model is built on the same activity, so every request it makes is tied to this
     * activity's lifecycle.
     */
    @Override
    public RegisterModel createModel(BaseMvpActivity activity) {
        return new RegisterModel(activity);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both get the input-phone hint, while
     * non-empty text failing ValidateUtils.isMobile gets the phone-error hint.
     */
    public boolean isPhoneValid(CharSequence phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (ValidateUtils.isMobile(phone.toString())) {
                return true;
            } else {
                getView().showPhoneLayoutError(context.getString(R.string.hint_phone_error));
            }
        } else {
            getView().showPhoneLayoutError(context.getString(R.string.hint_input_phone));
        }
        return false;
    }

    /**
     * Only emptiness is checked; any non-empty code, of any length or content, passes.
     */
    public boolean isAuthValid(CharSequence authCode) {
        if (!TextUtils.isEmpty(authCode)) {
            return true;
        } else {
            getView().showAuthLayoutError(context.getString(R.string.hint_input_auth));
        }
        return false;
    }

    public boolean isPswdValid(CharSequence passward) {
        if (!TextUtils.isEmpty(passward)) {
            // The pattern is compiled on every call. The lookaheads require a digit and an ASCII
            // letter in an input of 8 to 16 characters.
            Pattern p = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Za-z].*).{8,16}$");
            // For example, "abc12345" passes (8 characters, letter and digit), "abcdefgh" fails
            // for lack of a digit, and "abc1234" fails at 7 characters.
            if (p.matcher(passward).matches()) {
                return true;
            } else {
                getView().showPswdLayoutError(context.getString(R.string.hint_pswd_error));
            }
        } else {
            getView().showPswdLayoutError(context.getString(R.string.hint_input_pswd));
        }
        return false;
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode(Map<String, Object> param) {
        // Nothing is sent until this subscribe call. The anonymous observer is the only consumer
        // of the reply.
        getModel().sendAuthCode(param).subscribe(new BaseObserver<BaseModel<SendReMsg>>(context) {

            @Override
            public void onNext(BaseModel<SendReMsg> baseModel) {
                handleResult(baseModel);
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first. Then the view is asked to show the re-obtain
                // control again so the user can retry.
                super.onError(e);
                getView().showReObtainAuthView();
            }

            public void handleResult(BaseModel<SendReMsg> sendReMsgBaseModel) {
                // Success needs a non-null model, non-null data and error code "0". A reply with
                // code "0" but null data falls through to the failure toast.
                if (sendReMsgBaseModel != null && sendReMsgBaseModel.getData() != null && sendReMsgBaseModel.getErrCode().equals("0")) {
                    ToastUtils.show("验证码发送成功!");
                } else if (sendReMsgBaseModel != null && sendReMsgBaseModel.getErrCode().equals("906")) {
                    // 验证码发送拦截
                    BlacklistManager.showDialog(context, sendReMsgBaseModel.getData());
                    // A "906" reply shows the dialog with the returned data and re-enables
                    // re-obtaining, as onError does. The plain failure toast below does not.
                    getView().showReObtainAuthView();
                } else {
                    ToastUtils.show("验证码发送失败!");
                }
            }
        });
    }

    /**
     * 注册
     */
    public void register(Map<String, Object> param) {
        // LoadingObserver is used here; the base onNext is reached through handleResult.
        getModel().register(param).subscribe(new LoadingObserver<BaseModel<User>>(context) {
            @Override
            public void onNext(BaseModel<User> baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel<User> userBaseModel) {
                // The base observer's onNext runs before the result is examined.
                super.onNext(userBaseModel);
                // "0".equals(...) avoids a NullPointerException when the error code is null.
                if ("0".equals(userBaseModel.getErrCode())) {
                    User user = userBaseModel.getData();

                    // 指定医院注册之后直接完成登录，跳转到首页
                    if (BusinessUtil.isHospital("beizhong")
                            || BusinessUtil.isHospital("shijitan")
                            || BusinessUtil.isHospital("chaoyang")) {
                        // A success reply with no user data only shows a toast. Nothing is stored
                        // and no navigation happens.
                        if (user != null) {
                            // The user is cached first, then the ticket and the encrypted password
                            // and phone are written to preferences. After that the view navigates
                            // home and BusinessManager is told of the login, in that order.
                            AppCache.getInstance().saveCurrentUser(user);
                            // 保存当前ticket信息
                            PreferenceStore.getInstance().put("ticket", user.getTicket());
                            // 保存当前用户密码（加密）
                            PreferenceStore.getInstance().put("user_password", CryptoHelper.getInstance().encrypt(user.getPassword()));
                            // 保存用户手机号（加密）
                            PreferenceStore.getInstance().put("user_phone", CryptoHelper.getInstance().encrypt(user.getMobile()));
                            // The patient count is stored unencrypted, unlike the password and
                            // phone above.
                            PreferenceStore.getInstance().put("patientCount", user.getPatientCount());

                            getView().turn2HomeActivity(user);

                            BusinessManager.getInstance().onLoginSuccess(context, user.getUserId());
                        } else {
                            ToastUtils.show("数据返回异常");
                        }
                    } else {
                        // 其他医院注册成功后显示注册成功对话框
                        getView().showRegisterSuccessDialog(user);
                    }
                } else {
                    // Any non-"0" code shows the server's own message text.
                    ToastUtils.show(userBaseModel.getErrMsg());
                }

            }
        });
    }

    /**
     * 重设密码
     */
    public void resetPassword(Map<String, Object> param) {
        // On success the returned user data, which may be null, is passed straight to the success
        // dialog.
        getModel().resetPassword(param).subscribe(new LoadingObserver<BaseModel<User>>(context) {

            @Override
            public void onNext(BaseModel<User> baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel<User> userBaseModel) {
                super.onNext(userBaseModel);
                // Null-safe comparison, as in register.
                if ("0".equals(userBaseModel.getErrCode())) {
                    getView().showResetPswdSuccessDialog(userBaseModel.getData());
                } else {
                    ToastUtils.show(userBaseModel.getErrMsg());
                }
            }
        });
    }

    /**
     * 加载注册-个人隐私条款文本
     */
    public void loadLawClause() {
        getModel().getPageConfigs(buildPageParams()).subscribe(new LoadingObserver<Response<BaseModel<List<PageConf>>>>(context) {
            @Override
            public void onNext(Response<BaseModel<List<PageConf>>> baseModel) {
                handleResponse(baseModel);
            }

            public void handleResponse(Response<BaseModel<List<PageConf>>> response) {
                super.onNext(response);
                // The BaseModel is read from the Response body because the model emits whole
                // Responses.
                BaseModel<List<PageConf>> listBaseModel = response.body();
                // The clause is shown only when the data passes isDataRight and the page list is
                // non-empty. Otherwise the reply is silently ignored.
                if (listBaseModel.isDataRight() && !AppUtils.isListEmpty(listBaseModel.getData())) {
                    // findPageValue picks the entry keyed "law_clause" out of the page list.
                    String rst = AppUtils.findPageValue(listBaseModel.getData(), "law_clause");
                    if (!TextUtils.isEmpty(rst)) {
                        // 防止重复执行
                        if (isFirstExe()) {
                            getView().showLawClause(rst);
                        }
                    }
                }
            }

        });
    }

    /**
     * 构建参数
     */
    private Map<String, Object> buildPageParams() {
        // Fixed request values. They are sent unsigned by getPageConfigs and are unaffected by any
        // user input.
        Map<String, Object> data = new HashMap<>();
        data.put("appCode", "02110005_1");
        data.put("pageVersion", "1.1.0");
        data.put("plat", "AD");
        return data;
    }

    @Override
    public RegisterModel createModel(RxFragment fragment) {
        return null;
    }
}
