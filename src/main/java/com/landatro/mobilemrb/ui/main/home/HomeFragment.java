/*
 * Home screen fragment that asks HomePresenter for each part of the page and fills that part when
 * the matching HomeView callback arrives. updateHomepage starts the loads, both on first data load
 * and on pull-to-refresh, and the pulled refresh spinner is stopped by updateAppSer or
 * updateLatestRecord. Taps in the service grid go through openService, which picks a screen from
 * the service's status and target page type.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BannerAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.LatestRecordAdapter;
import com.landatro.mobilemrb.ui.main.home.bz.HomeBzServicesDetail;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.common.AppUtils;
import com.hhl.recyclerviewindicator.LinePageIndicator;
import com.zhuxing.baseframe.utils.gson.GsonUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

/**
 * The beizhong home page: banner, notice ticker and notice list, the default patient's card, the
 * bz service grid and the latest visits. A chosen service opens as its target page type says.
 */
public class HomeFragment extends BaseAppMvpFragment<HomeView, HomeModel, HomePresenter> implements HomeView {

    /**
     * Request code sent with ChangeModelActivity, so its result can be told apart from other
     * results returned to this fragment.
     */
    private static final int REQUEST_CODE_CHANGE_MODEL = 101;

    /**
     * These views are not assigned in this class; initView uses them right after
     * super.initView(view), so they must be bound by then.
     */
    CheckedTextView mCtvChangeModel;
    SwipeRefreshLayout mSrfHome;
    BannerRecyclerView mRcvBanner;
    InsetRecyclerView mRcvBusiness;
    LinePageIndicator mLineIndicator;
    TextSwitcher mTsNotice;
    ItemHomeRecordLayout mLayoutLatestRecord;
    ItemHomeRecordLayout mLayoutDynamicRecord;
    ItemHomeNoticeLayout layout_notice;
    ItemHomeRecordLayout layout_orders;
    TextView tv_title;
    HomePatientDetail patientDetail;
    HomeBzServicesDetail servicesBzDetail;

    /**
     * Created once in initView; updateAds hands each loaded advert list to it.
     */
    private BannerAdapter mBannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_title.setText(R.string.app_name_mocire);
        // Pulling down reruns the whole load sequence, not just one section.
        mSrfHome.setOnRefreshListener(this::updateHomepage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRcvBanner.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, so any existing one is cleared first.
        mRcvBanner.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(mRcvBanner);
        mBannerAdapter = new BannerAdapter(getContext());
        mRcvBanner.setAdapter(mBannerAdapter);
        mRcvBanner.bindSnapHelper(pagerSnapHelper, 4L);
        // Each service tapped in the grid is routed through openService.
        servicesBzDetail.setFurthervisitListener(this::openService);
    }

    @Override
    protected void initData() {
        updateHomepage();
    }

    @Override
    protected void createdChange2Visible() {
    }

