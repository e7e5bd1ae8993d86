/*
 * A chat keyboard plugin titled "病历" that, when tapped, opens a React Native screen with the
 * current consultation's pid and the saved login token. The data is not put into the Intent.
 * Instead a JSON string is written to PreferenceStore under "consult_message_to_rn" and the static
 * RequestParams2.valueOne is set, and both are set before startActivity.
 */
package com.landatro.mobilemrb.rcloud.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 第三方扩展插入病例
 */
public class MedicalRecordPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(AppResources.DrawableResources.consult_send_medical);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.getTargetId();
        String tokenStr = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");
        // The host activity is cast to ConversationActivity, so any other host throws
        // ClassCastException.
        String pid = ((ConversationActivity) currentFragment.getActivity()).getMyConsult().getPid();
        Activity currentActivity = null;
        try {
            currentActivity = ActivityStack.getInstance().currentActivity();
            // If this class cannot be found, the exception is printed and nothing opens. The
            // preference and the static value stay unchanged because they are written after this
            // lookup.
            Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sourceModule", "3");
            jsonObject.put("pid", pid);
            Intent intent = new Intent(currentActivity, clazz);
            RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
            jsonObject.put("tokenStr", tokenStr);
            PreferenceStore.getInstance().put("consult_message_to_rn", jsonObject.toJSONString());
            currentActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "病历";
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
