/*
 * Checks that the mode picker starts from the stored mode 1 and that, after simple mode is tapped
 * and confirm is clicked, it finishes with RESULT_OK and chooseNormalModel set to 2. This test
 * needs no server.
 */
package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.zhuxing.baseframe.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The home-mode picker returns the mode the user taps, starting from the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeModelActivityTest {

    @Test
    public void returnsTheChosenMode() throws Exception {
        // The test runs on a plain Application, so the static appContext is set by hand before the
        // store and the activity read it.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        CurrentViewModelStore.getInstance().setCurrentViewModel("1");
        ChangeModelActivity activity = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        DemoUser.tap(activity.findViewById(R.id.ll_simple_mode));
        // Idling the main looper gives ButterKnife its next turn, so the plain performClick on
        // confirm that follows is taken.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("chooseNormalModel"));
    }
}
