/*
 * Builds a home-screen panel from one list of AisAppPubService entries and splits it three ways.
 * Entries whose classify type is not "2" fill a top grid (the first four) and a second grid (the
 * rest). Type-"2" entries become tabs of a ViewPager, and the selected tab fills a third grid with
 * that entry's nested services. setServices drives all three, and each grid is built in a Runnable
 * posted to its RecyclerView so that the view's width is known when item widths are computed.
 * Every grid click goes through openService, which sends the user to login when no ticket is
 * stored and otherwise hands the service to the FurthervisitListener.
 */
package com.landatro.mobilemrb.ui.main.home.ellyy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessEllyyAdapter;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.TabHomeHelper;
import com.landatro.mobilemrb.view.grid.GridPageIndexer;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.AppUtils;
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

public class HomeEllyyDetail extends RelativeLayout {
    private InsetRecyclerView serviceTopBusiness;
    private InsetRecyclerView serviceBusiness;
    private InsetRecyclerView thirdBusiness;
    private LinearLayout thirdVisitLayout;
    private TabLayout classTypeTabs;
    private ViewPager viewPager;
    private HomePatientDetail patientDetail;

    private TextView hospitalNameText;
    private ClassTypePagerAdapter classTypeAdapter;
    private BusinessAdapter businessAdapter;
    private BusinessAdapter thirdAdapter;
    private BusinessEllyyAdapter ellyyAdapter;

    /**
     * One inflated page per type-"2" service, in the same order as thirdVisitServices. It is owned
     * here and read by ClassTypePagerAdapter, so it is cleared and refilled on each setThirdLevel
     * call.
     */
    private List<View> pageViews = new ArrayList<View>();

    private FurthervisitListener furthervisitListener;


    /**
     * Kept for inflating layouts and for starting LoginActivity from openService.
     */
    private Context context;

    /**
     * Type-"2" services in sorted order. Pager position i maps to element i here, both in
     * getPageTitle and in onPageSelected.
     */
    private List<AisAppPubService> thirdVisitServices;
    /**
     * Kept so the previous listener can be removed before a new one is added. Without that, each
     * setServices call would add another listener and rebuild the third grid several times per
     * page change.
     */
    private ViewPager.OnPageChangeListener thirdPageListener;

    public void setFurthervisitListener(FurthervisitListener furthervisitListener) {
        this.furthervisitListener = furthervisitListener;
    }

    public HomeEllyyDetail(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public HomeEllyyDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the layout's children are attached directly
        // and the findViewById lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.home_ellyy_detail, this);


        serviceBusiness = findViewById(R.id.service_business);
        serviceTopBusiness = findViewById(R.id.service_top_business);
        thirdBusiness = findViewById(R.id.third_business);
        thirdVisitLayout = findViewById(R.id.ll_third_visit);

        classTypeTabs = findViewById(R.id.tl_classtype);
        viewPager = findViewById(R.id.vp_emr);

        patientDetail = findViewById(R.id.patient_detail);

        hospitalNameText = findViewById(R.id.tv_ellyy_hospitalName);
        hospitalNameText.setText(R.string.app_name_mocire);

    }

    /**
     * All three levels read the same list. The top and second levels apply the same non-"2" filter
     * in the same order, so the second grid starts where the top one stops.
     */
    public void setServices(List<AisAppPubService> ellyyServices) {
        setTopLevel(ellyyServices);
        setSecondLevel(ellyyServices);
        setThirdLevel(ellyyServices);
    }