    /** Loads what the page shows; the patient card and visits only with a ticket. */
    public void updateHomepage() {
        mPresenter.loadAds();
        mPresenter.loadAppServices();
        mPresenter.loadNotices();
        mPresenter.loadNoticeRecords();
        // Patient card and latest visits load only when the preference store holds a non-empty
        // "ticket"; latest visits also need a current user whose isExitsPatient is true.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket", ""))) {
            mPresenter.loadPatients();
            if (getUser() != null && getUser().isExitsPatient()) {
                mPresenter.loadLatestRecord(getUser().getUserId());
            }
        }
    }

    /** Opens a service by its target page type: H5, consult, or a page that needs a patient. */
    private void openService(AisAppPubService service) {
        // Any status other than "1", null included, only shows a toast; calling equals on the
        // literal keeps a null status from throwing.
        if (!"1".equals(service.getStatus())) {
            ToastUtils.show("该服务暂未开通，敬请期待");
            return;
        }
        // A switch on a String throws NullPointerException when getTargetPageType returns null.
        switch (service.getTargetPageType()) {
            case "1":
                // Type "1" opens HtmlActivity with the service's target URL under the "webUrl"
                // extra.
                startActivity(new Intent(getActivity(), HtmlActivity.class).putExtra("webUrl", service.getTargetUrl()));
                break;
            case "6":
                // Type "6" starts a consultation with the fixed "9" argument, the target URL and
                // the service code.
                ConsultNavigator.getInstance().startConsultation(getActivity(), "9", service.getTargetUrl(), service.getServiceCode());
                break;
            case "4":
            case "5":
                // Types "4" and "5" share this branch and pass the whole service object to
                // SelectMemberActivity.
                startActivity(new Intent(getActivity(), SelectMemberActivity.class).putExtra(SelectMemberActivity.PUB_SERVICE, service));
                break;
            default:
                // Any other type opens nothing and shows a toast.
                ToastUtils.show("请升级新版后使用");
                break;
        }
    }

    public void onViewClicked() {
        // Started for a result tagged with REQUEST_CODE_CHANGE_MODEL.
        startActivityForResult(new Intent(getActivity(), ChangeModelActivity.class), REQUEST_CODE_CHANGE_MODEL);
    }

    private void hideRefresh() {
        // Stops the spinner only when it is running, so calls after a non-pulled load do nothing.
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    @Override
    public void updateAds(List<Advert> advertList) {
        // The list is passed on unchecked; null or empty lists go to the adapter as they are.
        mBannerAdapter.addData(advertList);
    }

    @Override
    public void updateAppSer(List<AisAppPubService> ais) {
        // The spinner stops whatever arrives; a null or empty list leaves the service grid's
        // visibility unchanged rather than hiding it.
        hideRefresh();
        if (ais != null && ais.size() > 0) {
            servicesBzDetail.setVisibility(View.VISIBLE);
            servicesBzDetail.bindServices(ais);
        }
    }

    @Override
    public void updateNotes(List<AisNotice> aism) {
        // The ticker shows only the first notice; an empty or null list hides it.
        if (AppUtils.isListEmpty(aism)) {
            mTsNotice.setVisibility(View.GONE);
            return;
        }
        mTsNotice.setVisibility(View.VISIBLE);
        AisNotice notice = aism.get(0);
        mTsNotice.setText(notice.getTitle());
        // The lambda captures this notice, so a tap shows the notice set by this call.
        mTsNotice.setOnClickListener(v -> ConsultNavigator.getInstance().showNotice(notice, getActivity()));
    }

    @Override
    public void updateNoticeRecord(List<NoticeBean> noticeBeanList) {
        if (AppUtils.isListEmpty(noticeBeanList)) {
            layout_notice.setVisibility(View.GONE);
            return;
        }
        layout_notice.setVisibility(View.VISIBLE);
        // The "more" link in the section opens the full NoticeListActivity.
        layout_notice.findViewById(R.id.tv_more).setOnClickListener(v -> startActivity(new Intent(getActivity(), NoticeListActivity.class)));
        // Each call builds a fresh RecyclerView and adapter and passes them to addContentView.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeNoticeAdapter adapter = new HomeNoticeAdapter(getContext(), R.layout.item_home_notice);
        recyclerView.setAdapter(adapter);
        // The tapped item is turned into JSON and sent under the "data" extra.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> startActivity(new Intent(getActivity(), NoticeDetailHtmlActivity.class)
                .putExtra("data", GsonUtils.toJson(quickAdapter.getItem(position)))));
        layout_notice.addContentView(recyclerView);
        // At most three notices are shown; with five, subList(0, 3) keeps items 0 to 2 as a view
        // of the original list.
        adapter.setNewData(noticeBeanList.size() > 3 ? noticeBeanList.subList(0, 3) : noticeBeanList);
    }

    @Override
    public void isPatientInfo(List<Patient> mlist) {
        // Shown with whatever list arrives; isPatientError is what hides the card.
        patientDetail.setVisibility(View.VISIBLE);
        patientDetail.setData(mlist);
    }

    @Override
    public void isPatientError() {
        patientDetail.setVisibility(View.GONE);
    }

    @Override
    public void updateLatestRecord(List<VisitRecordL> vrlist) {
        // As with the notice list, each call builds a new horizontal RecyclerView and adapter for
        // the section.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        LatestRecordAdapter adapter = new LatestRecordAdapter(R.layout.item_home_latest_record);
        recyclerView.setAdapter(adapter);
        mLayoutLatestRecord.setVisibility(View.VISIBLE);
        mLayoutLatestRecord.addContentView(recyclerView);
        adapter.setNewData(vrlist);
        // The spinner stops here too; showNoLatestRecord and showErrorLatestRecord hide the
        // section but leave the spinner alone.
        hideRefresh();
    }

    @Override
    public void showNoLatestRecord() {
        // No visits and a failed load are both handled by hiding the section.
        mLayoutLatestRecord.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLatestRecord() {
        mLayoutLatestRecord.setVisibility(View.GONE);
    }

    @Override
    public void isBindmode(String imgurl) {
    }

    @Override
    public void bindVerifiy(String msg) {
    }

    @Override
    public void updateMemberList(List<Patient> members) {
    }

    @Override
    public void updateSingle(String msg) {
    }

    @Override
    public void isCheckError(String msg) {
    }

    @Override
    public void commitWxPay(WxPayInfo wx) {
    }

    @Override
    public void commitSingelWxPay(WxPayInfo wx) {
    }

    @Override
    public void commitSingelAliPay(WxPayInfo msg) {
    }

    @Override
    public void commitSubWxPay(WxPayInfo msg) {
    }

    @Override
    public void commitAliPay(WxPayInfo msg) {
    }

    @Override
    public void upDataWxPay() {
    }

    @Override
    public void upDataSingleWxPay() {
    }

    @Override
    public void upDataSubWxPay() {
    }

    @Override
    public void beHospitalToken(String msg, AisAppPubService ais) {
    }

    @Override
    public void commitNurseWxPay(WxPayInfo msg) {
    }

    @Override
    public void commitNurAliPay(WxPayInfo wx) {
    }

    @Override
    public void upDataNurWxPay() {
    }

    @Override
    public void ybindVerifiy(String msg) {
    }

    @Override
    public void resoleAppToken(String s) {
    }

    @Override
    public void isMsgService(IndexMsgVo indexMsgVo) {
    }

    @Override
    public void updateMsgView(List<IndexMsgVo> indexMsgVoList) {
    }

    @Override
    public void isCheckService(DynamicRecord dyRecord) {
    }

    @Override
    public void updateDynamicRecord(List<DynamicRecord> dyRecordList) {
    }

    @Override
    public void showErrorDynamicRecord() {
    }

    @Override
    public void setMedicalProcedure(QueryAntcount datas) {
    }

    @Override
    public void updateNurseService(List<HospitalInfoVo> hospitalInfoVoList) {
    }
}
