/*
 * Sits between the login screen and LoginModel: it checks phone and password input, pushing an
 * error text to the view when a check fails. It runs login and SMS-code requests and routes each
 * result by its error code to a view callback. A successful login stores the user in AppCache and
 * saves the ticket, the encrypted phone and password and the patient count in PreferenceStore. It
 * then opens the home screen and reports the user id to BusinessManager.
 */
package com.landatro.mobilemrb.ui.login;

import android.text.TextUtils;

import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.CryptoHelper;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ValidateUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
  public LoginPresenter(BaseMvpActivity context) {
    super(context);
  }

  @Override
  public LoginModel createModel(BaseMvpActivity context) {
    return new LoginModel(context);
  }

  @Override
  public LoginModel createModel(RxFragment context) {
    return null;
  }

  /*
  判断手机是否有效
   */
  public boolean isPhoneValid(CharSequence mobile) {
    // The empty check comes first, so blank input gets the "enter phone" hint rather than the
    // format error; both failure paths return false.
    if (!TextUtils.isEmpty(mobile)) {
      if (ValidateUtils.isMobile(mobile.toString())) {
        return true;
      } else {
        getView().showPhoneLayoutError(context.getString(R.string.hint_phone_error));
      }
    } else {
      getView().showPhoneLayoutError(context.getString(R.string.hint_input_phone));
    }
    return false;
  }

  /*
  判断密码是否有效
   */
  public boolean isPswdValid(CharSequence pwd) {
    if (!TextUtils.isEmpty(pwd)) {
      // Only length is checked: "12345" fails with the reset hint, "123456" passes.
      if (pwd.length() >= 6) {
        return true;
      } else {
        getView().showPswdLayoutError(context.getString(R.string.hint_pswd_error) + "，如果您忘记密码，点击下方重置密码进行重置");
      }
    } else {
      getView().showPswdLayoutError(context.getString(R.string.hint_input_pswd));
    }
    return false;
  }

  public void login(final String phoneNum, final String pswd, final String loginType, String authenCode) {
    getModel()
      .login(phoneNum, pswd, loginType, authenCode)
      .subscribe(new LoadingObserver<BaseModel<User>>(this.context) {
        @Override
        public void onNext(BaseModel<User> result) {
          // Lets LoadingObserver run its own handling before the result is branched on.
          super.onNext(result);
          // The error code is compared by equals on the returned string, so a null code would
          // throw. Code 81 opens the register dialog, 1235 or 55 goes to the two-factor view with
          // that code, and any other code falls through to the data check.
          if (result.getErrCode().equals("81")) {
            getView().showRegisterDialog();
          } else if (result.getErrCode().equals("1235")||result.getErrCode().equals("55")) {
            //双因子认证
            getView().doubleFactorView(result.getErrCode());
          } else {
            final User user = result.getData();
            // With any other code, a null payload counts as failure and the server's message is
            // shown.
            if (user != null) {
              //保存当前登录用户
              AppCache.getInstance().saveCurrentUser(user);
              PreferenceStore.getInstance().put("ticket", user.getTicket());
              // The plain password the user typed is what gets encrypted and stored, not the MD5
              // digest the request sent.
              PreferenceStore.getInstance().put("user_password", CryptoHelper.getInstance().encrypt(pswd));
              PreferenceStore.getInstance().put("user_phone", CryptoHelper.getInstance().encrypt(phoneNum));
              PreferenceStore.getInstance().put("patientCount",user.getPatientCount());
              // The home screen is opened before the user id is reported to BusinessManager.
              getView().turn2HomeActivity(user,loginType);
              //绑定 userId
              BusinessManager.getInstance().onLoginSuccess(context, user.getUserId());
            } else {
              ToastUtils.show(result.getErrMsg());
            }
          }
        }
      });
  }


  /**
   * 请求短信.
   */
  public void requestVerCode(Map<String, Object> params) {
    getModel()
      .requestVerCode(params)
      .subscribe(new BaseObserver<BaseModel<SendReMsg>>(context) {
        @Override
        public void onNext(BaseModel<SendReMsg> result) {
         // Success needs a non-null result, non-null data and code "0". sendVerCode is called in
         // both branches, so the view also receives failed results, which may be null.
         if(result!=null&&result.getData()!=null&&result.getErrCode().equals("0")) {
           ToastUtils.show("验证码已发送!");
           getView().sendVerCode(result);
         }else{
           getView().sendVerCode(result);
           ToastUtils.show("获取验证码失败");
         }
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          // After the base observer handles the error, the view is told to let the user request a
          // code again.
          getView().showReObtainAuthView();
        }
      });
  }

  /**
   * 重新请求短信.
   */
  public void resendVerCode(Map<String, Object> params) {
    // Same request as requestVerCode, but a successful result only shows a toast and is not passed
    // to sendVerCode.
    getModel()
      .requestVerCode(params)
      .subscribe(new BaseObserver<BaseModel<SendReMsg>>(context) {
        @Override
        public void onNext(BaseModel<SendReMsg> result) {
          if(result!=null&&result.getData()!=null&&result.getErrCode().equals("0")) {
            ToastUtils.show("验证码已发送!");
          }else{
            ToastUtils.show("获取验证码失败");
          }
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          getView().showReObtainAuthView();
        }
      });
  }

}
