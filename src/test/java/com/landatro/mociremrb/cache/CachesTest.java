/*
 * Checks the app's caches under BusinessApplication. A saved user and patients must come back
 * through BusinessApplication, and savePatients(null) must read back as an empty list.
 * AppUtils.getStaticPage must find a value in the cached page list and give "" for a missing key.
 * KeyValueCache must store objects and lists and return null for an entry that is not valid JSON.
 */
package com.landatro.mociremrb.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** What the app keeps between screens and starts: the user, the patients, the page configuration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApplication.class)
public class CachesTest {

    @Test
    public void userAndPatientsSurviveInTheDiskCache() {
        AppCache cache = AppCache.getInstance();
        cache.saveCurrentUser(new Gson().fromJson("{\"userId\":\"u1\",\"ticket\":\"T-1\"}", User.class));
        // With the application's user cleared, the user read back must come from the cache saved
        // just above.
        BusinessApplication.setUser(null);
        assertEquals("u1", BusinessApplication.getCurrentUser().getUserId());

        Patient patient = new Patient();
        patient.setPid("p1");
        // Patients set on the application are then read from AppCache, which shows that
        // setPatients writes through to the cache.
        BusinessApplication.setPatients(Arrays.asList(patient));
        assertEquals("p1", cache.getPatients().get(0).getPid());
        cache.savePatients(null);
        // Saving null must read back as an empty list, not null.
        assertTrue("an empty list, not null", cache.getPatients().isEmpty());
    }

    @Test
    public void keyedValuesAndThePageConfiguration() {
        List<PageConf> pages = new Gson().fromJson(
                "[{\"key\":\"ad_type\",\"value\":\"0\"},{\"key\":\"app_icon\",\"value\":\"http://127.0.0.1/icon.png\"}]",
                new com.google.gson.reflect.TypeToken<List<PageConf>>() {
                }.getType());
        // Stores the pages under staticPage, where getStaticPage looks keys up. app_icon then
        // gives the icon address, and the absent face_switch gives "".
        AppCache.getInstance().putList("staticPage", pages);
        assertEquals("http://127.0.0.1/icon.png", AppUtils.getStaticPage("app_icon"));
        assertEquals("", AppUtils.getStaticPage("face_switch"));

        KeyValueCache values = KeyValueCache.getInstance();
        values.put("amapLocation", new Gson().fromJson("{\"pid\":\"p2\"}", Patient.class));
        assertEquals("p2", values.get("amapLocation", Patient.class).getPid());
        values.putList("patients", Arrays.asList(patient("p3"), patient("p4")));
        assertEquals("p4", values.getList("patients", Patient.class).get(1).getPid());
        // Writes malformed JSON straight into the erlonglu preference store, the store whose
        // entries KeyValueCache reads, so that get must cope with a value it cannot parse.
        PreferenceStore.getInstance("erlonglu").put("broken", "{not json");
        assertNull("unreadable values come back as null", values.get("broken", Patient.class));
    }

    /**
     * Builds a patient with only its pid set.
     */
    private static Patient patient(String pid) {
        Patient patient = new Patient();
        patient.setPid(pid);
        return patient;
    }
}
