/*
 * Signs the demo user in, switches MainActivity to the last pager tab and polls for the
 * MineFragment's view there. It then checks the header and the titles of two rows, and that
 * tapping the security row starts SecuritySettingActivity. The fragment's view may not exist right
 * after the switch, which is why it is polled for.
 */
package com.landatro.mobilemrb.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.mine.security.SecuritySettingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mine tab of a logged-in user: its header and the titled rows that open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @ClassRule
    public static final DemoUser.Server SERVER = new DemoUser.Server();

    @Test
    public void rowsShowTheirTitlesAndTheSecurityRowOpensTheSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, DemoUser.signIn()).setup().get();
        // The mine tab is the pager's last page, so its index is the page count minus one; for
        // example, 4 pages give index 3.
        main.setSelectTab(((ViewPager) main.findViewById(R.id.vp_home)).getAdapter().getCount() - 1);
        View[] mine = new View[1];
        // Keeps the view the poll finds, so the checks below use that same view.
        assertTrue(DemoUser.await(() -> (mine[0] = mineView(main)) != null, 10_000));

        List<String> texts = DemoUser.texts(mine[0]);
        // The masked phone number is shown and the 登录/注册 prompt is absent, which is what tells a
        // logged-in header from a logged-out one.
        assertTrue(texts.toString(), texts.contains("138****0000"));
        assertTrue(texts.toString(), !texts.contains("登录/注册"));
        View security = mine[0].findViewById(R.id.item_security_privacy);
        // Each row's first child is expected to be its title TextView.
        assertEquals("安全设置", ((TextView) ((ViewGroup) security).getChildAt(0)).getText().toString());
        assertEquals("清除缓存", ((TextView) ((ViewGroup) mine[0].findViewById(R.id.item_clear_cache)).getChildAt(0))
                .getText().toString());

        DemoUser.tap(security);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SecuritySettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the view of the first MineFragment in the activity's fragment manager that has one,
     * or null while none has been created.
     */
    private static View mineView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }
}
