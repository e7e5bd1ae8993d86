/*
 * Builds a home-screen panel of services from one list. Entries 0 and 1 become titled grids of
 * their child services when their classifyType is "2". Every later entry with classifyType "2"
 * becomes a tab, and the selected tab's children fill one shared paged grid. Each grid is built in
 * a post() callback, once its list has a width, with a horizontal GridLayoutManager, a
 * GridPagerSnapHelper and four columns. setVisitNurse fills two fixed tiles on its own. Every tap
 * from a grid or a tile goes through onServiceClick, which opens login when no "ticket" is stored
 * and otherwise hands the service to the listener from setFurthervisitListener, so that listener
 * must be set before the first logged-in tap.
 */
package com.landatro.mobilemrb.ui.main.home.bz;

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

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessBzAdapter;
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
 * OnClickListener is implemented only for the two fixed tiles, which initViews registers. Grid
 * items report taps through their adapters' item listeners instead.
 */
public class HomeBzServicesDetail extends RelativeLayout implements View.OnClickListener {

    // 主要服务项目
    private InsetRecyclerView serviceBusinessList;
    private BusinessBzAdapter bzAdapter;

    // 一级分类
    private InsetRecyclerView cyFirstList, cySecondList, serviceTypeList, thirdBusinessList;
    private LinearLayout cyFirstLayout, cySecondLayout, thirdVisitLayout, serviceTypeLayout;
    private TextView cyFirstTitle, cySecondTitle;
    private BusinessAdapter cyFirstAdapter, cySecondAdapter, thirdBusinessAdapter;
    /**
     * Filled by setServiceLevel with the entries flagged isSecondClassType. populateServiceType
     * then replaces it with the list that a_2.a returns, and that list goes to serviceTypeAdapter.
     */
    private List<AisAppPubService> serviceTypes = new ArrayList<>();
    private BusinessAdapter serviceTypeAdapter;

    private Context context;

    // 随访
    private LinearLayout nurseVisitLayout, furtherVisitLayout,jxFirstHomeLayout;
    private ImageView furtherVisitIcon, nurseVisitIcon;
    private TextView furtherVisitText, nurseVisitText,sendText;
    /**
     * Set by setVisitNurse from entries 0 and 1. Both stay null until a list of at least two is
     * passed, and a tile tapped before that reaches onServiceClick with null, which only shows a
     * toast.
     */
    private AisAppPubService furtherVisitService, nurseVisitService;
    private ServiceSelectListener serviceSelectListener;

    // tab
    private TabLayout classTypeTabs;
    /**
     * Holds one inflated home_thirdvisit view per tab. The pages carry nothing of their own: the
     * selected tab's services appear in thirdBusinessList, which is found in this view's own
     * layout rather than inside the pages.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPager classTypePager;
    private ClassTypePagerAdapter classTypeAdapter;
    /**
     * Kept in the same order as pageViews, so one tab position indexes both lists. It is rebuilt
     * on each setThirdLevel call that gets a non-empty list.
     */
    private List<AisAppPubService> classTypeServices;
    /**
     * Kept so the next setThirdLevel call can remove it before adding a new one. Without that,
     * each rebind would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener classTypePageListener;

    public HomeBzServicesDetail(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeBzServicesDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private List<AisAppPubService> visitServices;

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children to this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_bz_servicesdetail,this);
        serviceBusinessList = (InsetRecyclerView) findViewById(R.id.service_business);
        thirdBusinessList = (InsetRecyclerView) findViewById(R.id.third_business);
        furtherVisitIcon = findViewById(R.id.iv_furthervisit);
        nurseVisitIcon = findViewById(R.id.iv_nusrevisit);
        nurseVisitText = (TextView) findViewById(R.id.tv_nurservisit);
        furtherVisitText = (TextView) findViewById(R.id.tv_furthervisit);
        nurseVisitLayout = (LinearLayout) findViewById(R.id.ll_nursevisit);
        furtherVisitLayout = (LinearLayout) findViewById(R.id.ll_furthervisit);
        thirdVisitLayout = (LinearLayout) findViewById(R.id.ll_third_visit);
        jxFirstHomeLayout = (LinearLayout) findViewById(R.id.ll_jx_fristhome);
        classTypeTabs = (TabLayout) findViewById(R.id.tl_classtype);
        sendText = (TextView) findViewById(R.id.tv_bz_send);
        classTypePager = findViewById(R.id.vp_emr);
        cyFirstList = findViewById(R.id.cy_first_business);
        cyFirstList = (InsetRecyclerView) findViewById(R.id.cy_first_business);
        cySecondList = (InsetRecyclerView) findViewById(R.id.cy_second_business);
        cyFirstLayout = findViewById(R.id.ll_cy_first);
        cySecondLayout = findViewById(R.id.ll_cy_second);
        cyFirstTitle = (TextView) findViewById(R.id.tv_cyfirst);
        cySecondTitle = (TextView) findViewById(R.id.tv_cysecond);
        serviceTypeList = (InsetRecyclerView) findViewById(R.id.rcv_service_type);
        serviceTypeLayout = (LinearLayout) findViewById(R.id.ll_service_type);
        nurseVisitLayout.setOnClickListener(this);
        furtherVisitLayout.setOnClickListener(this);
    }

    /**
     * services needs at least one entry, since the first section reads index 0 directly. An empty
     * list throws IndexOutOfBoundsException before setThirdLevel's own empty check is reached; with
     * one entry the second section is hidden.
     */
    public void bindServices(List<AisAppPubService> services){
        setCyFirstLevel(services);
        setCySecondLevel(services);
        setThirdLevel(services);
    }

