/*
 * Main tabbed screen for guests: a view pager of fragments driven by a bottom navigation bar. Only
 * the first and last tabs open; the others send the user to login. initView builds the fragment
 * map and the tab items from BusinessManager feature flags, then wires the adapter and both
 * listeners. Before that, it shows the privacy dialog if the policy is not yet accepted. The tab
 * listener and the page listener keep bar and pager in step. Back must be pressed twice within two
 * seconds to finish every activity.
 */
package com.landatro.guestmodemrb;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.landatro.guestmodemrb.fragment.mine.GuestMineFragment;
import com.landatro.guestmodemrb.fragment.other.GuestOtherFragment;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.common.AppUpdateManager;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.pay.PrivacyPolicyHelper;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.jxzl.HomeRevisionFragment;
import com.landatro.mobilemrb.view.NoScrollViewPager;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.tencent.qcloud.tim.uikit.R;

public class GuestModeActivity extends BaseAppMvpActivity<Object, GuestPresenter, GuestPresenterFactory> {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.vp_home)
    NoScrollViewPager mVpHome;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.bottom_bar)
    public BottomNavigationBar mBottomBar;

    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * always counts as the first of a pair.
     */
    private long exitTime = 0;
    /**
     * Dot badge attached only to the news tab items.
     */
    private ShapeBadgeItem badgeMessageShape;

    private String bombarColor = "#999999";
    private String activeColor = R.color.colorPrimary+"";
    /**
     * Set by HomePagerAdapter.setPrimaryItem to the fragment the pager currently shows.
     */
    private BaseAppMvpFragment currentFragment;
    /**
     * Keyed by pager position and filled as 0..n-1 with no gaps. So size() is the page count, and
     * size()-1 is the last position, which the tab listener uses.
     */
    private SparseArray<BaseAppMvpFragment> mFragments = new SparseArray<>(4);

    @Override
    public GuestPresenterFactory createPresenter() {
        return new GuestPresenterFactory(this);
    }

    @Override
    public void initView() {
        PrivacyPolicyHelper instance = PrivacyPolicyHelper.getInstance();
        if (!instance.isPolicyAccepted()) {
            instance.showPolicyDialog(this, 3);
        }
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        // Position 0 always holds the home fragment. The flags below decide only how many pages
        // follow it.
        mFragments.put(0,new HomeRevisionFragment());
        // Pages per flags: news on with EMR hidden gives 3 (keys 0 to 2), and news on with EMR
        // shown gives 4, or 5 with speech on. News off gives 3. The last key always holds
        // GuestMineFragment, and the keys in between hold GuestOtherFragment.
        if (BusinessManager.getInstance().isNewsTabEnabled()) {
            if (BusinessManager.getInstance().isEmrTabHidden()) {
                if (BusinessManager.getInstance().isServiceTabEnabled()) {
                    mFragments.put(1, new GuestOtherFragment());
                } else {
                    mFragments.put(1, new GuestOtherFragment());
                }
                if (BusinessManager.getInstance().isSpeechTabEnabled()) {
                    mFragments.put(2, new GuestMineFragment());

                } else {
                    mFragments.put(2, new GuestMineFragment());
                }
            } else {
                mFragments.put(1, new GuestOtherFragment());
                if (BusinessManager.getInstance().isServiceTabEnabled()) {
                    if (BusinessManager.getInstance().isSpeechTabEnabled()) {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestOtherFragment());
                        mFragments.put(4, new GuestMineFragment());
                    } else {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestMineFragment());
                    }
                } else {
                    if (BusinessManager.getInstance().isSpeechTabEnabled()) {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestOtherFragment());
                        mFragments.put(4, new GuestMineFragment());
                    } else {
                        mFragments.put(2, new GuestOtherFragment());
                        mFragments.put(3, new GuestMineFragment());
                    }
                }
            }
        } else {
            mFragments.put(1, new GuestOtherFragment());
            if (BusinessManager.getInstance().isSpeechTabEnabled()) {
                mFragments.put(2, new GuestMineFragment());
            } else {
                mFragments.put(2, new GuestMineFragment());
            }
        }

        // The adapter reads mFragments directly, so the map must be filled before setAdapter.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mVpHome.setAdapter(pagerAdapter);
        // Page changes, whether swiped or set in code, reselect the matching tab through
        // mPageChangeListener.
        mVpHome.addOnPageChangeListener(mPageChangeListener);
        mVpHome.setNoScroll(false);

        mBottomBar.setMode(1);
        mBottomBar.setBackgroundStyle(1);
        // Built hidden, so no dot shows until show() is called on it.
        badgeMessageShape = new ShapeBadgeItem().setShape(0)
                .setSizeInDp(this, 10, 10)
                .setShapeColorResource(com.easygroup.ngaripatient.beijinggc.R.color.bg_news_item_circle)
                .setGravity(Gravity.END|Gravity.TOP)
                .setEdgeMarginInDp(this,3)
                .hide();
        // Tabs follow the same flags in a different order. News on with EMR hidden gives home,
        // news, mine. Otherwise speech on gives five tabs and speech off gives four. News off
        // gives home, EMR, mine. Every layout starts on tab 0.
        if (BusinessManager.getInstance().isNewsTabEnabled()) {
            if (BusinessManager.getInstance().isEmrTabHidden()) {
                mBottomBar.addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_home, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home)))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_news, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_news)).setBadgeItem(badgeMessageShape))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_mine, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_mine)))
                        .setActiveColor(R.color.colorPrimary)
                        .setInActiveColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_main_tab)
                        .setFirstSelectedPosition(0)
                        .initialise();
            } else if (BusinessManager.getInstance().isSpeechTabEnabled()) {
                mBottomBar.addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_home, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home)))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_emr, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr)))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_table_speech, "语音"))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_news, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_news)).setBadgeItem(badgeMessageShape))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_mine, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_mine)))
                        .setActiveColor(R.color.colorPrimary)
                        .setInActiveColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_main_tab)
                        .setFirstSelectedPosition(0)
                        .initialise();
            } else {
                mBottomBar.addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_home, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home)))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_emr, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr)))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_news, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_news)).setBadgeItem(badgeMessageShape))
                        .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_mine, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_mine)))
                        .setActiveColor(R.color.colorPrimary)
                        .setInActiveColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_main_tab)
                        .setFirstSelectedPosition(0)
                        .initialise();
            }
        } else {
            mBottomBar.addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_home, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home)))
                    .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_emr, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr)))
                    .addItem(new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_mine, getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_mine)))
                    .setActiveColor(R.color.colorPrimary)
                    .setInActiveColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_main_tab)
                    .setFirstSelectedPosition(0)
                    .initialise();
        }
        // Called with the starting position here and with each newly selected position in the tab
        // listener.
        BusinessUtil.setModelBottomItem(mBottomBar, 0);
        // Set after initialise, so the first selection made by initialise does not reach this
        // listener.
        mBottomBar.setTabSelectedListener(mTabSelectedListener);
    }

    @Override
    public void initData() {
        new AppUpdateManager(this).checkUpdate(false);
    }

    /**
     * Example with 3 pages: tabs 0 and 2 move the pager, and tab 1 opens login without changing
     * the page.
     */
    BottomNavigationBar.SimpleOnTabSelectedListener mTabSelectedListener = new BottomNavigationBar.SimpleOnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            super.onTabSelected(position);
            BusinessUtil.setModelBottomItem(mBottomBar, position);
            // Guests may only open the first and the last tab; any other tab asks for login
            if(position == 0 ||position == mFragments.size() -1) {
                mVpHome.setCurrentItem(position, true);
            } else {
                startLogin();
            }
        }

        @Override
        public void onTabReselected(int position) {
            super.onTabReselected(position);
            // Tapping a locked tab again asks for login again, because the first tap left it
            // selected while the page stayed put.
            if(!(position == 0 ||position == mFragments.size() -1)) {
                startLogin();
            }
        }
    };

    ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the bar's selected tab in step with pages reached by swiping or
            // setCurrentItem.
            mBottomBar.selectTab(position);
        }
    };

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The extra is a String "0", not an int, so the reader must use getStringExtra.
        intent.putExtra("is_guest_type", "0");
        startActivity(intent);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * the first time a position is needed.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager passes the fragment now in front. It is stored so the activity can reach
            // the visible page.
            currentFragment = (BaseAppMvpFragment) object;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount()-1, which are exactly the keys filled in initView.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size() == 0 ? 0 : mFragments.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name is the simple class name, paired with onPageEnd in onPause.
        AnalyticsHelper.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // Example: with exitTime 0, a press at 10,000 ms gives a gap over 2000, so the toast
            // shows, exitTime becomes 10,000 and the key is consumed. A press at 11,500 gives
            // 1,500, so all stacked activities are finished and the event also reaches super.
            if (curTime - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = curTime;
                return true;
            } else {
                ActivityStack.getInstance().finishAll();
            }
        }
        // Non-back keys and the second back press both get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_guestmode;
    }
}
