/*
 * Security settings screen that binds its views, sets a white status bar and the title, and routes
 * taps on two rows. The fingerprint row calls BusinessUtil.turn2RN with the name "Mine_Privite".
 * The rl_jiesuo row starts SecuritySettingActivity. initData does nothing.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.easygroup.ngaripatient.beijinggc.R;

public class SafeAnSecuriActivity extends BaseAppActivity implements View.OnClickListener {
    @BindView(R.id.sb_password)
    ImageView mSbPassword;
    @BindView(R.id.fl_fingerprint)
    FrameLayout mFlFingerprint;
    @BindView(R.id.sb_fingerprint)
    ImageView mSbFingerprint;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout mRlFingerprint;
    ToolbarHelper mToolbarHelper;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.fl_password)
    FrameLayout mFlPassword;
    @BindView(R.id.rl_jiesuo)
    RelativeLayout rl_jiesuo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_safe_securi;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this,mStatusBar,com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_security_setting_activity_title));

        // Only these two rows get a click handler; the password and fingerprint image views and
        // frames bound above have none here.
        mRlFingerprint.setOnClickListener(this);
        rl_jiesuo.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through the switch with no action.
        switch (v.getId()) {
            case R.id.rl_fingerprint:
                BusinessUtil.turn2RN(this, "Mine_Privite");
                break;
            case R.id.rl_jiesuo:
                startActivity(new Intent(this,SecuritySettingActivity.class));
                break;
        }
    }
}
