package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertTrue;

import com.landatro.mobilemrb.ui.login.DemoUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Triage from the logged-in home for a patient whose ID number has the old 15 digits. */
@RunWith(RobolectricTestRunner.class)
public class FifteenDigitIdTriageTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server(
            "\"patientSn\": \"110101198601010014\"", "\"patientSn\": \"110101860101001\"");

    @Test
    public void triageGetsTheAgeFromAFifteenDigitIdNumber() throws Exception {
        String info = LoggedInHomeTest.triageInfo(LoggedInHomeTest.logInToHome());
        // Born in January 1986: the birth month has always passed, so the age is this year less 1986.
        assertTrue(info, info.contains("\"age\":\"" + (java.time.Year.now().getValue() - 1986) + "\""));
    }
}
