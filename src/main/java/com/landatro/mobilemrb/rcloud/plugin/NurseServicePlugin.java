/*
 * A chat keyboard plugin titled "护理服务" that opens a React Native screen for nurse services,
 * starting it from the activity at the top of ActivityStack. It passes no extras and only sets the
 * static RequestParams2.valueOne to "NurseService" before startActivity.
 */
package com.landatro.mobilemrb.rcloud.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 第三方扩展护理服务
 */
public class NurseServicePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(AppResources.DrawableResources.nurseservice);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Activity currentActivity = null;
        try {
            currentActivity = ActivityStack.getInstance().currentActivity();
            // The target is looked up by name at runtime. If the class is missing, the exception
            // is printed, valueOne is left unchanged and no screen opens.
            Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            Intent intent = new Intent(currentActivity, clazz);
            RequestParams2.valueOne = "NurseService";
            currentActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "护理服务";
    }

    /**
     * Empty because the screen is started with startActivity, not for a result.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
