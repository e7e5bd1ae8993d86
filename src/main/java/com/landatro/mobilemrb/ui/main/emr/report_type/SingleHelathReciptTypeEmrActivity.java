/*
 * Shows one pager page per patient of the current user, each a ClassifyLayoutForSingle, with tabs
 * titled by the formatted patient name. initView sets up the pager and a page-change listener, and
 * initData asks the presenter to load data for the user's id. The presenter then calls back into
 * updatePatientList and the report-type and document-index methods. When a page is shown, a
 * patient with a bound card gets the layout wired to the presenter, user id and patient, then
 * refreshed; any other patient gets a placeholder asking to bind a card. turn2BindCardPatientIndex
 * keeps the chosen tab while the user goes off to bind a card. EventBus is registered in initView
 * and unregistered in onDestroy.
 */
package com.landatro.mobilemrb.ui.main.emr.report_type;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.emr.EmrPresenter;
import com.landatro.mobilemrb.ui.main.emr.EmrPresenter2;
import com.landatro.mobilemrb.ui.main.emr.EmrView;
import com.landatro.mobilemrb.ui.main.emr.classify.ClassifyLayoutForSingle;
import com.landatro.mobilemrb.view.EmrTabHelper;
import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.landatro.mociremrb.bean.CaseRuleConfigVo;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAuthInfo;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.StatisticVisitType;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.tabs.TabLayout;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleHelathReciptTypeEmrActivity extends BaseAppMvpActivity<EmrView, EmrPresenter, EmrPresenter2> implements EmrView {
    /**
     * Bound from the status_bar id of the imported uikit R class; the binding class fills this and
     * the fields below.
     */
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View                  mStatusBar;
    @BindView(R.id.ll_tab)
    LinearLayout          mLlTab;
    @BindView(R.id.tl_report)
    TabLayout             mTlReport;
    @BindView(R.id.vp_emr)
    ViewPager             mVpEmr;
    @BindView(R.id.layout_placeholder)
    PlaceholderLayout     mLayoutPlaceholder;
    /**
     * Index-aligned with mPatients: view i is the layout for patient i, and updatePatientList
     * rebuilds both together.
     */
    private List<View> patientViews = new ArrayList<>();
    private List<Patient>        mPatients            = new ArrayList<>();
    private User                 mUser;
    /**
     * Set to the selected tab when the bind-card action is tapped; the next updatePatientList
     * selects that tab, then resets this to 0.
     */
    private int                  turn2BindCardPatientIndex = 0;
    /**
     * Intent extra key whose value, if present, narrows the report types in updateReportTypeView
     * to a single type.
     */
    public static String REPORT_TYPE_CODE = "ReportTypeCode";

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.tencent.qcloud.tim.uikit.R.color.translate);
        mUser = MainApplication.getCurrentUser();
        // Paired with the unregister in onDestroy; onEventChange receives events on the main
        // thread.
        EventBus.getDefault().register(this);
        // The first adapter wraps the still-empty patientViews; updatePatientList replaces it once
        // patients arrive.
        mEmrPagerAdapter = new PatientEmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
        mTlReport.setupWithViewPager(mVpEmr);
        mVpEmr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // On each page switch, a bound-card patient's layout is re-wired and refreshed;
                // otherwise the placeholder replaces the pager.
                if (isBindCard(position)) {
                    updateView(false);
                    ClassifyLayoutForSingle itemLayout = getItemLayout(position);
                    if (itemLayout != null && mUser != null) {
                        // getCurrentPatient also caches this patient under "currentPatient" as a
                        // side effect.
                        itemLayout.setPresenterEmr(mPresenter, mUser.getUserId(),getCurrentPatient(position));
                        itemLayout.refresh();
                    }
                } else {
                    showNotBindCard();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        // With no current user nothing is loaded and the pager stays empty.
        if (mUser != null) {
            mPresenter.loadHospBindConfig(mUser.getUserId());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_helath_recipe_type_emr;
    }

    @OnClick(com.tencent.qcloud.tim.uikit.R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    private PatientEmrPagerAdapter mEmrPagerAdapter;



    /**
     * Serves the prebuilt views in patientViews; pages are only attached and detached, never
     * recreated here.
     */
    class PatientEmrPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return patientViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A view can still belong to an old parent, for example after the adapter is replaced;
            // addView on a child that already has a parent throws IllegalStateException, so the
            // old parent is emptied first.
            ViewGroup p = (ViewGroup) (patientViews.get(position).getParent());
            if (p != null) {
                p.removeAllViews();
            }
            container.addView(patientViews.get(position));
            // Returning the view itself lets isViewFromObject match by identity.
            return patientViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // patientViews may already be cleared by updatePatientList when the pager destroys old
            // pages, so out-of-range positions are skipped.
            if (position < patientViews.size()) {
                container.removeView(patientViews.get(position));
            }
        }


        @Override
        public CharSequence getPageTitle(int index) {
            // Stays empty when there are no patients; otherwise the name is passed through
            // BusinessManager's formatName.
            String patientName = "";
            if (!AppUtils.isListEmpty(mPatients)) {
                String newName = BusinessManager.getInstance().formatName(mPatients.get(index).getName());
                patientName = newName;
            }

            return patientName;
        }

    }

    @Override
    public void updatePatientList(List<Patient> patients) {
        updateView(false);
        mPatients.clear();
        // mPatients now refers to the caller's list itself, not a copy.
        mPatients = patients;
        patientViews.clear();
        // A single tab uses the gravity BusinessManager supplies; two or more are left-aligned.
        if (patients.size() == 1) {
            mLlTab.setGravity(BusinessManager.getInstance().getSingleTabGravity());
        } else {
            mLlTab.setGravity(Gravity.LEFT);
        }
        for (int i = 0; i < patients.size(); i++) {
            // One fresh layout per patient; it gets its presenter, user id and patient only when
            // its page is handled below or in onPageSelected.
            ClassifyLayoutForSingle itemLayout = new ClassifyLayoutForSingle(mContext);
            patientViews.add(itemLayout);
        }
        // A new adapter makes the ViewPager drop its old pages and build them from the new
        // patientViews.
        mEmrPagerAdapter = new PatientEmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
        mTlReport.setupWithViewPager(mVpEmr);
        EmrTabHelper.setupTabs(mTlReport, mEmrPagerAdapter);
        EmrTabHelper.applyTabPadding(mTlReport, DensityUtils.dp2px(3f));
        // Example: the user tapped bind card on tab 2, so after the list reloads tab 2 is selected
        // again. onPageSelected does not fire when the index is already selected, as with the
        // default 0, so the same wiring is repeated here.
        mVpEmr.setCurrentItem(turn2BindCardPatientIndex);
        if (isBindCard(turn2BindCardPatientIndex)) {
            updateView(false);
            ClassifyLayoutForSingle itemLayout = getItemLayout(turn2BindCardPatientIndex);
            if (itemLayout != null && mUser != null) {
                itemLayout.setPresenterEmr(mPresenter, mUser.getUserId(),getCurrentPatient(turn2BindCardPatientIndex));
                itemLayout.refresh();
            }
        } else {
            showNotBindCard();
        }
        // Later reloads start from the first tab unless bind card is tapped again.
        turn2BindCardPatientIndex = 0;
    }

    /**
     * 获得当前项布局
     */
    private ClassifyLayoutForSingle getItemLayout(int currentItem) {
        // Returns null only when there are no pages.
        if (!AppUtils.isListEmpty(patientViews)) {
            return (ClassifyLayoutForSingle) patientViews.get(currentItem);
        } else {
            return null;
        }
    }

    /**
     * 当前患者是否绑定卡
     */
    private boolean isBindCard(int position) {
        // An empty list or an index past its end counts as not bound, so the placeholder is shown.
        if (!AppUtils.isListEmpty(mPatients) && mPatients.size() > position) {
            return mPatients.get(position).isBindCard();
        } else {
            return false;
        }
    }

    /**
     * 显示未绑定卡提示
     */
    private void showNotBindCard() {
        updateView(true);
        updatePlaceholder(R.string.txt_emr_not_bind_card_hint, R.string.txt_bind_card, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定就诊卡
                turn2BindCardPatientIndex = mTlReport.getSelectedTabPosition();
                Patient patient = getCurrentPatient(getCurrentPosition());
                if (patient != null) {
                    ReactNativeActivity.CURRENT_PID = patient.getPid();
                }
                BusinessUtil.turn2RN(mContext, "bindCard");
            }
        });
    }

    /**
     * 获取当前的页面的index
     */
    private int getCurrentPosition() {
        return mTlReport.getSelectedTabPosition();
    }

    @Override
    public void showNoPatient() {
        updateView(true);
        // Placeholder whose action opens the React Native "Mine_ManageMember" screen to add a
        // patient.
        updatePlaceholder(R.string.txt_emr_nopatient_hint, R.string.txt_add_patient, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增患者
                BusinessUtil.turn2RN(mContext, "Mine_ManageMember");
            }
        });
    }

    /**
     * 更新视图显示
     *
     * @param showPlaceHolder
     */
    private void updateView(boolean showPlaceHolder) {
        // The placeholder and the pager are never visible at the same time.
        mLayoutPlaceholder.setVisibility(showPlaceHolder ? View.VISIBLE : View.GONE);
        mVpEmr.setVisibility(showPlaceHolder ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新placeholder状态
     *
     * @param hintId
     * @param actionId
     * @param actionIcon
     * @param onClickListener
     */
    private void updatePlaceholder(int hintId, int actionId, int actionIcon, View.OnClickListener onClickListener) {
        mLayoutPlaceholder.setHint(ResourceUtils.getString(hintId));
        // setAction returns the view that takes the click listener, hence the chained call.
        mLayoutPlaceholder.setAction(ResourceUtils.getString(actionId), actionIcon).
                setOnClickListener(onClickListener);
    }

    @Override
    public void updateVisitTypeStatistic(List<StatisticVisitType> types) {

    }

    @Override
    public void updateVisitRecordList(PageInfoOfVisitRecord visitRecords) {

    }

    @Override
    public void updateDiag(List<DiagnosisInfo> diagnosis) {

    }

    @Override
    public void emptyVisitRecordList() {

    }

    @Override
    public void errorVisitRecordList(String error) {

    }

    @Override
    public void showDelay2GetData() {

    }


    @Override
    public void queryAuthData(QueryAuthInfo queryAuthInfo) {

    }

    @Override
    public void queryAuthError(String error) {

    }

    @Override
    public void confirmAuthor(CaseRuleConfigVo caseRuleConfigVo) {

    }

    @Override
    public void confirmError() {

    }

    @Override
    public EmrPresenter2 createPresenter() {
        // The presenter created here is EmrPresenter2 built with this view.
        return new EmrPresenter2(this);
    }

    /**
     * 根据index获取患者并缓存为当前患者
     *
     * @param index 当前页面index
     */
    private Patient getCurrentPatient(int index) {
        if (!AppUtils.isListEmpty(mPatients) && mPatients.size() > index) {
            Patient patient = mPatients.get(index);
            // Every successful lookup overwrites the cached "currentPatient", including the one
            // made from the bind-card click.
            KeyValueCache.getInstance().put("currentPatient", patient);
            return patient;
        } else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Only "updateEvaluateStatus" is handled; it refreshes the layout of the selected tab, and
        // other flags are ignored.
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            String eventFlag = event.getEventFlag();
            switch (eventFlag) {
                case "updateEvaluateStatus":
                    //电子病历评价状态修改
                    ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
                    if (itemLayout != null) {
                        itemLayout.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus no longer delivers to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateReportTypeView(List<ReportType> reportTypes) {
        // Example: with extra "X" and types [A, X, B], the list becomes [X]; with no match it
        // becomes empty, and emptyDocIndexPage(true) hides the layout's list. Without the extra,
        // every type is passed through. The filtering changes the caller's list in place.
        String reportTypeCode = getIntent().getStringExtra(REPORT_TYPE_CODE);
        ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
        if (itemLayout != null) {
            if(!TextUtils.isEmpty(reportTypeCode)){
                ReportType tempReportType = null;
                for (ReportType reportType : reportTypes) {
                    if(reportTypeCode.equals(reportType.getReportType())){
                        tempReportType = reportType;
                        break;
                    }
                }
                reportTypes.clear();
                if(tempReportType!=null){
                    reportTypes.add(tempReportType);
                }
            }
            itemLayout.updateReportTypes(reportTypes);
            if(AppUtils.isListEmpty(reportTypes)){
                emptyDocIndexPage(true);
            }
        }
    }

    @Override
    public void updateDocIndexPage(PageInfoOfDocIndex pageInfoOfDocIndex) {
        // Document-index results always go to the layout of the selected tab, not to the page that
        // asked for them.
        ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
        if (itemLayout != null) {
            itemLayout.updateDocIndexList(pageInfoOfDocIndex);
        }
    }

    @Override
    public void errorReportTypeView(String error) {
        // Both load errors end the same way, with onLoadMoreFail on the selected tab's layout.
        ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
        if (itemLayout != null) {
            itemLayout.onLoadMoreFail();
        }
    }

    @Override
    public void errorDocIndexPage(String error) {
        ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
        if (itemLayout != null) {
            itemLayout.onLoadMoreFail();
        }
    }

    @Override
    public void emptyDocIndexPage(boolean showEmptyView) {
        // Always shows the empty view; with showEmptyView true it also hides the layout's classify
        // list.
        ClassifyLayoutForSingle itemLayout = getItemLayout(getCurrentPosition());
        if (itemLayout != null) {
            itemLayout.showEmptyView();
        }
        if(showEmptyView&&itemLayout!=null){
            itemLayout.setRcvClassifyVisibility(View.GONE);
        }
    }
}
