/*
 * Logs the demo user into a home whose served settings carry bind mode 2 instead of 1. It skips
 * the tile wait and then polls the patient card view until the card number C0001 appears in it.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in home of a hospital that binds patients (bind mode 2) shows the user's patient card. */
@RunWith(RobolectricTestRunner.class)
public class PatientCardHomeTest {

    /**
     * The two texts given to the server are the bind mode 1 setting and the bind mode 2 setting,
     * which makes this class's home a mode-2 one.
     */
    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server("\"bindMode\": \"1\"", "\"bindMode\": \"2\"");

    @Test
    public void showsTheDefaultPatientsCard() throws Exception {
        // Passing null skips the tile wait, since this home is checked by its card instead.
        MainActivity main = LoggedInHomeTest.logInToHome(null);
        View card = main.findViewById(R.id.ser_ellyy_detail);
        assertTrue("the patient card is not shown", DemoUser.await(() -> DemoUser.find(card, "C0001") != null, 10_000));
    }
}
