/*
 * Builds the tab set in initView from the hospital and business switches. mFragments, the bottom
 * bar items and the pager pages are kept in the same order, so one index names the same tab
 * everywhere. The bar and the pager each forward a selection to the other, and both save the index
 * under the preference key "position". initData takes the user from the intent or the app's
 * current user, or falls back to the presenter's ticket check. Once a user is set, it loads
 * hospital data and binds push. The news badge follows either a message list or the category
 * request, and only when a news tab exists.
 */
package com.landatro.mobilemrb.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.emr.EmrFragment;
import com.landatro.mobilemrb.ui.main.emr.filter.FilterFragment;
import com.landatro.mobilemrb.ui.main.home.HomeFragment;
import com.landatro.mobilemrb.ui.main.home.jxzl.HomeRevisionFragment;
import com.landatro.mobilemrb.ui.main.home.sjt.HomeSjtFragment;
import com.landatro.mobilemrb.ui.main.mine.MineFragment;
import com.landatro.mobilemrb.ui.main.news.NewsFragment;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ScreenUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in main screen: a pager with the home, records, messages and mine tabs under a
 * bottom bar, and the records filter in a drawer on the right. Opened with "ticketLogin" it logs
 * in again silently with the stored ticket; opened after a login it takes the "user" extra.
 */
public class MainActivity extends BaseAppMvpActivity<MainView, MainModel, MainPresenter> implements MainView {

    /**
     * Read by initView and initDrawer without null checks, so these views must be set before
     * initView runs.
     */
    View mStatusBar;
    ViewPager mVpHome;
    public BottomNavigationBar mBottomBar;
    FrameLayout mSlidLayout;
    DrawerLayout mDrawerLayout;

    /** The records filter shown in the drawer; EmrFragment resets it. */
    public FilterFragment mFilterFragment;

