/*
 * Re-checks a remembered user, either by typed password or by fingerprint, chosen by the int extra
 * under TYPE: 0 means password and any other value means fingerprint. initView picks which layout
 * to show and, in fingerprint mode, starts a scan at once. initData decrypts the stored phone and
 * shows it masked. On success, both the password path and the fingerprint path open MainActivity
 * and finish this screen. A fingerprint error, or a device with no fingerprint manager, leads
 * through a non-cancelable dialog to LoginActivity, and the cancellation signal links the running
 * scan to onDestroy.
 */
package com.landatro.mobilemrb.ui.login.verify;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.register.RegisterActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.CryptoHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.fingerprint.FingerprintCrypto;
import com.zhuxing.baseframe.utils.fingerprint.FingerprintHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 验证登录（指纹、密码）
 */

public class VerifyLoginActivity extends BaseAppActivity {
    /**
     * Intent extra key read in initView; this class also uses it when it relaunches itself in
     * password mode.
     */
    public static final String TYPE = "type";
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.layout_pswd)
    LinearLayout mLayoutPswd;
    @BindView(R.id.et_pswd)
    EditText mEtPswd;
    @BindView(R.id.tv_loginName)
    TextView mTvLoginName;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.tv_pswd_action)
    TextView mTvPswdAction;
    @BindView(R.id.layout_fingerprint)
    LinearLayout mLayoutFingerprint;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    /**
     * Phone number decrypted from preferences in initData, then handed to RegisterActivity when
     * the user resets the password.
     */
    private String mUserPhone;
    /**
     * Passed to authenticate so onDestroy can stop the scan; a cancelled signal stays cancelled,
     * so fingerprintVerification swaps in a new one before reuse.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it, since now minus 0 is far above 3000.
     */
    private long exitTime = 0;
    //用于区分密码：0)密码 其余）指纹
    private int mActivityType;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pswd_verify;
    }

    @Override
    public void initView() {
        //沉浸式状态栏
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        // A missing extra gives 0, so callers that pass nothing get password mode.
        mActivityType = getIntent().getIntExtra(TYPE, 0);
        if (checkIsPswdType()) {
            mLayoutPswd.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
            // The same text view serves as "reset password" in password mode and as "switch to
            // password" in fingerprint mode; onClick branches on checkIsPswdType in the same way.
            mTvPswdAction.setText(ResourceUtils.getString(R.string.txt_login_reset_pswd));
        } else {
            //指纹识别验证
            mLayoutFingerprint.setVisibility(View.VISIBLE);
            mTvPswdAction.setText("密码登录");
            // The scan begins without any tap; below Android M it does nothing, and the
            // fingerprint layout shows with no scan running.
            fingerprintVerification();
        }
    }

    @Override
    public void initData() {
        String userMobile = PreferenceStore.getInstance().getString("user_phone");
        // The phone is stored encrypted; the masked label is set only when decryption gives
        // non-empty text.
        mUserPhone = CryptoHelper.getInstance().decrypt(userMobile);
        if (!TextUtils.isEmpty(mUserPhone)) {
            mTvLoginName.setText(AppUtils.maskPhone(mUserPhone));
        }
    }


    @OnClick({R.id.btn_login, R.id.tv_pswd_action, R.id.tv_switchAccount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // textChanges emits the field's current text as soon as it is subscribed, so the
                // consumer runs once, right away, with what is typed now; the dispose that follows
                // stops later edits from re-running the check, making each tap a single check.
                RxTextView.textChanges(mEtPswd).map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        // Tests the raw text, so input made only of spaces passes here but trims
                        // to an empty string in the comparison below.
                        return TextUtils.isEmpty(charSequence);
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEmpty) throws Exception {
                        if (isEmpty) {
                            ToastUtils.show(ResourceUtils.getString(R.string.hint_input_pswd));
                        } else {
                            String user_password = PreferenceStore.getInstance().getString("user_password");
                            String userPassword = CryptoHelper.getInstance().decrypt(user_password);
                            // The trimmed input must exactly match the decrypted stored password,
                            // case included; for example, " abc " matches a stored "abc".
                            if (mEtPswd.getText().toString().trim().equals(userPassword)) {
                                Intent intent = new Intent(VerifyLoginActivity.this, MainActivity.class);
                                // Only the password path sets this extra; fingerprint success
                                // starts MainActivity with an empty Bundle instead.
                                intent.putExtra("ticketLogin", true);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.show("密码验证失败");
                            }
                        }
                    }
                }).dispose();
                break;
            case R.id.tv_pswd_action:
                //重设密码或切换至密码登录
                if (checkIsPswdType()) {
                    Intent intent1 = new Intent(VerifyLoginActivity.this, RegisterActivity.class);
                    // RegisterActivity gets type 1 and the decrypted phone; this screen is not
                    // finished, so it stays underneath.
                    intent1.putExtra("type", 1);
                    intent1.putExtra("phone", mUserPhone);
                    startActivity(intent1);
                } else {
                    // Switching to password relaunches this same activity with TYPE 0 and finishes
                    // the current one, whose onDestroy then cancels the running scan.
                    Intent intent = new Intent(VerifyLoginActivity.this, VerifyLoginActivity.class);
                    intent.putExtra(TYPE, 0);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.tv_switchAccount:
                //切换账号
                Intent intent2 = new Intent(VerifyLoginActivity.this, LoginActivity.class);
                startActivity(intent2);
                finish();
                break;
            default:
        }
    }

    /**
     * 指纹验证
     */
    private void fingerprintVerification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintManagerCompat fingerprintManager = FingerprintHelper.getFingerprintManager(this);
            // When the helper returns no manager, the user is told no fingerprint is set and is
            // sent on to LoginActivity.
            if (fingerprintManager != null) {
                try {
                    if (cancellationSignal.isCanceled()) {
                        cancellationSignal = new CancellationSignal();
                    }
                    // Uses flags 0 and no handler; any exception while building the crypto object
                    // or starting the scan is only printed, which leaves the screen showing the
                    // fingerprint layout with no scan.
                    fingerprintManager.authenticate(new FingerprintCrypto().getCryptoObject(), 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            LogUtils2.debug("onAuthenticationError", errString.toString());
                            mTvTip.setTextColor(ResourceUtils.getColor(R.color.txt_err));
                            mTvTip.setText(errString.toString());
                            verifyErrorDialog();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                            LogUtils2.debug("onAuthenticationHelp", helpString.toString());
                            mTvTip.setTextColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.warm_gray));
                            mTvTip.setText(helpString.toString());
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            LogUtils2.debug("AuthenticationSucceeded", "验证通过");
                            Intent intent = new Intent(VerifyLoginActivity.this, MainActivity.class);
                            intent.putExtras(new Bundle());
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            LogUtils2.debug("onAuthenticationFailed", "验证失败");
                            mTvTip.setTextColor(ResourceUtils.getColor(R.color.txt_err));
                            mTvTip.setText("验证失败，请重试");
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                addFingerprintDialog();
            }
        }
    }

    //验证失败弹窗提示
    private void verifyErrorDialog() {
        // The dialog's only callback opens LoginActivity; making it non-cancelable leaves that
        // button as the one way out. The null check covers the helper returning no dialog.
        MaterialDialog materialDialog = DialogHelper.showMaterialDialog(VerifyLoginActivity.this, null, "验证失败次数过多，请使用密码登录", null,
                null, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //跳转至登录页面
                        Intent intent = new Intent(VerifyLoginActivity.this, LoginActivity.class);
                        // Passes the preference value exactly as stored, not the decrypted
                        // mUserPhone.
                        intent.putExtra("phone", PreferenceStore.getInstance().getString("user_phone"));
                        startActivity(intent);
                        finish();
                    }
                }, null);
        if (materialDialog != null)
            materialDialog.setCancelable(false);
    }

    //未设置指纹弹窗提示
    private void addFingerprintDialog() {
        // Same non-cancelable pattern as verifyErrorDialog, shown when no fingerprint manager is
        // available.
        MaterialDialog materialDialog = DialogHelper.showMaterialDialog(this, null, getString(R.string.txt_not_set_fingerprint), null,
                null, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //跳转至登录页面
                        Intent intent = new Intent(VerifyLoginActivity.this, LoginActivity.class);
                        intent.putExtra("phone", PreferenceStore.getInstance().getString("user_phone"));
                        startActivity(intent);
                        finish();
                    }
                }, null);
        if (materialDialog != null)
            materialDialog.setCancelable(false);
    }


    // A scan still running when the screen closes is cancelled, so a later touch opens nothing.
    @Override
    protected void onDestroy() {
        cancellationSignal.cancel();
        super.onDestroy();
    }

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press opens a 3000 ms window. If the last hint was at t=10000 and back is pressed
        // again at t=11500, the gap of 1500 is within the window and onBackPressed runs; otherwise
        // the hint shows again and exitTime is reset. Returning true consumes the key, so the
        // default back action does not run on the first press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.hint_exit_app), ResourceUtils.getString(R.string.app_name_mocire)));
                exitTime = System.currentTimeMillis();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkIsPswdType() {
        // True only for 0; every other value means fingerprint mode.
        return mActivityType == 0;
    }


}
