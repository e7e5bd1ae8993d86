/*
 * A home-screen panel that inflates its own layout and shows three groups of service entries: two
 * fixed visit buttons, a tab strip of class-type categories, and horizontally paged grids of
 * services. Callers pass data in through setVisitNurse and setServices; setServices sorts the
 * category entries, builds one tab per category, and fills one shared grid with the children of
 * whichever tab is selected. Each grid is built inside a post() call, so the list's measured width
 * can size its cells. Every tap, from a button or a grid cell, goes through onServiceClick. That
 * method checks for a missing service and for a login ticket before it calls the listener set with
 * setFurthervisitListener.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.SjtTabHelper;
import com.landatro.mobilemrb.view.grid.GridPageIndexer;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for the two fixed visit layouts; grid cells route through adapter
 * item listeners instead, but both paths end in onServiceClick.
 */
public class HomeSjtServicesDetail extends RelativeLayout  implements  View.OnClickListener{
    private InsetRecyclerView cyFirstList;
    private InsetRecyclerView cySecondList;
    private InsetRecyclerView serviceBusinessList;
    private InsetRecyclerView thirdBusinessList;
    private BusinessAdapter serviceBusinessAdapter;
    private BusinessAdapter cyFirstAdapter;
    private BusinessAdapter cySecondAdapter;
    private BusinessAdapter thirdBusinessAdapter;
    private ImageView furthervisitIcon;
    private ImageView nursevisitIcon;
    private TextView furthervisitText;
    private TextView nursevisitText;

    private LinearLayout furthervisitLayout;
    private LinearLayout nursevisitLayout;
    private LinearLayout cyFirstLayout;
    private LinearLayout cySecondLayout;

    /**
     * Last list handed to setVisitNurse, kept as given.
     */
    private List<AisAppPubService> visitServices;
    /**
     * First entry of the setVisitNurse list. It stays null until that method receives at least two
     * entries, and a tap while null only shows a toast.
     */
    private AisAppPubService furthervisitService;
    private AisAppPubService nursevisitService;
    /**
     * Entries whose classify type is "2", sorted by SortComparator. The tab and page at index i
     * belong to classTypes.get(i), so this list must stay in step with classTypeViews.
     */
    private List<AisAppPubService> classTypes;
    /**
     * One placeholder page per class type. The pager adapter's count is this list's size. Clearing
     * it and calling notifyDataSetChanged empties the pager.
     */
    private List<View> classTypeViews = new ArrayList<>();

    private Context context;
    private ServiceSelectListener furthervisitListener;
    private TabLayout classTypeTabs;
    private ViewPager classTypePager;
    private ClassTypePagerAdapter classTypeAdapter;
    /**
     * Kept so the next setThirdLevel call can remove it before adding a new one; otherwise
     * listeners from earlier calls would pile up and each would rebuild the grid on every page
     * change.
     */
    private ViewPager.OnPageChangeListener classTypePageListener;
    private LinearLayout firstHomeLayout;
    private LinearLayout thirdVisitLayout;
    //服务分类
    private InsetRecyclerView serviceTypeList;
    /**
     * Replaced by a new adapter each time setupServiceType runs, so older grid data is dropped
     * rather than appended to.
     */
    private BusinessAdapter serviceTypeAdapter;
    private LinearLayout serviceTypeLayout;
    /**
     * Filled by setServiceLevel, then replaced by the list returned from a_2.a in
     * setupServiceType.
     */
    private List<AisAppPubService> serviceTypes = new ArrayList<>();

    private TextView cyFirstTitle;
    private  TextView cySecondTitle;
    public HomeSjtServicesDetail(Context context) {
        super(context);
        // The context is kept for layout inflation, Glide loading, and the login dialog.
        this.context = context;
        initView();
    }