    /**
     * Collects the entries flagged isSecondClassType and hides the section when none qualify.
     * Otherwise the grid is built after layout through postServiceType.
     */
    private void setServiceLevel(List<AisAppPubService> services){
        // Cleared first, so that a repeated call does not add to the entries from the previous
        // call.
        serviceTypes.clear();
        for (int i = 0; i < services.size(); i++){
            if (services.get(i).isSecondClassType()){
                serviceTypes.add(services.get(i));
            }
        }
        if (serviceTypes.size() <= 0){
            serviceTypeLayout.setVisibility(View.GONE);
        }else {
            serviceTypeLayout.setVisibility(View.VISIBLE);
            serviceTypeList.post(() -> postServiceType(services));
        }
    }

    private void postServiceType(List<AisAppPubService> services){
        populateServiceType(services);
    }

    private void populateServiceType(final List<AisAppPubService> businessList) {
        // The row count comes from BusinessManager for the number of flagged entries. The column
        // count is fixed at four here, matching both the snap helper and the itemW / 4 item width.
        int itemH = BusinessManager.getInstance().getRowCount(serviceTypes.size());
        GridLayoutManager manager = new GridLayoutManager(getContext(), itemH, RecyclerView.HORIZONTAL, false);
        serviceTypeList.setLayoutManager(manager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(itemH).setColumn(4);
        // Removes any fling listener that an earlier setup attached, so the new snap helper can
        // attach cleanly when the panel is bound again.
        serviceTypeList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(serviceTypeList);

        // Read inside the posted callback, so the list has already been laid out. Example: a width
        // of 1080 with 20 px padding on each side leaves 1040, and 1040 / 4 gives items 260 px
        // wide.
        int itemW = serviceTypeList.getWidth() - serviceTypeList.getPaddingLeft() - serviceTypeList.getPaddingRight();

        // The adapter receives the list that a_2.a returns for this row and column layout, not the
        // filtered list it was given.
        serviceTypes = a_2.a(new GridPageIndexer<AisAppPubService>(itemH, 4), serviceTypes);
        serviceTypeAdapter = new BusinessAdapter(getContext(), itemW / 4);
        serviceTypeList.setAdapter(serviceTypeAdapter);
        serviceTypeList.initPagerSize2Scroll();

        serviceTypeAdapter.addData(serviceTypes);

        serviceTypeAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean isLongClick) {
                onServiceClick(data);
            }
        });
    }

    /**
     * Builds the tab row from the entries after index 1 whose classifyType is "2", ordered by
     * ServiceSortComparator. It shows the first tab's child services at once; later tab changes go
     * through the page listener below. An empty list only clears pageViews and returns.
     */
    private void setThirdLevel(List<AisAppPubService> services) {
        pageViews.clear();
        if(services.size() <= 0){
            return;
        }
        classTypeServices = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            // Indices 0 and 1 are skipped because setCyFirstLevel and setCySecondLevel show them.
            // Example: for entries A, B, C, D, E where C and E have classifyType "2", the tabs are
            // C and E in sort order.
            if ( i == 0 || i == 1){
                continue;
            }
            // Every entry after index 1 must have a non-null classifyType, since equals is called
            // on it directly.
            if (services.get(i).getClassifyType().equals("2")){
                classTypeServices.add(services.get(i));
            }
        }
        Collections.sort(classTypeServices, new ServiceSortComparator());
        // Creating one page per tab keeps getCount equal to the number of titles that getPageTitle
        // can supply.
        for(int i = 0 ; i< classTypeServices.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.home_thirdvisit, null);
            pageViews.add(view);
        }
        classTypeTabs.setVisibility(View.VISIBLE);
        classTypeAdapter = new ClassTypePagerAdapter();
        classTypePager.setAdapter(classTypeAdapter);
        // Creates one tab for each page of the adapter just set on the pager, titled by
        // getPageTitle.
        classTypeTabs.setupWithViewPager(classTypePager);
        TabHomeHelper.setupTabs(classTypeTabs, classTypeAdapter);
        TabHomeHelper.applyTabPadding(classTypeTabs, DensityUtils.dp2px(3.0F));

        if (classTypeServices.size() > 0){
            //显示Bz
            thirdVisitLayout.setVisibility(View.VISIBLE);
            // onPageSelected does not fire for the page a pager starts on, so the first tab's
            // children are shown here directly. Its child list must be non-null.
            List<AisAppPubService> thirdServices = classTypeServices.get(0).getAisAppPublicServicesVos();
            if (thirdServices.size() > 0) {
                //需要排序
                Collections.sort(thirdServices,new ServiceSortComparator());
                thirdBusinessList.setVisibility(View.VISIBLE);
                // Posted so that thirdBusinessList has a measured width when setupThirdList
                // divides it into four columns.
                thirdBusinessList.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemColumn = 4;
                        int itemRows = BusinessManager.getInstance().getRowCount(thirdServices.size());
                        setupThirdList(thirdServices, itemRows, itemColumn);
                    }
                });
            }else {
                thirdBusinessList.setVisibility(View.GONE);
            }
        }else {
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
                // position indexes classTypeServices, which has one entry per page. A tab whose
                // entry has no children hides the grid instead of leaving the previous tab's items
                // on screen.
                List<AisAppPubService> thirdServices = classTypeServices.get(position).getAisAppPublicServicesVos();
                if (thirdServices.size() > 0) {
                    //需要排序
                    Collections.sort(thirdServices,new ServiceSortComparator());
                    thirdBusinessList.setVisibility(View.VISIBLE);
                    thirdBusinessList.post(new Runnable() {
                        @Override
                        public void run() {
                            int itemColumn = 4;
                            int itemRows = BusinessManager.getInstance().getRowCount(thirdServices.size());
                            setupThirdList(thirdServices, itemRows, itemColumn);
                        }
                    });
                }else {
                    thirdBusinessList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        classTypePager.addOnPageChangeListener(classTypePageListener);
    }

    /**
     * Collects the entries after index 1 whose classifyType is not "2", which are exactly the ones
     * setThirdLevel leaves out, into the main service grid. In the A to E example only D
     * qualifies. With no entries it returns without changing visibility.
     */
    private void setSecondLevel(List<AisAppPubService> services) {
        List<AisAppPubService> secondServices = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            if ( i == 0 || i == 1){
                continue;
            }
            if (!services.get(i).getClassifyType().equals("2")){
                secondServices.add(services.get(i));
            }
        }
        if(secondServices.size() <= 0){
            return;
        }
        serviceBusinessList.setVisibility(View.VISIBLE);
        serviceBusinessList.post(new Runnable() {
            @Override
            public void run() {
                int itemColumn = 4;
                int itemRows = BusinessManager.getInstance().getRowCount(secondServices.size());
                setupServiceList(secondServices, itemRows,itemColumn);
            }
        });
    }

    /**
     * Fills the two fixed tiles from entries 0 and 1, but only when at least two are given; a
     * shorter list leaves the tiles and their stored services unchanged. Each icon is the enabled
     * icon when getStatus() is "1" and the banned icon otherwise, so getStatus() must be non-null.
     */
    public void setVisitNurse(List<AisAppPubService> fourServices){
        visitServices = fourServices;
        if (fourServices.size() > 1){
            furtherVisitService = fourServices.get(0);
            nurseVisitService = fourServices.get(1);
            furtherVisitText.setText(furtherVisitService.getServiceName());
            nurseVisitText.setText(nurseVisitService.getServiceName());
            List<AisAppPubService> services = new ArrayList<>();
            services.add(furtherVisitService);
            services.add(nurseVisitService);
            // Index i matches both the temporary list and fourServices, so i == 0 loads into the
            // further-visit icon and i == 1 into the nurse-visit icon.
            for (int i = 0; i < services.size(); i++){
                if (services.get(i).getStatus().equals("1")){
                    if (AppUtils.isActivityAlive(context)){
                        GlideImageLoader.with(context).load(fourServices.get(i).getEnableIcon())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(i == 0 ? furtherVisitIcon : nurseVisitIcon);
                    }
                }else {
                    if (AppUtils.isActivityAlive(context)){
                        GlideImageLoader.with(context).load(fourServices.get(i).getBannedIcon()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(i == 0 ? furtherVisitIcon : nurseVisitIcon);
                    }
                }
            }
        }
    }

    /**
     * onServiceClick calls this listener directly, so it must be set before any tap by a user with
     * a stored ticket.
     */
    public void setFurthervisitListener(ServiceSelectListener listener){
        this.serviceSelectListener = listener;
    }
    public interface ServiceSelectListener{
        void onServiceSelected(AisAppPubService service);
    }

    /**
     * Performs the same grid setup as setupThirdList, but on serviceBusinessList and with a
     * BusinessBzAdapter instead of a BusinessAdapter.
     */
    private void setupServiceList(List<AisAppPubService> services,int row,int column){
        GridLayoutManager manager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        serviceBusinessList.setLayoutManager(manager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        serviceBusinessList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(serviceBusinessList);

        int itemW = serviceBusinessList.getWidth() - serviceBusinessList.getPaddingLeft() - serviceBusinessList.getPaddingRight();

        List<AisAppPubService> realDatas = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), services);
        bzAdapter = new BusinessBzAdapter(getContext(), itemW / column);
        serviceBusinessList.setAdapter(bzAdapter);
        serviceBusinessList.initPagerSize2Scroll();
        bzAdapter.addData(realDatas);
        bzAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean isLongClick) {
                onServiceClick(data);
            }
        });
    }

    /**
     * Compares services by their sort strings parsed as integers, with blank values counted as 0.
     * Example: sort "5" against "2" gives Integer.compare(2, 5) = -1, so the "5" entry comes
     * first.
     */
    public static class ServiceSortComparator implements Comparator<AisAppPubService> {

        @Override
        public int compare(AisAppPubService o1, AisAppPubService o2) {
            return compareBySort(o1, o2);
        }

        // 按 sort 值从大到小排序
        public int compareBySort(AisAppPubService o1, AisAppPubService o2) {
            try {
                int aSort = 0, bSort = 0;
                if (!TextUtils.isEmpty(o1.getSort())){
                    aSort = Integer.parseInt((o1.getSort()));
                }
                if (!TextUtils.isEmpty(o2.getSort())) {
                    bSort = Integer.parseInt((o2.getSort()));
                }

                return Integer.compare(bSort, aSort);
            } catch (Exception e) {
                // A non-numeric sort makes parseInt throw. The failure is logged and the pair is
                // reported as equal, so Collections.sort still finishes.
                LogUtils2.error(getClass().getSimpleName());
            }
            return 0;
        }
    }

    /**
     * Rebuilds thirdBusinessList from scratch on every call, with a new layout manager, snap
     * helper and adapter. Switching tabs therefore replaces the previous tab's items rather than
     * adding to them.
     */
    private void setupThirdList(List<AisAppPubService> services, int row, int column){
        GridLayoutManager manager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        thirdBusinessList.setLayoutManager(manager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        thirdBusinessList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(thirdBusinessList);
        int itemW = thirdBusinessList.getWidth() - thirdBusinessList.getPaddingLeft() - thirdBusinessList.getPaddingRight();
        List<AisAppPubService> realDatas = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), services);
        thirdBusinessAdapter = new BusinessAdapter(getContext(), itemW / column);
        thirdBusinessList.setAdapter(thirdBusinessAdapter);
        thirdBusinessList.initPagerSize2Scroll();
        thirdBusinessAdapter.addData(realDatas);
        thirdBusinessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean isLongClick) {
                onServiceClick(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_nursevisit:
                onServiceClick(nurseVisitService);
                break;
            case R.id.ll_furthervisit:
                onServiceClick(furtherVisitService);
                break;
            default:
                break;
        }
    }

    /**
     * is_guest_type is put as the string "0", not an int, so the login screen has to read it as a
     * string extra.
     */
    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_guest_type", "0");
        context.startActivity(intent);
    }

    /**
     * Every tap passes through this check. A null service only shows an error toast, and an empty
     * or missing "ticket" preference opens login instead. Only after both checks is the listener
     * called.
     */
    private void onServiceClick(AisAppPubService service){
        if (service == null) {
            ToastUtils.show("服务配置错误");
            return;
        }
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket"))) {
            gotoLogin();
            return;
        }
        serviceSelectListener.onServiceSelected(service);
    }

    /**
     * Shows the first section only when entry 0 has classifyType "2", titled with that entry's
     * name and filled with its sorted child services; otherwise the section is hidden. An empty
     * list throws here, before any other section is set up.
     */
    private void setCyFirstLevel(List<AisAppPubService> services){
        if (!services.get(0).getClassifyType().equals("2")){
            cyFirstLayout.setVisibility(GONE);
            return;
        }
        cyFirstTitle.setText(services.get(0).getServiceName());
        List<AisAppPubService> cyFirstServices = services.get(0).getAisAppPublicServicesVos();
        Collections.sort(cyFirstServices,new ServiceSortComparator());
        cyFirstLayout.setVisibility(VISIBLE);
        cyFirstList.post(new Runnable() {
            @Override
            public void run() {
                int itemRows =  BusinessManager.getInstance().getRowCount(cyFirstServices.size());
                int itemColumn = 4;
                setupCyFirstList(cyFirstServices,itemRows,itemColumn);
            }
        });
    }

    /**
     * Performs the same steps as setupThirdList, but on cyFirstList. A new adapter replaces
     * cyFirstAdapter on every call.
     */
    private void setupCyFirstList(List<AisAppPubService> services, int row, int column){
        GridLayoutManager manager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cyFirstList.setLayoutManager(manager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        cyFirstList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(cyFirstList);

        int itemW = cyFirstList.getWidth() - cyFirstList.getPaddingLeft() - cyFirstList.getPaddingRight();

        List<AisAppPubService> realDatas = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), services);
        cyFirstAdapter = new BusinessAdapter(getContext(), itemW / column);
        cyFirstList.setAdapter(cyFirstAdapter);
        cyFirstList.initPagerSize2Scroll();
        cyFirstAdapter.addData(realDatas);
        cyFirstAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean isLongClick) {
                onServiceClick(data);
            }
        });
    }

    private void setCySecondLevel(List<AisAppPubService> services){
        // Same rule as the first section, applied to index 1; hidden when there is no index 1.
        if (services.size() < 2 || !services.get(1).getClassifyType().equals("2")){
            cySecondLayout.setVisibility(GONE);
            return;
        }
        cySecondTitle.setText(services.get(1).getServiceName());
        List<AisAppPubService> cySecondServices = services.get(1).getAisAppPublicServicesVos();
        Collections.sort(cySecondServices,new ServiceSortComparator());
        cySecondLayout.setVisibility(VISIBLE);
        cySecondList.post(new Runnable() {
            @Override
            public void run() {
                int itemRows =  BusinessManager.getInstance().getRowCount(cySecondServices.size());
                int itemColumn = 4;
                setupCySecondList(cySecondServices,itemRows,itemColumn);
            }
        });
    }

    /**
     * Performs the same steps as setupCyFirstList, but on cySecondList and cySecondAdapter.
     */
    private void setupCySecondList(List<AisAppPubService> secondList, int row, int column){
        GridLayoutManager manager = new GridLayoutManager(getContext(), row, RecyclerView.HORIZONTAL, false);
        cySecondList.setLayoutManager(manager);
        GridPagerSnapHelper gridPagerSnapHelper = new GridPagerSnapHelper();
        gridPagerSnapHelper.setRow(row).setColumn(column);
        cySecondList.setOnFlingListener(null);
        gridPagerSnapHelper.attachToRecyclerView(cySecondList);

        int itemW = cySecondList.getWidth() - cySecondList.getPaddingLeft() - cySecondList.getPaddingRight();

        List<AisAppPubService> realDatas = a_2.a(new GridPageIndexer<AisAppPubService>(row, column), secondList);
        cySecondAdapter = new BusinessAdapter(getContext(), itemW / column);
        cySecondList.setAdapter(cySecondAdapter);
        cySecondList.initPagerSize2Scroll();
        cySecondAdapter.addData(realDatas);
        cySecondAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean isLongClick) {
                onServiceClick(data);
            }
        });
    }

    /**
     * Serves the views in pageViews as pages and names each tab after the classTypeServices entry
     * at the same position.
     */
    class ClassTypePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view can still sit in a container from an earlier instantiation, and addView
            // throws IllegalStateException for a view that already has a parent. Note that
            // removeAllViews detaches every child of that old parent, not only this page.
            ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();
            if (parent != null)
                parent.removeAllViews();

            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A later setThirdLevel call may have cleared or shortened pageViews before the pager
            // destroys an old position, so positions out of range are skipped.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // When AppUtils.isListEmpty reports the list as empty, the title is an empty string
            // rather than an indexed lookup.
            return !AppUtils.isListEmpty(classTypeServices)? classTypeServices.get(position).getServiceName() : "";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }
    }
}
