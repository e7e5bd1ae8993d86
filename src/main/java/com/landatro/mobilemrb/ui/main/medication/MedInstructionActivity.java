/*
 * Medication-guidance screen that, for each of the user's patients, shows two pages in a ViewPager
 * and a filter drawer at the end edge. Loading runs as a chain: initData asks the presenter for
 * hospitals, then updateHospital requests the drug config for those hospital numbers, then
 * getdrugConfig requests the user's hospital-bind config, and the patient list later arrives
 * through updatePatientList. The pages live in viewTypes (index 0 ClassifyLayout, index 1
 * DocLayout), and every presenter callback and getViewport reach them by that index. The selected
 * patient (mPatients at mCurrentIndex) and the filter map (mFilterParams) are shared by the pages.
 * The radio group and pager are kept in step, and filter changes arrive from the drawer as an
 * EventBus message.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.medication.classify.ClassifyLayout;
import com.landatro.mobilemrb.ui.main.medication.classify.adapter.PatientTabAdapter;
import com.landatro.mobilemrb.ui.main.medication.doc.DocLayout;
import com.landatro.mobilemrb.ui.main.medication.filter.FilterMedFragment;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.DurgConfig;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the MedInstructionView, it receives hospital, drug-config, patient-list and page results from
 * the presenter through the overridden callbacks below.
 */
