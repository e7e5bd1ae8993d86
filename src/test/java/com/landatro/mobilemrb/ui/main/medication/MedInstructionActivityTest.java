/*
 * Opens the medication guide for the signed-in user and waits for its server answers. It checks
 * that the patient name appears, that the tips line starts with 支持院区： and lists 示例医院, and that
 * both guide-view radio buttons are visible.
 */
package com.landatro.mobilemrb.ui.main.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The medication guide: the hospitals offering it, their drug settings, then the user's patients
 * with both guide views offered.
 */
@RunWith(RobolectricTestRunner.class)
public class MedInstructionActivityTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void theGuideShowsTheHospitalsAndTheUsersPatient() throws Exception {
        // Signs in only for the saved login; the guide is built without the intent that signIn
        // returns.
        DemoUser.signIn();
        MedInstructionActivity guide = Robolectric.buildActivity(MedInstructionActivity.class).setup().get();
        TextView patient = guide.findViewById(R.id.tv_patient);
        // contentEquals compares against whatever CharSequence the view holds. The poll ends once
        // the patient's name has arrived.
        assertTrue("no patient shown", DemoUser.await(() -> "张三".contentEquals(patient.getText()), 10_000));
        // The tips line is read only after the patient shows, when the guide's answers are taken
        // to be in.
        String tips = ((TextView) guide.findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(tips, tips.startsWith("支持院区：") && tips.contains("示例医院"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rbtn_med_doc).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rbtn_med_classify).getVisibility());
    }
}
