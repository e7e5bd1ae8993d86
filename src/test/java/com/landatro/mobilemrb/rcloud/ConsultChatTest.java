/*
 * Drives the consult chat, the follow-up visit chat and the quick-consult waiting room through the
 * calls BusinessManager offers the app, after logging the demo user in through the main screen.
 * Screens are opened through logInToHome, started and opened, which record each ActivityController
 * they build in the static OPENED list. closeScreens tears those screens down after each test, and
 * forgetScreens empties the list before each test. Messages come in through RongIMClient.receive,
 * RongCloudHelper or a direct fragment call. Results are read back from the chat's list rows,
 * labels, dialogs and logs, mostly by polling with DemoUser.await for up to ten seconds.
 */
package com.landatro.mobilemrb.rcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.rcloud.activity.ConsultVoteActivity;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.activity.HealthConsultationActivity;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.fragment.ConversationFragment;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.view.CancelConsultDialog;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.zhuxing.baseframe.BaseApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The RongCloud consult chats of the seed's demo user, against the stand-in platform server: logged
 * in, the home screen connects the IM, and each chat is opened with the call the app makes for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultChatTest {

    /** The app's base application, with the privacy-gated modules left off; nothing listens on its server port. */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            setBaseUrl("http://127.0.0.1:1");
        }

        /**
         * An empty override, so a call to releaseResources does nothing while these tests run.
         */
        @Override
        public void releaseResources() {
        }
    }

    /** The online follow-up visit F0001 with doctor D0001, as a consult message opens it (NewsFragment). */
    private static final String REVISIT = "{\"consultBillId\":\"F0001\",\"furthConsultOrderId\":\"F0001\","
            + "\"dUserId\":\"D0001\",\"doctorUserName\":\"李医生\",\"hospitalNo\":\"H0001\",\"activityType\":5}";
    /** The image-text consult C0001 with doctor D0001, as the RN consult list opens it ("counseling"). */
    private static final String CONSULT = "{\"consultBillId\":\"C0001\",\"consultTypeId\":\"1\",\"dUserId\":\"D0001\","
            + "\"doctorUserName\":\"李医生\",\"fromType\":\"\",\"status\":\"20\",\"activityType\":1}";

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    /**
     * Static so that the static logInToHome, which other test classes also call, can record its
     * screens. Entries stay in creation order, which closeScreens walks backwards.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Rows of the chat's message list that show the text. */
    private static int rowsShowing(Activity chat, String text) {
        ListView list = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // Each row view is built fresh from the adapter with no recycled view. A row counts once
        // however often the text appears in it, so two rows holding the same message give 2, which
        // the once-only tests compare against 1.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += DemoUser.shows(list.getAdapter().getView(i, null, list), text) ? 1 : 0;
        }
        return rows;
    }

    /** Logs the demo user in and opens the main screen, whose home connects the consult IM. */
    public static MainActivity logInToHome() throws InterruptedException {
        // Logging out first drops any IM session an earlier test left open, so the wait below
        // waits for the connection this main screen makes.
        RongIM.getInstance().logout();
        MainActivity home = opened(Robolectric.buildActivity(MainActivity.class, DemoUser.signIn()).setup());
        // await polls the condition for up to 10 000 ms and returns whether it became true, so a
        // home screen that never connects fails the test here.
        assertTrue(DemoUser.await(() -> BusinessManager.getInstance().isImConnected(), 10_000));
        return home;
    }

    /** The screen the app started from this one, created. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // getNextStartedActivity hands out each started intent once, so a later call finds the
        // next screen and not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The intent is resolved through the package manager, so an implicit intent passes too,
        // and the check fails if the intent leads to an activity other than screen.
        assertEquals(screen.getName(), from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The screen is built from the same intent, extras included, so it receives what the app
        // passed it.
        return opened(Robolectric.buildActivity(screen, next).setup());
    }

    /** The created screen, kept to be closed after the test. */
    private static <T extends Activity> T opened(ActivityController<T> screen) {
        OPENED.add(screen);
        return screen.get();
    }

    /** Forgets screens that another test class opened through {@link #logInToHome}. */
    @Before
    public void forgetScreens() {
        OPENED.clear();
    }

    /**
     * Closes the screens a test opened, so that an answer arriving late redraws none of them while
     * the next test starts.
     */
    @After
    public void closeScreens() {
        // The top screen is closed first, the reverse of opening order. aChatClosedOverAnother
        // removes the screen it destroys itself, so that screen is not destroyed a second time
        // here.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    private static ConversationActivity openRevisit() throws InterruptedException {
        MainActivity home = logInToHome();
        // REVISIT names visit F0001 with doctor D0001, and the tests below address that chat as
        // the PRIVATE conversation with target D0001.
        BusinessManager.getInstance().openConversation(home, REVISIT);
        return started(home, ConversationActivity.class);
    }

    @Test
    public void theDoctorsCompletionTipCompletesTheVisitAndAsksForAVote() throws InterruptedException {
        ConversationActivity chat = openRevisit();
        // The tip's content is itself a JSON string holding the tip text and its type "706". It
        // arrives as a received message from D0001, timestamped now.
        Message tip = Message.obtain("D0001", Conversation.ConversationType.PRIVATE,
                new TipsMessage("{\"content\":\"{\\\"tips\\\":\\\"医生已完成本次复诊\\\",\\\"type\\\":\\\"706\\\"}\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        tip.setMessageDirection(Message.MessageDirection.RECEIVE);
        tip.setSenderUserId("D0001");
        tip.setSentTime(System.currentTimeMillis());
        RongIMClient.getInstance().receive(tip);

        // The prompt is searched in the whole decor view, not only the message list, and the
        // status label is read only once the prompt shows.
        assertTrue(DemoUser.await(() -> DemoUser.shows(chat.getWindow().getDecorView(), "请为本次医生的服务做出评价吧"),
                10_000));
        assertEquals("已完成", ((TextView) chat.findViewById(AppResources.id.tv_status)).getText().toString());
    }

    @Test
    public void theVisitsHistoryShowsEachMessageOnce() throws InterruptedException {
        ConversationActivity chat = openRevisit();

        assertTrue(DemoUser.await(() -> rowsShowing(chat, "还有些咳嗽，没有发热。") > 0, 10_000));
        Thread.sleep(500); // the remote page asked for at the same time arrives too
        // idleFor runs the main-looper work posted during the sleep, including tasks delayed up to
        // a second, so both history pages are in the list before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one row for each message, even though the message can come back in both the
        // local and the remote page.
        assertEquals(1, rowsShowing(chat, "您好，请描述一下现在的症状。"));
        assertEquals(1, rowsShowing(chat, "还有些咳嗽，没有发热。"));
    }

    @Test
    public void anImageTextConsultOpensWithItsMessagesLeftAndItsHistory() throws InterruptedException {
        MainActivity home = logInToHome();
        BusinessManager.getInstance().startCounseling(home, CONSULT);
        ConversationActivity chat = started(home, ConversationActivity.class);

        // Both messages must show exactly once at the same moment within ten seconds, so a second
        // copy of either keeps the wait failing.
        assertTrue(DemoUser.await(() -> rowsShowing(chat, "头痛时有没有恶心？") == 1 && rowsShowing(chat, "没有恶心，只是胀痛。") == 1,
                10_000));
        // The remaining-message label is polled because it may fill in later than the list. The
        // remaining-time label is then read once.
        assertTrue(DemoUser.await(() -> "9条消息".equals(((TextView) chat.findViewById(AppResources.IdResources.tv_remainCount))
                .getText().toString()), 10_000));
        assertEquals("还剩24小时", ((TextView) chat.findViewById(AppResources.IdResources.tv_remainTime)).getText().toString());
        // The chat then asks for the page before its history; the answer (nothing older) ends its loading, so
        // that no request of this chat is left to reach the next test.
        assertTrue(DemoUser.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("<data>[]")), 10_000));
    }

    @Test
    public void anImageTextConsultsHistoryPageIsAnsweredOnce() throws InterruptedException {
        MainActivity home = logInToHome();
        BusinessManager.getInstance().startCounseling(home, CONSULT);
        ConversationActivity chat = started(home, ConversationActivity.class);
        assertTrue(DemoUser.await(() -> rowsShowing(chat, "头痛时有没有恶心？") == 1, 10_000));
        // The app's ConversationFragment is picked from the activity's fragments, and get() throws
        // if the chat holds none.
        ConversationFragment fragment = (ConversationFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(ConversationFragment.class::isInstance).findFirst().get();

        List<Object> answers = new ArrayList<>();
        // Asks for one page of upward history on the D0001 chat. Each answer, whether a list or
        // the error marker, is added to answers in arrival order.
        fragment.getHistoryMessage(Conversation.ConversationType.PRIVATE, "D0001", 0, 10,
                io.rong.imkit.fragment.ConversationFragment.LoadMessageDirection.UP, new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        answers.add(messages);
                    }

                    @Override
                    public void onError() {
                        answers.add("error");
                    }
                });
        // The condition is never true, so this only lets two seconds pass for answers to arrive. A
        // second answer would make the size 2, and the assertion message then lists both.
        DemoUser.await(() -> false, 2_000);
        assertEquals(answers.toString(), 1, answers.size());
    }

    @Test
    public void theQuickConsultWaitingRoomShowsThoseAhead() throws InterruptedException {
        MainActivity home = logInToHome();
        // The quick consult carries only its bill Q0001 and fromType "quick", and it opens the
        // waiting room rather than a chat.
        BusinessManager.getInstance().startQuickCounseling(home, "{\"consultBillId\":\"Q0001\",\"fromType\":\"quick\"}");
        HealthConsultationActivity waiting = started(home, HealthConsultationActivity.class);

        // The wait time is polled until it is filled in, and the count of people ahead is read
        // after that.
        assertTrue(DemoUser.await(() -> "10分钟".equals(((TextView) waiting.findViewById(AppResources.IdResources.tv_wait_time))
                .getText().toString()), 10_000));
        assertEquals("1", ((TextView) waiting.findViewById(AppResources.IdResources.tv_health_front)).getText().toString());
    }

    /** Quit confirmations showing over the quick consult's waiting room. */
    private static long quitDialogsShowing() {
        // getShownDialogs keeps dialogs that have since been dismissed, so only those still
        // showing are counted.
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof CancelConsultDialog && dialog.isShowing()).count();
    }

    @Test
    public void theQuickConsultWaitingRoomAsksToQuitOnBackButNotOnTheVolumeKey() throws InterruptedException {
        MainActivity home = logInToHome();
        BusinessManager.getInstance().startQuickCounseling(home, "{\"consultBillId\":\"Q0001\",\"fromType\":\"quick\"}");
        HealthConsultationActivity waiting = started(home, HealthConsultationActivity.class);

        // Each key is sent as a down event followed by an up event, a full press. The volume press
        // must open no dialog.
        waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, quitDialogsShowing());

        // Back then opens exactly one quit confirmation, and the screen stays open behind it
        // instead of finishing.
        waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, quitDialogsShowing());
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void aConsultTipSentThroughTheHelperShowsInTheOpenChat() throws InterruptedException {
        ConversationActivity chat = openRevisit();
        // The tip goes out through the helper as a PRIVATE media message to D0001, and it must
        // appear exactly once in the chat that is already open.
        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, "D0001", TipsMessage.class,
                "{\"content\":\"{\\\"tips\\\":\\\"医生已接诊\\\",\\\"type\\\":\\\"20\\\",\\\"flag\\\":\\\"0\\\"}\"}");

        assertTrue(DemoUser.await(() -> rowsShowing(chat, "医生已接诊") == 1, 10_000));
    }

    @Test
    public void aChatClosedOverAnotherLeavesTheLowerChatsMessagesTheirExtra() throws InterruptedException {
        ConversationActivity chat = openRevisit();
        // The revisit chat is the last recorded controller. It is paused and stopped, as a screen
        // covered by another one would be.
        ActivityController<?> lower = OPENED.get(OPENED.size() - 1);
        lower.pause().stop();
        // Consult C0001 is started from the revisit chat. That upper chat is then taken off OPENED
        // and destroyed here, so closeScreens does not destroy it again.
        BusinessManager.getInstance().startCounseling(chat, CONSULT);
        started(chat, ConversationActivity.class);
        OPENED.remove(OPENED.size() - 1).pause().stop().destroy();
        // Restarting and resuming the lower chat brings it back to the front before anything is
        // sent.
        lower.restart().resume();

        TextMessage text = TextMessage.obtain("还有些咳嗽。");
        RongIM.getInstance().sendMessage(Message.obtain("D0001", Conversation.ConversationType.PRIVATE, text), null, null, null);
        // The text, sent with no callbacks, is expected to carry an extra naming F0001, the
        // revisit chat now in front, and not C0001 of the closed consult. The failure message
        // shows the extra that was found.
        assertTrue(text.getExtra(), text.getExtra() != null && text.getExtra().contains("F0001"));
    }

    @Test
    public void aVisitRecordInsertedIntoTheChatShowsAsAVisitCard() throws InterruptedException {
        ConversationActivity chat = openRevisit();
        // The visit record is inserted into the chat rather than sent, and each of its three
        // fields must show in exactly one row.
        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, "D0001", VisitMessage.class,
                "{\"content\":\"{\\\"visitType\\\":\\\"门诊\\\",\\\"visitOffice\\\":\\\"乳腺外科\\\",\\\"diagnose\\\":\\\"复查\\\"}\"}", false);

        assertTrue(DemoUser.await(() -> rowsShowing(chat, "门诊") == 1 && rowsShowing(chat, "乳腺外科") == 1
                && rowsShowing(chat, "复查") == 1, 10_000));
    }

    @Test
    public void aRatedConsultIsThankedInTheChatOnce() throws InterruptedException {
        MainActivity home = logInToHome();
        BusinessManager.getInstance().startCounseling(home, CONSULT);
        ConversationActivity chat = started(home, ConversationActivity.class);
        Intent vote = new Intent(chat, ConsultVoteActivity.class);
        // The vote screen is started and answered with RESULT_VOTED twice under request code 101,
        // yet the thanks must show only once.
        for (int i = 0; i < 2; i++) {
            chat.startActivityForResult(vote, 101);
            shadowOf(chat).receiveResult(vote, ConsultVoteActivity.RESULT_VOTED, null);
        }

        assertTrue(DemoUser.await(() -> rowsShowing(chat, "感谢您的评价") == 1, 10_000));
    }
}
