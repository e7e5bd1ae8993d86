/*
 * Callbacks a register screen implements: showing field errors, success dialogs for registration
 * or password reset, a clause page, going home, and ending the code countdown.
 */
package com.landatro.mobilemrb.ui.register;

import com.landatro.mociremrb.bean.User;

public interface RegisterView {

    void showPhoneLayoutError(String errorTip);

    void showAuthLayoutError(String errorTip);

    void showPswdLayoutError(String errorTip);

    void showRegisterSuccessDialog(User registeredUser);

    void showResetPswdSuccessDialog(User registeredUser);

    void showLawClause(String webUrl);

    void turn2HomeActivity(User user);

    void showReObtainAuthView();
}
