/*
 * Callbacks the login presenter uses to show field errors, the register and two-factor prompts,
 * SMS-code results and the move to the home screen.
 */
package com.landatro.mobilemrb.ui.login;

import com.cyriro.utils.blacklist.bean.SendReMsg;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.model.BaseModel;

/**
 * 登录功能
 */

public interface LoginView {

  void showPhoneLayoutError(String error);

  void showPswdLayoutError(String error);

  void showRegisterDialog();

  void showReObtainAuthView();

  void doubleFactorView(String code);

  void sendVerCode(BaseModel<SendReMsg> data);

  void turn2HomeActivity(User user, String loginType);

}
