package com.landatro.mobilemrb.ui.main.mine.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Report share management: the user's shares listed by date, and stopping one on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareManageActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void theSharedReportIsListedAndStoppedForGood() throws Exception {
        DemoUser.signIn();
        ShareManageActivity manage = Robolectric.buildActivity(ShareManageActivity.class).setup().get();
        View[] stop = new View[1];
        assertTrue("share not listed", DemoUser.await(
                () -> (stop[0] = DemoUser.find(manage.getWindow().getDecorView(), R.id.btn_stop_share)) != null, 10_000));
        assertEquals("2026-09-22", ((TextView) DemoUser.find(manage.getWindow().getDecorView(), R.id.tv_share_time))
                .getText().toString().substring(0, 10));
        assertEquals("体检报告", ((TextView) DemoUser.find(manage.getWindow().getDecorView(), R.id.tv_report_name)).getText().toString());

        // The screen asks for its list twice (initData runs from its own onCreate and from its base's); both
        // answers are let in, so that the row tapped is one of the list the screen keeps.
        DemoUser.await(() -> false, 1_000);
        stop[0] = DemoUser.find(manage.getWindow().getDecorView(), R.id.btn_stop_share);
        stop[0].performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View empty = manage.findViewById(R.id.tv_no_shared_report);
        assertTrue("share not stopped", DemoUser.await(() -> empty.getVisibility() == View.VISIBLE, 10_000));

        ShareManageActivity again = Robolectric.buildActivity(ShareManageActivity.class).setup().get();
        View emptyAgain = again.findViewById(R.id.tv_no_shared_report);
        assertTrue("server still lists the share", DemoUser.await(() -> emptyAgain.getVisibility() == View.VISIBLE, 10_000));
    }
}
