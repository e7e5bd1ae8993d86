/*
 * Shows a pushed critical-value alert. initData parses the "data" intent extra as JSON, puts its
 * "content" field into tv_content and sets tv_hospital to the hospital name resource. When the
 * user leaves, through the toolbar back button or any key press, dealAppNotRun inspects the top
 * task. If that task holds one activity or fewer, it starts the app's own launch activity.
 */
package com.landatro.mobilemrb.ui.main.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.BaseApplication;

public class CriticalValueActivity extends BaseAppActivity {

    private ToolbarHelper mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_hospital)
    TextView tv_hospital;
    @BindView(io.rong.imkit.R.id.tv_content)
    TextView tv_content;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for dealAppNotRun, which needs a Context to look up the package and start the
        // launch intent.
        mContext=this;
        // Runs after super.onCreate, which must already have bound tv_content and tv_hospital,
        // since initData writes to both.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_critical_value;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("重要提醒");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                // The relaunch check runs before onBackPressed, while this activity is still
                // counted in the task.
                dealAppNotRun();
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        String jsonData = getIntent().getStringExtra("data");
        // When parsing yields null, for example with no extra, the content line is skipped and
        // tv_content keeps its layout text.
        JSONObject jsonObject = JSON.parseObject(jsonData);
        if(jsonObject!=null){
            String content = jsonObject.getString("content");
            tv_content.setText(content);
        }
        // Set whether or not the payload was present.
        tv_hospital.setText(com.easygroup.ngaripatient.beijinggc.R.string.hospital_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param pkgName 包名,参数是想要跳转的App的包名
     */
    public static void launchApp(Context mContext, String pkgName) {
        PackageManager packageManager = mContext.getPackageManager();
        // The launch intent is resolved through PackageManager, so pkgName must name an installed
        // package that has a launcher entry.
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        mContext.startActivity(intent);
    }


    /**
     * 后台应用没有运行再次启动
     */
    public void dealAppNotRun() {
        try {

            // Any exception, whether from the task query or from the launch, is caught and
            // ignored, so leaving this screen goes on regardless.
            if (!isAPPRunning()) {

                String pkg = mContext.getPackageName();

                launchApp(mContext, pkg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断app是否运行的方法
     */
    public static boolean isAPPRunning() {
        ActivityManager mActivityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry returned by getRunningTasks(1) is inspected, and the call assumes
        // that list is not empty.
        ActivityManager.RunningTaskInfo cinfo = mActivityManager.getRunningTasks(1).get(0);


        String packname = cinfo.topActivity.getPackageName();
        String classname = cinfo.topActivity.getClassName();
        String classname2 = cinfo.baseActivity.getClassName();
        int activityCount = cinfo.numActivities;
        // More than one activity counts as running. A task holding only this alert (1) returns
        // false and triggers a relaunch, while a task with 3 activities returns true.
        return activityCount > 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, triggers the relaunch check before normal key handling.
        dealAppNotRun();
        return super.onKeyDown(keyCode,event);
    }



}
