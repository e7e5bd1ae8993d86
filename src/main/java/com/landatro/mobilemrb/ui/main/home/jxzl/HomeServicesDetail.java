/*
 * Renders a home-screen block of service entries and routes taps on them. bindServices takes one
 * service list: its first and second entries, when their classify type is "2", each become a
 * titled panel whose children are sorted by ServiceSortComparator and shown in a paged four-column
 * grid. Later type "2" entries become tabs, and the selected tab's child list fills one shared
 * grid below the ViewPager. setVisitNurse fills two fixed entry buttons from a separate list. The
 * grid items and both buttons lead to openService, which sends the user to login when no ticket is
 * stored and otherwise hands the service to the registered ServiceClickListener.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import android.content.Context;
import android.content.Intent;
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

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.TabHomeHelper;
import com.landatro.mobilemrb.view.grid.GridPageIndexer;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.hhl.gridpagersnaphelper.a_2;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A listener must be set through setFurthervisitListener before a signed-in user taps a service,
 * because openService calls it without a null check; the two visit buttons reach openService
 * through onClick, grid items through their adapters.
 */
public class HomeServicesDetail extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the service a signed-in user tapped, from the grids or from either visit button.
     */
    public interface ServiceClickListener {
        void onServiceSelected(AisAppPubService service);
    }

    private Context context;

    private InsetRecyclerView serviceBusinessList;
    private InsetRecyclerView cyFirstBusinessList;
    private InsetRecyclerView cySecondBusinessList;
    private LinearLayout cyFirstLayout;
    private LinearLayout cySecondLayout;
    private TextView cyFirstTitle;
    private TextView cySecondTitle;
    private InsetRecyclerView serviceTypeList;
    private LinearLayout serviceTypeLayout;
    private InsetRecyclerView thirdBusinessList;
    private BusinessAdapter serviceBusinessAdapter;
    private BusinessAdapter cyFirstBusinessAdapter;
    private BusinessAdapter cySecondBusinessAdapter;
    private BusinessAdapter serviceTypeAdapter;
    private BusinessAdapter thirdBusinessAdapter;
    private ImageView furthervisitIcon;
    private ImageView nurseVisitIcon;
    private TextView nurseVisitText;
    private TextView furthervisitText;
    private LinearLayout nurseVisitLayout;
    private LinearLayout furthervisitLayout;
    private LinearLayout thirdVisitLayout;
    private LinearLayout firstHomeLayout;
    private ServiceClickListener clickListener;
    private List<AisAppPubService> visitServices;
    private AisAppPubService furthervisitService;
    private AisAppPubService nurseVisitService;

    private TabLayout classTypeTabs;
    private ClassTypePagerAdapter classTypeAdapter;
    private ViewPager emrViewPager;
    /**
     * One placeholder view per tab, index-aligned with thirdLevelServices; ClassTypePagerAdapter
     * serves these and setThirdLevel rebuilds them.
     */
    private List<View> pageViews=new ArrayList<>();
    /**
     * Source of the tabs after sorting; onPageSelected and getPageTitle both index it by pager
     * position, so it must stay in the same order as pageViews.
     */
    private List<AisAppPubService> thirdLevelServices;
    /**
     * Filled by setServiceLevel, then replaced in setupServiceTypeGrid by the list returned for
     * the grid indexer.
     */
    private List<AisAppPubService> secondClassServices=new ArrayList<>();
    /**
     * Kept so the next setThirdLevel can remove it before adding a new one; otherwise each rebind
     * would add another listener that rebuilds the grid.
     */
    private ViewPager.OnPageChangeListener thirdPageListener;

    /**
     * Used when the view is created in code; inflation runs at once, so the view fields that
     * initViews looks up are set when construction returns.
     */
    public HomeServicesDetail(Context context) {
        super(context);
        this.context=context;
        initViews();

    }

    /**
     * Used for XML inflation; the attributes go to RelativeLayout only and are not read here.
     */
    public HomeServicesDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();

    }

    /**
     * Stores the single receiver for taps by signed-in users; a later call replaces the earlier
     * listener.
     */
    public void setFurthervisitListener(ServiceClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflates with this view as parent and attaches, so the layout's views become children
        // here and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.home_servicesdetail, this);
        serviceBusinessList=findViewById(R.id.service_business);
        thirdBusinessList=findViewById(R.id.third_business);
        furthervisitIcon=findViewById(R.id.iv_furthervisit);
        nurseVisitIcon=findViewById(R.id.iv_nusrevisit);
        nurseVisitText=findViewById(R.id.tv_nurservisit);
        furthervisitText=findViewById(R.id.tv_furthervisit);
        nurseVisitLayout=findViewById(R.id.ll_nursevisit);
        furthervisitLayout=findViewById(R.id.ll_furthervisit);
        thirdVisitLayout=findViewById(R.id.ll_third_visit);
        firstHomeLayout=findViewById(R.id.ll_jx_fristhome);
        classTypeTabs=findViewById(R.id.tl_classtype);
        emrViewPager=findViewById(R.id.vp_emr);
        cyFirstBusinessList=findViewById(R.id.cy_first_business);
        cyFirstBusinessList=findViewById(R.id.cy_first_business);
        cySecondBusinessList=findViewById(R.id.cy_second_business);
        cyFirstLayout=findViewById(R.id.ll_cy_first);
        cySecondLayout=findViewById(R.id.ll_cy_second);
        cyFirstTitle=findViewById(R.id.tv_cyfirst);
        cySecondTitle=findViewById(R.id.tv_cysecond);
        serviceTypeList=findViewById(R.id.rcv_service_type);
        serviceTypeLayout=findViewById(R.id.ll_service_type);
        // Only the two visit buttons use this class's onClick; grid items get their own listener
        // from each adapter.
        nurseVisitLayout.setOnClickListener(this);
        furthervisitLayout.setOnClickListener(this);

    }

    /**
     * Needs at least two entries, since the two panels read index 0 and 1 directly. For classify
     * types ["2","1","2","2"], panel one shows entry 0, panel two is hidden, and tabs come from
     * entries 2 and 3. Each grid is built later on a posted runnable.
     */
    public void bindServices(List<AisAppPubService> services){
        //第一个分类
        setCyFirstLevel(services);
        //第二个分类
        setCySecondLevel(services);

        //三级分类数据
        setThirdLevel(services);
    }

    /**
     * 二级分类服务
     */
    private void setServiceLevel(List<AisAppPubService> services) {
        // Cleared first so a repeated call keeps no entries from an earlier list.
        secondClassServices.clear();
        for(int i=0;i<services.size();i++){
            //筛选二级分类
            if(services.get(i).isSecondClassType()){
                secondClassServices.add(services.get(i));
            }
        }
        // With no second-class entries the whole section is hidden and no grid is built.
        if(secondClassServices.size()<=0){
            serviceTypeLayout.setVisibility(GONE);
            return;
        }
        serviceTypeLayout.setVisibility(VISIBLE);
        // Deferred with post so the grid setup reads the list's width after layout;
        // setupServiceTypeGrid works from secondClassServices.
        serviceTypeList.post(()->{runServiceTypeGrid(services);});
    }

    /**
     * 设置二级分类服务列表
     */
    private void runServiceTypeGrid(List<AisAppPubService> services) {
        setupServiceTypeGrid(services);
    }

    /**
     * 设置二级分类服务列表
     */
    private void setupServiceTypeGrid(List<AisAppPubService> services) {
        // The row count comes from BusinessManager for the item count; in a horizontal
        // GridLayoutManager the span count is the number of rows, and the snap helper pages in
        // blocks of row by 4.
        int  row =  BusinessManager.getInstance().getRowCount(secondClassServices.size());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        serviceTypeList.setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(4);
        // Clears a fling listener left by an earlier setup, since the new snap helper attaches its
        // own to the same list.
        serviceTypeList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(serviceTypeList);
        // Item width is the inner width split into four cells: a 1080 px list with 24 px padding
        // on each side gives (1080 - 48) / 4 = 258 px per item.
        int itemWidth = serviceTypeList.getWidth() - serviceTypeList.getPaddingLeft() - serviceTypeList.getPaddingRight();
        // The adapter gets the list returned for this row-by-4 indexer, and the field now holds
        // that result rather than the filtered input.
        secondClassServices = a_2.a(new GridPageIndexer<AisAppPubService>(row, 4), secondClassServices);
        serviceTypeAdapter = new BusinessAdapter(getContext(), itemWidth / 4);
        serviceTypeList.setAdapter(serviceTypeAdapter);
        serviceTypeList.initPagerSize2Scroll();
        serviceTypeAdapter.addData(secondClassServices);
        serviceTypeAdapter.setOnItemClickListener((position, item, isDeformity) -> {

            openService(item);
        });
    }

    /**
     * 三级分类
     */
    private void setThirdLevel(List<AisAppPubService> services) {
        // Cleared before the empty check, so an empty list leaves no placeholder pages.
        pageViews.clear();
        if(services.size()<=0){
            return;
        }
        thirdLevelServices=new ArrayList<>();
        for(int i=0;i<services.size();i++){
            // Skips indices 0 and 1, which belong to the two fixed panels even when they are type
            // "2"; for types ["2","2","1","2","2"] the tabs come from entries 3 and 4.
            if(i!=0&&i!=1&&services.get(i).getClassifyType().equals("2")){
                thirdLevelServices.add(services.get(i));
            }
        }
        //对分类进行排序
        Collections.sort(thirdLevelServices, new ServiceSortComparator());
        for ( int i = 0;i<thirdLevelServices.size();i++){
            // Each page is a fresh layout with no parent that this class does not fill; the grid
            // that changes with the tab is thirdBusinessList from the main layout.
            View view = LayoutInflater.from(this.context).inflate(R.layout.home_thirdvisit, null);
            pageViews.add(view);
        }
        classTypeTabs.setVisibility(View.VISIBLE);
        classTypeAdapter = new ClassTypePagerAdapter();
        emrViewPager.setAdapter(classTypeAdapter);
        // Tabs are created from the adapter's page titles, one per thirdLevelServices entry.
        classTypeTabs.setupWithViewPager(emrViewPager);
        TabHomeHelper.setupTabs(classTypeTabs, classTypeAdapter);
        TabHomeHelper.applyTabPadding(classTypeTabs, DensityUtils.dp2px(3.0F));
        // The first tab's grid is built here, because the page listener is only attached further
        // down, after the adapter is set.
        if(thirdLevelServices.size()>0){
            thirdVisitLayout.setVisibility(VISIBLE);
            List<AisAppPubService> ThirdLevelList=thirdLevelServices.get(0).getAisAppPublicServicesVos();
            if(ThirdLevelList.size()>0){
                //对数据进行排序
                Collections.sort(ThirdLevelList, new ServiceSortComparator());
                thirdBusinessList.setVisibility(VISIBLE);
                // Posted so the grid reads the list's width after layout.
                thirdBusinessList.post(new Runnable() {
                    @Override
                    public void run() {
                        int row =  BusinessManager.getInstance().getRowCount(ThirdLevelList.size());
                        setupThirdBusinessGrid(ThirdLevelList,row,4);
                    }
                });
            }else{
                thirdBusinessList.setVisibility(GONE);
            }
        }else{
            thirdBusinessList.setVisibility(GONE);
            thirdVisitLayout.setVisibility(GONE);
        }
        // Removing the previous listener keeps one listener across repeated bindServices calls.
        if (thirdPageListener != null) {
            emrViewPager.removeOnPageChangeListener(thirdPageListener);
        }
        thirdPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the sorted thirdLevelServices, matching the tab the user
                // picked; the shared grid is rebuilt from that tab's children.
                List<AisAppPubService> AisAppPublicServicesVos=thirdLevelServices.get(position).getAisAppPublicServicesVos();
                if(AisAppPublicServicesVos.size()<=0){
                    thirdBusinessList.setVisibility(GONE);
                }else {
                    //对数据进行排序
                    Collections.sort(AisAppPublicServicesVos, new ServiceSortComparator());
                    thirdBusinessList.setVisibility(VISIBLE);
                    thirdBusinessList.post(new Runnable() {
                        @Override
                        public void run() {
                            int row =  BusinessManager.getInstance().getRowCount(AisAppPublicServicesVos.size());
                            setupThirdBusinessGrid(AisAppPublicServicesVos,row,4);
                        }
                    });
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        emrViewPager.addOnPageChangeListener(thirdPageListener);
    }

    /**
     * 设置其他分类服务
     */
    private void setSecondLevel(List<AisAppPubService> services) {
        // Collects entries after the first two whose classify type is not "2"; when none are found
        // the list's visibility is left as it was.
        List<AisAppPubService> secondLevelList=new ArrayList<>();
        for(int i=0;i<services.size();i++){
            if(i!=0&&i!=1&&!services.get(i).getClassifyType().equals("2")){
                secondLevelList.add(services.get(i));
            }
        }
        if(secondLevelList.size()<=0){
            return;
        }
        serviceBusinessList.setVisibility(VISIBLE);
        serviceBusinessList.post(new Runnable() {
            @Override
            public void run() {
                int row =  BusinessManager.getInstance().getRowCount(secondLevelList.size());
                setupServiceBusinessGrid(secondLevelList,row,4);
            }
        });
    }

    /**
     * 设置复诊与护理两个入口
     */
    public void setVisitNurse(List<AisAppPubService> services) {
        // Only the reference is kept; with fewer than two entries the texts, icons and both
        // service fields keep whatever an earlier call set, and if none was set taps show the
        // configuration toast.
        visitServices=services;
        if(services.size()>1){
            furthervisitService=services.get(0);
            nurseVisitService=services.get(1);
            furthervisitText.setText(furthervisitService.getServiceName());
            nurseVisitText.setText(nurseVisitService.getServiceName());
            // Loop index 0 maps to the follow-up button and 1 to the nursing button;
            // services.get(i) below is the same entry as selectList.get(i).
            List<AisAppPubService> selectList=new ArrayList<>();
            selectList.add(furthervisitService);
            selectList.add(nurseVisitService);
            for (int i = 0; i <selectList.size(); i++) {
                // Status "1" selects the enabled icon, any other value the banned icon.
                if (selectList.get(i).getStatus().equals("1")) {
                    //显示正常图片
                    if (AppUtils.isActivityAlive(context)) {
                        // DiskCacheStrategy.NONE keeps the icon out of Glide's disk cache, so each
                        // call loads it again.
                        GlideImageLoader.with(context).load(services.get(i).getEnableIcon())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(i==0?furthervisitIcon:nurseVisitIcon);
                    }

                } else {
                    //显示禁用图片
                    if (AppUtils.isActivityAlive(context)) {
                        GlideImageLoader.with(context).load(services.get(i).getBannedIcon())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(i==0?furthervisitIcon:nurseVisitIcon);
                    }
                }
            }
        }

    }


    /**
     * 设置 其他分类服务列表
     */
    private void setupServiceBusinessGrid(List<AisAppPubService> serviceTypeItems, int row, int column) {
        // Same paging setup as the other grids: row rows laid out horizontally, a snap helper set
        // to row by column, cells of the inner width divided by column, and items taken from the
        // indexer result.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        serviceBusinessList.setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);
        serviceBusinessList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(serviceBusinessList);
        int itemWidth = serviceBusinessList.getWidth() - serviceBusinessList.getPaddingLeft() - serviceBusinessList.getPaddingRight();
        serviceTypeItems = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceTypeItems);
        serviceBusinessAdapter = new BusinessAdapter(getContext(), itemWidth / column);
        serviceBusinessList.setAdapter(serviceBusinessAdapter);
        serviceBusinessList.initPagerSize2Scroll();
        serviceBusinessAdapter.addData(serviceTypeItems);
        serviceBusinessAdapter.setOnItemClickListener((position, item, isDeformity) -> {

            openService(item);
        });
    }
    /**
     * 设置三级分类目录
     */
    private void setupThirdBusinessGrid(List<AisAppPubService> serviceTypeItems, int row, int column) {
        // Runs again on every tab change; each call replaces the layout manager, snap helper and
        // adapter, so no items from the previous tab remain.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        thirdBusinessList.setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);
        thirdBusinessList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(thirdBusinessList);
        int itemWidth = thirdBusinessList.getWidth() - thirdBusinessList.getPaddingLeft() - thirdBusinessList.getPaddingRight();
        serviceTypeItems = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceTypeItems);
        thirdBusinessAdapter = new BusinessAdapter(getContext(), itemWidth / column);
        thirdBusinessList.setAdapter(thirdBusinessAdapter);
        thirdBusinessList.initPagerSize2Scroll();
        thirdBusinessAdapter.addData(serviceTypeItems);
        thirdBusinessAdapter.setOnItemClickListener((position, item, isDeformity) -> {

            openService(item);
        });
    }

    @Override
    public void onClick(View v) {

            // A tap before setVisitNurse has set the service reaches openService with null and
            // shows the configuration toast.
            switch (v.getId()){
                case R.id.ll_furthervisit:
                    openService(furthervisitService);
                    break;
                case R.id.ll_nursevisit:
                    openService(nurseVisitService);
                    break;
            }

    }

    /**
     * 跳转至登录页面
     */
    private void navigateToLogin() {
        // Starts LoginActivity from this view's context with is_guest_type "0" as a string extra.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_guest_type", "0");
       context. startActivity(intent);
    }

    /**
     * 打开服务，未登录时先跳转登录
     */
    private void openService(AisAppPubService item) {
        // Null means the entry behind the tap was never set, as with the visit buttons before
        // setVisitNurse.
        if (item  == null){
            ToastUtils.show("服务配置错误");
            return;
        }
        // A stored ticket counts as signed in; TextUtils.isEmpty treats a missing or empty ticket
        // alike, so either sends the user to login and the service is not opened.
        String tikect2 = PreferenceStore.getInstance().getString("ticket");
        if (TextUtils.isEmpty(tikect2)) {
            navigateToLogin();
            return;
        }
        // Reached only with a non-null service and a ticket.
        clickListener.onServiceSelected(item);
    }

    /**
     * 第一个分类
     */
    private void setCyFirstLevel(List<AisAppPubService> services) {
        // Only a type "2" first entry gets a panel; any other type hides it, and the entry stays
        // out of the tabs in either case.
        if(!services.get(0).getClassifyType().equals("2")){
           cyFirstLayout.setVisibility(GONE);
           return ;
        }
        cyFirstTitle.setText(services.get(0).getServiceName());
        List<AisAppPubService> CyServiceVos=services.get(0).getAisAppPublicServicesVos();
        // Sorts the child list in place, so the grid and any other holder of this list see the new
        // order.
        Collections.sort(CyServiceVos, new ServiceSortComparator());
        cyFirstLayout.setVisibility(VISIBLE);
        // Posted so the grid reads the list's width after layout.
        cyFirstBusinessList.post(new Runnable() {
            @Override
            public void run() {
                int row =  BusinessManager.getInstance().getRowCount(CyServiceVos.size());
                setupCyFirstBusinessGrid(CyServiceVos,row,4);
            }
        });
    }

    /**
     * 设置 第一个分类的服务列表
     */
    private void setupCyFirstBusinessGrid(List<AisAppPubService> serviceTypeItems, int row, int column) {
        // Builds the first panel's grid with the same paging and cell-width steps as the other
        // grids.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cyFirstBusinessList.setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);
        cyFirstBusinessList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(cyFirstBusinessList);
        int itemWidth = cyFirstBusinessList.getWidth() - cyFirstBusinessList.getPaddingLeft() - cyFirstBusinessList.getPaddingRight();
        serviceTypeItems = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceTypeItems);
        cyFirstBusinessAdapter = new BusinessAdapter(getContext(), itemWidth / column);
        cyFirstBusinessList.setAdapter(cyFirstBusinessAdapter);
        cyFirstBusinessList.initPagerSize2Scroll();
        cyFirstBusinessAdapter.addData(serviceTypeItems);
        cyFirstBusinessAdapter.setOnItemClickListener((position, item, isDeformity) -> {
            openService(item);
        });
    }

    /**
     * 第二个分类
     */
    private void setCySecondLevel(List<AisAppPubService> services) {
        // Mirrors setCyFirstLevel for index 1, so the list must hold at least two entries.
        if(!services.get(1).getClassifyType().equals("2")){
            cySecondLayout.setVisibility(GONE);
            return ;
        }
        cySecondTitle.setText(services.get(1).getServiceName());
        List<AisAppPubService> CySecondVos=services.get(1).getAisAppPublicServicesVos();
        Collections.sort(CySecondVos, new ServiceSortComparator());
        cySecondLayout.setVisibility(VISIBLE);
        cySecondBusinessList.post(new Runnable() {
            @Override
            public void run() {
                int row =  BusinessManager.getInstance().getRowCount(CySecondVos.size());
                setupCySecondBusinessGrid(CySecondVos,row,4);
            }
        });
    }
    /**
     * 设置 第二个分类的服务列表
     */
    private void setupCySecondBusinessGrid(List<AisAppPubService> serviceTypeItems, int row, int column) {
        // Builds the second panel's grid with the same paging and cell-width steps as the other
        // grids.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cySecondBusinessList.setLayoutManager(layoutManager);
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);
        cySecondBusinessList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(cySecondBusinessList);
        int itemWidth = cySecondBusinessList.getWidth() - cySecondBusinessList.getPaddingLeft() - cySecondBusinessList.getPaddingRight();
        serviceTypeItems = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), serviceTypeItems);
        cySecondBusinessAdapter = new BusinessAdapter(getContext(), itemWidth / column);
        cySecondBusinessList.setAdapter(cySecondBusinessAdapter);
        cySecondBusinessList.initPagerSize2Scroll();
        cySecondBusinessAdapter.addData(serviceTypeItems);
        cySecondBusinessAdapter.setOnItemClickListener((position, item, isDeformity) -> {
            openService(item);
        });
    }
    /**
     * Serves the placeholder pages from pageViews, using each view itself as the page key.
     */
    class ClassTypePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view may still sit in an earlier container; that parent is emptied of all its
            // children before reuse, since a view can have only one parent.
            ViewGroup p = (ViewGroup) (pageViews.get(position)).getParent();
            if (p != null) {
                p.removeAllViews();
            }
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Ignores a position past the end after a rebind has cleared or shrunk pageViews.
            if (position < pageViews.size())
                container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check, matching instantiateItem returning the view as its key.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow thirdLevelServices by position; when AppUtils.isListEmpty reports it
            // empty the title is blank.
            return AppUtils.isListEmpty(thirdLevelServices) ? "" : thirdLevelServices.get(position).getServiceName();
        }
    }


    /**
     * 按 sort 字段降序排列，解析失败时视为相等
     */
    public static class ServiceSortComparator implements Comparator
    {

        @Override
        public int compare(Object oA, Object oB) {
            // Both arguments are cast, so only AisAppPubService elements can be sorted; any other
            // type fails with ClassCastException.
            AisAppPubService a = (AisAppPubService) oA;
            AisAppPubService b = (AisAppPubService) oB;
            return compareBySort(a, b);
        }


        /**
         * Sorts by the numeric sort field, highest first; an empty sort counts as 0. For example,
         * with a at "3" and b at "5" the result is 1, so b comes before a. Equal values return 0,
         * as does a pair where either value fails to parse.
         */
        public int compareBySort(AisAppPubService a, AisAppPubService b) {
            int aSort=0;
            int bSort=0;
            try {
                aSort = TextUtils.isEmpty(a.getSort()) ? 0 : Integer.parseInt(a.getSort());;
                bSort = TextUtils.isEmpty(b.getSort()) ? 0 : Integer.parseInt(b.getSort());;
            }catch (Exception e){
                // Only the class name is logged, not the value that failed to parse.
                LogUtils2.error(getClass().getSimpleName());
                return 0;
            }
            return Integer.compare(bSort, aSort);
        }
    }


}
