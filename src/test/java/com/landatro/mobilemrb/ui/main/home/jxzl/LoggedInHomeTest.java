/*
 * Drives the logged-in home tab through Robolectric against the server that the class rule runs
 * for the whole class. Each test calls logInToHome, which clears the saved ticket, signs the demo
 * user in and builds MainActivity from the sign-in intent. The test then taps a tile or control
 * and builds the next screen by hand from the intent that was started. Answers arrive
 * asynchronously, so checks poll with DemoUser.await under a 10-second limit instead of asserting
 * at once. CurrentViewModelStore is a getInstance store that the mode test writes before login.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.home.ChangeModelActivity;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.medical.bind.InterMedicalActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListForBJZLActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab after the demo user's login, against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInHomeTest {

    /**
     * As a class rule, one server wraps the whole class, so every test here shares it and any
     * state an earlier test left on it.
     */
    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void showsTheServedTilesAndAds() throws Exception {
        MainActivity main = logInToHome();
        RecyclerView banner = main.findViewById(R.id.rcv_banner);
        // Waits until the banner list has an adapter holding exactly one item. The await result is
        // ignored, so the assertion below is what fails on a timeout and reports the count.
        DemoUser.await(() -> banner.getAdapter() != null && banner.getAdapter().getItemCount() == 1, 10_000);
        assertEquals(1, banner.getAdapter().getItemCount());
    }

    @Test
    public void choosingTheNormalModeShowsTheNormalMode() throws Exception {
        // Setting the mode to "2" before login means the "0" checked at the end can only come from
        // confirming the picker, not from a leftover value.
        CurrentViewModelStore.getInstance().setCurrentViewModel("2");
        MainActivity main = logInToHome();
        DemoUser.tap(main.findViewById(R.id.ctv_change_model));
        // The mode button starts the picker for a result. Robolectric only records started
        // activities, so the test builds the picker itself from that same intent.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ChangeModelActivity picker = Robolectric.buildActivity(ChangeModelActivity.class, pick).setup().get();
        DemoUser.tap(picker.findViewById(R.id.ll_normal_mode));
        // Runs the main-looper tasks the tap posted before the confirm click.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.tv_confirm).performClick();
        // Hands the picker's result intent back to MainActivity as a RESULT_OK answer to the
        // original request, which is what runs its result handling here.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The label 标准模式 and the stored "0" together show that choosing the normal mode maps to
        // the value "0".
        assertEquals("标准模式", ((TextView) main.findViewById(R.id.ctv_change_model)).getText().toString());
        assertEquals("0", CurrentViewModelStore.getInstance().getCurrentViewModel());
    }

    @Test
    public void aCheckInReminderForTheWaitingFollowUpVisit() throws Exception {
        logInToHome();
        // The reminder is a dialog that appears only after the home's own requests return, so it
        // is polled for through reminder().
        assertTrue("no check-in reminder", DemoUser.await(() -> reminder() != null, 10_000));
    }

    /**
     * Returns the first dialog that is still showing and whose view tree holds the pending online
     * follow-up text, or null. Dismissed dialogs are skipped because ShadowDialog's list also
     * holds dialogs shown earlier.
     */
    private static android.app.Dialog reminder() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && DemoUser.shows(dialog.getWindow().getDecorView(), "您有待就诊的在线复诊预约")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void cloudFilmOpensThePatientsFilm() throws Exception {
        MainActivity main = logInToHome();
        // Finds the tile by its visible label anywhere in the window's view tree and taps it.
        DemoUser.tap(main.getWindow().getDecorView(), "云胶片");
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The film tile first asks which member the film is for, so the started intent must target
        // SelectMemberActivity.
        assertEquals(SelectMemberActivity.class.getName(), pick.getComponent().getClassName());
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        // The member list loads from the server, so the test waits for 张三 to appear before tapping
        // the row.
        DemoUser.await(() -> DemoUser.find(members.getWindow().getDecorView(), "张三") != null, 10_000);
        DemoUser.tap(members.getWindow().getDecorView(), "张三");
        // The one-slot array lets the lambda keep the intent it polls for, since a lambda captures
        // only effectively final locals. getNextStartedActivity consumes the intent, so it has to
        // be stored the first time it is seen.
        Intent[] film = new Intent[1];
        DemoUser.await(() -> (film[0] = shadowOf(members).getNextStartedActivity()) != null, 10_000);
        assertNotNull("no film opened", film[0]);
        assertEquals("https://film.example/cloudfilm/FM0001", film[0].getStringExtra("webUrl"));
    }

    @Test
    public void internationalMedicalAsksForTheInviteCodeOnce() throws Exception {
        MainActivity main = logInToHome();
        DemoUser.tap(main.getWindow().getDecorView(), "国际医疗");
        Intent[] next = new Intent[1];
        DemoUser.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 10_000);
        assertEquals(InterMedicalActivity.class.getName(), next[0].getComponent().getClassName());
        InterMedicalActivity bind = Robolectric.buildActivity(InterMedicalActivity.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.edit_invitation)).setText("YQ0001");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.edit_id_card)).setText("110101198601010014");
        // Submits the invite code, name and ID number. A 绑定成功 toast is the sign that binding
        // succeeded.
        bind.findViewById(R.id.btn_bind_medical).performClick();
        assertTrue(DemoUser.await(() -> ShadowToast.showedToast("绑定成功"), 10_000));

        // Counts the toasts shown so far, so the wait below reacts only to a new one. The second
        // tap must toast 暂未开通该服务 and start nothing, which shows the invite form is offered only
        // once.
        int toasts = ShadowToast.shownToastCount();
        DemoUser.tap(main.getWindow().getDecorView(), "国际医疗");
        DemoUser.await(() -> ShadowToast.shownToastCount() > toasts, 10_000);
        assertEquals("暂未开通该服务", ShadowToast.getTextOfLatestToast());
        // This null check holds only because every earlier started intent has already been taken
        // by getNextStartedActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dischargeFollowUpListsTheUsersFollowUps() throws Exception {
        MainActivity main = logInToHome();
        DemoUser.tap(main.getWindow().getDecorView(), "出院后随访");
        // The started intent's target is not checked here; building FollowUpListActivity from it
        // passes that intent's extras to the list.
        FollowUpListActivity list = Robolectric.buildActivity(FollowUpListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(DemoUser.await(() -> DemoUser.find(list.getWindow().getDecorView(), "阑尾炎术后随访") != null, 10_000));
    }

    @Test
    public void dischargeEvaluationListsTheVisitsToScreen() throws Exception {
        MainActivity main = logInToHome();
        DemoUser.tap(main.getWindow().getDecorView(), "出院随访评估");
        FollowUpListForBJZLActivity list = Robolectric.buildActivity(FollowUpListForBJZLActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the visit's time to show, then checks that the same list shows the status 待填写.
        DemoUser.await(() -> DemoUser.find(list.getWindow().getDecorView(), "2026-06-16 10:00:00") != null, 10_000);
        assertNotNull(DemoUser.find(list.getWindow().getDecorView(), "待填写"));
    }

    @Test
    public void triageGetsThePatientsSexAndAgeFromTheIdNumber() throws Exception {
        String info = triageInfo(logInToHome());
        assertTrue(info, info.contains("\"sex\":\"男\""));
        // The expected age is computed at run time as the current year minus 1986, so the test
        // does not go stale. For example, when the current year is 1986 + 40 the text must contain
        // "age":"40". Both fields are matched as raw JSON text, not parsed.
        assertTrue(info, info.contains("\"age\":\"" + (java.time.Year.now().getValue() - 1986) + "\""));
    }

    // ---- helpers ----

    /** Logs in as 13800000000 / demo1234 and opens the main screen the login starts, on its home tab. */
    public static MainActivity logInToHome() throws Exception {
        // The 预约挂号 tile is taken as the sign that the service tiles have loaded.
        return logInToHome("预约挂号");
    }

    /** As {@link #logInToHome()}, waiting for the tile named (none: for the home's first answers). */
    public static MainActivity logInToHome(String tile) throws Exception {
        // Clears the saved ticket so each login starts signed out, whatever an earlier test
        // stored.
        PreferenceStore.getInstance().put("ticket", "");
        // DemoUser.signIn returns the intent the login starts, so MainActivity gets the same
        // extras a login would pass it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, DemoUser.signIn()).setup().get();
        // A null tile skips the tile check. The never-true condition makes the call simply let
        // 2,000 ms pass for the home's first answers.
        if (tile == null) {
            DemoUser.await(() -> false, 2_000);
        } else {
            assertTrue("no service tiles on the home tab",
                    DemoUser.await(() -> DemoUser.find(main.getWindow().getDecorView(), tile) != null, 10_000));
        }
        return main;
    }

    /** Taps 预检分诊 on the home and returns the patient information the triage page is opened with. */
    static String triageInfo(MainActivity main) throws InterruptedException {
        DemoUser.tap(main.getWindow().getDecorView(), "预检分诊");
        Intent[] next = new Intent[1];
        DemoUser.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 10_000);
        assertNotNull("no triage page opened", next[0]);
        // The page address carries the patient data after systemInfo=. indexOf finds that key, and
        // + 11, the key's length, moves past the '=', so an address ending systemInfo=abc yields
        // abc.
        String url = next[0].getStringExtra("webUrl");
        // Decodes everything from there to the end as Base64 with NO_WRAP and reads the bytes as
        // UTF-8 JSON text.
        return new String(android.util.Base64.decode(url.substring(url.indexOf("systemInfo=") + 11),
                android.util.Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
    }
}