    private void setThirdLevel(List<AisAppPubService> ellyyServices) {
        // Cleared first so pages from an earlier call never linger. On empty input the existing
        // adapter is notified, so the pager drops to zero pages.
        pageViews.clear();

        if (ellyyServices.size() <= 0) {
            if (classTypeAdapter != null) classTypeAdapter.notifyDataSetChanged();
            thirdVisitLayout.setVisibility(View.GONE);
            return;
        }

        thirdVisitServices = new ArrayList<>();

        for (int i = 0; i < ellyyServices.size(); i++) {
            if (ellyyServices.get(i).getClassifyType().equals("2")) {
                thirdVisitServices.add(ellyyServices.get(i));
            }
        }

        // Sorted with the highest numeric sort value first (see ServiceSortComparator). Page order
        // and tab titles both follow this order.
        Collections.sort(thirdVisitServices, new ServiceSortComparator());

        for (int i = 0; i < thirdVisitServices.size(); i++) {
            // Each page is an empty inflation with no parent; instantiateItem attaches it to the
            // pager later.
            View pageView = LayoutInflater.from(context).inflate(R.layout.home_thirdvisit, null);

            pageViews.add(pageView);
        }

        classTypeTabs.setVisibility(View.VISIBLE);
        classTypeAdapter = new ClassTypePagerAdapter();
        viewPager.setAdapter(classTypeAdapter);
        classTypeTabs.setupWithViewPager(viewPager);

        TabHomeHelper.setupTabs(classTypeTabs, classTypeAdapter);

        TabHomeHelper.applyTabPadding(classTypeTabs, DensityUtils.dp2px(3.0F));


        if (thirdVisitServices.size() > 0) {
            thirdVisitLayout.setVisibility(View.VISIBLE);

            // The page listener is added only at the end of this method, so it never fires for the
            // initial page. The first tab's nested services are therefore shown here directly.
            final List<AisAppPubService> aisAppPublicServicesVos = thirdVisitServices.get(0).getAisAppPublicServicesVos();

            if (aisAppPublicServicesVos.size() > 0) {
                // Sorts the nested list in place, so the service object's own list is reordered.
                Collections.sort(aisAppPublicServicesVos, new ServiceSortComparator());

                thirdBusiness.setVisibility(View.VISIBLE);
                // Posted so the grid is built after layout. Before layout getWidth returns 0,
                // which would make every item width 0.
                thirdBusiness.post(new Runnable() {
                    @Override
                    public void run() {
                        int row = BusinessManager.getInstance().getRowCount(aisAppPublicServicesVos.size());

                        setupThirdGrid(aisAppPublicServicesVos, row, 4);
                    }
                });
            } else {
                thirdBusiness.setVisibility(View.GONE);
            }

        } else {
            thirdBusiness.setVisibility(View.GONE);
            thirdVisitLayout.setVisibility(View.GONE);
        }

        if (thirdPageListener != null) {
            viewPager.removeOnPageChangeListener(thirdPageListener);
        }
        thirdPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is the pager position. It matches the thirdVisitServices index because one
                // page was made per entry, in the same order.
                final List<AisAppPubService> aisAppPublicServicesVos = thirdVisitServices.get(i).getAisAppPublicServicesVos();

                // A tab with no nested services hides the grid rather than leaving the previous
                // tab's items visible in it.
                if (aisAppPublicServicesVos.size() <= 0) {
                    thirdBusiness.setVisibility(View.GONE);
                    return;
                }

                Collections.sort(aisAppPublicServicesVos, new ServiceSortComparator());

                thirdBusiness.setVisibility(View.VISIBLE);
                thirdBusiness.post(new Runnable() {
                    @Override
                    public void run() {
                        int row = BusinessManager.getInstance().getRowCount(aisAppPublicServicesVos.size());

                        setupThirdGrid(aisAppPublicServicesVos, row, 4);
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(thirdPageListener);
    }

    private void setTopLevel(List<AisAppPubService> ellyyServices) {
        final List<AisAppPubService> aisAppPublicServicesVos = new ArrayList<>();

        // The top grid holds at most the first four non-classified services
        for (int i = 0; i < ellyyServices.size(); i++) {
            if (!ellyyServices.get(i).getClassifyType().equals("2")&&aisAppPublicServicesVos.size()<=3) {
                aisAppPublicServicesVos.add(ellyyServices.get(i));
            }
        }
        if (aisAppPublicServicesVos.size() <= 0) return;

        serviceTopBusiness.setVisibility(View.VISIBLE);
        serviceTopBusiness.post(new Runnable() {
            @Override
            public void run() {
                int row = BusinessManager.getInstance().getRowCount(aisAppPublicServicesVos.size());

                setupTopGrid(aisAppPublicServicesVos, row, 4);
            }
        });
    }

    private void setSecondLevel(List<AisAppPubService> ellyyServices) {
        final List<AisAppPubService> aisAppPublicServicesVos = new ArrayList<>();

        for (int i = 0; i < ellyyServices.size(); i++) {
            if (!ellyyServices.get(i).getClassifyType().equals("2")) {
                aisAppPublicServicesVos.add(ellyyServices.get(i));
            }
        }
        if (aisAppPublicServicesVos.size()<=0)return;

        // Skip the services already shown in the top grid, at most four. Both lists use the same
        // filter in the same order, so the first ones here are the ones the top grid took.
        aisAppPublicServicesVos.subList(0,Math.min(4, aisAppPublicServicesVos.size())).clear();
        // Example: seven non-"2" entries leave three here for the second grid. Four or fewer leave
        // none, and the method returns before touching the grid.
        if (aisAppPublicServicesVos.size()<=0)return;

        serviceBusiness.setVisibility(View.VISIBLE);
        serviceBusiness.post(new Runnable() {
            @Override
            public void run() {
                int row = BusinessManager.getInstance().getRowCount(aisAppPublicServicesVos.size());

                setupBusinessGrid(aisAppPublicServicesVos, row, 4);
            }
        });

    }

    /**
     * Rebuilds the second grid from scratch on each call. It uses a horizontal GridLayoutManager
     * with the given row count, a GridPagerSnapHelper sized row by column, and a new
     * BusinessAdapter whose cells each take one column's share of the width.
     */
    private void setupBusinessGrid(final List<AisAppPubService> businessService, int row, int column) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, GridLayoutManager.HORIZONTAL, false);
        serviceBusiness.setLayoutManager(gridLayoutManager);

        final GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);

        // Clears any fling listener left on this RecyclerView by an earlier snap helper before the
        // new one is attached.
        serviceBusiness.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(serviceBusiness);

        int widthNoPadding = serviceBusiness.getWidth() - serviceBusiness.getPaddingLeft() - serviceBusiness.getPaddingRight();
        // Example: a width of 1080 with 24 px padding on each side leaves 1032, which gives 258
        // per cell at 4 columns. Integer division drops any remainder.
        int itemWidth = widthNoPadding / column;
        GridPageIndexer indexer = new GridPageIndexer(row, column);
        // The list handed to the adapter comes from this call on the indexer and the input, not
        // from businessService directly.
        List businessServicesTemp = com.hhl.gridpagersnaphelper.a_2.a(indexer, businessService);

        businessAdapter = new BusinessAdapter(getContext(), itemWidth);
        serviceBusiness.setAdapter(businessAdapter);
        serviceBusiness.initPagerSize2Scroll();

        businessAdapter.addData(businessServicesTemp);
        businessAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean doubleClick) {
                openService(data);
            }
        });
    }

    /**
     * Same steps as setupBusinessGrid, but on the third grid with its own adapter. It runs again
     * on every tab change, and each call replaces the previous adapter and snap helper.
     */
    private void setupThirdGrid(final List<AisAppPubService> businessService, int row, int column) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, GridLayoutManager.HORIZONTAL, false);
        thirdBusiness.setLayoutManager(gridLayoutManager);

        final GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);

        thirdBusiness.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(thirdBusiness);

        int widthNoPadding = thirdBusiness.getWidth() - thirdBusiness.getPaddingLeft() - thirdBusiness.getPaddingRight();
        int itemWidth = widthNoPadding / column;
        GridPageIndexer indexer = new GridPageIndexer(row, column);
        List businessServicesTemp = com.hhl.gridpagersnaphelper.a_2.a(indexer, businessService);

        thirdAdapter = new BusinessAdapter(getContext(), itemWidth);
        thirdBusiness.setAdapter(thirdAdapter);
        thirdBusiness.initPagerSize2Scroll();

        thirdAdapter.addData(businessServicesTemp);
        thirdAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean doubleClick) {
                openService(data);
            }
        });
    }

    public interface FurthervisitListener {
        void onServiceSelected(AisAppPubService service);
    }

    private void startLogin() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra("is_guest_type", "0");
        context.startActivity(loginIntent);
    }

    /**
     * Shared click path for all three grids. A null entry shows an error toast, and an empty or
     * missing stored ticket sends the user to login; only after both checks pass is the service
     * passed on. furthervisitListener must be set before a logged-in user taps a cell.
     */
    private void openService(AisAppPubService service) {
        if (service == null) {
            ToastUtils.show("服务配置错误");
            return;
        }

        String ticket = PreferenceStore.getInstance().getString("ticket");
        if (TextUtils.isEmpty(ticket)) {
            startLogin();
            return;
        }

        furthervisitListener.onServiceSelected(service);
    }


    /**
     * Top-grid variant of the grid setup. It differs only in using BusinessEllyyAdapter for its
     * cells.
     */
    private void setupTopGrid(final List<AisAppPubService> businessService, int row, int column) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), row, GridLayoutManager.HORIZONTAL, false);
        serviceTopBusiness.setLayoutManager(gridLayoutManager);

        final GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(row).setColumn(column);

        serviceTopBusiness.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(serviceTopBusiness);

        int widthNoPadding = serviceTopBusiness.getWidth() - serviceTopBusiness.getPaddingLeft() - serviceTopBusiness.getPaddingRight();
        int itemWidth = widthNoPadding / column;
        GridPageIndexer indexer = new GridPageIndexer(row, column);
        List businessServicesTemp = com.hhl.gridpagersnaphelper.a_2.a(indexer, businessService);

        ellyyAdapter = new BusinessEllyyAdapter(getContext(), itemWidth);
        serviceTopBusiness.setAdapter(ellyyAdapter);
        serviceTopBusiness.initPagerSize2Scroll();

        ellyyAdapter.addData(businessServicesTemp);
        ellyyAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AisAppPubService>() {
            @Override
            public void onItemClick(int position, AisAppPubService data, boolean doubleClick) {
                openService(data);
            }
        });
    }

    /**
     * An errorCode of "0" shows the patient list; any other code switches the detail view to its
     * error state. errorCode must be non-null.
     */
    public void setPatientDetail(List<Patient> data, String errorCode) {
        if (errorCode.equals("0"))
            patientDetail.setData(data);
        else patientDetail.setErrorData();
    }

    /**
     * Serves the prebuilt views in pageViews rather than creating pages, so getCount follows that
     * list and titles come from thirdVisitServices.
     */
    class ClassTypePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A View can have only one parent. If the page is still attached elsewhere, that
            // parent is emptied first; otherwise addView would throw.
            ViewParent vp = pageViews.get(position).getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeAllViews();
            }
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard covers pages destroyed after pageViews was cleared or shortened by a later
            // setThirdLevel call.
            if (position < pageViews.size())
                container.removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (!AppUtils.isListEmpty(thirdVisitServices))
                return thirdVisitServices.get(position).getServiceName();
            else return "";
        }
    }

    /**
     * Raw Comparator used with Collections.sort on AisAppPubService lists. Any other element type
     * fails on the casts.
     */
    public static class ServiceSortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareServices((AisAppPubService) o1, (AisAppPubService) o2);
        }

        /**
         * Parses each entry's sort string as an int, treating an empty or null string as 0, and
         * orders higher values first. Example: sort values "5", "" and "12" come out as 12, then
         * 5, then the empty one (0). If either string is not a number, the error is logged with
         * the class name and the pair counts as equal.
         */
        public int compareServices(AisAppPubService aisAppPublicServicesVo1, AisAppPubService aisAppPublicServicesVo2) {
            int b1 = 0, b2 = 0;

            try {
                if (!TextUtils.isEmpty(aisAppPublicServicesVo1.getSort()))
                    b1 = Integer.parseInt(aisAppPublicServicesVo1.getSort());

                if (!TextUtils.isEmpty(aisAppPublicServicesVo2.getSort()))
                    b2 = Integer.parseInt(aisAppPublicServicesVo2.getSort());
            } catch (Exception e) {
                LogUtils2.error(getClass().getSimpleName());
                return 0;
            }

            // Equal parsed values compare as 0.
            return Integer.compare(b2, b1);
        }
    }

}
