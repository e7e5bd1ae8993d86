/*
 * Starts CriticalValueActivity with a pushed JSON payload in the "data" extra, on a plain
 * Application with appContext set by hand and no server. It checks that the content is shown
 * unchanged and that the hospital line shows the hospital_name string.
 */
package com.landatro.mobilemrb.ui.main.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pushed critical value shows its content under the hospital's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CriticalValueActivityTest {

    @Test
    public void showsThePushedContent() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // The content value, including its full-width comma, must come through the JSON unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CriticalValueActivity.class)
                .putExtra("data", "{\"content\":\"血钾 6.8 mmol/L，请尽快就诊\"}");
        CriticalValueActivity activity = Robolectric.buildActivity(CriticalValueActivity.class, intent).setup().get();
        assertEquals("血钾 6.8 mmol/L，请尽快就诊", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // The hospital line is compared with the string resource, not a literal, so the check
        // holds whatever name the build carries.
        assertEquals(activity.getString(R.string.hospital_name), ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());
    }
}
