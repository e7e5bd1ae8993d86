/*
 * Handles the privacy-policy consent step: it shows a confirm dialog, records acceptance in
 * PreferenceStore, and then starts the SDKs and services that depend on it. The agree button leads
 * to agreePolicy, which stores the flag before calling initSdks and initServicesIfAccepted. The
 * disagree button either just closes the dialog or sends the user to guest mode, depending on the
 * where argument. The dialog is held in a field of the shared singleton, and the button handlers
 * read it.
 */
package com.landatro.mobilemrb.common.pay;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.common.AppBootstrap;
import com.landatro.mobilemrb.common.ConfirmDialog;
import com.landatro.mobilemrb.common.DebugDetector;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.easygroup.ngaripatient.beijinggc.R;
import com.tencent.smtt.sdk.QbSdk;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.HashMap;

public class PrivacyPolicyHelper {

    private static PrivacyPolicyHelper instance;

    /**
     * Holds the most recently shown dialog. The button handlers dismiss whatever this field holds,
     * so if a second dialog is shown before the first is answered, both sets of handlers act on
     * the second.
     */
    public ConfirmDialog dialog;

    private PrivacyPolicyHelper() {
        /* no-op */
    }

    public static PrivacyPolicyHelper getInstance() {
        if (null == instance) {
            instance = new PrivacyPolicyHelper();
        }

        return instance;
    }

    /**
     * Consent counts as given only when the stored value is exactly "1"; any other value, or none,
     * counts as not accepted.
     */
    public boolean isPolicyAccepted() {
        final String policy = PreferenceStore.getInstance().getString("PrivacyPolicy");
        return !StringUtils.isEmpty((CharSequence) policy) && "1".equals(policy);
    }

    public void showPolicyDialog(final BaseAppMvpActivity activity, int where) {
        dialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle("隐私政策")
                .setMessage("欢迎使用" + ResourceUtils.getString(R.string.app_name_mocire) + "，在您使用本软件过程中，我们可能会收集、使用您部分个人信息用于特定的流程。我们会重视用户隐私并严格遵守相关法律规定的要求。请仔细阅读《用户服务协议》和《隐私政策》后再使用。")
                .setPositiveButton("同意", v -> onAgreeClicked(activity, where, v))
                .setNegativeButton("不同意", v -> onDisagreeClicked(where, activity, v))
                .setAgreeServiceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both links send hospital "bj_yyel" to an in-app HtmlActivity with a URL
                        // from BusinessManager, and every other hospital to a page opened via
                        // BusinessUtil.turn2RN.
                        if (BusinessUtil.isHospital("bj_yyel")) {
                            // 该医院的用户服务协议非 rn
                            Intent intent = new Intent(activity, HtmlActivity.class);
                            intent.putExtra("webUrl", BusinessManager.getInstance().getServiceAgreementUrl());
                            activity.startActivity(intent);
                        } else {
                            BusinessUtil.turn2RN(activity, "ServiceAgreement");
                        }
                    }
                })
                .setPrivacyPolicyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BusinessUtil.isHospital("bj_yyel")) { // 该医院的隐私政策非rn
                            Intent privacyIntent = new Intent(activity, HtmlActivity.class);
                            privacyIntent.putExtra("webUrl", BusinessManager.getInstance().getPrivacyPolicyUrl());
                            activity.startActivity(privacyIntent);

                        } else {
                            BusinessUtil.turn2RN(activity, "PrivacyPolicy");
                        }

                    }
                })
                .build();
        dialog.show();
    }

    private void onAgreeClicked(BaseAppMvpActivity activity, int where, View v) {
        dialog.dismiss();

        agreePolicy(activity, where);
    }

    private void onDisagreeClicked(int where, BaseAppMvpActivity activity, View v) {

        // A where of 3 only closes the dialog. Every other value also opens GuestModeActivity and
        // finishes the current activity.
        if (where == 3) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, GuestModeActivity.class));
            activity.finish();
        }
    }

    public void agreePolicy(BaseAppMvpActivity activity, int where) {
        // The flag must be stored first. initServicesIfAccepted checks isPolicyAccepted, so in the
        // reverse order the first acceptance would skip BusinessManager init and the tamper check.
        PreferenceStore.getInstance().put("PrivacyPolicy", "1");

        PrivacyPolicyHelper.getInstance().initSdks(activity.getApplication());
        initServicesIfAccepted(activity);

        // Only a where of 2 also posts a changeMemberInfoList MessageEvent on the default
        // EventBus.
        if (where == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("changeMemberInfoList", ""));
        }
    }

    /**
     * Does nothing until the flag is "1", so calling it before consent has no effect.
     */
    public void initServicesIfAccepted(BaseAppMvpActivity activity) {

        if (isPolicyAccepted()) {
            BusinessManager.getInstance().init(activity);

            DebugDetector.getInstance().exitIfTampered(activity);
        }
    }

    /**
     * Runs the initializers in a fixed order. The cast requires the Application to be a
     * MainApplication, or it throws ClassCastException.
     */
    public void initSdks(Application application) {

        AppBootstrap.initialize(application);

        initX5Environment(application);

        AnalyticsHelper.init(application);

        ((MainApplication) application).releaseResources();
        DebugDetector.getInstance().checkEmulator(application);
    }

    private void initX5Environment(Application application) {
        Boolean enabled = true;
        // The X5 core may download without Wi-Fi, and both TBS settings are applied before
        // initX5Environment is called. The init callback only logs whether the X5 core loaded.
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", enabled);
        map.put("use_dexloader_service", enabled);
        QbSdk.initTbsSettings(map);
        //x5内核初始化接口
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            /**
             *
             * @param isX5 X5 内核加载成功， isX5 = true，否则为 false
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils2.debug("app", " onViewInitFinished is " + isX5);
            }
        });
    }
}