public class MedInstructionActivity extends
        BaseAppMvpActivity<MedInstructionView, MedInstructionPresenter, MedicationPresenter> implements MedInstructionView {

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(butterknife.R.id.title)
    TextView    mTitle;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.rbtn_med_classify)
    RadioButton rbtnMedClassify;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.rbtn_med_doc)
    RadioButton rbtnMedDoc;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_tips)
    TextView tv_tips;

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.slid_layout)
    FrameLayout mSlidLayout;
    /**
     * Set only by getdrugConfig. updatePatientList reads it without a null check, so the config
     * must arrive first.
     */
    private DurgConfig mDurgConfig;
    /**
     * Holds whatever updateHospital last received, including null or empty, and is passed as-is to
     * the hospital popup.
     */
    private List<ServicesHospitalListVo> hospitalListVos;

    /**
     * Copies each hospital's number, in list order and keeping duplicates, under the single key
     * "hospitalNoList". For example, hospitals numbered A and B give {"hospitalNoList": [A, B]}.
     * It is only called after updateHospital has checked that the list is non-empty.
     */
    private HashMap<String, Object> getDrugParms(List<ServicesHospitalListVo> hospitalList) {
        List<String> politIdList = new ArrayList<>();
        for (int i = 0; i < hospitalList.size(); i++) {
            politIdList.add(hospitalList.get(i).getHospitalNo());
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hospitalNoList", politIdList);
        return hashMap;
    }

    @Override
    public void initData() {
        // Starts the load chain. Everything else on the screen waits on the hospital list coming
        // back.
        mPresenter.loadHospitals();
    }

    /**
     * 根据院区数据的加载来判断UI是否展示及刷新
     * @param hospitalListVos
     */
    @Override
    public void updateHospital(List<ServicesHospitalListVo> hospitalListVos) {
        this.hospitalListVos = hospitalListVos;
        // Only a non-empty list sets up the tip, the drawer and the drug-config request. A null or
        // empty list stops the chain here, so no patients are ever loaded.
        if(hospitalListVos != null && hospitalListVos.size()>0){
            StringBuilder sb = new StringBuilder();
            for(ServicesHospitalListVo vos : hospitalListVos){
                // Only enabled hospitals are named in the tip, each followed by a space, e.g. "A B
                // ". Disabled ones still go to the filter fragment and the drug-config request.
                if(vos.isEnabled()) {
                    sb.append(vos.getHospitalName() + " ");
                }
            }
            String hospitalString = sb.toString();
            tv_tips.setText("支持院区："+hospitalString);
            // Static field, so the new FilterMedFragment created just below can read the list when
            // it is built.
            FilterMedFragment.hospitalListVos = hospitalListVos;
            // Each non-empty update reruns this, which builds a new fragment and adds one more
            // drawer listener.
            drawerlauout();
            mPresenter.loadDrugConfig(getDrugParms(hospitalListVos));
        }

    }

    /**
     * Replaced on every drawerlauout call. The drawer listener reads the field, so it always talks
     * to the latest fragment.
     */
    public FilterMedFragment mFilterFragment;
    private void drawerlauout(){
        /**
         * 动态修改抽屉式布局大小容器大小
         */
        ViewGroup.LayoutParams layoutParams = mSlidLayout.getLayoutParams();
        int paddingLeft = DensityUtils.dp2px(10.0F);
        // Divides before multiplying, so the remainder is dropped. On a 1080 px screen where 10 dp
        // is 30 px: 1080 / 5 = 216, times 4 = 864, minus 30 = 834 px.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4 - paddingLeft;
        mSlidLayout.setLayoutParams(layoutParams);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFilterFragment = new FilterMedFragment();
        transaction.replace(com.easygroup.ngaripatient.beijinggc.R.id.slid_layout, mFilterFragment);
        // commit is asynchronous, so the fragment is attached after this method returns, not
        // immediately.
        transaction.commit();

        // Locked closed, so an edge swipe cannot open the drawer; only the filter button opens it,
        // through openDrawer. While it is open it is unlocked so the user can swipe it shut. On
        // close it is locked again, and the fragment decides whether its filter needs resetting.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mFilterFragment.checkIsNeedResetFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    public void showDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    @OnClick({R.id.iv_back, com.easygroup.ngaripatient.beijinggc.R.id.tv_filter,
            com.easygroup.ngaripatient.beijinggc.R.id.tv_patient, com.easygroup.ngaripatient.beijinggc.R.id.tv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.easygroup.ngaripatient.beijinggc.R.id.tv_filter:
                showDrawerLayout();
                break;
            case com.easygroup.ngaripatient.beijinggc.R.id.tv_patient:
                showPatientTabPop();
                break;
            case com.easygroup.ngaripatient.beijinggc.R.id.tv_scan:
                // May pass null or an empty list if updateHospital received one.
                showCancelPopupWindow(hospitalListVos);
                break;
            default:
                break;
        }
    }


    /**
     * Filled in place by updatePatientList. mCurrentIndex indexes into it, and the patient popup's
     * adapter is given this same list.
     */
    private List<Patient> mPatients = new ArrayList<>();

    private EmrPagerAdapter mEmrPagerAdapter;

    /**
     * Position 0 is the ClassifyLayout and position 1 the DocLayout. The pager adapter and
     * getViewport both depend on this order.
     */
    private List<View> viewTypes = new ArrayList<>();

    @Override
    public void updatePatientList(List<Patient> patients) {
        // Requires a non-null, non-empty list with mCurrentIndex inside it, because
        // updateCurrentTitle reads that entry directly. Each call throws away and rebuilds both
        // pages and the adapter.
        updateView(false);
        mPatients.clear();
        mPatients.addAll(patients);
        viewTypes.clear();
        updateCurrentTitle();

        DocLayout docLayout = new DocLayout(this);
        ClassifyLayout classifyLayout = new ClassifyLayout(this);

        viewTypes.add(classifyLayout);
        viewTypes.add(docLayout);
        mEmrPagerAdapter = new EmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
       // mDurgConfig is read here, so getdrugConfig must have run before the patient list arrives.
       // Page 0 is chosen and "EmrViewport" stored as 0 only when the drug flag is not "1" and the
       // prescription flag is "1"; otherwise page 1.
       if(!"1".equals(mDurgConfig.getDrugOpenFlag()) && "1".equals(mDurgConfig.getPrescriptionOpenFlag())) {
           PreferenceStore.getInstance().put("EmrViewport", 0);
           mVpEmr.setCurrentItem(0);
       }else{
           mVpEmr.setCurrentItem(1);
       }
        // Only the classify page is bound and refreshed here. The doc page gets the presenter and
        // patient later, when a patient is picked or the tab changes. setCurrentItem above may
        // also fire onPageSelected, which checks a radio button and runs the checked-change
        // handler.
        classifyLayout.setPresenterEmr(mPresenter, BusinessApplication.getCurrentUser().getUserId(), getCurrentPatient());
        classifyLayout.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshPatientEvent) {
            // Cleared before the reload, so setting the flag once causes exactly one reload on the
            // next resume.
            needRefreshPatientEvent = false;
            mPresenter.loadHospBindConfig(BusinessApplication.getCurrentUser().getUserId());
        }
    }

    /**
     * The visit-record callbacks all go to position 1, the DocLayout. They need updatePatientList
     * to have filled viewTypes first, or getViewport throws.
     */
    @Override
    public void emptyVisitRecordList() {
        ((DocLayout) getViewport(1)).showEmptyView();
    }

    @Override
    public void errorVisitRecordList(String errorMsg) {
        ((DocLayout) getViewport(1)).onLoadMoreFailed();
    }

    @Override
    public void updateVisitRecordList(PageInfoOfVisitRecord pageInfo) {
        ((DocLayout) getViewport(1)).onPageLoaded(pageInfo);
    }

    /**
     * 症型视图
     */
    @Override
    public void emptyDocIndexPage(boolean hasFilterParams) {
        ((ClassifyLayout) getViewport(0)).showEmptyView();
    }

    @Override
    public void errorDocIndexPage(String errorMsg) {
        ((ClassifyLayout) getViewport(0)).onLoadMoreFailed();
    }

    public void errorReportTypeView(String errorMsg) {
        ((ClassifyLayout) getViewport(0)).enableLoadMore();
    }

    @Override
    public void updateDocIndexPage(PageInfoOfDocIndex pageInfo) {
        ((ClassifyLayout) getViewport(0)).showDocIndex(pageInfo);
    }


    /**
     * Does not create views. It hands out the prebuilt pages from viewTypes, so getCount follows
     * that list.
     */
    class EmrPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewTypes.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@Nullable ViewGroup container, int position) {
            // A view can have only one parent, so a page still attached elsewhere is detached
            // before being added. removeAllViews empties that old parent completely, not just this
            // page.
            ViewGroup parent = (ViewGroup) viewTypes.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(viewTypes.get(position));
            return viewTypes.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Guards against the pager destroying a position that updatePatientList has already
            // cleared from viewTypes.
            if (position < viewTypes.size()) {
                container.removeView(viewTypes.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }
    }

    /**
     * Hides the pages behind a placeholder. Its retry action shows the pages again and refreshes
     * whichever page is current.
     */
    public void showDelay2GetData() {
        updateView(true);
        updatePlaceholder(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr_delay2get_data_hint,
                com.easygroup.ngaripatient.beijinggc.R.string.txt_emr_get_data, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(false);
                getViewport(mVpEmr.getCurrentItem()).refresh();
            }
        });
    }

    private void updatePlaceholder(int tipRes, int actionRes, int iconRes, View.OnClickListener clickListener) {
        mLayoutPlaceholder.setHint(ResourceUtils.getString(tipRes));
        mLayoutPlaceholder.setAction(ResourceUtils.getString(actionRes), iconRes).setOnClickListener(clickListener);
    }

    @Override
    public void showNoPatient() {
        updateView(true);
        updatePlaceholder(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr_nopatient_hint,
                com.easygroup.ngaripatient.beijinggc.R.string.txt_add_patient,
                com.easygroup.ngaripatient.beijinggc.R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the React Native page "Mine_ManageMember" so a patient can be added.
                BusinessUtil.turn2RN(MedInstructionActivity.this, "Mine_ManageMember");

            }
        });
    }

    private void showNotBindCard() {
        updateView(true);
        updatePlaceholder(com.easygroup.ngaripatient.beijinggc.R.string.txt_emr_not_bind_card_hint,
                com.easygroup.ngaripatient.beijinggc.R.string.txt_bind_card,
                com.easygroup.ngaripatient.beijinggc.R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishes the selected patient's pid in a static field before the bind-card page
                // opens. With no patient, the previous value stays.
                Patient currentPatient = getCurrentPatient();
                if(currentPatient != null) {
                    ReactNativeActivity.CURRENT_PID = currentPatient.getPid();
                }
                BusinessUtil.turn2RN(MedInstructionActivity.this, "bindCard");
            }
        });
    }

    private boolean needRefreshPatientEvent = false;

    /**
     * Delivered on the main thread. The subscription starts in initView and ends in onDestroy, and
     * every flag other than "emr_filter_med_params" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        if(!TextUtils.isEmpty(event.getEventFlag())) {
            switch (event.getEventFlag()) {
                case "emr_filter_med_params":
                    onEmrFilterParamsEvent(event);
                    break;
            }
        }
    }


    private Map<String, Object> mFilterParams;

    public void onEmrFilterParamsEvent(MessageEvent event) {
        if(!TextUtils.isEmpty(event.getEventFlag()) && event.getEventFlag().equals("emr_filter_med_params")){
            // Unchecked cast of the event payload. A null payload clears the filter, and the
            // filter text turns back to the dark colour.
            mFilterParams = (Map<String, Object>) event.getObj();
            observeFilter2ChangeTvFilter();

            try {
                // Only the visible page gets the filter now. The other page receives mFilterParams
                // through setFilterParams when the tab changes. An empty viewTypes throws
                // IndexOutOfBoundsException, which this catch does not handle.
                BaseBusinessLayout pageTypeView = getViewport(mVpEmr.getCurrentItem());
                pageTypeView.applyFilter(mFilterParams);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_med_instruct;
    }

    @Override
    public void getdrugConfig(DurgConfig durgConfig) {
        mDurgConfig=durgConfig;
        // Any prescription flag other than exactly "1" (null, empty, "0") hides the doc radio
        // button. The drug flag below does the same for the classify button.
        if(TextUtils.isEmpty(durgConfig.getPrescriptionOpenFlag()) || !durgConfig.getPrescriptionOpenFlag().equals("1")){
            rbtnMedDoc.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(durgConfig.getDrugOpenFlag()) || !durgConfig.getDrugOpenFlag().equals("1")){
            rbtnMedClassify.setVisibility(View.GONE);
        }
        // With no logged-in user the chain stops here, and the patient list is never requested.
        if (BusinessApplication.getCurrentUser() != null) {
            mPresenter.loadHospBindConfig(BusinessApplication.getCurrentUser().getUserId());
        }

    }

    private PopupWindow mPatientPop;

    /**
     * 这是病历视图中更新病人列表的popWindow
     */

    private void showPatientTabPop() {
        // Built once, on the first tap. Later taps reuse the same popup and adapter.
        if (mPatientPop == null) {
            View contentView = getLayoutInflater().inflate(com.easygroup.ngaripatient.beijinggc.R.layout.pop_med_patient_tab_layout, null);
            RecyclerView rcvPatient = (RecyclerView) contentView.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.rcv_patient);
            rcvPatient.addItemDecoration(CommItemDecoration.createVertical(this,
                    ResourceUtils.getColor(com.easygroup.ngaripatient.beijinggc.R.color.bg_mine), DensityUtils.dp2px(1.0F)));
            rcvPatient.setLayoutManager(new LinearLayoutManager(this));
            PatientTabAdapter patientTabAdapter = new PatientTabAdapter(com.easygroup.ngaripatient.beijinggc.R.layout.item_med_patient_tab);
            rcvPatient.setAdapter(patientTabAdapter);
            patientTabAdapter.setNewData(mPatients);
            patientTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    mPatientPop.dismiss();
                    mCurrentIndex = i;
                    updateCurrentTitle();
                    updateViewType();
                }
            });
            mPatientPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPatientPop.setAnimationStyle(com.easygroup.ngaripatient.beijinggc.R.style.anim_med_patient_pop);
            mPatientPop.update();
            AppUtils.initPopupWindow(mPatientPop);
        }
        // Drops down from the patient name view.
        mPatientPop.showAsDropDown(mTvPatient);
    }

    private int mCurrentIndex = 0;
    private void updateViewType() {
        clearFilters();
        // With a bound card, both pages are pointed at the newly selected patient and reloaded,
        // and the doc page's old rows are cleared first. Without one, the bind-card placeholder
        // replaces them.
        if (isBindCard()) {
            updateView(false);
            DocLayout docLayout = (DocLayout) getViewport(1);
            docLayout.setPresenterEmr(mPresenter, BusinessApplication.getCurrentUser().getUserId(), getCurrentPatient());
            docLayout.clearAdapterData();
            docLayout.refresh();
            ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(0);
            classifyLayout.setPresenterEmr(mPresenter, BusinessApplication.getCurrentUser().getUserId(), getCurrentPatient());
            classifyLayout.refresh();
        } else {
            showNotBindCard();
        }

    }

    /**
     * The placeholder and the filter/pager pair are always shown one instead of the other.
     */
    private void updateView(boolean showPlaceholder) {
        if (showPlaceholder) {
            mLayoutPlaceholder.setVisibility(View.VISIBLE);
            mTvFilter.setVisibility(View.GONE);
            mVpEmr.setVisibility(View.GONE);
        } else {
            mLayoutPlaceholder.setVisibility(View.GONE);
            mTvFilter.setVisibility(View.VISIBLE);
            mVpEmr.setVisibility(View.VISIBLE);
        }
    }

    private void updateCurrentTitle() {
        // The drop-down icon is added only when the count is not 1, since with a single patient
        // there is nothing to switch to.
        if (mPatients.size() != 1) {
            Drawable drawable = ResourceUtils.getDrawable(com.easygroup.ngaripatient.beijinggc.R.drawable.ic_emr_patient_tab);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPatient.setCompoundDrawables(null, null, drawable, null);
            mTvPatient.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        }
        // Saves the selected name and pid in PreferenceStore and sets the name as the title. This
        // get throws if mCurrentIndex is outside mPatients.
        PreferenceStore.getInstance().put("MED_INSTRUCTION_NAME", mPatients.get(mCurrentIndex).getName());
        PreferenceStore.getInstance().put("MED_INSTRUCTION_PID", mPatients.get(mCurrentIndex).getPid());
        mTvPatient.setText(mPatients.get(mCurrentIndex).getName());
        try {
            Patient patient = mPatients.get(mCurrentIndex);
            if (patient != null) {
                // Stores the patient as JSON in a static field. Serialization errors are
                // swallowed, and the previous value then remains.
                ReactNativeActivity.BjcyPharmacistConsult_Patient_info = new Gson().toJson(patient);
            }
        }catch(Exception e){

        }
    }


    private void observeFilter2ChangeTvFilter() {
        // Null or empty filters show the dark colour; any entry switches to the primary colour,
        // marking an active filter.
        if (mFilterParams == null || mFilterParams.size() == 0) {
            mTvFilter.setTextColor(ResourceUtils.getColor(R.color.txt_home_dark));
        } else {
            mTvFilter.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
        }
    }

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.layout_placeholder)
    PlaceholderLayout mLayoutPlaceholder;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_filter)
    TextView          mTvFilter;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.tv_patient)
    TextView          mTvPatient;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.vp_emr)
    ViewPager         mVpEmr;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.rg_viewtype_med)
    RadioGroup        mRgViewtype;

    /**
     * True when the doc radio button is checked, which the listeners below pair with pager
     * position 0.
     */
    private boolean isDocViewport() {
        return mRgViewtype.getCheckedRadioButtonId() == com.easygroup.ngaripatient.beijinggc.R.id.rbtn_med_doc;
    }

    @Override
    public void initView() {
        mTitle.setText("用药指导");
        EventBus.getDefault().register(this);
        // viewTypes is still empty here, so the pager has no pages until updatePatientList fills
        // them.
        mEmrPagerAdapter = new EmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
        mVpEmr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 checks the doc button and any other position checks the classify
                // button. This mirrors the radio listener below.
                if (position == 0) {
                    mRgViewtype.check(com.easygroup.ngaripatient.beijinggc.R.id.rbtn_med_doc);
                } else {
                    mRgViewtype.check(com.easygroup.ngaripatient.beijinggc.R.id.rbtn_med_classify);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRgViewtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moves the pager and saves the position under "EmrViewport". The page and radio
                // listeners trigger each other, but each stops once its target is already current,
                // so they do not loop.
                if (isDocViewport()) {
                    mVpEmr.setCurrentItem(0);
                    PreferenceStore.getInstance().put("EmrViewport", 0);
                } else {
                    mVpEmr.setCurrentItem(1);
                    PreferenceStore.getInstance().put("EmrViewport", 1);
                }
                if (isBindCard()) {
                    updateView(false);
                    // The doc button's page is position 0, the ClassifyLayout; the other button's
                    // page is position 1, the DocLayout. Either page gets the current patient and
                    // filters, but is refreshed only if changeTab2Refresh is set.
                    if (isDocViewport()) {
                        ClassifyLayout classifyLayout = (ClassifyLayout) getViewport(0);
                        classifyLayout.setPresenterEmr(mPresenter, BusinessApplication.getCurrentUser().getUserId(), getCurrentPatient());
                        classifyLayout.setFilterParams(mFilterParams);
                        updateChangeTab2Refresh(classifyLayout);
                    } else {
                        DocLayout docLayout = (DocLayout) getViewport(1);
                        docLayout.setPresenterEmr(mPresenter, BusinessApplication.getCurrentUser().getUserId(), getCurrentPatient());
                        docLayout.setFilterParams(mFilterParams);
                        updateChangeTab2Refresh(docLayout);
                    }
                } else {
                    showNotBindCard();
                }
            }
        });
    }


    @Override
    public MedicationPresenter createPresenter() {
        return  new MedicationPresenter(this);
    }

    /**
     * Unchecked cast: asking for the wrong layout type throws ClassCastException at the caller,
     * and a position outside viewTypes throws IndexOutOfBoundsException.
     */
    private <T extends BaseBusinessLayout> T getViewport(int position) {
        return (T) viewTypes.get(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Besides returning the patient, every call caches it under "currentPatient" and saves its pid
     * and name. Returns null when mPatients is empty.
     */
    private Patient getCurrentPatient() {
        if (AppUtils.isListEmpty(mPatients)) {
            return null;
        }
        Patient patient = mPatients.get(mCurrentIndex);
        KeyValueCache.getInstance().put("currentPatient", patient);
        //保存当前信息到本地 其他需要展示名称的地方可从本地取出
        if (patient != null) {
            AppUtils.saveCurrentPatient(patient.getPid(), patient.getName());
        }
        return patient;
    }

    private boolean isBindCard() {
        // False on an empty list, or when mCurrentIndex is past its end.
        if (!AppUtils.isListEmpty(mPatients) && mPatients.size() > mCurrentIndex) {
            return mPatients.get(mCurrentIndex).isBindCard();
        }
        return false;
    }

    private boolean changeTab2Refresh = false; //切换Tab后才执行刷新的逻辑

    /**
     * One-shot: refreshes the page only when the flag is set, then clears it.
     */
    private void updateChangeTab2Refresh(BaseBusinessLayout emrPageView) {
        if (changeTab2Refresh) {
            emrPageView.refresh();
            changeTab2Refresh = false;
        }
    }

    private void showCancelPopupWindow(List<ServicesHospitalListVo> hospitalListVos) {
        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        int height1 = DensityUtils.dp2px(130.0F);//具体高度自己根据具体的布局来写
        int leftMargin = DensityUtils.dp2px(10.0F);
        // The popup is 4/5 of the display width and 1/3 of its height; a 1080x1920 display gives
        // 864x640.
        final HospitalSelectPopup popupWindow = new HospitalSelectPopup(mContext, width/5*4, height/3);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);

        //popupWindow背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole window to half alpha while the popup is up. The dismiss listener restores
        // it to full.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        //popupWindow背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // Hospitals are handed to the popup after it is already shown, and may be null.
        popupWindow.showHospitals(hospitalListVos);
    }

    private void clearFilters(){

    }
}
