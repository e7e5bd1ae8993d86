/*
 * Shows one patient's electronic medical records per tab, optionally narrowed to a single report
 * type named in the launching intent. initView links a ViewPager to a TabLayout and registers for
 * EventBus events. initData asks the presenter for the hospital binding config, and results come
 * back through the EmrView methods implemented here. updatePatientList builds one ClassifyLayout
 * per patient. Whenever a page is selected, that layout is given the presenter, user id and
 * patient and refreshed, or a bind-card placeholder is shown instead. Report-type and
 * document-index results always go to the layout of the tab selected when they arrive, so a result
 * that lands after the user switches tabs updates the new page.
 */
package com.landatro.mobilemrb.ui.main.emr.report_type;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.pay.FeatureSwitches;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.emr.EmrView;
import com.landatro.mobilemrb.ui.main.emr.EmrPresenter;
import com.landatro.mobilemrb.ui.main.emr.EmrPresenter2;
import com.landatro.mobilemrb.ui.main.emr.classify.ClassifyLayout;
import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.landatro.mobilemrb.view.EmrTabHelper;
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
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SingleReportTypeEmrActivity extends BaseAppMvpActivity<EmrView, EmrPresenter,EmrPresenter2> implements EmrView {

    /**
     * Intent extra key for a report type code; when the extra is non-empty, updateReportTypeView
     * keeps only the report types whose code matches it.
     */
    public static String REPORT_TYPE_CODE = "ReportTypeCode";

    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.ll_tab)
    LinearLayout mLlTab;
    @BindView(R.id.tl_report)
    TabLayout mTlReport;
    @BindView(R.id.vp_emr)
    ViewPager mVpEmr;

    @BindView(R.id.layout_placeholder)
    PlaceholderLayout mLayoutPlaceholder;


    /**
     * Signed-in user, read once in initView; when it is null, initData starts no loading and pages
     * are never given a presenter.
     */
    private User mUser;

    /**
     * Replaced on every updatePatientList so the pager reads patientViews again from scratch.
     */
    private PatientEmrPagerAdapter mEmrPagerAdapter;

    /**
     * One ClassifyLayout per patient, in the same order as mPatients; the adapter serves these
     * prebuilt views instead of creating pages, and getItemLayout casts entries back to
     * ClassifyLayout.
     */
    private List<View> patientViews = new ArrayList<>();

    /**
     * Patients as last delivered; a tab index equals the list index, and isBindCard and
     * getCurrentPatient check positions against this list's size.
     */
    private List<Patient> mPatients = new ArrayList<>();

    /**
     * 记录索引，设置成当前索引，改变Tab
     */
    private int turn2BindCardPatientIndex = 0;

    @OnClick(com.tencent.qcloud.tim.uikit.R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_single_report_type_emr;
    }

    @Override
    public EmrPresenter2 createPresenter() {
        return new EmrPresenter2(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.tencent.qcloud.tim.uikit.R.color.translate);
        mUser = MainApplication.getCurrentUser();
        // Paired with the unregister call in onDestroy; without it onEventChange would never
        // receive refresh requests.
        EventBus.getDefault().register(this);
        // An empty adapter is attached first so the tab strip is linked before any patients
        // arrive; updatePatientList later replaces it.
        mEmrPagerAdapter = new PatientEmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
        mTlReport.setupWithViewPager(mVpEmr);
        mVpEmr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }



            @Override
            public void onPageSelected(int position) {
                // Each newly selected tab is reloaded: a bound patient's layout is configured and
                // refreshed, and any other patient sees the placeholder in place of the pager.
                if (isBindCard(position)){
                    //已认证
                    updateView(false);
                    ClassifyLayout layout = getItemLayout(position);
                    if (layout != null && mUser != null){
                        // getCurrentPatient also stores this patient in KeyValueCache as
                        // "currentPatient", so the cached patient follows the selected tab.
                        layout.setPresenterEmr(mPresenter, mUser.getUserId(), getCurrentPatient(position));
                        layout.refresh();
                    }
                }else{
                    //未认证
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
        // Stores "CloudImage" as "1" only when the stored "servemodule" value equals "10256";
        // otherwise it stores an empty string.
        if(PreferenceStore.getInstance().getString("servemodule").equals("10256")){
            PreferenceStore.getInstance().put("CloudImage", "1");
        } else{
            PreferenceStore.getInstance().put("CloudImage", "");
        }
        if (mUser != null)
            mPresenter.loadHospBindConfig(mUser.getUserId());
    }

    /**
     * Rebuilds every page from the new list: placeholder hidden, one fresh ClassifyLayout per
     * patient, new adapter and tabs, then a starting tab is chosen and loaded the same way
     * onPageSelected does.
     */
    @Override
    public void updatePatientList(List<Patient> patients) {
        updateView(false);
        mPatients.clear();
        // From here mPatients refers to the caller's list object itself, not a copy.
        mPatients = patients;
        patientViews.clear();
        // A single tab uses the gravity BusinessManager supplies; two or more tabs are
        // left-aligned.
        if(patients.size()==1){
            mLlTab.setGravity(BusinessManager.getInstance().getSingleTabGravity());
        }else{
            mLlTab.setGravity(Gravity.LEFT);
        }
        for (int i = 0; i < patients.size(); i++){
            ClassifyLayout layout = new ClassifyLayout(mContext);
            patientViews.add(layout);
        }
        // A new adapter instance makes the ViewPager drop its old pages and read the new
        // patientViews count; setupWithViewPager is repeated so the tabs follow it.
        mEmrPagerAdapter = new PatientEmrPagerAdapter();
        mVpEmr.setAdapter(mEmrPagerAdapter);
        mTlReport.setupWithViewPager(mVpEmr);
        EmrTabHelper.setupTabs(mTlReport, mEmrPagerAdapter);
        EmrTabHelper.applyTabPadding(mTlReport, DensityUtils.dp2px(3.0F));
        if (!AppUtils.isListEmpty(mPatients)){
            // The last patient whose isDefault is "1" wins; for example, defaults at positions 0
            // and 2 give index 2. With no default, the index keeps whatever the bind-card click
            // stored, or 0.
            for (int position = 0; position < mPatients.size(); position++){
                if("1".equals(mPatients.get(position).getIsDefault())){
                    turn2BindCardPatientIndex=position;
                }
            }
        }
        mVpEmr.setCurrentItem(turn2BindCardPatientIndex);
        if (isBindCard(turn2BindCardPatientIndex)){
            //已认证
            updateView(false);
            ClassifyLayout layout = getItemLayout(turn2BindCardPatientIndex);
            if (layout != null && mUser != null){
                layout.setPresenterEmr(mPresenter, mUser.getUserId(), getCurrentPatient(turn2BindCardPatientIndex));
                layout.refresh();
            }
        }else{
            //未认证
            showNotBindCard();
        }
        // Reset so a later reload without a default patient starts at the first tab rather than a
        // stale one.
        turn2BindCardPatientIndex=0;
    }

    /**
     * 未认证状态
     */
    private void showNotBindCard() {
        // Hides the pager and shows the placeholder with a bind-card action. The click first
        // remembers the selected tab for the next updatePatientList, then passes the patient's pid
        // to ReactNativeActivity through its static CURRENT_PID before opening the "bindCard"
        // screen.
        updateView(true);
        updatePlaceholder(R.string.txt_emr_not_bind_card_hint, R.string.txt_bind_card, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2BindCardPatientIndex = mTlReport.getSelectedTabPosition();
                Patient patient = getCurrentPatient(getCurrentPosition());
                if(patient != null)
                ReactNativeActivity.CURRENT_PID = patient.getPid();
                BusinessUtil.turn2RN(mContext, "bindCard");
            }
        });
    }

    /**
     * Returns false for an empty list or a position at or past its end (for example, position 3
     * with 3 patients), so such a tab shows the bind-card placeholder.
     */
    private boolean isBindCard(int position) {
        if (!AppUtils.isListEmpty(mPatients)&&mPatients.size()>position){
            return mPatients.get(position).isBindCard();
        } else{
            return false;
        }
    }

    /**
     * Index of the selected tab, which the presenter callbacks use to pick the page they update.
     */
    private int getCurrentPosition(){
        return mTlReport.getSelectedTabPosition();
    }

    /**
     * 没有绑定的用户,先插入家庭成员，再绑卡
     */
    @Override
    public void showNoPatient() {
        // Shown when there are no patients; its action opens the "Mine_ManageMember" screen so a
        // family member can be added before binding a card.
        updateView(true);
        updatePlaceholder(R.string.txt_emr_nopatient_hint, R.string.txt_add_patient, R.drawable.ic_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessUtil.turn2RN(SingleReportTypeEmrActivity.this.mContext,"Mine_ManageMember");
            }
        });
    }

    @Override
    public void showDelay2GetData() {

    }

    @Override
    public void updateReportTypeView(List<ReportType> reportTypes) {
        // Filtering works in place on the caller's list: matches are collected first, then the
        // list is cleared and refilled before the layout sees it.
        String reportTypeCode = getIntent().getStringExtra(REPORT_TYPE_CODE);

        ClassifyLayout layout = getItemLayout(getCurrentPosition());
        if (layout != null){
            if (!TextUtils.isEmpty(reportTypeCode)){
                List<ReportType> filterReportTypes = new ArrayList<>();
                for (ReportType reportType : reportTypes) {
                    if (reportTypeCode.equals(reportType.getReportType())){
                        filterReportTypes.add(reportType);
                    }

                    // In test mode a requested code "2" also admits types coded "4". For example,
                    // with types "2", "3" and "4", test mode keeps "2" and "4", and normal mode
                    // keeps only "2".
                    if (FeatureSwitches.isTestMode() && "2".equals(reportTypeCode) && "4".equals(reportType.getReportType())){
                        filterReportTypes.add(reportType);
                    }
                }

                reportTypes.clear();
                reportTypes.addAll(filterReportTypes);
            }

            layout.updateReportTypes(reportTypes);

            // An empty list, whether filtered or not, shows the page's empty view and also hides
            // its classify list.
            if (AppUtils.isListEmpty(reportTypes)) {
                emptyDocIndexPage(true);
            }
        }
    }

    @Override
    public void updateDocIndexPage(PageInfoOfDocIndex pageInfo) {
        ClassifyLayout layout = getItemLayout(getCurrentPosition());
        if (layout != null){
            layout.updateDocIndexList(pageInfo);
        }
    }

    @Override
    public void errorReportTypeView(String msg) {
        // Report-type and document-index failures are both passed to the layout as a failed
        // load-more.
        ClassifyLayout layout = getItemLayout(getCurrentPosition());
        if (layout != null){
            layout.onLoadMoreFail();
        }
    }

    @Override
    public void errorDocIndexPage(String msg) {
        ClassifyLayout layout = getItemLayout(getCurrentPosition());
        if (layout != null){
            layout.onLoadMoreFail();
        }
    }

    /**
     * Shows the empty view on the selected page; when hidePlaceholder is true, the page's classify
     * list is also set to GONE.
     */
    @Override
    public void emptyDocIndexPage(boolean hidePlaceholder) {
        ClassifyLayout layout = getItemLayout(getCurrentPosition());
        if (layout != null){
            layout.showEmptyView();
        }

        if (hidePlaceholder && layout != null){
            layout.setRcvClassifyVisibility(View.GONE);
        }
    }

    @Override
    public void updateDiag(List<DiagnosisInfo> diags) {

    }

    @Override
    public void updateVisitRecordList(PageInfoOfVisitRecord visitRecord) {

    }

    @Override
    public void updateVisitTypeStatistic(List<StatisticVisitType> statisticVisitTypeList) {

    }

    @Override
    public void emptyVisitRecordList() {

    }

    @Override
    public void errorVisitRecordList(String msg) {

    }

    @Override
    public void queryAuthData(QueryAuthInfo info) {

    }

    @Override
    public void queryAuthError(String msg) {

    }

    @Override
    public void confirmAuthor(CaseRuleConfigVo caseRuleConfigVo) {

    }

    @Override
    public void confirmError() {

    }

    /**
     * Runs on the main thread because it touches views; an "updateEvaluateStatus" event refreshes
     * only the selected patient's page, and other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getEventFlag())) {
            switch (messageEvent.getEventFlag()) {
                case "updateEvaluateStatus":
                    //刷新评价
                    ClassifyLayout layout = getItemLayout(getCurrentPosition());
                    if (layout != null){
                        layout.refresh();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops EventBus from delivering events to this activity, or holding it, after it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pages are the prebuilt views in patientViews, and each page's key is the view itself, which
     * is why isViewFromObject compares identity.
     */
    class PatientEmrPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return patientViews.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A view can have only one parent, so the view's earlier parent is cleared with
            // removeAllViews before the view is added to the container.
            ViewGroup vp = (ViewGroup) patientViews.get(position).getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            container.addView(patientViews.get(position));
            return patientViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // After updatePatientList shrinks patientViews, the position can be past the end, and
            // then nothing is removed.
            if (position < patientViews.size()) {
                container.removeView(patientViews.get(position));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty when there are no patients; otherwise each is the patient's name
            // passed through BusinessManager.formatName.
            String title = "";
            if (!AppUtils.isListEmpty(mPatients)) {
                title = mPatients.get(position).getName();
                title = BusinessManager.getInstance().formatName(title);
            }
            return title;
        }
    }

    /**
     * Returns null only for an empty list; every caller skips its work on null.
     */
    private ClassifyLayout getItemLayout(int position) {
        if (!AppUtils.isListEmpty(patientViews)) {
            return (ClassifyLayout) patientViews.get(position);
        }
        return null;
    }

    /**
     * True shows the placeholder and hides the pager, and false does the reverse, so exactly one
     * of the two is visible.
     */
    private void updateView(boolean isError) {
        mLayoutPlaceholder.setVisibility(isError ? View.VISIBLE : View.GONE);
        mVpEmr.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes string and drawable resource ids, and sets the listener on whatever setAction returns.
     */
    private void updatePlaceholder(int hint, int text, int img, View.OnClickListener onClickListener) {
        mLayoutPlaceholder.setHint(ResourceUtils.getString(hint));
        mLayoutPlaceholder.setAction(ResourceUtils.getString(text), img)
                .setOnClickListener(onClickListener);
    }

    /**
     * Besides returning the patient, writes it to KeyValueCache under "currentPatient"; for an
     * empty list or out-of-range position, it returns null and leaves the cache unchanged.
     */
    private Patient getCurrentPatient(int position) {
        if (!AppUtils.isListEmpty(mPatients) && mPatients.size() > position) {
            Patient currentPatient = mPatients.get(position);
            KeyValueCache.getInstance().put("currentPatient", currentPatient);
            return currentPatient;
        }
        return null;
    }
}
