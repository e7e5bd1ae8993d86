/*
 * Saves two page visits through BuryPointStore and reads them back with queryAll. The assertions
 * check that the rows hold display names instead of the page class names, that the earlier row's
 * out page is the later visit, and that the later row's parent page is the earlier one. Each row
 * is also stamped with the app code.
 */
package com.landatro.mobilemrb.common.db;

import static org.junit.Assert.assertEquals;

import com.landatro.mociremrb.BusinessApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The bury-point store: page visits are kept under their page names and linked to the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApplication.class)
public class BuryPointStoreTest {

    @Test
    public void visitsAreStoredAndTheNextPageClosesTheLast() throws Exception {
        PreferenceStore.getInstance().put("parentPage", ""); // an earlier test's last visit is not this one's parent
        BuryPointStore store = new BuryPointStore(RuntimeEnvironment.getApplication());
        BuryPoint mine = new BuryPoint();
        mine.setCurrent_page("MineFragment");
        store.saveBuryPoint(mine);
        // Puts a few milliseconds between the two saves so that their recorded times differ.
        Thread.sleep(5);
        BuryPoint login = new BuryPoint();
        login.setCurrent_page("LoginActivity");
        store.saveBuryPoint(login);

        List<BuryPoint> rows = store.queryAll();
        assertEquals(2, rows.size());
        assertEquals("我的", rows.get(0).getCurrent_page());
        assertEquals("登录", rows.get(0).getOut_page());
        assertEquals("我的", rows.get(1).getParent_page());
        assertEquals("02110005_1", rows.get(1).getApp_code());
    }
}
