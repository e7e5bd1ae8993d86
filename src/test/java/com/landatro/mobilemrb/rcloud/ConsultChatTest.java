package com.landatro.mobilemrb.rcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.zhuxing.baseframe.BaseApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The RongCloud consult chat: opened as RongIM opens it, it shows what the app's helper sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultChatTest.App.class)
public class ConsultChatTest {

    /** The app's base application, with the privacy-gated modules left off. */
    public static class App extends BaseApplication {
        @Override
        public void releaseResources() {
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
    public void consultTipSentThroughTheHelperShowsInTheOpenChat() {
        Application app = RuntimeEnvironment.getApplication();
        AppCache.getInstance().saveCurrentUser(new Gson().fromJson("{\"userId\":\"u1\",\"ticket\":\"T-1\"}", User.class));
        RongCloudHelper.init(app);
        RongIM.connect("u1@consult-token", null);
        shadowOf(Looper.getMainLooper()).idle();
        MyConsult consult = new MyConsult();
        consult.setFromType("customerService");
        consult.setdUserId("doc1");
        consult.setConsultBillId("bill1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("myConsult", consult);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(home, Conversation.ConversationType.PRIVATE, "doc1", "王医生", bundle);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, "doc1", TipsMessage.class,
                "{\"content\":\"{\\\"tips\\\":\\\"医生已接诊\\\",\\\"type\\\":\\\"20\\\",\\\"flag\\\":\\\"0\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(chat.getWindow().getDecorView(), "医生已接诊"));
    }
}
