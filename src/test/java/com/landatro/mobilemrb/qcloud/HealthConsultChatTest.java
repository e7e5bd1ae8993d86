/*
 * Opens the health consult chat the way the message list does and checks its screens against the
 * server rule's data. openHealthChat signs in and builds the JSON map that
 * BusinessManager.openHybridConversation takes: service 10011, consult bill C0002, the current
 * user and the ticket. It builds HealthConversationActivity from the intent that call starts, then
 * waits for the doctor's name. The tests open the order detail panel, page through the attachment
 * preview, and rate the consult, reopening the vote screen to see the saved rating.
 */
package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.qcloud.helper.ClickHelper;
import com.landatro.mobilemrb.qcloud.ui.HealthConsultVoteActivity;
import com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity;
import com.landatro.mobilemrb.qcloud.ui.ImagePreViewActivity;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The health consult chat (service 10011) of the demo user, opened as the message list opens it
 * ({@code BusinessManager.openHybridConversation}), against the stand-in server: its order and
 * detail panel, the attachment preview and the rating screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthConsultChatTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    /**
     * Every wait in this class shares the ten-second limit.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return DemoUser.await(condition, 10_000);
    }

    /** Logs in as 13800000000 and opens the chat of the finished health consult C0002, as NewsFragment does. */
    private static HealthConversationActivity openHealthChat() throws Exception {
        DemoUser.signIn();

        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("hospitalNo", "H0001");
        map.put("serviceCode", "10011");
        map.put("consultType", "1");
        map.put("healthConversationClass", HealthConversationActivity.class.getName());
        // userInfo is the current user serialized with Gson, so signIn has to run before this map
        // is built.
        map.put("userInfo", new Gson().toJson(MainApplication.getCurrentUser()));
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        map.put("consultBillId", "C0002");
        map.put("mobile", MainApplication.getCurrentUser().getMobile());
        map.put("ticket", PreferenceStore.getInstance().getString("ticket"));
        // A plain activity acts as the caller, so the started intent can be read from its shadow
        // without building the app's home screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessManager.getInstance().openHybridConversation(home, new Gson().toJson(map));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HealthConversationActivity.class.getName(), opened.getComponent().getClassName());
        HealthConversationActivity chat = Robolectric.buildActivity(HealthConversationActivity.class, opened).setup().get();
        TextView doctor = chat.findViewById(R.id.tv_targetName);
        // The doctor's name arrives from the server after setup, so the chat is returned only once
        // the name shows, and a failed wait stops here instead of in each test.
        assertTrue(waitFor(() -> "李医生".contentEquals(doctor.getText())));
        return chat;
    }

    @Test
    public void theChatShowsItsOrderAndItsDetailPanel() throws Exception {
        HealthConversationActivity chat = openHealthChat();
        chat.findViewById(R.id.liner_show_detail).performClick();

        View detail = chat.findViewById(R.id.conversationOrderDetail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("#睡眠调理", ((TextView) detail.findViewById(R.id.tv_cosult_popus)).getText().toString());
        assertEquals("近一个月入睡困难，夜里易醒", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        // Name, sex and age are separated by five spaces each, and the assertion matches that
        // exact spacing.
        assertEquals("张三     男     40", ((TextView) detail.findViewById(R.id.tv_patient_info)).getText().toString());
    }

    @Test
    public void thePicturePreviewPagesThroughTheAttachments() throws Exception {
        HealthConversationActivity chat = openHealthChat();
        chat.findViewById(R.id.liner_show_detail).performClick();
        GridView grid = chat.findViewById(R.id.conversationOrderDetail).findViewById(R.id.grideview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePreViewActivity.class.getName(), preview.getComponent().getClassName());

        ImagePreViewActivity pager = Robolectric.buildActivity(ImagePreViewActivity.class, preview).setup().get();
        ((ViewPager) pager.findViewById(R.id.big_img_vp)).setCurrentItem(1);
        // Idling runs the work the page change posts before the counter is read; with two
        // attachments, the second page reads 2/2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void theVoteScreenRefusesNoStarsAndSavesARating() throws Exception {
        HealthConversationActivity chat = openHealthChat();
        // openComment starts the vote screen, and its intent is reused below to open that screen a
        // second time.
        chat.openComment();
        Intent voting = shadowOf(chat).getNextStartedActivity();
        HealthConsultVoteActivity vote = Robolectric.buildActivity(HealthConsultVoteActivity.class, voting).setup().get();
        TextView submit = vote.findViewById(R.id.title_tv_right);
        // The submit label appears only once the vote screen has loaded, so the test waits for it
        // before tapping.
        assertTrue(waitFor(() -> "提交".contentEquals(submit.getText())));

        // ClickHelper lets one tap through per second by a process-wide time, which a test run before may have left.
        java.lang.reflect.Field lastClick = ClickHelper.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Zeroing the static field makes the next tap count as if no tap had come within the last
        // second.
        lastClick.setLong(null, 0L);
        ((CheckBox) vote.findViewById(R.id.id_cb2)).setChecked(true);
        submit.performClick();
        // A tag alone, with no stars, is rejected with this toast and the screen stays open.
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(vote.isFinishing());

        // Advancing the clock two seconds moves past the one-second window the first tap opened in
        // ClickHelper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ViewGroup) vote.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        submit.performClick();
        assertTrue(waitFor(vote::isFinishing));
        // 102 is the result code the vote screen sets after saving the rating.
        assertEquals(102, shadowOf(vote).getResultCode());

        // Opened again, the screen shows the saved vote and offers no submit.
        HealthConsultVoteActivity again = Robolectric.buildActivity(HealthConsultVoteActivity.class, voting).setup().get();
        CheckBox tag = again.findViewById(R.id.id_cb2);
        assertTrue(waitFor(tag::isChecked));
        assertEquals("", ((TextView) again.findViewById(R.id.title_tv_right)).getText().toString());
    }
}
