package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.helper.ConsultOrderJsonBuilder;
import com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity;
import com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity;
import com.landatro.mobilemrb.rcloud.ConsultChatTest;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Tencent IM consult chats of the seed's demo user, against the stand-in platform server:
 * logged in, a consult message opens its chat as the messages tab does (the hybrid consult's
 * parameters handed to BusinessManager.openHybridConversation).
 */
@RunWith(RobolectricTestRunner.class)
public class TencentConsultChatTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    /** Logs in and opens the consult's chat as NewsFragment.setHybirdTencentParams does. */
    private static <T extends Activity> T openChat(Class<T> screen, String serviceCode, String consultType,
                                                   String consultBillId) throws InterruptedException {
        MainActivity home = ConsultChatTest.logInToHome();
        String params = "{\"appCode\":\"02110005_1\",\"hospitalNo\":\"H0001\",\"serviceCode\":\"" + serviceCode
                + "\",\"consultType\":\"" + consultType + "\",\"userId\":\"U0001\",\"consultBillId\":\"" + consultBillId
                + "\",\"ticket\":\"" + PreferenceStore.getInstance().getString("ticket", "") + "\"}";
        BusinessManager.getInstance().openHybridConversation(home, params);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void anOnlineRevisitShowsItsServerHistory() throws InterruptedException {
        NetReexConversationActivity chat = openChat(NetReexConversationActivity.class, "10164", "2", "F0001");

        assertTrue(DemoUser.await(() -> DemoUser.shows(chat.getWindow().getDecorView(), "您好，请描述一下现在的症状。")
                && DemoUser.shows(chat.getWindow().getDecorView(), "还有些咳嗽，没有发热。"), 10_000));
    }

    @Test
    public void aTipSentThroughTheChatManagerShowsInTheHealthConsult() throws InterruptedException {
        HealthConversationActivity chat = openChat(HealthConversationActivity.class, "10011", "1", "C0001");
        // The chat signs in to the IM as it opens (with the user sig the server issues) and shows the consult's
        // server history; the tip goes once it has both, so that the history doesn't replace it.
        assertTrue(DemoUser.await(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && DemoUser.shows(chat.getWindow().getDecorView(), "头痛时有没有恶心？"), 10_000));
        ChatManager.sendCustomMessage(ConsultOrderJsonBuilder.buildConsultParams("医生已接诊", "741", "C0001").toJSONString(),
                "C0001", null);

        assertTrue(DemoUser.await(() -> DemoUser.shows(chat.getWindow().getDecorView(), "医生已接诊"), 10_000));
    }
}
