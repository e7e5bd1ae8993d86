package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.helper.ConsultOrderJsonBuilder;
import com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity;
import com.landatro.mobilemrb.rcloud.ConsultChatTest;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Tencent IM health consult chat: a consult message sent through the app's chat manager shows in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultChatTest.App.class)
public class HealthConsultChatTest {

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

    @Test
    public void consultTipSentThroughTheChatManagerShowsInTheOpenChat() {
        TUIKit.init(RuntimeEnvironment.getApplication(), 1, TUIKitConfigs.getConfigs());
        TUIKit.login("u1", "u1-sig", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthConversationActivity.class);
        intent.putExtra("consult_info", "{\"consultBillId\":\"g1\",\"userId\":\"u1\",\"serviceCode\":\"10011\",\"status\":\"20\"}");
        HealthConversationActivity chat = Robolectric.buildActivity(HealthConversationActivity.class, intent).setup().get();

        ChatManager.sendCustomMessage(ConsultOrderJsonBuilder.buildConsultParams("医生已接诊", "741", "g1").toJSONString(), "g1", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(chat.getWindow().getDecorView(), "医生已接诊"));
    }
}
