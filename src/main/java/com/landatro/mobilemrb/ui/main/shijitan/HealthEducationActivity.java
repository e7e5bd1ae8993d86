/*
 * Health education screen offering two video entries and, for one hospital, a venous blood
 * collection page. initView styles the status bar and toolbar, shows the venous blood row only
 * when BusinessUtil.isHospital("shijitan") is true, and makes this activity the click listener for
 * all three rows. onClick chooses an environment-specific video URL and opens VideoViewActivity
 * with it, or opens HtmlActivity with a fixed page address. initData and initListener do nothing.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.easygroup.ngaripatient.beijinggc.R;

/**
 * 健康宣教界面
 */
public class HealthEducationActivity extends BaseAppActivity implements View.OnClickListener {

    private Context               mContext;
    private ToolbarHelper         mToolbarHelper;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.line_play_01)
    RelativeLayout line_play_01;
    @BindView(R.id.image_01)
    ImageView image_01;
    @BindView(R.id.image_02)
    ImageView image_02;
    @BindView(R.id.line_play_02)
    RelativeLayout line_play_02;
    @BindView(R.id.ll_venous_blood)
    LinearLayout llVenousBlood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initData();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_education;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("健康宣教");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        // For every other hospital, the row keeps whatever visibility the layout gives it.
        if (BusinessUtil.isHospital("shijitan")) {
            llVenousBlood.setVisibility(View.VISIBLE);
        }
        initVideoView();
    }

    private void initVideoView() {
        line_play_01.setOnClickListener(this);
        line_play_02.setOnClickListener(this);
        // The listener is set even when the row is hidden, but a hidden row cannot be tapped.
        llVenousBlood.setOnClickListener(this);
    }

    private void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        String url;
        Intent intent;
        switch (v.getId()){
            case R.id.line_play_01:
                // Gray and online environments use the production host and all others use the test
                // host; the second video uses the same rule.
                if (BusinessUtil.isGrayEnvironment() || BusinessUtil.isOnlineEnvironment()){
                    url = "https://api.medapp.example/patienthtml/400003235_1/1.0.0/images/aed1.mp4";
                }else {
                    url = "https://apitest.medapp.example/patienthtml/400003235_1/1.0.0/images/aed1.mp4";
                }
                intent = new Intent(this, VideoViewActivity.class);
                // VideoViewActivity reads this same "url" key, so the two keys must stay
                // identical.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.line_play_02:
                if (BusinessUtil.isGrayEnvironment() || BusinessUtil.isOnlineEnvironment()){
                    url = "https://api.medapp.example/patienthtml/400003235_1/1.0.0/images/aed2.mp4";
                }else {
                    url = "https://apitest.medapp.example/patienthtml/400003235_1/1.0.0/images/aed2.mp4";
                }
                intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.ll_venous_blood://静脉采血
                // Unlike the videos, this page address does not depend on the environment.
                intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("webUrl", "https://static.medapp.example:10443/hospital/health-education/index.html");
                startActivity(intent);
                break;
            // Taps on any other view are ignored.
            default:break;
        }
    }
}
