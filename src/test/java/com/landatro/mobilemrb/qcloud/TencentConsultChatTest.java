package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.helper.ConsultOrderJsonBuilder;
import com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity;
import com.landatro.mobilemrb.qcloud.ui.FragmentConsultActivity;
import com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity;
import com.landatro.mobilemrb.qcloud.ui.InHospitalConsultConversationActivity;
import com.landatro.mobilemrb.rcloud.ConsultChatTest;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Tencent IM consult chats: a consult message sent through the app's chat manager shows in the open one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultChatTest.App.class)
public class TencentConsultChatTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens a Tencent IM consult screen for consult g1 with the user logged in, sends a tip through the chat manager. */
    private static boolean sentTipShows(Class<? extends Activity> screen, String consultInfo) {
        TUIKit.init(RuntimeEnvironment.getApplication(), 1, TUIKitConfigs.getConfigs());
        TUIKit.login("u1", "u1-sig", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("consult_info", consultInfo);
        Activity chat = Robolectric.buildActivity(screen, intent).setup().get();

        ChatManager.sendCustomMessage(ConsultOrderJsonBuilder.buildConsultParams("医生已接诊", "741", "g1").toJSONString(), "g1", null);
        shadowOf(Looper.getMainLooper()).idle();
        return shows(chat.getWindow().getDecorView(), "医生已接诊");
    }

    @Test
    public void healthConsult() {
        assertTrue(sentTipShows(HealthConversationActivity.class, "{\"consultBillId\":\"g1\",\"userId\":\"u1\",\"serviceCode\":\"10011\",\"status\":\"20\"}"));
    }

    @Test
    public void fragmentedConsult() {
        assertTrue(sentTipShows(FragmentConsultActivity.class, "{\"consultBillId\":\"g1\",\"userId\":\"u1\",\"serviceCode\":\"10126\",\"status\":\"20\"}"));
    }

    @Test
    public void breastConsult() {
        assertTrue(sentTipShows(BreastConversationActivity.class, "{\"consultBillId\":\"g1\",\"userId\":\"u1\",\"serviceCode\":\"10125\",\"status\":\"10\"}"));
    }

    @Test
    public void inHospitalConsult() {
        assertTrue(sentTipShows(InHospitalConsultConversationActivity.class, "{\"consultBillId\":\"g1\",\"userId\":\"u1\",\"serviceCode\":\"10219\",\"status\":\"20\"}"));
    }
}
