/*
 * Hands push payloads directly to GeTuiIntentService.onReceiveMessageData and
 * MiPushReceiver.onNotificationMessageClicked and reads the activity they start. Through its
 * Robolectric shadow, the ActivityManager's task list is set to control whether the app appears to
 * be running. With no task, or after the only screen has been destroyed, a push is expected to
 * start the package's launch intent. With a live top activity, a Xiaomi click carrying a type is
 * expected to start the app's LAUNCH action from that activity and to set the push_launcher
 * preference.
 */
package com.landatro.mobilemrb.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.landatro.mobilemrb.getui.service.GeTuiIntentService;
import com.landatro.mobilemrb.mipush.receiver.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pushes as the Getui and Xiaomi SDKs hand them to the app's service and receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aBlankGetuiPayloadOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty byte payload is the blank case, and the app is expected to fall back to its
        // launch activity.
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("task", "message", new byte[0]));

        // The launch intent comes from the package manager, so the test does not depend on which
        // class is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launch.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aClickedMiNotificationWithATypeAndNoServiceCodeOpensThePushedPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the receiver a running task whose top activity is the live one built above, the
        // case in which the pushed page is expected to open from that activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        new MiPushReceiver().onNotificationMessageClicked(app,
                new MiPushMessage("报告已出", Collections.singletonMap("type", "15"), null, null, null));

        assertTrue(PreferenceStore.getInstance().getBoolean("push_launcher"));
        // The intent is read from the top activity's shadow because it is started from that
        // activity, not from the application.
        assertEquals(app.getPackageName() + ".action.LAUNCH", shadowOf(top).getNextStartedActivity().getAction());
    }

    @Test
    public void aPushWhileTheAppHasNoTaskOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        // No task list is set in this test, so both push paths see the app without a task.
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("task", "message", "{\"type\":\"10\"}".getBytes()));
        assertEquals(launch.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());

        new MiPushReceiver().onNotificationMessageClicked(app,
                new MiPushMessage("报告已出", Collections.singletonMap("type", "10"), null, null, null));
        assertEquals(launch.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aClickedMiNotificationAfterTheLastScreenClosedOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> last = Robolectric.buildActivity(Activity.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The task list still names the activity while the activity itself is destroyed, and the
        // receiver must still fall back to the launch intent.
        last.pause().stop().destroy();

        new MiPushReceiver().onNotificationMessageClicked(app,
                new MiPushMessage("报告已出", Collections.singletonMap("type", "10"), null, null, null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launch.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
    }
}
