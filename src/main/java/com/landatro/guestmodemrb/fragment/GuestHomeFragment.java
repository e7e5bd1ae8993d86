/*
 * Builds the guest-mode home screen: an ad banner that snaps one page at a time, a paged grid of
 * app services, a short list of notice records and a system notice. initView sets the title and
 * asks the presenter for every section through updateHomepage, and pull-to-refresh repeats that
 * request. Results arrive through the GuestHomeView methods. These fill the banner, lay out the
 * service grid in the mode read from CurrentViewModelStore, show at most three records and show or
 * rotate notices. Tapping a service sends the guest to login, while ads and notices open web
 * pages.
 */
package com.landatro.guestmodemrb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BannerAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.SimpleModelBusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.bz.HomeBzServicesDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.grid.GridPageIndexer;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.hhl.recyclerviewindicator.LinePageIndicator;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuestHomeFragment extends BaseAppMvpFragment<GuestHomeView, GuestHomeRepository, GuestHomePresenter> implements GuestHomeView {

    /**
     * Seconds between title changes when more than one notice rotates through mTsNotice.
     */
    private static final long TS_INTERVAL = 6;
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;//广告
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;//刷新
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;//消息 点击消息跳转页面

    /**
     * Host activity, cast in onAttach, used as the Context for every Intent, adapter and view
     * built here.
     */
    private GuestModeActivity mActivity;
    private BusinessAdapter mBusinessAdapter;
    private BannerAdapter mBannerAdapter;


    /**
     * Subscription driving the notice rotation; resetTs disposes it, and updateNotes starts a new
     * one only when it is null or already disposed.
     */
    private Disposable mTsDisposable;

    /**
     * Notice whose title was last put into mTsNotice; the click listener built in resetTs opens it
     * and does nothing while it is null.
     */
    private AisNotice mCurrentNotice;

    @BindView(R.id.services_bz_detail)
    HomeBzServicesDetail servicesBzDetail;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GuestModeActivity, otherwise this cast throws ClassCastException.
        this.mActivity = (GuestModeActivity) activity;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_title.setText(R.string.app_name_mocire);
        // Requests all sections on first display; the refresh listener below repeats the same
        // call.
        updateHomepage();
        //刷新
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateHomepage();
                // Stops the spinner as soon as the requests have been issued; updateAppSer calls
                // hideRefresh again when services arrive.
                hideRefresh();
            }
        });

    }

    @Override
    protected void initData() {
        //广告
        mRcvBanner.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvBanner.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // SnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener is
        // already set, so any existing one is cleared first.
        mRcvBanner.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(mRcvBanner);
        mBannerAdapter = new BannerAdapter(mActivity);
        mRcvBanner.setAdapter(mBannerAdapter);
        mRcvBanner.bindSnapHelper(pagerSnapHelper, 4);
        mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(int position, Advert bean, boolean isLongClick) {
                String targetUrl = bean.getTargetUrl();
                // Empty targets are ignored; a non-empty target opens in HtmlActivity only when it
                // starts with http, for example a value beginning with https, and any other value
                // does nothing.
                if (!StringUtils.isEmpty(targetUrl)) {
                    if (targetUrl.startsWith("http") || targetUrl.startsWith("https")) {
                        turn2H5(bean.getTargetUrl());
                    }
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gusthome;
    }

    @Override
    public GuestHomePresenter createPresenter() {
        return new GuestHomePresenter(this);
    }

    /**
     * Asks the presenter for five sections: ads, app services, notice records, notices and static
     * pages; only the first four have a matching update method on GuestHomeView.
     */
    public void updateHomepage() {
        mPresenter.loadAdvertise();
        mPresenter.loadAppServices();
        mPresenter.loadNoticeRecords();
        mPresenter.loadNotices();
        mPresenter.loadStaticPages();
    }

    /**
     * 隐藏刷新
     */
    private void hideRefresh() {
        // Guarded so it changes nothing when no refresh is running, which lets both the refresh
        // listener and updateAppSer call it.
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    /**
     * 进入H5页面
     */
    private void turn2H5(String url) {
        Intent intent = new Intent(mActivity, HtmlActivity.class);
        // The address travels in the webUrl extra; the notice click in resetTs instead passes
        // title and htmlBody.
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }


    @Override
    public void updateAds(List<Advert> ads) {
        mBannerAdapter.addData(ads);
    }

    @Override
    public void updateAppSer(List<AisAppPubService> appServices) {
        // A services result ends any pull-to-refresh spinner before the grid is rebuilt.
        hideRefresh();
        setmRcvBusiness(appServices);
    }

    /**
     * 设置appService
     */
    private void setmRcvBusiness(List<AisAppPubService> appServices) {
        mRcvBusiness.setVisibility(View.VISIBLE);
        // Posting runs the layout on a later turn of the UI thread, after the visibility change
        // above, so the width read in initBusiness is taken once the view has had a chance to lay
        // out.
        mRcvBusiness.post(new Runnable() {
            @Override
            public void run() {
                // "1" 为普通模式，"2" 为简洁模式
                if (checkIsNormalModel().equals("1")) {
                    // The row count comes from BusinessManager for the number of services; normal
                    // mode always uses four columns.
                    int row = BusinessManager.getInstance().getRowCount(appServices.size());
                    initBusiness(appServices, row, 4);
                } else if (checkIsNormalModel().equals("2")) {
                    showSimpleModel(appServices);
                }

            }
        });
    }


    /**
     * Simple mode: a two-column vertical grid with no page indicator, where tapping any service
     * starts login whatever the item.
     */
    private void showSimpleModel(List<AisAppPubService> appServices) {

        mLineIndicator.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRcvBusiness.setLayoutManager(gridLayoutManager);
        SimpleModelBusinessAdapter adapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(adapter);
        adapter.setNewData(appServices);
        adapter.setOnItemClickListener(new BaseQuickAdapter.c_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                startLogin();
            }
        });
    }

    /**
     * Returns the display mode string from CurrentViewModelStore unchanged; setmRcvBusiness
     * compares it with "1" and "2".
     */
    private String checkIsNormalModel() {

        String flag = CurrentViewModelStore.getInstance().getCurrentViewModel();
        return flag;
    }

    /**
     * 加载公告记录
     * 最多显示三条
     */
    @Override
    public void updateNoticeRecord(List<NoticeBean> records) {
        // An empty list hides the whole notice block; otherwise a new RecyclerView is built and
        // added to layout_notice on every call.
        if (AppUtils.isListEmpty(records)) {
            layout_notice.setVisibility(View.GONE);
        } else {
            layout_notice.setVisibility(View.VISIBLE);
            // The more link opens the full notice list.
            layout_notice.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, NoticeListActivity.class);
                    startActivity(intent);
                }
            });
            RecyclerView recyclerView = new RecyclerView(mActivity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            CommItemDecoration itemDecoration = CommItemDecoration.createVertical(mActivity,
                    ResourceUtils.getColor(R.color.bg_home), DensityUtils.dp2px(1.0F));
            recyclerView.addItemDecoration(itemDecoration);
            HomeNoticeAdapter adapter = new HomeNoticeAdapter(mActivity, R.layout.item_home_notice);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.c_2() {
                @Override
                public void a(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped record is serialised with Gson and passed as the data extra to
                    // NoticeDetailHtmlActivity.
                    NoticeBean bean = (NoticeBean) adapter.getItem(position);
                    Intent intent = new Intent(mActivity, NoticeDetailHtmlActivity.class);
                    intent.putExtra("data", GsonUtils.toJson(bean));
                    GuestHomeFragment.this.startActivity(intent);
                }
            });
            layout_notice.addContentView(recyclerView);
            List<NoticeBean> baseModelList = new ArrayList<>();
            // Only the first three records are shown. With five records, items 0, 1 and 2 are
            // copied into a new list; with three or fewer, the incoming list itself goes to the
            // adapter.
            if (records.size() > 3) {
                baseModelList.add(records.get(0));
                baseModelList.add(records.get(1));
                baseModelList.add(records.get(2));
            } else {
                baseModelList = records;
            }
            adapter.setNewData(baseModelList);
        }
    }


    @Override
    public void updateNotes(final List<AisNotice> notices) {
        // Both arguments are the same literal, so this branch runs: the switcher stays hidden and
        // only the first notice, if any, goes to ConsultNavigator.showNotice.
        if (TextUtils.equals("demo_site", "demo_site")) {
            mTsNotice.setVisibility(View.GONE);
            if (notices.size() > 0) {
                AisNotice aisNotice = notices.get(0);
                com.landatro.mobilemrb.view.ConsultNavigator.getInstance().showNotice(aisNotice, mActivity);
            }
        } else {
            mTsNotice.setVisibility(View.VISIBLE);
            // Clears the switcher's children and stops any running rotation before new titles are
            // shown.
            resetTs();

            if (notices.size() > 1) {//多于一个公告消息时滚动
                // resetTs has just disposed the previous subscription, so a new rotation starts
                // here over the new list.
                if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                    mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // interval emits 0 at once and then one more tick every
                                    // TS_INTERVAL seconds. Taking the tick modulo the list size
                                    // cycles the titles: with three notices, ticks 0, 1, 2 and 3
                                    // show notices 0, 1, 2 and 0.
                                    int index = (int) (aLong % notices.size());
                                    mCurrentNotice = notices.get(index);
                                    String title = mCurrentNotice.getTitle();
                                    // An empty title is skipped and the previous title stays on
                                    // screen, although mCurrentNotice already points at the new
                                    // notice.
                                    if (mTsNotice != null && !TextUtils.isEmpty(title)) {
                                        mTsNotice.setText(title);
                                    }
                                }
                            });
                }
            } else {//一个通知消息直接显示
                // A single notice is shown once, with no timer.
                AisNotice notice = notices.get(0);
                mCurrentNotice = notice;
                mTsNotice.setText(notice.getTitle());
            }
        }
    }

    /**
     * 全部功能业务初始化
     */
    private void initBusiness(List<AisAppPubService> appServices, int row, int column) {
        // With HORIZONTAL orientation the span count is the number of rows, so items fill each
        // column top to bottom and pages scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, row, GridLayoutManager.HORIZONTAL, false);
        mRcvBusiness.setLayoutManager(gridLayoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);
        // As for the banner, any fling listener from an earlier call is cleared before the snap
        // helper attaches; this method runs on every services update in normal mode.
        mRcvBusiness.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRcvBusiness);

        // Inner width, later split evenly between the columns: 1080 px wide with 30 px padding on
        // each side gives 1020 / 4 = 255 px per cell.
        int availWidth = mRcvBusiness.getWidth() - mRcvBusiness.getPaddingLeft() - mRcvBusiness.getPaddingRight();

        // The adapter and the page-count check below both use this list, produced by
        // com.hhl.gridpagersnaphelper.a_2.a with a row-by-column GridPageIndexer, not the raw
        // services list.
        List<AisAppPubService> pagedList = com.hhl.gridpagersnaphelper.a_2.a(
                new GridPageIndexer<AisAppPubService>(row, column),
                appServices);


        mBusinessAdapter = new BusinessAdapter(mActivity, availWidth / column);
        mRcvBusiness.setAdapter(mBusinessAdapter);
        mRcvBusiness.initPagerSize2Scroll();
        mBusinessAdapter.addData(pagedList);
        mBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService aisAppPubService, boolean isLongClick) {
                startLogin();
            }
        });
        // The indicator appears only when the list holds more than one page; with 2 rows and 4
        // columns that means more than 8 entries.
        if (pagedList.size() > row * column) {
            mLineIndicator.setVisibility(View.VISIBLE);
            mLineIndicator.setRecyclerView(mRcvBusiness);
            mLineIndicator.setPageColumn(column);
        } else {
            mLineIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * 跳转至登录页
     */
    private void startLogin() {
        Intent intent2Login = new Intent(mActivity, LoginActivity.class);
        // Sends the login request with is_guest_type set to "0"; every service tap, in both modes,
        // ends here.
        intent2Login.putExtra("is_guest_type", "0");
        startActivity(intent2Login);
    }


    @Override
    protected void createdChange2Visible() {

    }

    private void resetTs() {
        // A ViewSwitcher refuses a third child and setFactory adds two new views, so the old ones
        // must be removed before the factory is set again.
        mTsNotice.removeAllViews();
        // Stops the running rotation, if any, so it cannot keep writing into the rebuilt switcher.
        AppUtils.disposeQuietly(mTsDisposable);
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mActivity);
                // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.txt_43pt));
                textView.setTextColor(ResourceUtils.getColor(com.alibaba.security.rp.R.color.gray));
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title opens the notice mCurrentNotice refers to at that
                        // moment, passing its title and its content as an HTML body rather than a
                        // URL.
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(mActivity, HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });
                return textView;
            }
        });
    }
}
