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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatro.mobilemrb.rcloud.activity.ConsultVoteActivity;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.zhuxing.baseframe.BaseApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The RongCloud consult chat: opened as RongIM opens it, it shows what the app sends and inserts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultChatTest.App.class)
public class ConsultChatTest {

    /** The app's base application, with the privacy-gated modules left off; nothing listens on its server port. */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            setBaseUrl("http://127.0.0.1:1");
        }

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

    /**
     * Opens the chat with doctor doc1 the way RongIM opens it, checking the manifest routes the uri to it.
     */
    private static ConversationActivity openChat(int activityType) {
        Application app = RuntimeEnvironment.getApplication();
        AppCache.getInstance().saveCurrentUser(new Gson().fromJson("{\"userId\":\"u1\",\"ticket\":\"T-1\"}", User.class));
        RongCloudHelper.init(app);
        RongIM.connect("u1@consult-token", null);
        shadowOf(Looper.getMainLooper()).idle();
        MyConsult consult = new MyConsult();
        consult.setFromType("customerService");
        consult.setActivityType(activityType);
        consult.setdUserId("doc1");
        consult.setConsultBillId("bill1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("myConsult", consult);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(home, Conversation.ConversationType.PRIVATE, "doc1", "王医生", bundle);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
    }

    @Test
    public void consultTipSentThroughTheHelperShowsInTheOpenChat() {
        ConversationActivity chat = openChat(0);
        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, "doc1", TipsMessage.class,
                "{\"content\":\"{\\\"tips\\\":\\\"医生已接诊\\\",\\\"type\\\":\\\"20\\\",\\\"flag\\\":\\\"0\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(chat.getWindow().getDecorView(), "医生已接诊"));
    }

    @Test
    public void visitRecordInsertedIntoTheChatShowsAsAVisitCard() {
        ConversationActivity chat = openChat(0);
        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, "doc1", VisitMessage.class,
                "{\"content\":\"{\\\"visitType\\\":\\\"门诊\\\",\\\"visitOffice\\\":\\\"乳腺外科\\\",\\\"diagnose\\\":\\\"复查\\\"}\"}", false);
        shadowOf(Looper.getMainLooper()).idle();

        View root = chat.getWindow().getDecorView();
        assertTrue(shows(root, "门诊") && shows(root, "乳腺外科") && shows(root, "复查"));
    }

    @Test
    public void aRatedConsultIsThankedInTheChatOnce() {
        ConversationActivity chat = openChat(1);
        Intent vote = new Intent(chat, ConsultVoteActivity.class);
        for (int i = 0; i < 2; i++) {
            chat.startActivityForResult(vote, 101);
            shadowOf(chat).receiveResult(vote, ConsultVoteActivity.RESULT_VOTED, null);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = chat.findViewById(io.rong.imkit.R.id.rc_list);
        int thanks = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            thanks += shows(list.getChildAt(i), "感谢您的评价") ? 1 : 0;
        }
        assertEquals(1, thanks);
    }

    /** Keeps the consult events the app posts. */
    public static class Events {
        final List<EventBusMessage> received = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusMessage event) {
            received.add(event);
        }
    }

    @Test
    public void anIncomingTipIsPassedOnToTheConsultScreens() {
        openChat(0);
        RongCloudHelper.setupListeners();
        Events events = new Events();
        EventBus.getDefault().register(events);
        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, "u1", TipsMessage.class,
                "{\"content\":\"{\\\"tips\\\":\\\"就诊完成\\\",\\\"type\\\":\\\"706\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(events);

        boolean tip = false;
        for (EventBusMessage event : events.received) {
            tip |= event.getWhat() == 21 && event.getJsonData().contains("就诊完成");
        }
        assertTrue(tip);
    }
}