    public HomeSjtServicesDetail(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Must be set before any tap reaches onServiceClick with a valid service and a login ticket
     * present, because that method calls this listener without a null check.
     */
    public void setFurthervisitListener(ServiceSelectListener furthervisitListener) {
        this.furthervisitListener = furthervisitListener;
    }


    private void initView() {
        // Inflates into this view itself, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.home_sjt_servicesdetail, this);
        serviceBusinessList = (InsetRecyclerView) findViewById(R.id.service_business);
        thirdBusinessList = (InsetRecyclerView) findViewById(R.id.third_business);
        furthervisitIcon = (ImageView) findViewById(R.id.iv_furthervisit);
        nursevisitIcon = (ImageView) findViewById(R.id.iv_nusrevisit);
        nursevisitText = (TextView) findViewById(R.id.tv_nurservisit);
        furthervisitText = (TextView) findViewById(R.id.tv_furthervisit);
        nursevisitLayout = (LinearLayout) findViewById(R.id.ll_nursevisit);
        furthervisitLayout = (LinearLayout) findViewById(R.id.ll_furthervisit);
        thirdVisitLayout = (LinearLayout) findViewById(R.id.ll_third_visit);
        firstHomeLayout = (LinearLayout) findViewById(R.id.ll_jx_fristhome);
        classTypeTabs = (TabLayout) findViewById(R.id.tl_classtype);
        classTypePager = (ViewPager) findViewById(R.id.vp_emr);
        cyFirstList = (InsetRecyclerView) findViewById(R.id.cy_first_business);
        cyFirstList = (InsetRecyclerView) findViewById(R.id.cy_first_business);
        cySecondList = (InsetRecyclerView) findViewById(R.id.cy_second_business);
        cyFirstLayout =findViewById(R.id.ll_cy_first);
        cySecondLayout =findViewById(R.id.ll_cy_second);
        cyFirstTitle =findViewById(R.id.tv_cyfirst);
        cySecondTitle =findViewById(R.id.tv_cysecond);
        //服务分类
        serviceTypeList =findViewById(R.id.rcv_service_type);
        serviceTypeLayout=findViewById(R.id.ll_service_type);

        // Only the two fixed visit layouts get this class as listener; the ids checked in onClick
        // must match these two.
        nursevisitLayout.setOnClickListener(this);
        furthervisitLayout.setOnClickListener(this);
    }


    public void setServices(List<AisAppPubService> services) {
        // Only the tabbed third level is built from this list; the other level builders in this
        // class are not reached from here.
        setThirdLevel(services);
    }

    private void setServiceLevel(List<AisAppPubService> services) {
        serviceTypes.clear();
        // Keeps only entries for which isSecondClassType is true, in their original order.
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).isSecondClassType()){
                serviceTypes.add(services.get(i));
            }
        }
        // With no matching entries the whole section is hidden and no grid is built.
        if (serviceTypes.size() <= 0) {
            serviceTypeLayout.setVisibility(GONE);
            return;
        }
        serviceTypeLayout.setVisibility(VISIBLE);
        // Deferred until after layout, so setupServiceType reads a measured width for the cell
        // size.
        serviceTypeList.post(() -> refreshServiceType(services));
    }

    private void refreshServiceType(List<AisAppPubService> services) {
        setupServiceType(services);
    }

    private void setupServiceType(List<AisAppPubService> serviceList) {
        // The row count comes from BusinessManager and depends on the item count. The column count
        // is fixed at 4, so one snapped page holds row × 4 items.
        int row = BusinessManager.getInstance().getRowCount(serviceTypes.size());
        // A horizontal GridLayoutManager with a span count of row fills each column top to bottom
        // with row items, then moves right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        serviceTypeList.setLayoutManager(gridLayoutManager);

        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        int column = 4;
        gridPagerSnapHelper.setRow(row).setColumn(column);
        // Clears any fling listener left from an earlier setup, so attaching a fresh snap helper
        // to the same list does not clash with the previous one.
        serviceTypeList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(serviceTypeList);
        // Content width without padding, divided by 4 below for the cell width. For example, a
        // width of 1080 with 40 px padding on each side gives 1000, and 1000 / 4 = 250 px per
        // cell. Integer division drops any remainder, so 1001 also gives 250.
        int width = serviceTypeList.getWidth() - serviceTypeList.getPaddingLeft() - serviceTypeList.getPaddingRight();
        // The list is passed through a_2.a with an indexer built from the same row and column as
        // the snap helper, and the result replaces the field.
        serviceTypes = com.hhl.gridpagersnaphelper.a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceTypes);
        serviceTypeAdapter = new BusinessAdapter(getContext(), width / column);
        serviceTypeList.setAdapter(serviceTypeAdapter);
        serviceTypeList.initPagerSize2Scroll();
        serviceTypeAdapter.addData(serviceTypes);
        serviceTypeAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService bean, boolean isLongClick) {
                onServiceClick(bean);
            }
        });
    }

    private void setThirdLevel(List<AisAppPubService> services) {

        // Old pages are dropped first, so a pager redrawn after this call never shows views from
        // an earlier data set.
        classTypeViews.clear();
        // With no services at all, classTypes is left as it was. The existing adapter is told to
        // refresh, and it now counts zero pages.
        if (services.size() <= 0) {
            if (classTypeAdapter != null) {
                classTypeAdapter.notifyDataSetChanged();
            }
            return;
        }
        classTypes = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            // Only entries whose classify type is "2" become tabs. A null classify type would
            // throw here, since equals is called on the value.
            if (services.get(i).getClassifyType().equals("2")) {
                classTypes.add(services.get(i));
            }
        }
        // Tabs appear with the highest numeric sort value first, in the same order later used to
        // look up classTypes by page position.
        Collections.sort(classTypes, new SortComparator());

        for (int i = 0; i < classTypes.size(); i++) {
            // Inflated with no parent. The pages are placeholders, while the visible service grid
            // is thirdBusinessList, a single list outside the pager that is refilled for the
            // selected tab.
            View classTypeView = LayoutInflater.from(context).inflate(R.layout.home_thirdvisit, null);
            classTypeViews.add(classTypeView);
        }

        classTypeTabs.setVisibility(View.VISIBLE);
        // A new adapter is created on every call; setupWithViewPager then builds one tab per page,
        // titled from getPageTitle.
        classTypeAdapter = new ClassTypePagerAdapter();
        classTypePager.setAdapter(classTypeAdapter);
        classTypeTabs.setupWithViewPager(classTypePager);
        SjtTabHelper.setupTabs(classTypeTabs, classTypeAdapter);
        SjtTabHelper.applyTabPadding(classTypeTabs, DensityUtils.dp2px(3.0F));

        if (classTypes.size() > 0) {
            thirdVisitLayout.setVisibility(View.VISIBLE);
            // The first tab is shown on setup, so its children fill the grid directly;
            // onPageSelected only covers later tab changes.
            List<AisAppPubService> businessServices = classTypes.get(0).getAisAppPublicServicesVos();
            //第三级别没有就隐藏
            if (businessServices.size() <= 0) {
                thirdBusinessList.setVisibility(View.GONE);
            } else {
                // Sorts the list returned by getAisAppPublicServicesVos in place, before the grid
                // is built.
                Collections.sort(businessServices, new SortComparator());
                thirdBusinessList.setVisibility(View.VISIBLE);
                // Posted so the grid width is known. The list variable is captured as it is now,
                // so a later tab change posts its own runnable with its own list.
                thirdBusinessList.post(new Runnable() {
                    @Override
                    public void run() {
                        int row = BusinessManager.getInstance().getRowCount(businessServices.size());
                        int column = 4;
                        setupThirdBusiness(businessServices, row, column);
                    }
                });
            }
        } else {
            // With no class-type entries, both the grid and its surrounding section are hidden,
            // although the tab strip above was made visible.
            thirdBusinessList.setVisibility(View.GONE);
            thirdVisitLayout.setVisibility(View.GONE);
        }

        if (classTypePageListener != null) {
            classTypePager.removeOnPageChangeListener(classTypePageListener);
        }
        classTypePageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position indexes classTypes directly. This holds because classTypeViews was
                // built from the same classTypes list in the same order.
                List<AisAppPubService> businessServices = classTypes.get(position).getAisAppPublicServicesVos();
                // A selected tab with no children hides the grid instead of leaving the previous
                // tab's items on screen.
                if (businessServices.size() <= 0) {
                    thirdBusinessList.setVisibility(View.GONE);
                } else {
                    Collections.sort(businessServices, new SortComparator());
                    thirdBusinessList.setVisibility(View.VISIBLE);
                    thirdBusinessList.post(new Runnable() {
                        @Override
                        public void run() {
                            int row = BusinessManager.getInstance().getRowCount(businessServices.size());
                            int column = 4;
                            setupThirdBusiness(businessServices, row, column);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        classTypePager.addOnPageChangeListener(classTypePageListener);
    }

    private void setSecondLevel(List<AisAppPubService> services) {
        final List<AisAppPubService> businessServices = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            // Skips the first two entries and any entry with classify type "2". For example,
            // entries [A, B, C(type 2), D] yield [D].
            if (i != 0 && i != 1 && !services.get(i).getClassifyType().equals("2")) {
                businessServices.add(services.get(i));
            }
        }
        // If nothing is left, the method returns without changing the list's visibility.
        if (businessServices.size() <= 0) {
            return;
        }
        serviceBusinessList.setVisibility(View.VISIBLE);
        serviceBusinessList.post(new Runnable() {
            @Override
            public void run() {
                int row = BusinessManager.getInstance().getRowCount(businessServices.size());
                int column = 4;
                setupServiceBusiness(businessServices, row, column);
            }
        });
    }


    public void setVisitNurse(List<AisAppPubService> services) {
        visitServices = services;
        // Needs at least two entries: the first becomes the further-visit button and the second
        // the nurse-visit button. With zero or one entry, nothing on screen or in the fields
        // changes; entries after the second are ignored.
        if (services.size() > 1) {
            furthervisitService = services.get(0);
            nursevisitService = services.get(1);
            furthervisitText.setText(furthervisitService.getServiceName());
            nursevisitText.setText(nursevisitService.getServiceName());
            List<AisAppPubService> visitList = new ArrayList<>();
            visitList.add(furthervisitService);
            visitList.add(nursevisitService);
            for (int i = 0; i < visitList.size(); i++) {
                // A status of "1" loads the enable icon, and any other status loads the banned
                // icon. Index i also picks services.get(i), which is the same object as
                // visitList.get(i) because visitList holds entries 0 and 1.
                if (visitList.get(i).getStatus().equals("1")) {
                    // Loading is skipped while AppUtils.isActivityAlive reports false for the
                    // context, so no image request starts against a finished screen.
                    if (AppUtils.isActivityAlive(context)) {
                        // DiskCacheStrategy.NONE keeps these icons out of Glide's disk cache, so
                        // each call fetches them again rather than reusing a stored copy.
                        GlideImageLoader.with(context).load(services.get(i).getEnableIcon()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(i == 0 ? furthervisitIcon : nursevisitIcon);
                    }
                } else {
                    if (AppUtils.isActivityAlive(context)) {
                        GlideImageLoader.with(context).load(services.get(i).getBannedIcon()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(i == 0 ? furthervisitIcon : nursevisitIcon);
                    }
                }

            }


        }

    }


    // 绑定，设置数据
    private void setupServiceBusiness(List<AisAppPubService> serviceList, int row, int column) {

        // Same grid pattern as setupServiceType: a horizontal grid with row spans, a snap helper
        // paging row × column items, and cell width equal to padded width divided by column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        serviceBusinessList.setLayoutManager(gridLayoutManager);

        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        serviceBusinessList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(serviceBusinessList);

        int width = serviceBusinessList.getWidth() - serviceBusinessList.getPaddingLeft() - serviceBusinessList.getPaddingRight();
        List<AisAppPubService> dataList = com.hhl.gridpagersnaphelper.a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceList);
        // A fresh adapter replaces any previous one, so calling this again shows only the new
        // list.
        serviceBusinessAdapter = new BusinessAdapter(getContext(), width / column);
        serviceBusinessList.setAdapter(serviceBusinessAdapter);
        serviceBusinessList.initPagerSize2Scroll();
        serviceBusinessAdapter.addData(dataList);
        serviceBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService bean, boolean isLongClick) {
                onServiceClick(bean);
            }
        });
    }

    // 绑定，设置数据
    private void setupThirdBusiness(List<AisAppPubService> serviceList, int row, int column) {
        // Runs once per tab selection. Each run rebuilds the layout manager, snap helper, and
        // adapter for the single shared third-level list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        thirdBusinessList.setLayoutManager(gridLayoutManager);

        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        thirdBusinessList.setOnFlingListener(null);
       gridPagerSnapHelper.attachToRecyclerView(thirdBusinessList);
        // Read inside the posted runnable, after layout, so the width is not zero on the first
        // build.
        int width = thirdBusinessList.getWidth() - thirdBusinessList.getPaddingLeft() - thirdBusinessList.getPaddingRight();
        List<AisAppPubService> dataList = com.hhl.gridpagersnaphelper.a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceList);
        // The adapter gets the cell width; with 4 columns and 800 px of content, each cell is 200
        // px.
        thirdBusinessAdapter = new BusinessAdapter(getContext(), width / column);
        thirdBusinessList.setAdapter(thirdBusinessAdapter);
        thirdBusinessList.initPagerSize2Scroll();
        thirdBusinessAdapter.addData(dataList);
        thirdBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService bean, boolean isLongClick) {
                onServiceClick(bean);
            }
        });
    }



    @Override
    public void onClick(View view) {
        // The view id decides which fixed service is opened. Either field may still be null if
        // setVisitNurse has not yet received two entries.
        switch (view.getId()) {
            case R.id.ll_furthervisit:
                onServiceClick(furthervisitService);
                break;
            case R.id.ll_nursevisit:
                onServiceClick(nursevisitService);
                break;

        }
    }


    private void onServiceClick(AisAppPubService service) {
        // A null service shows an error toast and stops; the listener is not called.
        if (service == null) {
            ToastUtils.show("服务配置错误");
            return;
        }
        // Without a stored login ticket, a guest login dialog is shown instead of selecting the
        // service.
        if (isNotLoggedIn()) {
            PermissionDialogs.showGuestLoginDialog(context);
            return;
        }
        furthervisitListener.onServiceSelected(service);

    }

    private boolean isNotLoggedIn() {
        // True when the "ticket" preference is missing or empty.
        return TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket"));
    }

    private void setCyFirstLevel( List<AisAppPubService> services) {
        // Reads entry 0, so the list must be non-empty. If that entry's classify type is not "2",
        // the section is hidden and no grid is built.
        if (!services.get(0).getClassifyType().equals("2")){
            cyFirstLayout.setVisibility(GONE);
            return;
        }
        cyFirstTitle.setText(services.get(0).getServiceName());
        // The entry's own children fill the grid, sorted in place with the highest sort value
        // first.
        List<AisAppPubService> businessServices = services.get(0).getAisAppPublicServicesVos();
        Collections.sort(businessServices, new SortComparator());
        cyFirstLayout.setVisibility(VISIBLE);
        cyFirstList.post(new Runnable() {
            @Override
            public void run() {
                int row = BusinessManager.getInstance().getRowCount(businessServices.size());
                int column = 4;
                setupCyFirstBusiness(businessServices, row, column);
            }
        });
    }
    // 绑定，设置数据
    private void setupCyFirstBusiness(List<AisAppPubService> serviceList, int row, int column) {

        // Same grid setup as the other levels, applied to cyFirstList with a fixed 4 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cyFirstList.setLayoutManager(gridLayoutManager);

        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        cyFirstList.setOnFlingListener(null);
           gridPagerSnapHelper.attachToRecyclerView(cyFirstList);

        int width = cyFirstList.getWidth() - cyFirstList.getPaddingLeft() - cyFirstList.getPaddingRight();
        List<AisAppPubService> dataList = com.hhl.gridpagersnaphelper.a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceList);
        cyFirstAdapter = new BusinessAdapter(getContext(), width / column);
        cyFirstList.setAdapter(cyFirstAdapter);
        cyFirstList.initPagerSize2Scroll();
        cyFirstAdapter.addData(dataList);
        cyFirstAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService bean, boolean isLongClick) {
                onServiceClick(bean);
            }
        });
    }

    private void setCySecondLevel( List<AisAppPubService> services) {
        // Reads entry 1, so the list needs at least two entries; otherwise it mirrors
        // setCyFirstLevel for the second section.
        if (!services.get(1).getClassifyType().equals("2")){
            cySecondLayout.setVisibility(GONE);
            return;
        }
        cySecondTitle.setText(services.get(1).getServiceName());
        List<AisAppPubService> businessServices = services.get(1).getAisAppPublicServicesVos();
        Collections.sort(businessServices, new SortComparator());
        cySecondLayout.setVisibility(VISIBLE);
        cySecondList.post(new Runnable() {
            @Override
            public void run() {
                int row = BusinessManager.getInstance().getRowCount(businessServices.size());
                int column = 4;
                setupCySecondBusiness(businessServices, row, column);
            }
        });
    }
    // 绑定，设置数据
    private void setupCySecondBusiness(List<AisAppPubService> serviceList, int row, int column) {

        // Same grid setup as the other levels, applied to cySecondList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cySecondList.setLayoutManager(gridLayoutManager);

        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        cySecondList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(cySecondList);

        int width = cySecondList.getWidth() - cySecondList.getPaddingLeft() - cySecondList.getPaddingRight();
        List<AisAppPubService> dataList = com.hhl.gridpagersnaphelper.a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceList);
        cySecondAdapter = new BusinessAdapter(getContext(), width / column);
        cySecondList.setAdapter(cySecondAdapter);
        cySecondList.initPagerSize2Scroll();
        cySecondAdapter.addData(dataList);
        cySecondAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService bean, boolean isLongClick) {
                onServiceClick(bean);
            }
        });
    }


    // Orders services with the higher sort value first
    public static class SortComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            // Uses the raw Comparator type, so every element passed in is cast to
            // AisAppPubService.
            return compareBySort(((AisAppPubService) o), ((AisAppPubService) t1));
        }

        /**
         * Higher sort values come first. For "5" against "2": comparing 2 with 5 gives a negative
         * result, so the "5" entry goes ahead. Equal values return 0. An empty or null sort counts as 0.
         */
        public int compareBySort(AisAppPubService s1, AisAppPubService s2) {

            // A sort value that is not an integer, such as "a3", throws while parsing. The
            // exception is caught and logged, and the pair is treated as equal.
            try {
                int sort1 = !TextUtils.isEmpty(s1.getSort()) ? Integer.parseInt(s1.getSort()) : 0;
                int sort2 = !TextUtils.isEmpty(s2.getSort()) ? Integer.parseInt(s2.getSort()) : 0;

                return Integer.compare(sort2, sort1);
            } catch (Exception e) {
                LogUtils2.error(getClass().getSimpleName());
            }

            return 0;
        }

    }


    /**
     * Receives the service chosen from any button or grid cell, after the null and login checks in
     * onServiceClick have passed.
     */
    public interface ServiceSelectListener {
        void onServiceSelected(AisAppPubService service);
    }

    /**
     * Inner class: it reads classTypeViews and classTypes from the enclosing panel, so its count
     * and titles follow whatever setThirdLevel last built.
     */
    class ClassTypePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return classTypeViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view may still be attached to an earlier container. Its parent's children are
            // removed first, so adding the view here does not fail because the view already has a
            // parent.
            ViewGroup parent = (ViewGroup) classTypeViews.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(classTypeViews.get(position));
            return classTypeViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards against positions beyond the current list, since setThirdLevel can clear
            // classTypeViews before the pager destroys its old pages.
            if (position < classTypeViews.size()) {
                container.removeView(classTypeViews.get(position));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when AppUtils.isListEmpty reports classTypes as empty;
            // otherwise it uses the service name of the matching class type.
            return !AppUtils.isListEmpty(classTypes) ? classTypes.get(position).getServiceName() : "";
        }

    }
}