    /**
     * Set only by updateUser. It stays null until a user is resolved, which is why
     * getClassifyMessage, resolvePush and resetDefaultPatient check for null first.
     */
    private User mUser;
    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    /**
     * Created hidden in initView, and shown or hidden only through showMessageBadge.
     */
    private ShapeBadgeItem badgeMessageShape;
    /** Tab fragments in bottom-bar order; the news tab carries the badge. */
    private final List<BaseAppMvpFragment> mFragments = new ArrayList<>();
    /**
     * Index of the news tab in mFragments, or -1 when the news tab is off. A value of -1 makes
     * showMessageBadge do nothing.
     */
    private int newsPosition = -1;

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_main_tab;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        // Attached to the news item only: 10 by 10 dp, pinned to the top end corner with a 3 dp
        // margin, and hidden at first.
        badgeMessageShape = new ShapeBadgeItem().setShape(0)
                .setSizeInDp(this, 10, 10)
                .setShapeColorResource(com.easygroup.ngaripatient.beijinggc.R.color.bg_news_item_circle)
                .setGravity(Gravity.END | Gravity.TOP)
                .setEdgeMarginInDp(this, 3)
                .hide();
        mBottomBar.setMode(1);
        mBottomBar.setBackgroundStyle(1);
        // Tabs are added as home, then records unless hidden, then news if enabled, then mine.
        // Indexes shift with the switches: with records hidden and news on, news is 1 and mine is
        // 2.
        addTab(createHomeFragment(), new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_home,
                getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home)));
        if (!BusinessManager.getInstance().isEmrTabHidden()) {
            addTab(new EmrFragment(), new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_emr,
                    getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr)));
        }
        if (BusinessManager.getInstance().isNewsTabEnabled()) {
            // Read before addTab, so it equals the index the news fragment receives: 2 with the
            // records tab shown, otherwise 1.
            newsPosition = mFragments.size();
            addTab(new NewsFragment(), new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_news,
                    getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_news)).setBadgeItem(badgeMessageShape));
        }
        addTab(new MineFragment(), new BottomNavigationItem(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_main_tab_mine,
                getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_mine)));
        // All items are added before initialise, which builds the bar from them.
        mBottomBar.setActiveColor(R.color.colorPrimary)
                .setInActiveColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_main_tab)
                .setFirstSelectedPosition(0)
                .initialise();
        // The tab listener is set only after initialise, so the starting tab 0 gets this treatment
        // here by hand.
        BusinessUtil.setModelBottomItem(mBottomBar, 0);
        mBottomBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                BusinessUtil.setModelBottomItem(mBottomBar, position);
                // Switches without a smooth scroll. onPageSelected then calls selectTab(position,
                // false), which does not call back into this listener, so the two never loop.
                mVpHome.setCurrentItem(position, false);
                // Written on every switch. Because onPageSelected writes the same key too, a tap
                // stores the same value twice.
                PreferenceStore.getInstance().put("position", position);
            }
        });
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not rebuild them.
        mVpHome.setOffscreenPageLimit(mFragments.size());
        // The adapter reads mFragments, so every addTab call must come before this line.
        mVpHome.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        mVpHome.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passing false keeps the bar from calling onTabSelected, so a swipe moves the bar
                // without re-running the tab listener.
                mBottomBar.selectTab(position, false);
                PreferenceStore.getInstance().put("position", position);
            }
        });
        initDrawer();
    }

    /** The home page of the hospital this build serves. */
    private BaseAppMvpFragment createHomeFragment() {
        // Checked in this order. A build matching neither hospital name gets HomeRevisionFragment.
        if (BusinessUtil.isHospital("beizhong")) {
            return new HomeFragment();
        }
        if (BusinessUtil.isHospital("shijitan")) {
            return new HomeSjtFragment();
        }
        return new HomeRevisionFragment();
    }

    /**
     * Adds to the fragment list and the bar together. Keeping the two in step is what lets a bar
     * index and a pager index name the same fragment.
     */
    private void addTab(BaseAppMvpFragment fragment, BottomNavigationItem item) {
        mFragments.add(fragment);
        mBottomBar.addItem(item);
    }

    /** The filter drawer: four fifths of the screen wide, opened only by the records tab. */
    private void initDrawer() {
        ViewGroup.LayoutParams layoutParams = mSlidLayout.getLayoutParams();
        // Integer division comes first. On a 1080 px wide screen, 1080 / 5 * 4 = 864, and
        // subtracting 10 dp (30 px at density 3) leaves 834 px.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4 - DensityUtils.dp2px(10.0F);
        mSlidLayout.setLayoutParams(layoutParams);
        // Kept in a field so that showDrawerLayout and the close listener can reach it later.
        mFilterFragment = new FilterFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(com.easygroup.ngaripatient.beijinggc.R.id.slid_layout, mFilterFragment)
                .commit();
        // Locked closed so an edge swipe cannot open it; only showDrawerLayout opens it. While
        // open it is unlocked so it can be swiped shut.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locked again on every close, and the filter then checks whether its choices need
                // resetting.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mFilterFragment.checkIsNeedResetFilter();
            }
        });
    }

    @Override
    public void initData() {
        // The ticketLogin extra wins over any user extra. The return skips the user, hospital data
        // and push steps below.
        if (getIntent().getBooleanExtra("ticketLogin", false)) {
            mPresenter.verifyUserLoginInfo();
            return;
        }
        // A user passed in the intent comes first; the application's current user is the fallback.
        User user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = MainApplication.getCurrentUser();
        }
        if (user == null) {
            // Neither a fresh login nor a cached user: the stored ticket is the last way in.
            mPresenter.verifyUserLoginInfo();
            return;
        }
        // resolvePush reads mUser, so updateUser must run before it.
        updateUser(user);
        mPresenter.loadHospitalData();
        resolvePush();
    }

    /** The logged-in user (getUser is taken by Context). */
    public User getLoginUser() {
        return mUser;
    }

    /** Opens the records filter, its diagnosis choices rebuilt from the cached list. */
    public void showDrawerLayout() {
        // Runs before opening, so the filter is rebuilt every time the drawer opens.
        mFilterFragment.addView();
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /** Selects the tab at the given position, as a tap on the bottom bar does. */
    public void setSelectTab(int position) {
        // Positions outside the added tabs are ignored, and the valid range depends on the
        // switches. This selectTab call notifies the listener, so the pager follows just as on a
        // tap.
        if (position >= 0 && position < mFragments.size()) {
            mBottomBar.selectTab(position);
        }
    }

    /** Shows the news badge while any of the given messages is unread ("0"). */
    public void refreshMessageBadge(List<MessageVo> messages) {
        // Stops at the first unread message. A null, empty or all-read list hides the badge.
        boolean unread = false;
        if (messages != null) {
            for (MessageVo messageVo : messages) {
                // Compared as text, so any isRead value other than "0", including null, counts as
                // read.
                if ("0".equals(messageVo.getIsRead())) {
                    unread = true;
                    break;
                }
            }
        }
        showMessageBadge(unread);
    }

    /** Loads the message categories and shows the news badge while any has new messages. */
    public void getClassifyMessage() {
        User user = getLoginUser();
        // Without a logged-in user nothing is requested and the badge stays as it is.
        if (user == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", user.getUserId());
        // The URL and the api-version header come from the same two-element ApiEndpoints entry.
        // The body is the signed JSON built from params.
        OkGo.<BaseModel<List<MessageVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.listMessageTitles[0]))
                .headers("api-version", ApiEndpoints.listMessageTitles[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<MessageVo>>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<List<MessageVo>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModel<List<MessageVo>>>bindToLifecycle())
                .subscribe(result -> {
                    boolean unread = false;
                    // A failed or empty answer leaves unread false and hides the badge.
                    if (result.isDataRight() && result.getData() != null) {
                        for (MessageVo messageVo : result.getData()) {
                            String newCount = messageVo.getNewCount();
                            // A category counts as new when newCount is neither empty nor "0". For
                            // example, counts "0", "" and "3" give true from the last one alone;
                            // any other non-empty text counts as well.
                            unread |= !TextUtils.isEmpty(newCount) && !"0".equals(newCount);
                        }
                    }
                    showMessageBadge(unread);
                }, error -> {
                });
    }

    private void showMessageBadge(boolean show) {
        // With no news tab there is no badge to change.
        if (newsPosition < 0) {
            return;
        }
        if (show) {
            badgeMessageShape.show();
        } else {
            badgeMessageShape.hide();
        }
    }

    @Override
    public void showReLogin(String errorMsg) {
        // An empty message shows no toast. The login screen opens either way, and this screen
        // finishes.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void updateUser(User user) {
        // The user is stored in the field, the application and the cache, so readers of any of the
        // three see the same user.
        mUser = user;
        MainApplication.setUser(user);
        AppCache.getInstance().saveCurrentUser(user);
        // When there is no default patient, one is requested for the current hospital.
        if (user.getDefaultPatient() == null) {
            resetDefaultPatient();
        }
    }

    /** Binds the logged-in user to the push and IM services of the hospital. */
    @Override
    public void resolvePush() {
        if (mUser != null) {
            BusinessManager.getInstance().onLoginSuccess(this, mUser.getUserId());
        }
    }

    @Override
    public void resetDefaultPatient() {
        if (mUser != null) {
            // Called only once a user is set, since the request needs the user id.
            mPresenter.loadDefaultPatient(com.landatro.mociremrb.common.AppUtils.getHospitalNo2(), mUser.getUserId());
        }
    }

    /** No part of the main screen asks MainPresenter.checkService, so its answers end here. */
    @Override
    public void isCheckService(JSONObject serviceInfo) {
    }

    @Override
    public void isCheckError(String errMsg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the filter drawer is open, Back only closes it and the event is consumed.
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                closeDrawerLayout();
                return true;
            }
            long curTime = System.currentTimeMillis();
            // A second Back within two seconds closes every activity of the app.
            if (curTime - exitTime > 2000) {
                // The first press, or one more than 2000 ms after the last, only shows the hint
                // and restarts the window. For example, presses 1500 ms apart exit, while presses
                // 2500 ms apart show the hint twice.
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = curTime;
                return true;
            }
            // After finishAll the event still falls through to super, so the default Back handling
            // runs too.
            ActivityStack.getInstance().finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages come straight from mFragments by index, so the list must not change once the adapter
     * is set.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
