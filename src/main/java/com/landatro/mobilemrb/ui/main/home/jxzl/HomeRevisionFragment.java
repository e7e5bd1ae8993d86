/*
 * Runs the patient home screen. It asks HomePresenter for adverts, notices, services, visit
 * records, dynamic records and home messages, and shows each answer through the HomeView callbacks
 * as banners, a notice switcher and record sections. Tapping a service goes through serviceIssue
 * and then serviceClick. serviceClick stores the service in the shared appPubSer field and in
 * preferences, then routes by service code and target page type to web pages, React Native
 * screens, mini programs or hybrid conversations. Several routes first ask the presenter for
 * members, a token or nurse-service hospitals, and the callbacks that receive those answers read
 * appPubSer to finish. EventBus and RxBus events drive payments and refreshes, and refresh events
 * that arrive while the page is hidden set flags that onResume consumes.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.landatro.mocire.hybird.pay.AlipayHelper;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.amap.MapLocationHelper;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mobilemrb.common.AppUpdateManager;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessPatientHelper;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.common.pay.PayManager;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.RemoteH5Info;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.HtmlPayActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleHelathReciptTypeEmrActivity;
import com.landatro.mobilemrb.ui.main.emr.report_type.SingleReportTypeEmrActivity;
import com.landatro.mobilemrb.ui.main.home.ChangeModelActivity;
import com.landatro.mobilemrb.ui.main.home.HomeModel;
import com.landatro.mobilemrb.ui.main.home.HomePresenter;
import com.landatro.mobilemrb.ui.main.home.HomeView;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.BannerAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.BusinessItemAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.DynamicRecordAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeMsgAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.LatestRecordAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.SimpleModelBusinessAdapter;
import com.landatro.mobilemrb.ui.main.home.ellyy.HomeEllyyDetail;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.medical.bind.InterMedicalActivity;
import com.landatro.mobilemrb.ui.main.selectHospital.SelectHospitalActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListForBJZLActivity;
import com.landatro.mobilemrb.ui.main.shijitan.HealthEducationActivity;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.FolderDialog;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.landatro.mobilemrb.view.PlaceholderLayout;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mociremrb.PayResult;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.Extra;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.Messages;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.PaySingle;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.landatro.mociremrb.bean.User;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.PubServiceApi;
import com.landatro.mociremrb.net.converter.ServiceCallback;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.event.ActionEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hhl.recyclerviewindicator.LinePageIndicator;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.galritia.idcardcamera.camera.CameraLauncher;
import com.galritia.idcardcamera.image.CameraFlashUtils;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.OverlayPermissionUtils;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class HomeRevisionFragment extends BaseAppMvpFragment<HomeView, HomeModel, HomePresenter> implements HomeView {

    /**
     * Notice strip. resetTs installs its view factory, and updateNotes then either shows one title
     * or rotates titles on a timer. A tap opens whatever mCurrentNotice holds at that moment.
     */
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;
    /**
     * Container for the latest-visit section. updateLatestRecord, showNoLatestRecord,
     * showErrorLatestRecord and initLatestRecord all hand it a freshly built child through
     * addContentView.
     */
    @BindView(R.id.layout_latest_record)
    ItemHomeRecordLayout mLayoutLatestRecord;
    /**
     * Container for the dynamic-record section. It is filled the same way, by updateDynamicRecord,
     * showErrorDynamicRecord and initDynamicRecord.
     */
    @BindView(R.id.layout_dynamic_record)
    ItemHomeRecordLayout mLayoutDynamicRecord;
    /**
     * Horizontal banner list set up in initView. Each item snaps to one page at a time, and
     * updateAds feeds it.
     */
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    /**
     * Business grid. updateModelView changes its padding for the two display models, and
     * showSimpleModel replaces its layout manager with a two-column grid.
     */
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    /**
     * Pull-to-refresh wrapper. Pulling calls updateHomepage. hideRefresh stops the spinner when
     * services or latest records arrive, and showRefresh starts it after a model change.
     */
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    /**
     * Model toggle. It is shown only when change-model mode is enabled, and its label is set from
     * CurrentViewModelStore. Tapping it opens ChangeModelActivity for a result.
     */
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;

    /**
     * Container for the home message list built in updateMsgView. It is hidden when there are no
     * messages.
     */
    @BindView(R.id.layout_orders)
    ItemHomeRecordLayout layout_orders;

    /**
     * Container for the notice list built in updateNoticeRecord, which shows at most three entries
     * plus a "more" link.
     */
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;

    /**
     * Patient summary. isPatientInfo fills it, isPatientError hides it, and isHomePage hides it in
     * bind mode "2".
     */
    @BindView(R.id.patient_detail)
    HomePatientDetail patientDetail;
    /**
     * Alternate service and patient panel. It receives the service list in updateAppSer and
     * patient data in isPatientInfo. Its service taps run serviceIssue.
     */
    @BindView(R.id.ser_ellyy_detail)
    HomeEllyyDetail serEllyyDetail;
    /**
     * Service grid panel. It receives the list through bindServices, and its taps also run
     * serviceIssue.
     */
    @BindView(R.id.services_detail)
    HomeServicesDetail servicesDetail;

    private BusinessAdapter mBusinessAdapter;
    /**
     * Created once in initView and attached to mRcvBanner. Its click handler opens only http(s)
     * target URLs.
     */
    private BannerAdapter mBannerAdapter;

    private static final long TS_INTERVAL = 6;//公告跑马灯切换间隔（秒）

    /**
     * Subscription of the rotating notice timer. resetTs disposes it before a new timer is
     * started, so at most one timer drives mTsNotice.
     */
    private Disposable mTsDisposable;
    /**
     * The notice whose title is on screen, updated by each timer tick or by the single-notice
     * branch. The switcher's click handler reads it.
     */
    private AisNotice mCurrentNotice;
    /**
     * Latest visit records from updateLatestRecord, kept as an ArrayList so it can be put into
     * intent extras as a Serializable. turn2SelectMemberCheckPatientId treats an empty list as "no
     * registered record". It is also passed to mini-program launches and member or hospital
     * pickers.
     */
    private ArrayList<VisitRecordL> mVisitRecordLastS;
    /**
     * Request code for ChangeModelActivity. onActivityResult matches it before reading the chosen
     * model.
     */
    public static final int REQUEST_CODE_CHANGE_MODEL = 10;
    /**
     * Intent extra key in ChangeModelActivity's result. A value of "2" selects the simple model,
     * and any other value is stored as the normal model.
     */
    public static final String CHOOSE_NORMAL_MODEL = "chooseNormalModel";
    /**
     * Host activity captured in onAttach. Many routes start activities or request permissions
     * through it, so it has no value before the fragment is attached.
     */
    private FragmentActivity mActivity;
    /**
     * The service most recently chosen, by a tap, speech_result or toAnotherService.
     * updateMemberList, resoleAppToken, bindVerifiy, ybindVerifiy, updateNurseService,
     * setHybirdParams and turn2H5 read it after an asynchronous step. If a second service is
     * chosen before the first answer arrives, that answer is handled for the second service.
     */
    private AisAppPubService appPubSer;
    /**
     * 页面不可见时收到的刷新事件，等下次可见时再处理
     */
    private boolean needRefreshPatientEvent = false;
    /**
     * Set by an updateHomePage event while the fragment is not visible. checkNeedUpdateHomepage,
     * called from onResume, consumes it and reloads the page once.
     */
    public boolean needUpdateHomepageEvent = false;
    /**
     * Set by a reloadMyDynamicList event while the fragment is hidden. onResume clears it and
     * reloads the dynamic records.
     */
    private boolean needRefreshDynamicRecordEvent = false;
    /**
     * Set by every updateHomePage event, visible or not. On the next onResume it triggers a home
     * message reload (when that feature is enabled) and an IM reconnect, then it is cleared.
     */
    private boolean needRefreshHomeMsg=false;

    /**
     * Request code checked first in onActivityResult. Whatever the overlay permission outcome, the
     * result leads on to the InternetHospital screen.
     */
    private static final int REQUEST_OVERLAY = 2000;

    @Override
    public HomePresenter createPresenter() {
        // The presenter receives this fragment as its view, which is why the HomeView overrides in
        // this class are where the presenter's loads arrive.
        return new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base fragment before initView runs.
        return R.layout.fragment_revisionhome;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void createdChange2Visible() {
    }

    @Override
    protected void initView(View view) {
        // The base class must run first, because the bound views used below are available only
        // after it.
        super.initView(view);
        if(!TextUtils.equals("erlonglu", "erlonglu")){
            tv_title.setVisibility(View.VISIBLE);
        }
        // Only a guest (no stored ticket) gets the first page load here. For a logged-in user,
        // loads come from the updateHomePage and FS_ORDER_PERSION events, the pending flag checked
        // in onResume, pull-to-refresh or a model change.
        if(TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket"))){
            updateHomepage();
        }
        // Registers the two @Subscribe onEventChange handlers. onDestroy unregisters them, so each
        // registration is paired with that teardown.
        EventBus.getDefault().register(this);
        // Gives aliPayInfo a non-null value. The SDK_PAY_FLAG branch of mHandler builds its status
        // request from it.
        aliPayInfo = new WxPayInfo();
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        // Pulling down reruns the whole updateHomepage sequence, including the notice, record and
        // IM steps for a logged-in user.
        mSrfHome.setOnRefreshListener(() -> updateHomepage());

        // In change-model mode, the order is: restore the toggle label from the stored model,
        // apply that model's visibility and padding, then show the one-time guide, which is keyed
        // by the label "changeModel".
        if(BusinessManager.getInstance().isChangeModelEnabled()){
            //普通模式  爱心模式  灵活切换
            mCtvChangeModel.setVisibility(View.VISIBLE);
            updateHistoryModelChoose();
            updateModelView();
            showChangeModelGuide();
        }

        if(TextUtils.equals("erlonglu", "erlonglu")){
            mLayoutLatestRecord.setVisibility(View.GONE);
        }

        // The title text depends on the configured hospital; any other hospital uses the app name
        // string.
        if(BusinessUtil.isHospital("bj_yyel")){
            tv_title.setText("示例互联网医院");
        }else{
            tv_title.setText(R.string.app_name_mocire);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvBanner.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener. Clearing it first makes the attach safe, and the same step is repeated
        // wherever a snap helper is attached in this class.
        mRcvBanner.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(mRcvBanner);
        mBannerAdapter = new BannerAdapter(getContext());
        mRcvBanner.setAdapter(mBannerAdapter);
        mRcvBanner.bindSnapHelper(pagerSnapHelper, 4L);
        // Banner taps with an empty target or a non-http scheme do nothing. The "https" test is
        // covered by the "http" prefix test before it.
        mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(int position, Advert item, boolean isLongClick) {
                String targetUrl = item.getTargetUrl();
                if (!StringUtils.isEmpty(targetUrl)) {
                    if (targetUrl.startsWith("http") || targetUrl.startsWith("https")) {
                        turn2H5(item.getTargetUrl());
                    }
                }
            }
        });

        // Both service panels first store the tapped service in appPubSer. serviceIssue then
        // applies the status, upgrade and folder checks before serviceClick routes it.
        servicesDetail.setFurthervisitListener(new HomeServicesDetail.ServiceClickListener() {
            @Override
            public void onServiceSelected(AisAppPubService service) {
                appPubSer = service;
                //就诊服务处理
                serviceIssue(service);
            }
        });

        serEllyyDetail.setFurthervisitListener(new HomeEllyyDetail.FurthervisitListener() {
            @Override
            public void onServiceSelected(AisAppPubService service) {
                appPubSer = service;
                //就诊服务处理
                serviceIssue(service);
            }
        });
    }

    /**
     * 是否是首页
     */
    private void isHomePage(String type) {
        // Called with "1" for guests from updateHomepage, and with the server's bind mode from
        // isBindmode. Mode "2" hides the patient summary and banner. Any other value hides the
        // banner and clears the patient part of serEllyyDetail, the same call isPatientError
        // makes.
        if(type.equals("2")){
            patientDetail.setVisibility(View.GONE);
            mRcvBanner.setVisibility(View.GONE);
        }else{
            mRcvBanner.setVisibility(View.GONE);
            serEllyyDetail.setPatientDetail(null,"1");
        }
    }
    @Override
    public void updateAds(List<Advert> ads) {

        // The adverts go straight to addData as received; nothing here clears earlier banner items
        // first.
        mBannerAdapter.addData(ads);

    }
    @Override
    public void updateAppSer(List<AisAppPubService> appSers) {
        // The spinner is stopped before the null check, so a pull-to-refresh ends even when no
        // service list came back.
        hideRefresh();
        if(appSers==null) return;
        if(TextUtils.equals("erlonglu", "erlonglu")){
            serEllyyDetail.setVisibility(View.VISIBLE);
            serEllyyDetail.setServices(appSers);
        }else {
            servicesDetail.setVisibility(View.VISIBLE);
            servicesDetail.bindServices(appSers);
        }
    }

    public void updateHomepage() {
        LogUtils2.debug("测试-00000000000", System.currentTimeMillis() + "");
        // A missing ticket reads as an empty string, which selects the guest path below.
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        // Adverts, static pages and notices load for guests and logged-in users alike. initNotice
        // itself limits notices to the listed hospitals.
        mPresenter.loadAds();
        mPresenter.loadStaticPages();
        initNotice();
        if (StringUtils.isEmpty(ticket)) {
            // Guests get the default home layout and the public service list directly.
            isHomePage("1");//默认首页
            mPresenter.loadAppServices();
        } else {
            // Bind mode is requested only when a hospital number is configured. isBindmode then
            // loads either patients or the service list, so with an empty hospital number this
            // path does not request the service list.
            if(!TextUtils.isEmpty(AppUtils.getHospitalNo2())){
                mPresenter.loadBindMode();
            }
            initLatestRecord();
            initDynamicRecord();
            // Home messages are loaded only when the business switch enables them; onResume
            // applies the same check.
            if(BusinessManager.getInstance().isHomeMsgEnabled()){
                initHomeMsgs();
            }
            // Lets the business manager run its own home-page setup once it reports that it needs
            // it.
            if (BusinessManager.getInstance().needInitOnHome()) {
                BusinessManager.getInstance().initOnHome(getActivity());
            }
            // Logged-in loads always end by connecting or re-logging into IM.
            connectRongIm();
        }
    }
    private void serviceIssue(AisAppPubService service){
        // Only status "1" services proceed. Any other status, including an unopened folder, shows
        // the "not yet open" toast.
        if (service.getStatus().equals("1")) {//开通
            // A forced upgrade or a folder is handled inside verifyUpdateAndFolder, and navigation
            // stops there.
            if (verifyUpdateAndFolder(service)) {
                return;
            }
            //保存消息id
            try {
                // The message-history id from the service's extra is stored under the service
                // code, so later reads by code see the latest id. Any exception here is swallowed,
                // so a malformed extra never blocks navigation.
                Extra extra = service.getExtra();
                if(extra!=null){
                    Messages messages = extra.getMessages();
                    if(messages!=null){
                        String messageHistoryId = messages.getMessageHistoryId();
                        if(!StringUtils.isEmpty(messageHistoryId)){
                            PreferenceStore.getInstance().put(service.getServiceCode(),messageHistoryId);
                        }
                    }
                }
            } catch (Exception e) {}
            // Routing uses the host activity captured in onAttach as the context for permission
            // requests.
            serviceClick(service, mActivity);
        } else {
            ToastUtils.show("该服务暂未开通，敬请期待");
        }
    }
    /**
     * 检查服务是强制升级和文件类型
     *
     * @param service 服务
     * @return 是否停止进行下一步操作
     */
    private boolean verifyUpdateAndFolder(AisAppPubService service) {
        // Forced-upgrade services open the update dialog with the service's own update URL and
        // forceUpdate 0, and the tap goes no further.
        if ("1".equals(service.getForcedUpgradeState())) {//强制升级
            AppUpdateManager updateManager = new AppUpdateManager((RxAppCompatActivity) getActivity());
            AppVersion appVersion = new AppVersion();
            appVersion.setForceUpdate(0);
            appVersion.setUrl(service.getUpdateUrl());
            updateManager.showUpdateDialog(appVersion);
            return true;
        }
        // Classify type "2" marks a folder. An empty folder stops with a toast; otherwise its
        // children are shown in a dialog.
        if ("2".equals(service.getClassifyType())) { // 文件夹类型
            if (AppUtils.isListEmpty(service.getAisAppPublicServicesVos())) {
                ToastUtils.show("该文件夹下无子服务");
                return true;
            }
            FolderDialog.Builder<AisAppPubService> builder = new FolderDialog.Builder<>(getActivity());
            // Item width is derived from 80% of the screen width. For example, a 1080 px screen
            // gives 864, and (864 − 60) / 3 = 268 px per item, three items per row.
            double screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            double margin = screenWidth * 0.8;
            List aisAppPublicServicesVos = service.getAisAppPublicServicesVos();
            // Sorts the children with HomePresenter's comparator, in place on the list the service
            // returns, before showing them.
            Collections.sort(aisAppPublicServicesVos,new HomePresenter.ServiceSortComparator());
            builder.setTitle(service.getServiceName()).setItems(aisAppPublicServicesVos).setItemListener(new FolderDialog.FolderItemListener<AisAppPubService>() {
                @Override
                public void onItemSelected(AisAppPubService item) {
                    // Each child goes back through serviceIssue, so its own status, forced-upgrade
                    // and nested-folder checks apply before routing.
                    serviceIssue(item);
                }
            }).setAdapter(new BusinessItemAdapter(getActivity(), (int) ((margin - 60) / 3))).build().show();
            return true;
        }
        return false;
    }
    /**
     * 就诊服务点击处理
     */
    public void serviceClick(AisAppPubService appPubSer, Context context) {
        // The service and its code and name are recorded before any branch runs. Asynchronous
        // follow-ups (member list, token, bind check, nurse hospitals) and React Native screens
        // read these values later.
        this.appPubSer = appPubSer;
        PreferenceStore.getInstance().put("servemodule", appPubSer.getServiceCode());
        PreferenceStore.getInstance().put("servemodulename", appPubSer.getServiceName());
        // Dispatch is by service code first. Within a code, the target page type usually chooses
        // the path: "6" goes to a token or hybrid conversation, "5" to a mini program, "1" to a
        // web page, and "4" to a form or member list. For example, 10011 with type "6" calls
        // loadAppToken, and resoleAppToken then sends consult type "1" with the token.
        switch (appPubSer.getServiceCode()) {
            case "10195":
                BusinessUtil.turn2RN(getContext(), "Mine_OnlinePayment");
                break;
            case "000001":
                // Card binding with page type "6" waits for a token; any other type opens the
                // React Native bindCard screen.
                if (appPubSer.getTargetPageType().equals("6")) {//新版
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                BusinessUtil.turn2RN(getContext(), "bindCard");
                break;
            case "10186":
            case "10011":
                if (appPubSer.getTargetPageType().equals("6")) {//新版
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                // A mini program that needs patient parameters first loads members.
                // updateMemberList then passes the single patient to operateMiniProgram; without
                // patient parameters it launches at once.
                if (appPubSer.getTargetPageType().equals("5")) {//小程序
                    if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                        mPresenter.loadMemberList();
                    } else {
                        BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    }
                    break;
                }
                // Records the health service code and prepares the business manager before the
                // member list loads. updateMemberList then routes by appPubSer.
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;
            case "10120":
            case "10049":
                if (appPubSer.getTargetPageType().equals("6")) {//新版
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                if (appPubSer.getTargetPageType().equals("5")) {//小程序
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }

                // For this hospital, a service whose isSelectHospital is not "0" first opens the
                // hospital picker, carrying the service, the visit records and the code.
                if(BusinessUtil.isHospital("chaoyang") && !appPubSer.getIsSelectHospital().equals("0")){
                    Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent.putExtra("serviceCode",appPubSer.getServiceCode());
                    startActivity(intent);
                    break;
                }
                // Clearing fromHomeReport marks this entry as a normal tap. isMsgService sets it
                // to "1" when a report-sourced message opens the same flow.
                PreferenceStore.getInstance().put("fromHomeReport", "");
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                // Camera and microphone are requested next. After that, the overlay check or the
                // InternetHospital screen follows.
                check2MicalPhonePermission(appPubSer, context);
                break;
            case "10234":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                PreferenceStore.getInstance().put("fromHomeReport", "");
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;
            case "10201":
                // Consultation type "11" is passed with the service's URL and code 10201.
                ConsultNavigator.getInstance().startConsultation(mActivity, "11", appPubSer.getTargetUrl(), "10201");
                break;
            case "10256": {
                Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                mActivity.startActivity(intent);
                break;
            }
            case "000008":
                // Goes straight to the hybrid bridge with consult type "1" and an empty token.
                setHybirdParams("1", "", appPubSer.getTargetUrl());
                break;
            case "000003":
                turn2SelectMember(appPubSer);
                break;
            case "000009":
                // Page type "1" opens the URL in HtmlActivity; any other type opens the native
                // hospital introduction.
                if (appPubSer.getTargetPageType().equals("1")) {//H5 页面
                    turn2H5(appPubSer.getTargetUrl());
                    break;
                }
                BusinessUtil.turn2HospitalIntroduce(getContext());
                break;
            case "10016": {
                Intent intent1 = new Intent(mActivity, SelectHospitalActivity.class);
                intent1.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                intent1.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                intent1.putExtra("serviceCode",appPubSer.getServiceCode());
                startActivity(intent1);
                break;
            }
            case "10022":
                // Hybrid services open a type "9" consultation. Otherwise at least one visit
                // record must exist before the member list loads.
                if (isHybird(appPubSer)) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(),appPubSer.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(appPubSer);
                }
                break;
            case "10041":
                // Page type "1" is a web page, "4" loads members, and "6" opens a type "9"
                // consultation. Every other type switches MainActivity to the medical-record tab.
                switch (appPubSer.getTargetPageType()) {
                    case "1":
                        turn2H5(appPubSer.getTargetUrl());
                        break;
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    case "6":
                        ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(),appPubSer.getServiceCode());
                        break;
                    default:
                        turn2Emr();
                        break;
                }
                break;
            case "10045":
               // Page type "6" opens a type "12" consultation passing code 10074; any other type
               // opens the React Native price query.
               if(appPubSer.getTargetPageType().equals("6")){
                   ConsultNavigator.getInstance().startConsultation(mActivity, "12", appPubSer.getTargetUrl(),"10074");
               }else {
                   BusinessUtil.turn2RN(getContext(), "QueryPrice");
               }
                break;
            case "10105":
                BusinessUtil.turn2RN(getContext(), "10105");
                break;
            case "10046":
                BusinessUtil.turn2RN(getContext(), "InHosNotice");
                break;
            case "10028":
                BusinessUtil.turn2RN(getContext(), "KnowledgeMedical");
                break;
            case "10150":
                // The service is handed to the React Native screen through a static field read on
                // the other side.
                ReactNativeActivity.aisAppPubService=appPubSer;
                BusinessUtil.turn2RN(getContext(), "10150");
                break;
            case "10070":
                BusinessManager.getInstance().prepareService();
                BusinessUtil.turn2RN(getContext(), "10070");
                break;
            case "10074":
                if(appPubSer.getTargetPageType().equals("6")){
                    ConsultNavigator.getInstance().startConsultation(mActivity, "12", appPubSer.getTargetUrl(), "10074");
                }else if(appPubSer.getTargetPageType().equals("5")) {
                    if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                        mPresenter.loadMemberList();
                    } else {
                        BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    }
                }else {
                    BusinessUtil.turn2RN(getContext(), "10074");
                }
                break;
            case "10185":
            case "10054":
                // Non-hybrid nurse services ask the presenter for hospitals offering the code.
                // updateNurseService then picks the picker or the NurseService screen.
                if(appPubSer.getTargetPageType().equals("6")){
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                }else {
                    mPresenter.loadNurseService(appPubSer.getServiceCode());
                }
                break;
            case "10090":
                startActivity(new Intent(getContext(), FollowUpListActivity.class));
                break;
            case "10127":
                BusinessUtil.turn2RN(getContext(), "10127");
                break;
            case "10156":
                BusinessUtil.turn2RN(getContext(), "BjcyNurseConsult");
                break;
            case "10075":
                // Page type "6" goes to the hybrid bridge; otherwise the follow-up list opens with
                // the service code as an extra.
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                }else{
                    Intent itf=new Intent(getContext(), FollowUpListForBJZLActivity.class);
                    itf.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(itf);
                }
                break;
            case "10091":
                startActivity(new Intent(getContext(), HealthEducationActivity.class));
                break;
            case "10142":
            case "10205":
                // These two codes work only as hybrid pages; any other type shows an unsupported
                // toast.
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                } else {
                    ToastUtils.showLong("暂不支持服务");
                }
                break;
            case "10204":
                // The calendar permission comes first. When granted, the member list loads, and
                // updateMemberList handles 10204 in its consultation branch.
                checkCalendarPermission();
                break;
            case "000006":
            case "10068":
                if(appPubSer.getTargetPageType().equals("6")){
                    mPresenter.loadAppToken(mActivity);
                }else{
                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                }
                break;
            case "05":
                BusinessUtil.turn2RN(getContext(), "HospitalGuidance");
                break;
            case "10107":
                BusinessUtil.turn2RN(getContext(), "StopDiaNotice");
                break;
            case "10125":
                // Page type "6" needs storage permission before the hybrid page opens with the
                // target URL. Other types go to the React Native breast consultation with entry
                // "breast_service".
                if (appPubSer.getTargetPageType().equals("6")) {
                    checkExternalStoragePermission(appPubSer.getTargetUrl());
                }else {
                    PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                    BusinessManager.getInstance().prepareService();
                    bzBreastConsult("breast_service");
                }

                break;
            case "10141":
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                bzBreastSurgicalOncology("breast_service");
                break;
            case "10164":
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                PreferenceStore.getInstance().put("revistSeviceName", appPubSer.getServiceName());
                PreferenceStore.getInstance().put("revistSeviceUrl", appPubSer.getTargetUrl());
                BusinessUtil.turn2RN(getContext(), "10164");
                break;
            case "10270":
                // Static ConfigParams and ISShouldChangeServiceCode are set before the permission
                // flow, so the React Native screen opened after it can read them. 10271 sets only
                // the flag.
                ReactNativeActivity.ConfigParams=appPubSer.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode=true;
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;
            case "10271":
                ReactNativeActivity.ISShouldChangeServiceCode=true;
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;

            case "10167":
                BusinessUtil.turn2RN(getContext(), "10167");
                break;

            case "10191":
            case "10192":
            case "10193":
                ReactNativeActivity.ConfigParams=appPubSer.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode=true;
                BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                break;
            case "10140":
            case "10136": {
                String mTargetPageType = appPubSer.getTargetPageType();
                // Form type "4" loads members directly. Other types run the bind check, whose
                // result arrives in bindVerifiy or ybindVerifiy, both of which read appPubSer.
                if (mTargetPageType.equals("4")) {//表单
                    mPresenter.loadMemberList();
                } else {
                    mPresenter.verifyBind(getUser().getUserId());
                }
                break;
            }

            case "10135":
            case "10134":
                mPresenter.verifyBind(getUser().getUserId());
                break;

            // These codes always load members. updateMemberList holds their per-code routing, such
            // as ID-based triage for 10024, 10099 and 10118.
            case "10099":
            case "10024":
            case "10118":
            case "10106":
            case "10110":
            case "10119":
            case "10189":
                mPresenter.loadMemberList();
                break;

            case "10126":
                // Mini-program type launches directly and hybrid type waits for a token. Otherwise
                // the health service code is stored and members load, as for 10186 and 10011.
                if (appPubSer.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;

            case "10181":
            case "10180":
            case "10117":
                if (appPubSer.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;

            case "000002":
            case "10038":
            case "10015":
            case "10017":
            case "10035":
            case "10036":
            case "10043":
            case "10042":
            case "10044":
            case "10048":
            case "10085":
            case "10088":
            case "10129":
                // Both steps run for these codes. defaultDeal acts on page types "1", "4", "5" and
                // "6" (and stays quiet otherwise), then checkPatient4Service opens the per-code
                // screen if the user has a patient record.
                defaultDeal(appPubSer, true);
                checkPatient4Service(appPubSer);
                break;

            case "10219":
                // Only hybrid type acts: consult type "13" here and "2" for 10222. Other types do
                // nothing.
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("13", "", appPubSer.getTargetUrl());
                }
                break;
            case "10222":
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("2", "", appPubSer.getTargetUrl());
                }
                break;
            case "10040":
                BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                break;
            case "10221":
                PreferenceStore.getInstance().put("BzCASign", "0");
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                break;
            case "10257":
                // The hospital token request carries appCode, service code and user id.
                // beHospitalToken receives the token with this service.
                mPresenter.bindHospitalToken(setInpatParams(appPubSer.getServiceCode()), appPubSer);
                break;
            case "10076":
                // Hybrid goes to the bridge; type "3" hands the service to React Native and clears
                // ISPUSHAutoInHospital. Any other type does nothing.
                if ("6".equals(appPubSer.getTargetPageType())) {//H5 页面
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                } else if (appPubSer.getTargetPageType().equals("3")) {
                    ReactNativeActivity.aisAppPubService=appPubSer;
                    PreferenceStore.getInstance().put("ISPUSHAutoInHospital","0");
                    BusinessUtil.turn2RN(getContext(), "10076");
                }
                break;
            case "10023":
            case "10037":
                if (isHybird(appPubSer)) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                } else {
                    turn2SelectMemberCheckPatientId(appPubSer);
                }
                break;
            case "10148":
                // The hospital check comes before the hybrid check, so for that hospital a hybrid
                // service still opens the hospital picker.
                if (BusinessUtil.isHospital("chaoyang")) {
                    Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                } else if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                } else {
                    checkPatient4Service(appPubSer);
                }
                break;
            case "10026":
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                } else {
                    turn2SelectMember(appPubSer);
                }
                break;
            default:
                // Unknown codes go through defaultDeal with silent false, so an unsupported page
                // type shows the upgrade toast.
                defaultDeal(appPubSer, false);
                break;
        }
    }

    /**
     * 默认处理方式
     */
    private void defaultDeal(AisAppPubService service, boolean silent) {
        // Routes by target page type alone, for codes without their own handling. The silent flag
        // only controls the toast for unsupported types.
        switch (service.getTargetPageType()) {
            case "1"://H5 页面
                turn2H5(service.getTargetUrl());
                break;
            case "6":
                ConsultNavigator.getInstance().startConsultation(mActivity, "9", service.getTargetUrl(),service.getServiceCode());
                break;
            case "4":
                // Both checks are case-sensitive. A URL with "$" and a lowercase "token" takes the
                // hospital-token path. A URL that only contains "patientInfoToken" does not match
                // "token", so it reaches the member picker branch.
                if(service.getTargetUrl().contains("$")&&service.getTargetUrl().contains("token")){
                    mPresenter.bindHospitalToken(setInpatParams(service.getServiceCode()),service);
                }else if(service.getTargetUrl().contains("$")&&service.getTargetUrl().contains("patientInfoToken")){
                    Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, service);
                    mActivity.startActivity(intent);
                }else{
                    mPresenter.loadMemberList();
                }
                break;
            case "5":
                if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("token")) {
                    mPresenter.bindHospitalToken(setInpatParams(service.getServiceCode()), service);
                } else if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("patientInfoToken")) {
                    Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, service);
                    mActivity.startActivity(intent);
                } else {
                    //小程序
                    if (BusinessUtil.isShouldWithPatientParams(service)) {
                        mPresenter.loadMemberList();
                    } else {
                        BusinessUtil.operateMiniProgram(service, mVisitRecordLastS, null);
                    }
                }
                break;
            default:
                // Callers that already have per-code handling pass true, so they don't see the
                // toast.
                if (!silent) {
                    ToastUtils.show("请升级新版后使用");
                }
                break;
        }
    }

    /**
     * Request body for bindHospitalToken. The user id comes from the application's current user at
     * call time.
     */
    private HashMap<String,Object> setInpatParams(String serviceCode){
        HashMap<String,Object> params = new HashMap<>();
        params.put("appCode", "APP_CODE_PLACEHOLDER");
        params.put("serviceCode", serviceCode);
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }
    private boolean isHybird(AisAppPubService service) {
        // Page type "6" is treated as hybrid throughout this class.
        return "6".equals(service.getTargetPageType());
    }

    private void bzBreastConsult(String meath) {
        // The entry source ("breast_service" for a tap, "breast_home" from a message) is left in
        // preferences for the React Native screen to read.
        PreferenceStore.getInstance().put("breast_enter", meath);
        BusinessUtil.turn2RN(getContext(), "BreastConsult");
    }

    private void bzBreastSurgicalOncology(String meath) {
        // Stores the entry source the same way as bzBreastConsult, then opens the React Native
        // page 10141.
        PreferenceStore.getInstance().put("breast_enter", meath);
        BusinessUtil.turn2RN(getContext(), "10141");
    }

    //电子病历
    private void turn2Emr() {
        try {
            // Tab index 1 holds the medical records. If the host is not MainActivity, the cast
            // throws, the message is logged, and nothing else happens.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setSelectTab(1);
            }
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
    }

    /**
     * 就诊服务需要检查患者
     */
    private void checkPatient4Service(AisAppPubService service) {
        // Without a cached user, nothing opens and the user is asked to log in again.
        if (getUser() == null) {
            ToastUtils.show("用户异常,请重新登录尝试");
            return;
        }
        // Only users with a patient record reach the per-code screens. Others are offered the
        // member management screen.
        if (getUser().isExitsPatient()) {//是否建档
            switch (service.getServiceCode()) {
                case "10129":
                    BusinessUtil.turn2RN(getContext(), "10129");
                    break;
                case "10015":
                    BusinessUtil.turn2RN(getContext(), "QueryCost");
                    break;
                case "000002":
                    BusinessUtil.turn2RN(getContext(), "SelfCreateMedRecord");
                    break;
                case "10038":
                    BusinessUtil.turn2RN(getContext(), "HealthRecord");
                    break;
                case "10017":
                    BusinessUtil.turn2RN(getContext(), "WaitingService");
                    break;
                case "10035":
                    turn2SelectMember(service);
                    break;
                case "10036":
                    BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                    break;
                case "10043":
                    // Report type codes "1", "2" and "5" select which single-type report list
                    // opens.
                    turn2singleReport("1");
                    break;
                case "10042":
                    turn2singleReport("2");
                    break;
                case "10044":
                    turn2singleReport("5");
                    break;
                case "10048"://出院带药
                    // Clears medication-instruction state and marks the entry as not from the
                    // native list before opening the discharge medication screen.
                    PreferenceStore.getInstance().put("MED_INSTRUCTION_NAME", "");
                    PreferenceStore.getInstance().put("MED_INSTRUCTION_PID", "");
                    PreferenceStore.getInstance().put("isFromNativeList","0");
                    BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
                    break;
                case "10085":
                    startActivity(new Intent(getActivity(), SingleHelathReciptTypeEmrActivity.class));
                    break;
                case "10088":
                    BusinessUtil.turn2RN(getContext(), "ReexamAppointment");
                    break;
                case "10148":
                    if (BusinessUtil.isHospital("chaoyang")) {
                        Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        intent.putExtra("serviceCode", appPubSer.getServiceCode());
                        startActivity(intent);
                        break;
                    }
                    PreferenceStore.getInstance().put("IS_SJTINPAY","0");
                    BusinessUtil.turn2RN(getActivity(), "10148");
                    break;
                default:
                    break;
            }
        } else {
            // The positive button opens member management; the negative button has no callback.
            DialogHelper.showMaterialDialogByResId(getContext(), R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient, R.string.txt_add_patient, R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        }
                    }, null);
        }
    }

    @Override
    public void updateNotes(List<AisNotice> notes) {
        // This branch hides the switcher and shows only the first notice through ConsultNavigator.
        // An empty list shows nothing.
        if(TextUtils.equals("erlonglu", "erlonglu")){
            mTsNotice.setVisibility(View.GONE);
            if(notes.size()>0){
                AisNotice aisNotice=notes.get(0);
                ConsultNavigator.getInstance().showNotice(aisNotice,mActivity);
            }
        }else{

            mTsNotice.setVisibility(View.VISIBLE);

            // Clears old switcher views and any running timer before showing new notices.
            resetTs();

            if (notes.size() > 1) {//多个公告，跑马灯
                if (mTsDisposable == null || mTsDisposable.isDisposed()) {
                    // The timer fires immediately and then every TS_INTERVAL seconds on the main
                    // thread. With three notices, ticks 0, 1, 2, 3 pick indexes 0, 1, 2, 0, so
                    // titles cycle forever until disposed.
                    mTsDisposable = Observable.interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    int next = (int) (aLong % notes.size());
                                    mCurrentNotice = notes.get(next);
                                    String text = mCurrentNotice.getTitle();
                                    // The timer can tick after the view is gone, so the view is
                                    // checked each time, and empty titles are skipped.
                                    if (mTsNotice != null && !TextUtils.isEmpty(text))
                                        mTsNotice.setText(text);
                                }
                            });
                }
            } else {//单个公告，静态
                // A single notice is shown statically and also becomes the notice opened on tap.
                mCurrentNotice = notes.get(0);
                mTsNotice.setText(mCurrentNotice.getTitle());
            }

        }

    }

    @Override
    public void updateLatestRecord(List<VisitRecordL> visitRecordS) {
        // Kept as an ArrayList so later intents can carry it as a Serializable extra.
        mVisitRecordLastS = (ArrayList) visitRecordS;
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Clears the fling listener first, for the reason given in initView, so the snap helper
        // can attach.
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        LatestRecordAdapter adapter = new LatestRecordAdapter(R.layout.item_home_latest_record);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitRecordL visitRecordLast = (VisitRecordL) adapter.getItem(position);
                // Tapping a record makes its patient the current patient when the item exists. The
                // record is then passed to React Native as JSON in the static VISITE_DIC field.
                if(visitRecordLast!=null){
                    AppUtils.saveCurrentPatient(visitRecordLast.getPid(),visitRecordLast.getPatientName());
                }
                ReactNativeActivity.VISITE_DIC = new Gson().toJson(visitRecordLast);
                BusinessUtil.turn2RN(getContext(), "Med_VisitRecord");
            }
        });
        // A new RecyclerView and adapter are built on every call and handed to the section
        // container.
        mLayoutLatestRecord.addContentView(recyclerView);
        adapter.setNewData(visitRecordS);
        // Records arriving also end a pull-to-refresh.
        hideRefresh();
    }

    @Override
    public void showNoLatestRecord() {
        // The placeholder hint defaults to the not-bound-card text and changes only for one
        // hospital.
        PlaceholderLayout layout = new PlaceholderLayout(getContext());
        String strHint = ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card);
        if (BusinessUtil.isHospital("bj_yyel")) {
            try {
                // The static page is JSON with viewTimeType and viewTime. For example, type "2"
                // with viewTime "3" formats the first variant with "3". A missing field keeps the
                // default, and any other type keeps the default too. A parse error is swallowed
                // and also keeps the default.
                JSONObject medicalViewTime = JSONObject.parseObject(AppUtils.getStaticPage("medicalViewTime"));
                if (medicalViewTime != null) {
                    String viewTimeType = medicalViewTime.getString("viewTimeType");
                    String viewTime = medicalViewTime.getString("viewTime");
                    if (StringUtils.isEmpty(viewTimeType) || StringUtils.isEmpty(viewTime)) {
                        strHint = ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card);
                    } else {
                        if ("2".equals(viewTimeType)) {
                            strHint = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_01), viewTime);
                        } else if ("3".equals(viewTimeType)) {
                            strHint = String.format(ResourceUtils.getString(R.string.txt_home_latest_record_not_bind_card_02), viewTime);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        layout.setHint(strHint);
        mLayoutLatestRecord.addContentView(layout);
        hideRefresh();
    }

    @Override
    public void showErrorLatestRecord() {
        PlaceholderLayout layout = new PlaceholderLayout(getContext());
        // Tapping the error placeholder reruns initLatestRecord, which checks the user again
        // before reloading.
        layout.setHint(ResourceUtils.getString(R.string.txt_load_error)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLatestRecord();
            }
        });
        mLayoutLatestRecord.addContentView(layout);
        hideRefresh();
    }

    @Override
    public void updateDynamicRecord(List<DynamicRecord> dynamicRecords) {
        if(TextUtils.equals("erlonglu", "erlonglu")){
            mLayoutDynamicRecord.setVisibility(View.GONE);
        }else{
            mLayoutDynamicRecord.setVisibility(View.VISIBLE);
        }
        // An empty or missing list hides the whole section.
        if (!AppUtils.isListEmpty(dynamicRecords)) {

            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Rows are separated by a 1 dp line in the home background colour.
            int dp1 = DensityUtils.dp2px(1);
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home), dp1));
            DynamicRecordAdapter adapter = new DynamicRecordAdapter(getContext(), R.layout.item_home_dynamic_record);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DynamicRecord dynamicRecord = (DynamicRecord) adapter.getItem(position);
                    // A consult service with chat type "2" on a Tencent-hosted setup opens
                    // directly, as a mini program when the service and applet flag say so,
                    // otherwise through hybrid parameters. Everything else goes to the presenter
                    // with this record and source "0".
                    if(!TextUtils.isEmpty(dynamicRecord.getOrderChatType())&&dynamicRecord.getOrderChatType().equals("2")
                            && BusinessUtil.isHosTencent() &&AppUtils.isConsultService(dynamicRecord.getServiceCode())){//构建会话
                        if (BusinessUtil.isSmallProgram(dynamicRecord.getServiceCode(),dynamicRecord.getJumpAppletFlag())) {//小程序
                            BusinessUtil.operVisitProgram(mActivity, dynamicRecord.getServiceCode());
                        } else {
                            BusinessUtil.setHybirdParams(dynamicRecord.getServiceCode());
                        }
                    }else {
                        mPresenter.checkService(dynamicRecord,"0",null);
                    }
                }
            });
            mLayoutDynamicRecord.addContentView(recyclerView);
            adapter.setNewData(dynamicRecords);
        } else {
            mLayoutDynamicRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void isCheckService(DynamicRecord dynamicRecords) {
        // An appointment check stores a push-launch flag and a JSON map of idNo, pid and, when the
        // extra has it, currentName. React Native reads it from pushMsg.
        if("10036".equals(dynamicRecords.getServiceCode())){
            PreferenceStore.getInstance().put("push_launcher",true);
            HashMap<String,String> map = new HashMap<>();
            map.put("idNo",dynamicRecords.getObjectId());
            if(!TextUtils.isEmpty(dynamicRecords.getDynamicExtra())){
                // The extra is a JSON object parsed into a map; only the "name" key is used.
                LinkedTreeMap linkedTreeMap = GsonUtils.fromJson(dynamicRecords.getDynamicExtra(), LinkedTreeMap.class);
                if(linkedTreeMap.containsKey("name")){
                    map.put("currentName",(String) linkedTreeMap.get("name"));
                }
            }
            map.put("pid",dynamicRecords.getPid());
            PreferenceStore.getInstance().put("pushMsg",GsonUtils.toJson(map));
            BusinessUtil.turn2RN(getContext(), "CheckAppointment");
        } else if ("10053".equals(dynamicRecords.getServiceCode())) {
            //查询nps信息
            ReactNativeActivity.objectId = dynamicRecords.getObjectId();
            BusinessUtil.turn2RN(getContext(), "CYNPS");

        } else if("10123".equals(dynamicRecords.getServiceCode())){
            /**
             * 预约住院
             */
            PreferenceStore.getInstance().put("orderHospitalCode",dynamicRecords.getServiceCode());
            if(!TextUtils.isEmpty(dynamicRecords.getDynamicExtra())){
                LinkedTreeMap linkedTreeMap = GsonUtils.fromJson(dynamicRecords.getDynamicExtra(), LinkedTreeMap.class);
                if(linkedTreeMap.containsKey("patientId")){
                    String patientId = (String) linkedTreeMap.get("patientId");
                    PreferenceStore.getInstance().put("orderHospitalNotice",patientId);
                }
            }
            BusinessUtil.turn2RN(getContext(), "AppointHospital");
        }else if("10098".equals(dynamicRecords.getServiceCode())){
            // Discharge settlement needs the extra, which is passed whole to
            // LeaveHospitalActivity; without it, a toast appears instead.
            if(!TextUtils.isEmpty(dynamicRecords.getDynamicExtra())){
                Intent intent=new Intent(mActivity, LeaveHospitalActivity.class);
                intent.putExtra("data",dynamicRecords.getDynamicExtra());
                startActivity(intent);
            }else {
                ToastUtils.showLong("未查询到出院结算数据");
            }

        } else if("10025".equals(dynamicRecords.getServiceCode())){
            BusinessUtil.openPreCounsation(getActivity(),dynamicRecords.getDynamicExtra());
        } else if("10135".equals(dynamicRecords.getServiceCode())){
            PreferenceStore.getInstance().put("InternationalServices","0");//国际会诊
            // An unread record is marked read through the presenter. The order id from the extra
            // is stored for React Native. Without it, the page does not open.
            if(!dynamicRecords.isSuccessFlag()){
                //修改为已阅
                mPresenter.checkDynamicHr(dynamicRecords.getDynamicId());
            }
            String appointOrderId = "";
            if(!TextUtils.isEmpty(dynamicRecords.getDynamicExtra())){
                LinkedTreeMap linkedTreeMap = GsonUtils.fromJson(dynamicRecords.getDynamicExtra(), LinkedTreeMap.class);
                if(linkedTreeMap.containsKey("appointOrderId")){
                    appointOrderId =(String) linkedTreeMap.get("appointOrderId");
                    PreferenceStore.getInstance().put("InterAppointOrderId",appointOrderId);
                }
            }
            if (!TextUtils.isEmpty(appointOrderId)) {
                BusinessUtil.turn2RN(mActivity, "10135");
            } else {
                ToastUtils.show("订单ID异常");
            }
        }
    }

    @Override
    public void isCheckError(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public void isPatientInfo(List<Patient> patientInfos) {
        // This branch shows the combined panel with mode "0"; isPatientError passes null with mode
        // "1".
        if(TextUtils.equals("erlonglu", "erlonglu")){
            serEllyyDetail.setVisibility(View.VISIBLE);
            serEllyyDetail.setPatientDetail(patientInfos,"0");
        }else {
            patientDetail.setVisibility(View.VISIBLE);
            patientDetail.setData(patientInfos);
        }
    }

    @Override
    public void isPatientError() {
        if(TextUtils.equals("erlonglu", "erlonglu")){
            serEllyyDetail.setPatientDetail(null,"1");
        }else {
            patientDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorDynamicRecord() {
        // Visibility is set before adding the placeholder, whose tap retries initDynamicRecord.
        if(TextUtils.equals("erlonglu", "erlonglu")){
            mLayoutDynamicRecord.setVisibility(View.GONE);
        }else {
            mLayoutDynamicRecord.setVisibility(View.VISIBLE);
        }
        PlaceholderLayout layout = new PlaceholderLayout(getContext());
        layout.setHint(ResourceUtils.getString(R.string.txt_load_error)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDynamicRecord();
            }
        });
        mLayoutDynamicRecord.addContentView(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending full reload runs first. The narrower patient and dynamic refreshes below then
        // run as well when their own flags are set.
        checkNeedUpdateHomepage();
        if (needRefreshPatientEvent) {
            needRefreshPatientEvent = false;
            initLatestRecord();
        }
        if (needRefreshDynamicRecordEvent) {
            needRefreshDynamicRecordEvent = false;
            initDynamicRecord();
        }
        // Home messages reload only when enabled and only when an updateHomePage event set the
        // flag. The flag is cleared in the next block, after this check.
        if(BusinessManager.getInstance().isHomeMsgEnabled()){
            if(needRefreshHomeMsg){
                initHomeMsgs();
            }
        }
        if(needRefreshHomeMsg){
            needRefreshHomeMsg = false;
            User user = AppCache.getInstance().getCurrentUser();
            // Reconnects IM when a user exists and either IM reports disconnected, or the activity
            // is alive and the user has an id.
            if ((!BusinessManager.getInstance().isImConnected() && user!=null) || (!AppUtils.isActivityDestroyed(getActivity()) && user!=null && !StringUtils.isEmpty(user.getUserId()))) {
                BusinessManager.getInstance().connectIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * 业务服务消息
     */
    private void initHomeMsgs(){
        // Messages load for the current user only; an empty id skips the request.
        String userId = MainApplication.getCurrentUser().getUserId();
        if(!TextUtils.isEmpty(userId)){
            mPresenter.loadMsgView(userId);
        }
    }

    @Override
    public void updateMsgView(List<IndexMsgVo> indexMsgVos){
        // No messages hides the section and builds nothing.
        if(AppUtils.isListEmpty(indexMsgVos)){
            //无信息隐藏
            layout_orders.setVisibility(View.GONE);
        }else{
            if(TextUtils.equals("erlonglu", "erlonglu")){
                layout_orders.setVisibility(View.GONE);
            }else{
                layout_orders.setVisibility(View.VISIBLE);
            }
            // Vertical list with a pager snap, so each fling settles on one message.
            RecyclerView recyclerView = new RecyclerView(getContext());
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            recyclerView.setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            HomeMsgAdapter adapter = new HomeMsgAdapter(R.layout.item_home_msg);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the item from the list captured by this call, not from the adapter.
                    IndexMsgVo indexMsgVo = indexMsgVos.get(position);
                    // Same direct-open rule as dynamic records. Other messages go to the presenter
                    // with source "1" and this message.
                    if(!TextUtils.isEmpty(indexMsgVo.getOrderChatType())&&indexMsgVo.getOrderChatType().equals("2")
                    && BusinessUtil.isHosTencent() &&AppUtils.isConsultService(indexMsgVo.getServiceCode())){//构建会话
                        if (BusinessUtil.isSmallProgram(indexMsgVo.getServiceCode(),indexMsgVo.getJumpAppletFlag())) {//小程序
                            BusinessUtil.operVisitProgram(mActivity, indexMsgVo.getServiceCode());
                        } else {
                            BusinessUtil.setHybirdParams(indexMsgVo.getServiceCode());
                        }
                    }else {
                        mPresenter.checkService(null, "1", indexMsgVo);
                    }

                }
            });
            layout_orders.addContentView(recyclerView);
            adapter.setNewData(indexMsgVos);
        }
    }
    @Override
    public void isMsgService(IndexMsgVo info) {
        try {
            String serviceCode = info.getServiceCode();
            // With Tencent consult on, only 10049 is handled; 10125 is reached only when it is
            // off.
            boolean isTencentConsult = BusinessManager.getInstance().isTimOpen();
            String typeForm = "2";
            String defaultStatusOther = "";
            if (isTencentConsult) {
                if ("10049".equals(serviceCode)) {
                    // Searches the cached service list for this code with page type "6", looking
                    // inside folders (classify type "2"). The last match wins. No match gives the
                    // "not yet open" toast.
                    List<AisAppPubService> pubSer = AppCache.getInstance().getHospitals();
                    String url = "";
                    for (int i = 0; i < pubSer.size(); i++) {
                        if (pubSer.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> mPubSer = pubSer.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < mPubSer.size(); j++) {
                                if (mPubSer.get(j).getServiceCode().equals(serviceCode) && mPubSer.get(j).getTargetPageType().equals("6")) {
                                    url = mPubSer.get(j).getTargetUrl();
                                }
                            }
                        } else if (pubSer.get(i).getServiceCode().equals(serviceCode) && pubSer.get(i).getTargetPageType().equals("6")) {
                            url = pubSer.get(i).getTargetUrl();
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        setHybirdTencentParams("2", "", url,info);
                    } else {
                        ToastUtils.showLong("该服务暂未开通");
                    }
                }
            } else if ("10125".equals(serviceCode)) {
                List<AisAppPubService> pubSer = AppCache.getInstance().getHospitals();
                String url = "";
                for (int i = 0; i < pubSer.size(); i++) {
                    if ("2".equals(pubSer.get(i).getClassifyType())) {
                        List<AisAppPubService> mPubSer = pubSer.get(i).getAisAppPublicServicesVos();
                        for (int j = 0; j < mPubSer.size(); j++) {
                            if (mPubSer.get(j).getServiceCode().equals(serviceCode) && mPubSer.get(j).getTargetPageType().equals("6")) {
                                url = mPubSer.get(j).getTargetUrl();
                            }
                        }
                    } else if (pubSer.get(i).getServiceCode().equals(serviceCode) && pubSer.get(i).getTargetPageType().equals("6")) {
                        url = pubSer.get(i).getTargetUrl();
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    setHybirdTencentParams("2", "", url,info);
                } else {
                    ToastUtils.showLong("该服务暂未开通");
                }
            } else {
                String fromType;
                if (!StringUtils.isEmpty(serviceCode)) {
                    if ("10049".equals(serviceCode)) {//网络复诊
                        // A report-sourced (source type "4") follow-up marks fromHomeReport "1".
                        // For one hospital it also needs the message's hospital number, and it
                        // opens InternetHospital, not a conversation.
                        if (!StringUtils.isEmpty(info.getSourceType()) && "4".equals(info.getSourceType())) {
                            PreferenceStore.getInstance().put("fromHomeReport", "1");
                            if (BusinessUtil.isHospital("chaoyang")) {
                                if (StringUtils.isEmpty(info.getHospitalNo())) {
                                    ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                    return;
                                }
                                PreferenceStore.getInstance().put("hospitalNo", info.getHospitalNo());
                            }
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                            return;
                        }
                        // Activity type "5" is used for follow-up visits, "1" for the two breast
                        // consultation codes, "2" otherwise. Both type and fromType are empty when
                        // the message has no code.
                        typeForm = "5";
                    }
                    if ("10070".equals(serviceCode)) {//护理会诊
                        fromType = "nurse";
                    } else if ("10113".equals(serviceCode)) {//药师会诊
                        fromType = "pharmacist";
                    } else if ("10125".equals(serviceCode)) {
                        info.setDoctorUserName("乳腺肿瘤初诊咨询");
                        fromType = "breast";
                        typeForm = "1";
                    } else if ("10141".equals(serviceCode)) {
                        fromType = "surgicalOncology";
                        info.setDoctorUserName("胸部肿瘤外科初诊咨询");
                        typeForm = "1";
                    } else {
                        fromType = "";
                    }
                } else {
                    fromType = "";
                    typeForm = "";
                }
                // Pre-signing applies to status "10" with statusOther "0" or "1", or status "200"
                // with statusOther "11". For example, status "10", statusOther "1" and code 10141
                // stores the object id and opens the surgical oncology page.
                if (!StringUtils.isEmpty(info.getStatus()) && !StringUtils.isEmpty(info.getStatusOther())
                        && ((info.getStatus().equals("10") && (info.getStatusOther().equals("0") || info.getStatusOther().equals("1")))
                        || (info.getStatus().equals("200") && info.getStatusOther().equals("11")))) {
                    //判断是否预签约
                    PreferenceStore.getInstance().put("breast_consultbuildid", info.getObjectId());
                    // Any fromType other than "breast", including an empty one, opens the surgical
                    // oncology page.
                    if (!StringUtils.isEmpty(fromType) && fromType.equals("breast")) {
                        bzBreastConsult("breast_home");
                    } else {
                        bzBreastSurgicalOncology("breast_home");
                    }
                    return;
                }
                // Missing status values become empty strings so the JSON always has both keys.
                String status = !StringUtils.isEmpty(info.getStatus()) ? info.getStatus() : "";
                String statusOther = !StringUtils.isEmpty(info.getStatusOther()) ? info.getStatusOther() : defaultStatusOther;
                JSONObject jsonObject=new JSONObject();
                // The doctor id is sent under both doctorUserId and dUserId.
                jsonObject.put("doctorUserId",info.getdUserId());
                jsonObject.put("statusOther",statusOther);
                jsonObject.put("status",status);
                jsonObject.put("consultBillId",info.getObjectId());
                jsonObject.put("patientName",info.getPatientName());
                jsonObject.put("pid",info.getPid());
                jsonObject.put("userId",info.getpUserId());
                jsonObject.put("deptName",info.getDeptName());
                jsonObject.put("profession",info.getProfession());
                jsonObject.put("sex",info.getSex());
                jsonObject.put("doctorUserName",info.getDoctorUserName());
                jsonObject.put("dUserId",info.getdUserId());
                jsonObject.put("activityType",typeForm);
                jsonObject.put("age",info.getAge());
                jsonObject.put("hospitalNo",info.getHospitalNo());
                jsonObject.put("appCode","APP_CODE_PLACEHOLDER");
                jsonObject.put("fromType",fromType);
                jsonObject.put("serviceTime",info.getScheduleStartTime() );
                jsonObject.put("where","home");
                String msg =jsonObject.toString();
                BusinessManager.getInstance().startCounseling(getActivity(), msg);
            }
        } catch (Exception e) {
            ToastUtils.show("数据异常");
            e.printStackTrace();
        }
    }

    @Override
    public void updateSingle(String paySingles) {
        // The pay-single result text goes to React Native as "paySingleRefresh" only while a React
        // context exists.
        ReactContext reactContext = MocireApp.getReactContext();
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            map.putString("errmsg",paySingles);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("paySingleRefresh",map);
        }
    }

    @Override
    public void bindVerifiy(String type) {
        // The type argument is not read; the target depends only on appPubSer's code.
        Intent intent=new Intent(getContext(),InterMedicalActivity.class);
        intent.putExtra("serviceCode",appPubSer.getServiceCode());
        startActivity(intent);
    }

    @Override
    public void ybindVerifiy(String type) {
        // Only 10140, 10136 and 10135 have follow-ups. 10135 marks the international service "1",
        // unlike the "0" that isCheckService stores.
        switch (appPubSer.getServiceCode()){
            case "10140":
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;
            case "10136":
                BusinessUtil.turn2RN(mActivity, "10136");
                break;
            case "10135":
                //国际化会诊
                PreferenceStore.getInstance().put("InternationalServices","1");
                BusinessUtil.turn2RN(mActivity, "10135");
                break;
            default:
                ToastUtils.show("暂未开通该服务");
                break;
        }
    }

    @Override
    public void resoleAppToken(String token) {
        // Maps the stored service to a consult type for the token: 10180, 10181 and 10011 map to
        // "1", 10049 to "2", 10186 to "5", and all others to "1".
        String targetUrl=appPubSer.getTargetUrl();
        if(appPubSer.getServiceCode().equals("10180")
           || appPubSer.getServiceCode().equals("10181")
           || appPubSer.getServiceCode().equals("10011")) {
            setHybirdParams("1",token,targetUrl);
        }else if(appPubSer.getServiceCode().equals("10049")){
            setHybirdParams("2",token,targetUrl);
        }else if(appPubSer.getServiceCode().equals("10186")){
            setHybirdParams("5",token,targetUrl);
        }else{
            setHybirdParams("1",token,targetUrl);
        }
    }

    public void setConsultParams(String token) {

        // The base URL depends on the hospital. Follow-up service 10049 may override it and
        // switches the consult type to "2".
        String targetUrl = BusinessUtil.isHospital("sjzfyyy") ? "https://h5.example/consult-a/"
                : BusinessUtil.isHospital("jxzlyy") ? "https://h5.example/consult-b/"
                : "https://test-h5.example/consult-b/";
        String type = "1";
        if(appPubSer.getServiceCode().equals("10049")) {//复诊预约
            if(BusinessUtil.isHospital("jxzlyy")) {
                targetUrl = ApiEndpoints.getBaseUrl("_online");
                ApiEndpoints.getBaseUrl("_online");
            }else if(BusinessUtil.isHospital("hnyxyyy")){
                targetUrl = "http://192.168.106.96:10019/";
            }
            type = "2";
        }
        setHybirdParams(type, token,targetUrl);
    }

    private void setHybirdParams(String type, String token, String url) {
        // Payload for H5Bridge. The same URL is sent as both healthConversationUrl and commonUrl.
        // The service code comes from appPubSer, so a service must be selected first.
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", appPubSer.getServiceCode());
        params.put("consultType", type);
        params.put("healthConversationUrl", url);
        params.put("commonUrl", url);
        params.put("token", token);
        H5Bridge.getInstance().sendToH5(params);
    }

    private void setHybirdTencentParams(String type, String token, String url, IndexMsgVo info) {
        // The conversation activity class name depends on the inputs. Type "2" selects the
        // follow-up conversation, and code 10125 overrides either choice with the breast
        // conversation.
        String tencentConverson = "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        if("2".equals(type)){
            tencentConverson="com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity";
        }
        if("10125".equals(info.getServiceCode())){
            tencentConverson="com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "APP_CODE_PLACEHOLDER");
        params.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        params.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("serviceCode", info.getServiceCode());
        params.put("consultType", type);
        params.put("healthConversationUrl", url);
        params.put("commonUrl", url);
        params.put("token", token);
        params.put("healthConversationClass",tencentConverson);
        // User details, the ticket and the bridge's AES and RSA keys are gathered at call time and
        // sent as one JSON string.
        params.put("userInfo",new Gson().toJson(MainApplication.getCurrentUser()));
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("wechat_app_id", "WECHAT_APP_ID_PLACEHOLDER");
        params.put("consultBillId", info.getObjectId());//信息id
        params.put("mobile", MainApplication.getCurrentUser().getMobile());
        params.put("appVersion", AppInfoUtils.getVersionName());
        params.put("ticket", PreferenceStore.getInstance().getString("ticket"));
        params.put("appAesKey", H5Bridge.getAesKey());
        params.put("privateKey", H5Bridge.getRsaPrivateKey());
        BusinessManager.getInstance().openHybridConversation((Context) getActivity(), new Gson().toJson(params));
    }

    /**
     * EventBus
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(ActionEvent event) {
        // Actions arriving with an empty name are ignored.
        if (!TextUtils.isEmpty(event.getAction())) {
            switch (event.getAction()) {
                case "remote_visit_api":
                    AppCache.getInstance().getCurrentUser();
                    if (!TextUtils.isEmpty(event.getData())) {
                        // A remote visit builds a MyConsult from the event JSON, with code 10201
                        // and activity type 11. It stores the consult as JSON under "MyConsult"
                        // and also passes it in the Bundle to a private IM conversation with the
                        // doctor.
                        RemoteH5Info remoteH5Info = JSONObject.parseObject(event.getData(), RemoteH5Info.class);
                        MyConsult m = new MyConsult();
                        m.setServiceCode("10201");
                        m.setActivityType(11);
                        m.setHospitalNo(remoteH5Info.getHospitalNo());
                        m.setRemoteOrderId(remoteH5Info.getRemoteOrderId());
                        m.setMedicalId(remoteH5Info.getMedicalId());
                        m.setdUserId(remoteH5Info.getdUserId());
                        m.setFromType("remoteVisitType");

                        Bundle args = new Bundle();
                        args.putSerializable("myConsult", m);
                        String strJson = JSON.toJSONString(m);
                        SpUtils.put(mActivity, "MyConsult", strJson);
                        RongIM.getInstance().startConversation(mActivity,
                                Conversation.ConversationType.PRIVATE,
                                remoteH5Info.getdUserId(), "探诊视", args);
                    }
                    break;
                case "SNWXDEBRISPAY":
                    // WeChat payment data from the event is passed straight to the business
                    // manager.
                    BusinessManager.getInstance().handleWxPay((Context) getActivity(),event.getData());
                    break;
                case "wxPayResultTest": {
                    String strJson = event.getData();
                    ReactContext context=MocireApp.getReactContext();
                    WritableMap writableMap = Arguments.createMap();
                    // The pay test result is forwarded with resultCode and resultInfo when the
                    // JSON parses; otherwise the map stays empty.
                    JSONObject jsonObject=JSON.parseObject(strJson);
                    if(jsonObject!=null){
                        String resultCode= jsonObject.getString("resultCode");
                        String resultInfo= jsonObject.getString("resultInfo");
                        writableMap.putString("resultCode",resultCode);
                        writableMap.putString("resultInfo",resultInfo);
                    }
                    if(context!=null){
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payTestResult",writableMap.toString());
                    }
                    break;
                }
                case "WebPayH5":
                    // WebPayH5 carries a URL and AliPayH5 carries an HTML body; both open
                    // HtmlPayActivity with a marker extra.
                    Intent htmlIntent=new Intent(mActivity, HtmlPayActivity.class);
                    htmlIntent.putExtra("webUrl",event.getData());
                    htmlIntent.putExtra("webh5","0");
                    mActivity.startActivity(htmlIntent);
                    break;
                case "AliPayH5":
                    Intent htmlIntent2=new Intent(mActivity, HtmlPayActivity.class);
                    htmlIntent2.putExtra("htmlBody",event.getData());
                    htmlIntent2.putExtra("alih5","0");
                    mActivity.startActivity(htmlIntent2);
                    break;
                case "CustomerServiceBack":
                    BusinessUtil.turn2RN(getContext(), "MyFeedBack");
                    break;
                case "PayCostHospital"://缴费
                    BusinessUtil.turn2RN(getContext(), "10148");
                    break;
                case "BindCard":
                    // The patient's pid becomes the React Native current pid when parsing
                    // succeeds. The parsed value, even if null, is cached as currentPatient before
                    // the bindCard screen opens.
                    Patient p = GsonUtils.fromJson(event.getData(), Patient.class);
                    if(p!=null){
                        ReactNativeActivity.CURRENT_PID=p.getPid();
                    }
                    KeyValueCache.getInstance().put("currentPatient", p);
                    BusinessUtil.turn2RN(getContext(), "bindCard");
                    break;
                case "CreateNewMember"://成员管理跳转
                    PreferenceStore.getInstance().put("isCreateNewMember","1");
                    BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                    break;
                case "UMSWechat":
                    // Channel 1 is WeChat and 2 is Alipay here, both tagged "singleUMS".
                    BusinessManager.getInstance().startChannelPay(getActivity(),1,event.getData(),"singleUMS");
                    break;
                case "UMSAlipay":
                    BusinessManager.getInstance().startChannelPay(getActivity(),2,event.getData(),"singleUMS");
                    break;
                case "updateMemberList"://就诊人信息
                    mPresenter.loadPatients();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 其他事件（事件标识，内容）
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Events arriving with an empty flag are ignored.
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            switch (event.getEventFlag()) {
                case "updateHomePage":
                    // A visible page reloads now; a hidden one defers through
                    // needUpdateHomepageEvent. In both cases home messages and IM refresh on the
                    // next onResume.
                    if (isFragmentVisible()) {
                        updateHomepage();
                    } else {
                        needUpdateHomepageEvent = true;
                    }
                    needRefreshHomeMsg=true;
                    break;
                case "addOrDeleteCard":
                    // Card changes refresh the latest records now, or on the next onResume if the
                    // page is hidden.
                    observeFragmentStatus4LR();
                    break;
                case "changeMemberInfoList":
                    // The default patient is updated from the message before the latest records
                    // refresh.
                    BusinessUtil.handleAddDefaultPatient(event.getMsg(), (MainActivity) getActivity());
                    observeFragmentStatus4LR();
                    break;
                case "reloadMyDynamicList"://动态
                    observeFragmentStatus4DR();
                    break;
                case "UPDATE_NPS":
                    initDynamicRecord();
                    break;
                case "wxPayImxpai"://微信支付 订单
                    // Each pay kick-off records which status endpoint to use later. ali_pay_type
                    // "1" leads to updatePayStatus, and "0" (the order_ variants) to
                    // updateWxPayStatus. The nurse and sub flows use their own flags.
                    WXPayHelper.createApi(mActivity);
                    ali_pay_type = "1";
                    // The WeChat API is created before the presenter request, so the API exists
                    // when commitWxPay starts the payment.
                    mPresenter.requestWxPayInfo(getWxPay(event.getMsg()));
                    break;
                case "wxPaySinglexpai"://微信支付  复诊
                    ali_pay_type = "1";
                    WXPayHelper.createApi(mActivity);
                    mPresenter.requestSingleWxPay(getWxSinglePay(event.getMsg()),"wxpay");
                    break;
                case "wxPayNursexpai"://护理 微信支付
                    WXPayHelper.createApi(mActivity);
                    ali_pay_nurse_type = "1";
                    // Nurse payments pass "2" for WeChat and "1" for Alipay, both to build the
                    // request and to pick the presenter path.
                    mPresenter.requestNurseAliPay(getNursePay("2",event.getMsg()),"2");
                    break;
                case "wxPaySubxpai":
                    ToastUtils.showLong("微信支付");
                    WXPayHelper.createApi(mActivity);
                    ali_pay_sub_type = "1";
                    mPresenter.requestSubWxPay(getSubWxPay(event.getMsg()));
                    break;
                case "order_wxPayImxpai":
                    WXPayHelper.createApi(mActivity);
                    ali_pay_type = "0";
                    mPresenter.requestWxPayByMap(getWxPay(event.getMsg()));
                    break;
                case "aliPayImxpai"://支付宝
                    ali_pay_type = "1";
                    mPresenter.requestAliPay(event.getMsg());
                    break;
                case "aliPaySingelpai"://支付宝  单独复诊
                    ali_pay_type = "1";
                    mPresenter.requestSingleWxPay(getWxSinglePay(event.getMsg()),"alipay");
                    break;
                case "aliPayNursexpai"://护理   支付宝
                    ali_pay_nurse_type = "1";
                    mPresenter.requestNurseAliPay(getNursePay("1",event.getMsg()),"1");
                    break;
                case "aliPaySubxpai":
                    ToastUtils.showLong("支付宝支付");
                    ali_pay_sub_type = "1";
                    break;
                case "order_aliPayImxpai"://支付宝 订单
                    ali_pay_type = "0";
                    mPresenter.requestAliPayByService(event.getMsg());
                    break;
                case "PRESCRI_PTION_EXPRESS"://快递 回调获取位置信息
                    getLocationPress();
                    break;
                case "FS_ORDER_PERSION":
                    updateHomepage();
                    break;
                case "UNIONPAY_FAILE":
                    // Failure is recorded as paytype "2" before the status update, so upDataWxPay
                    // reports result "0".
                    paytype="2";
                    // In union-pay mode the order and type come from PayManager; otherwise from
                    // wxPaySucInfo and ali_pay_type. Nothing is sent when the matching info is
                    // null.
                    if(BusinessManager.getInstance().isUnionPay()){
                        if(PayManager.payInfo!=null) {
                            if (PayManager.payType.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(PayManager.payInfo, paytype,event.getMsg()));
                            } else if (PayManager.payType.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(PayManager.payInfo, paytype,event.getMsg()));
                            }
                        }
                    }else {
                        if(wxPaySucInfo!=null) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype,event.getMsg()));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype,event.getMsg()));
                            }
                        }
                    }
                    break;
                case "UNIONPAY":
                    // Success is recorded as paytype "1" and then takes the same routing as
                    // UNIONPAY_FAILE.
                    paytype="1";
                    if(BusinessManager.getInstance().isUnionPay()){
                        if(PayManager.payInfo!=null) {
                            LogUtils2.debug("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                            if (PayManager.payType.equals("1")) {
                                LogUtils2.debug("TAG", "支付成功123====处方微信支付");
                                mPresenter.updatePayStatus(getWxSucPay(PayManager.payInfo, paytype,event.getMsg()));
                            } else if (PayManager.payType.equals("0")) {
                                LogUtils2.debug("TAG", "支付成功123====订单微信支付");
                                mPresenter.updateWxPayStatus(getWxSucPay(PayManager.payInfo, paytype,event.getMsg()));
                            }
                        }
                    }else {
                        if(wxPaySucInfo!=null) {
                            LogUtils2.debug("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                            if (ali_pay_type.equals("1")) {
                                LogUtils2.debug("TAG", "支付成功123====处方微信支付");
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype,event.getMsg()));
                            } else if (ali_pay_type.equals("0")) {
                                LogUtils2.debug("TAG", "支付成功123====订单微信支付");
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype,event.getMsg()));
                            }
                        }
                    }

                    break;
                case "UNIONPAY_SINGLEFAILE": {
                    // The single-visit variants always read PayManager. Type "1" goes to
                    // updateSingleWxPayStatus, whose result is reported by upDataSingleWxPay.
                    paytype="2";
                    WxPayInfo wxPayInfo=PayManager.payInfo;
                    String type=PayManager.payType;
                    if(wxPayInfo!=null) {
                        if (type.equals("1")) {
                            mPresenter.updateSingleWxPayStatus(getWxSucPay(wxPayInfo, paytype,event.getMsg()));
                        } else if (type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(wxPayInfo, paytype,event.getMsg()));
                        }
                    }
                    break;
                }
                case "finishnetreexcounsultagain": {//复购成功返回医生列表界面
                    // After a repeat purchase, React Native is told to pop back to the doctor
                    // list.
                    ReactContext reactContext=MocireApp.getReactContext();
                    if(reactContext!=null){
                        WritableMap map=Arguments.createMap();
                        map.putBoolean("popViewControllerAnimated",true);
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToDoctorList", map);
                    }
                    break;
                }
                case "UNIONPAYSINGLE": {
                    paytype="1";
                    WxPayInfo wxPayInfo1=PayManager.payInfo;
                    String type1=PayManager.payType;
                    if(wxPayInfo1!=null) {
                        if (type1.equals("1")) {
                            mPresenter.updateSingleWxPayStatus(getWxSucPay(wxPayInfo1, paytype,event.getMsg()));
                        } else if (type1.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(wxPayInfo1, paytype,event.getMsg()));
                        }
                    }
                    break;
                }
                case "speech_result":
                    LogUtils2.debug("EventBusFlag","=================");
                    LogUtils2.debug("EventBusFlag","================="+event.getMsg());
                    // The speech result is parsed as a service and routed through serviceClick
                    // directly, so serviceIssue's status, upgrade and folder checks do not run.
                    serviceClick(JSON.parseObject(event.getMsg(), AisAppPubService.class),mActivity);
                    break;
                case "H5BackRefreshRN": {
                    ReactContext reactContexts=MocireApp.getReactContext();
                    if(reactContexts!=null){
                        reactContexts.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("finishCurrentH5Pages",event.getMsg());
                    }
                    break;
                }
                case "toAnotherService":
                    // The message is looked up as a service and then routed like a tap through
                    // serviceClick.
                    PubServiceApi.getInstance().findService(getActivity(),event.getMsg(),new ServiceCallback(){
                        @Override
                        public void onService(AisAppPubService service) {
                            serviceClick(service,mActivity);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setMedicalProcedure(QueryAntcount resultbean) {

    }

    @Override
    public void updateNoticeRecord(List<NoticeBean> noticeBeans) {
        // Empty lists hide the section; otherwise "more" opens the full notice list.
        if (!AppUtils.isListEmpty(noticeBeans)) {
            if(TextUtils.equals("erlonglu", "erlonglu")){
                layout_notice.setVisibility(View.GONE);
            }else{
                layout_notice.setVisibility(View.VISIBLE);
            }
            layout_notice.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),NoticeListActivity.class);
                    startActivity(intent);
                }
            });
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            int dp1 = DensityUtils.dp2px(1);
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home), dp1));
            HomeNoticeAdapter adapter = new HomeNoticeAdapter(getContext(), R.layout.item_home_notice);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NoticeBean noticeBean = (NoticeBean) adapter.getItem(position);
                    // A tapped notice is passed to the detail page as JSON.
                    Intent intent = new Intent(getActivity(),NoticeDetailHtmlActivity.class);
                    intent.putExtra("data",GsonUtils.toJson(noticeBean));
                    startActivity(intent);
                }
            });
            layout_notice.addContentView(recyclerView);
            List<NoticeBean> res = new ArrayList<>();
            // At most three notices are shown. Five notices give items 0 to 2, and three or fewer
            // are shown as they are.
            if(noticeBeans.size()>3){
                res.add(noticeBeans.get(0));
                res.add(noticeBeans.get(1));
                res.add(noticeBeans.get(2));
            }else{
                res = noticeBeans;
            }
            adapter.setNewData(res);
        } else {
            layout_notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销所有RxBus订阅
        RxBus.getInstance().clear();
        //取消EventBus监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听到最近患者
     */
    private void observeFragmentStatus4LR() {
        if (isFragmentVisible()) {//当前fragment可见(resume后)直接刷新数据
            initLatestRecord();
        } else {//当前未可见，不刷新，等下次resume唤起
            needRefreshPatientEvent = true;
        }
    }

    /**
     * 监听到动态
     */
    private void observeFragmentStatus4DR() {
        if (isFragmentVisible()) {//当前fragment可见(resume后)直接刷新数据
            initDynamicRecord();
        } else {//当前未可见，不刷新，等下次resume唤起
            needRefreshDynamicRecordEvent = true;
        }
    }

    private void checkNeedUpdateHomepage() {
        // Clears the flag before reloading, so a reload that triggers another event can set it
        // again.
        if (needUpdateHomepageEvent) {
            needUpdateHomepageEvent = false;
            updateHomepage();
        }
    }

    /**
     * 初始化最近就诊数据
     */
    private void initLatestRecord() {
        // Without a cached user nothing changes. Users without a patient record get a placeholder
        // in place of a request.
        if (getUser() == null) return;
        if (getUser().isExitsPatient()) {
            mPresenter.loadLatestRecord(getUser().getUserId());
        } else {
            PlaceholderLayout layout = new PlaceholderLayout(getContext());
            layout.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
            mLayoutLatestRecord.addContentView(layout);
        }
    }

    /**
     * 初始化动态数据
     */
    private void initDynamicRecord() {
        // Dynamic records load only for the four listed hospitals; for others the section is left
        // as it is.
        if (BusinessUtil.isHospital("shijitan")
                || BusinessUtil.isHospital("beizhong")
                || BusinessUtil.isHospital("bj_hryy")
                || BusinessUtil.isHospital("chaoyang")) {
            if (getUser() == null) {
                mLayoutDynamicRecord.setVisibility(View.GONE);
                return;
            }
            if (getUser().isExitsPatient()) {
                // Skips the request when the host activity is already destroyed.
                if(AppUtils.isActivityDestroyed(getActivity())){
                    return;
                }
                mPresenter.loadDynamicRecords(getUser().getUserId());
            } else {
                PlaceholderLayout layout = new PlaceholderLayout(getContext());
                layout.setHint(ResourceUtils.getString(R.string.txt_home_latest_record_nopatient));
                mLayoutDynamicRecord.addContentView(layout);
            }
        }
    }

    /**
     * 公告（仅部分医院）
     */
    private void initNotice() {
        // Notices load only for the listed hospitals; the results arrive in updateNotes.
        if(BusinessUtil.isHospital("chaoyang") || BusinessUtil.isHospital("bj_hryy") || BusinessUtil.isHospital("bj_yyel") ||
                BusinessUtil.isHospital("tongliao") || BusinessUtil.isHospital("lgyy") || BusinessUtil.isHospital("xiehe") ||
                BusinessUtil.isHospital("beizhong") || BusinessUtil.isHospital("sjzfyyy") || BusinessUtil.isHospital("jxzlyy") ||
                BusinessUtil.isHospital("hnyxyyy") || BusinessUtil.isHospital("hbyy")) {
            AppUtils.getStaticPage("10052");
            mPresenter.loadNotices();
        }
    }

    private void resetTs() {
        // ViewSwitcher refuses more than two children, and setFactory creates them. Removing the
        // old views first lets this method run on every notice update.
        mTsNotice.removeAllViews();
        AppUtils.disposeQuietly(mTsDisposable);
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                // The size is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second
                // time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.txt_43pt));
                tv.setTextColor(ResourceUtils.getColor(R.color.gray));
                tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before any notice is shown do nothing. Otherwise the notice's title
                        // and HTML body open in HtmlActivity.
                        if (mCurrentNotice != null) {
                            Intent intent = new Intent(getContext(), HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });
                return tv;
            }
        });
    }

    private void turn2SelectMember(AisAppPubService service) {
        // The member list is loaded for appPubSer, already set by serviceClick; the parameter is
        // not read.
        mPresenter.loadMemberList();
    }

    private void turn2SelectMemberCheckPatientId(AisAppPubService service) {
        // An empty or missing visit-record list means the user has no registered card, and the
        // member list is not requested.
        if (AppUtils.isListEmpty(mVisitRecordLastS)) {//未建档
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
        } else {
            mPresenter.loadMemberList();
        }
    }

    private void turn2SelectMemberForNoCheckPatientId(AisAppPubService service) {
        // Opens the member picker with the service and current visit records, without the record
        // check made by turn2SelectMemberCheckPatientId.
        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.PUB_SERVICE, service);
        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
        startActivity(intent);
    }

    private void turn2H5(String targetUrl) {
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", targetUrl);
        // The tag is the code of the last selected service, so banner taps carry whatever service
        // was chosen before them.
        if(appPubSer!=null){
            intent.putExtra("specialTag",appPubSer.getServiceCode());
        }
        startActivity(intent);
    }

    private void turn2singleReport(String reportTypeCode) {
        Intent intent = new Intent(getContext(), SingleReportTypeEmrActivity.class);
        // The report type code selects which single-type report list SingleReportTypeEmrActivity
        // shows.
        intent.putExtra(SingleReportTypeEmrActivity.REPORT_TYPE_CODE, reportTypeCode);
        startActivity(intent);
    }

    private void showRefresh() {
        // Posted so the spinner is set after pending layout; the layout may not have drawn yet
        // when a model change calls this.
        mSrfHome.post(new Runnable() {
            @Override
            public void run() {
                mSrfHome.setRefreshing(true);
            }
        });
    }

    private void hideRefresh() {
        // Safe to call on every data arrival, whether or not a refresh is showing.
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    @Override
    public void updateMemberList(List<Patient> patientList) {
        // An empty or null list means no patient exists, and the add-member dialog is offered.
        if (patientList != null && patientList.size() > 0) {
            // These four codes skip the per-patient routing and use the consultation branch
            // further down.
            if (!appPubSer.getServiceCode().equals("10011") &&
                    !appPubSer.getServiceCode().equals("10181") &&
                    !appPubSer.getServiceCode().equals("10180") &&
                    !appPubSer.getServiceCode().equals("10204")) {
                // 10117, 10126 and 10140 always use the first patient, however many exist, and
                // hand it to React Native through the static patient field.
                if (appPubSer.getServiceCode().equals("10119")) {
                    BusinessUtil.turn2RN(getContext(), "10119");
                } else if (appPubSer.getServiceCode().equals("10117")) {
                    if (patientList != null && patientList.size() > 0) {
                        ReactNativeActivity.patient = patientList.get(0);
                        BusinessUtil.turn2RN(getContext(), "QuickPatientCounseling");
                    }
                } else if (appPubSer.getServiceCode().equals("10126")) {
                    if (patientList != null && patientList.size() > 0) {
                        ReactNativeActivity.patient = patientList.get(0);
                        BusinessUtil.turn2RN(getContext(), "10126");
                    }
                } else if (appPubSer.getServiceCode().equals("10140")) {
                    if (patientList != null && patientList.size() > 0) {
                        ReactNativeActivity.patient = patientList.get(0);
                        BusinessUtil.turn2RN(mActivity, "PatientCounseling");
                    }
                } else if (patientList.size() == 1) {
                    //只绑定了一个就诊人，直接跳到该要去的页面
                    Patient patient = patientList.get(0);
                    String serviceCode = appPubSer.getServiceCode();
                    // Mini-program services get this patient as launch data, whatever their code.
                    if (!StringUtils.isEmpty(appPubSer.getTargetPageType()) && appPubSer.getTargetPageType().equals("5")) {
                        BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, patient);
                    } else {
                        switch (serviceCode) {
                            case "10189": {
                                // The AES-encrypted "mobile|pid" string is appended as the param
                                // query value of the service's getauth URL.
                                String param = EncryptUtils.aesEncrypt(H5Bridge.getAesKey(), getUser().getMobile() + "|" + patient.getPid());
                                String url = appPubSer.getTargetUrl() + "patient/getauth?param=" + param;
                                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                                intent.putExtra("webUrl", url);
                                intent.putExtra("specialTag", "10189");
                                intent.putExtra("title", "康复管理");
                                startActivity(intent);
                                break;
                            }
                            case "10106":
                                BusinessUtil.turn2RN(getContext(), "10106");
                                break;
                            case "000003":
                                BusinessPatientHelper.openService(getActivity(), patient, appPubSer);
                                break;
                            case "10026":
                                ReactNativeActivity.CURRENT_PID = patient.getPid();
                                ReactNativeActivity.CURRENT_PATIENT_NAME = patient.getName();
                                BusinessUtil.turn2RN(getActivity(), "MedicationGuide");
                                break;
                            case "10035":
                                BusinessManager.getInstance().openPatientService(getActivity(), patient);
                                break;
                            case "000008":
                                // These codes need a bound card. They pass the patient to React
                                // Native; without a card they show a toast.
                                if (BusinessUtil.checkIsBindCard(patient)) {
                                    ReactNativeActivity.CURRENT_PATIENT = patient;
                                    BusinessUtil.turn2RN(getActivity(), "OperationState");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "000006":
                                if (BusinessUtil.checkIsBindCard(patient)) {
                                    ReactNativeActivity.CURRENT_PATIENT = patient;
                                    BusinessUtil.turn2RN(getActivity(), "MRPrint");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10068":
                                if (BusinessUtil.checkIsBindCard(patient)) {
                                    ReactNativeActivity.CURRENT_PATIENT = patient;
                                    BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                                } else {
                                    ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                                }
                                break;
                            case "10023":
                            case "10037":
                            case "10022":
                            case "10110":
                                // Consultation codes also get the visit records and the full
                                // patient list.
                                BusinessPatientHelper.openService(getActivity(), patient, appPubSer, mVisitRecordLastS, patientList);
                                break;
                            case "10118":
                            case "10099":
                            case "10024": {
                                //根据身份证号推算性别和年龄
                                String patientSn = patient.getPatientSn();
                                String name = patient.getName();
                                String sex;
                                String age;
                                if (TextUtils.isEmpty(patientSn)) {
                                    sex = "";
                                    age = "";
                                } else {
                                    int length = patientSn.length();
                                    sex = "女";
                                    // An 18-character number takes the birth year from characters
                                    // 6 to 9 and the sex digit from position 16. Age is only the
                                    // year difference: a birth year 40 below the current year
                                    // gives "40", whatever the month.
                                    if (length == 18) {
                                        String birthYear = patientSn.substring(6).substring(0, 4);
                                        patientSn.substring(10).substring(0, 2);
                                        if (Integer.parseInt(patientSn.substring(16).substring(0, 1)) % 2 != 0) {
                                            sex = "男";
                                        }
                                        Date date = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        String year = format.format(date).substring(0, 4);
                                        format.format(date).substring(5, 7);
                                        age = "" + (Integer.parseInt(year) - Integer.parseInt(birthYear));
                                    } else {
                                        // Any other length is read as the 15-character form: "19"
                                        // plus characters 6 to 7 for the year, 8 to 9 for the
                                        // month, and position 14 for sex. For example, birth month
                                        // 11 with current month 3 gives one year less than the
                                        // year difference.
                                        String birthYear = "19" + patientSn.substring(6, 8);
                                        String birthMonth = patientSn.substring(8, 10);
                                        if (Integer.parseInt(patientSn.substring(14, 15)) % 2 != 0) {
                                            sex = "男";
                                        }
                                        Date date = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        String year = format.format(date).substring(0, 4);
                                        String month = format.format(date).substring(5, 7);
                                        age = "" + (Integer.parseInt(birthMonth) <= Integer.parseInt(month)
                                                ? Integer.parseInt(year) - Integer.parseInt(birthYear)
                                                : Integer.parseInt(year) - Integer.parseInt(birthYear) - 1);
                                    }
                                }
                                // The triage screen receives the derived sex and age along with
                                // the patient's pid and name.
                                BusinessUtil.turn2smartTriage(mActivity, appPubSer, sex, age, patient.getPid(), name,
                                        getRegistryUrl());
                                break;
                            }
                            default:
                                // Page type "4" opens the configured page; other unlisted codes do
                                // nothing.
                                if (appPubSer.getTargetPageType().equals("4")) {
                                    //打开配置页面
                                    BusinessUtil.dealWithNewHtml(getActivity(), appPubSer, patient, mVisitRecordLastS, patientList);
                                }
                                break;
                        }
                    }
                } else if ("10106".equals(appPubSer.getServiceCode())) {
                    BusinessUtil.turn2RN(getContext(), "10106");
                } else {
                    Intent intent = new Intent(getContext(), SelectMemberActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    appPubSer.getServiceCode().equals("10024");
                    startActivity(intent);
                }
            } else if (patientList != null && patientList.size() > 0) {//问诊导诊
                // Hybrid consultations wait for a token; others open React Native with the first
                // patient.
                if (appPubSer.getTargetPageType().equals("6")) {//新版
                    mPresenter.loadAppToken(getActivity());
                } else {
                    ReactNativeActivity.patient = patientList.get(0);
                    BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                }
            }
        } else {//未建档，弹窗
            // The positive button opens member management and dismisses the dialog.
            DialogHelper.showMaterialDialogByResId(getContext(), R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient_no_card, R.string.txt_add_patient, R.string.txt_home_service_later, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                            dialog.dismiss();
                        }
                    }, null);
        }
    }

    /**
     * 获取挂号url
     *
     * @return
     */
    private String getRegistryUrl() {
        AppCache.getInstance().getHospitals();
        appPubSer.getServiceCode().equals("10024");
        return "";
    }


    @Override
    public void commitWxPay(WxPayInfo wxPaySucInfo) {
        // Stored so a later RxBus or EventBus pay result can send its order and channel ids to the
        // status update.
        this.wxPaySucInfo = wxPaySucInfo;
        if (BusinessManager.getInstance().isNewWxPay()) {
            // The simple name of the context's class goes to the helper as the caller name.
            String callClass = getContext().getClass().getSimpleName();
            WXPayHelper.payWithJson(getContext(), wxPaySucInfo.getOrderInfo(), callClass);
        } else {
            // Channel 1 is WeChat. React Native also receives the channel order id, but only while
            // a React context exists.
            BusinessManager.getInstance().startChannelPay(getActivity(), 1, wxPaySucInfo.getOrderInfo(),"");
            ReactContext reactContext = MocireApp.getReactContext();
            if(reactContext!=null){
                WritableMap map = Arguments.createMap();
                map.putString("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
            }

        }
    }

    @Override
    public void commitNurseWxPay(WxPayInfo nursePays) {
        // Stored for the nurse status update triggered by RxBus code 14 (success) or 8 (failure).
        this.wxNursePaySucInfo = nursePays;
        String callClass = getContext().getClass().getSimpleName();
        WXPayHelper.payNurse(getContext(), nursePays.getOrderInfo(), callClass);
    }

    @Override
    public void commitSubWxPay(WxPayInfo subPays) {
        // Stored for the sub status update triggered by RxBus codes 18001 and 18002 (success) or
        // 19001 and 19002 (failure).
        this.wxSubPaySucInfo = subPays;
        String callClass = getContext().getClass().getSimpleName();
        WXPayHelper.paySubfs(getContext(), subPays.getOrderInfo(), callClass);
    }

    @Override
    public void commitAliPay(WxPayInfo aliPayInfo) {
        // Channel 2 is Alipay. The channel order id is passed to React Native.
        BusinessManager.getInstance().startChannelPay(getActivity(), 2, aliPayInfo.getOrderInfo(),"");
        ReactContext reactContext = MocireApp.getReactContext();
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            map.putString("payOrderChannelId", aliPayInfo.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
        }
    }

    @Override
    public void commitNurAliPay(WxPayInfo aliNursePaysData) {
        this.aliPayNurInfo = aliNursePaysData;
        // The Alipay SDK's payV2 call runs on a new thread. Its raw result map is posted to
        // mHandler as SDK_NUR_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(aliNursePaysData.getOrderInfo(), true);
                Message msg = new Message();
                msg.what = SDK_NUR_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Order info returned by the presenter for each pay flow. The result handlers build status
     * updates from these, so each must be stored before its result arrives.
     */
    private WxPayInfo aliPayInfo;
    private WxPayInfo aliPayNurInfo;
    private WxPayInfo wxPaySucInfo;
    private WxPayInfo wxNursePaySucInfo;
    private WxPayInfo wxSubPaySucInfo;
    /**
     * Message codes for mHandler. SDK_NUR_FLAG is posted by commitNurAliPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_NUR_FLAG = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RxBus subscription is made once per fragment creation. onDestroy clears the bus.
        rxbus();//支付结果
    }

    /**
     * Set when a pay flow starts. "1" leads to updatePayStatus and "0" to updateWxPayStatus. An
     * empty value leads to neither.
     */
    private String ali_pay_type = "";
    private String ali_pay_nurse_type = "";
    private String ali_pay_sub_type = "";
    @Override
    public void upDataWxPay() {
        ReactContext reactContext=MocireApp.getReactContext();
        // In union-pay mode, the shared pay state is reset once the status update has finished.
        if(BusinessManager.getInstance().isUnionPay()){
            PayManager.getInstance().resetPayState();
        }
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            // paytype "1" is reported as result "1" and "2" as "0". Any other value sends a map
            // without a result.
            if(paytype.equals("1")){
                map.putString("result", "1");
            }else if(paytype.equals("2")){
                map.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }

    }
    @Override
    public void upDataNurWxPay() {
        ReactContext reactContext=MocireApp.getReactContext();
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            // The nurse flow reports through payNurtype to the same React Native event as
            // upDataWxPay.
            if(payNurtype.equals("1")){
                map.putString("result", "1");
            }else if(payNurtype.equals("2")){
                map.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }

    }
    @Override
    public void upDataSubWxPay() {
        ReactContext reactContext=MocireApp.getReactContext();
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            // The sub flow reports through paySubtype to the PreRegistry_PayResult event.
            if(paySubtype.equals("1")){
                map.putString("result", "1");
            }else if(paySubtype.equals("2")){
                map.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PreRegistry_PayResult", map);
        }

    }
    /**
     * Created on the fragment's thread, so the SDK result posted from the pay thread is handled
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay result handling. A success or a failure sets paytype and updates the
                // order status, choosing the endpoint by ali_pay_type. A cancel only tells React
                // Native result "2", without a status update.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paytype = "1";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayStatus(getWxSucPay(aliPayInfo,paytype, ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(aliPayInfo,paytype, ""));
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消
                        ToastUtils.show("已取消");
                        ReactContext reactContext=MocireApp.getReactContext();
                        if(reactContext!=null){
                            WritableMap map = Arguments.createMap();
                            map.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
                        }
                    } else {
                        // 其他值判断为支付失败
                        paytype = "2";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayStatus(getWxSucPay(aliPayInfo,paytype,""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(aliPayInfo,paytype,""));
                        }
                    }
                    break;
                }
                // Same result handling for nurse payments: a success or failure updates status
                // through the nurse endpoint, and a cancel only notifies React Native.
                case SDK_NUR_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payNurtype = "1";
                        mPresenter.updateNurseWxPayStatus(getWxNurSucPay(aliPayNurInfo,payNurtype, ""));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消
                        ToastUtils.show("已取消");
                        ReactContext reactContext=MocireApp.getReactContext();
                        if(reactContext!=null){
                            WritableMap map = Arguments.createMap();
                            map.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
                        }
                    } else {
                        // 其他值判断为支付失败
                        payNurtype = "2";
                        mPresenter.updateNurseWxPayStatus(getWxNurSucPay(aliPayNurInfo,payNurtype, ""));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Last result per flow: "1" success, "2" failure, "0" before any result. The upData callbacks
     * read them.
     */
    private String paytype = "0";
    private String payNurtype = "0";
    private String paySubtype="0";

    /**
     * 监听RxBus分发的支付、推送等结果
     */
    private void rxbus() {
        // Dispatches RxBus results by integer code. Pay codes set the matching result flag and
        // update the stored order, while other codes forward data to React Native or the business
        // manager.
        RxBus.getInstance().toObservable(ResultBean.class).subscribe(new Subscriber() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // Requests an unbounded number of items, so every posted result is delivered.
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object o) {
                handleResult((ResultBean) o);
            }

            private void handleResult(ResultBean handleResult) {
                LogUtils2.debug("TAG", "支付成功====" + handleResult.getCode()+"：：：：：："+handleResult);
                String msg = handleResult.getMessage();
                switch (handleResult.getCode()) {
                    // Code 1 reloads the banner adverts.
                    case 1:
                        mPresenter.loadAds();
                        break;
                    case 8:
                        // Nurse WeChat failure is code 8 and success is code 14. Both need
                        // wxNursePaySucInfo stored by commitNurseWxPay.
                        payNurtype = "2";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.updateNurseWxPayStatus(getWxNurSucPay(wxNursePaySucInfo, payNurtype,msg));
                        }
                        break;
                    case 1019: {
                        JSONObject pushCallObj = JSON.parseObject(msg);
                        pushCallObj.getString("notifyTitle");
                        pushCallObj.getString("notifyMsg");
                        pushCallObj.getIntValue("iconId");
                        break;
                    }
                    // Passes the counseling pay result and request order id from the JSON message
                    // on to React Native.
                    case 1108: {
                        LogUtils2.debug("更新支付----","是否发送成功");
                        JSONObject jsonObject=JSON.parseObject(msg);
                        MocireApp.couselingPayReSultDeal(jsonObject.getString("resultToRN"),jsonObject.getString("requestOrderId"));
                        break;
                    }
                    // A flag of "1" forwards the message as a Bluetooth result and "2" as a blood
                    // pressure result; other flags are ignored.
                    case 10038:
                        //蓝牙设备连接结果
                        if (!StringUtils.isEmpty(msg)) {
                            String flag = JSON.parseObject(msg).getString("flag");
                            if (!StringUtils.isEmpty(flag)) {
                                if ("1".equals(flag)) {
                                    MocireApp.commonHeahBack("Bluetooth", msg);
                                } else if ("2".equals(flag)) {
                                    MocireApp.commonHeahBack("BluetoothBlood", msg);
                                }
                            }
                        }
                        break;
                    // The doctor id is the message and the consult type id is the extra; both are
                    // forwarded as "consultAgain".
                    case 11090: {
                        ReactContext reactContext=MocireApp.getReactContext();
                        if(reactContext!=null){
                            WritableMap map = Arguments.createMap();
                            map.putString("doctorUserId",msg);
                            map.putString("consultTypeId",handleResult.getExtra());
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("consultAgain", map);
                        }
                        break;
                    }
                    case 16001:
                        LogUtils2.debug("wxpay_fs","homefragment");
                        BusinessManager.getInstance().handleWxPay((Context) getActivity(),msg);
                        break;
                    // Opens a payment mini program with scene "4". Pay channel type "15" selects
                    // Alipay, any other value WeChat. The call is moved to the UI thread.
                    case 19005: {
                        JSONObject jsonObject2 = JSON.parseObject(msg);
                        String pageAuthCode = jsonObject2.getString("pageAuthCode");
                        String payChannelType = jsonObject2.getString("payChannelType");
                        HashMap<String, Object> params1 = new HashMap<>();
                        params1.put("sceneId", "4");
                        params1.put("pageAuthCode", pageAuthCode);
                        params1.put("transId", AppUtils.createTransId());
                        getActivity().runOnUiThread( () -> AlipayHelper.openMiniProgram(getActivity(), "4",
                                payChannelType.equals("15") ? "aliPay" : "wechat", new Gson().toJson(params1)));
                        break;
                    }
                    case 19801:
                        handleResult.getMessage();
                        ReactNativeActivity.isFromDocMapGuide = true;
                        BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                        // 继续执行下面的支付回调处理
                    case 15:
                        LogUtils2.debug("wxpay_fs","homefragment");
                        BusinessManager.getInstance().handleWxPay((Context) getActivity(),msg);
                        break;
                    // Sub payment success codes; 19001 and 19002 below are the failure codes.
                    case 18001:
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 18002:
                        LogUtils2.debug("TAG", "支付成功123====18001");
                        paySubtype = "1";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    // Order payment success codes. They set paytype "1", then pick the endpoint by
                    // ali_pay_type. Nothing is sent without stored wxPaySucInfo.
                    case 10:
                    case 20203:
                        LogUtils2.debug("TAG", "支付成功====" + handleResult.getCode()+"：：：：：："+handleResult);
                        paytype="1";
                        if(wxPaySucInfo!=null) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo,paytype,msg));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo,paytype,msg));
                            }
                        }
                        break;
                    // Order payment failure codes, handled like the success codes but with paytype
                    // "2".
                    case 11:
                    case 20204:
                        paytype="2";
                        if(wxPaySucInfo!=null) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo,paytype,msg));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo,paytype,msg));
                            }
                        }
                        break;
                    // Codes 12 and 13 only tell React Native to return to the chat list or refresh
                    // the consult list.
                    case 12: {
                        ReactContext reactContext3 = MocireApp.getReactContext();
                        if (reactContext3 != null) {
                            reactContext3.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("popToChatList", "");
                        }
                        break;
                    }
                    case 13: {
                        ReactContext reactContext4 = MocireApp.getReactContext();
                        if (reactContext4 != null) {
                            reactContext4.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nativeRefreshConsultList", "");
                        }
                        break;
                    }
                    case 14:
                        payNurtype = "1";
                        if (wxNursePaySucInfo != null) {
                            mPresenter.updateNurseWxPayStatus(getWxNurSucPay(wxNursePaySucInfo, payNurtype, msg));
                        }
                        break;
                    case 19001:
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    case 19002:
                        LogUtils2.debug("TAG", "支付成功123====19001");
                        paySubtype = "2";
                        if (wxSubPaySucInfo != null) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, msg));
                        }
                        break;
                    // The message is the photo's file path. The image is sent to React Native as a
                    // JPEG data URI with the stored ID type, after the flash is turned off.
                    case 19003: {//拍照完成执行的回调方法
                        String PatientCameraIdCard = PreferenceStore.getInstance().getString("PatientCameraIdCard");
                        String picPath = msg;
                        if(!TextUtils.isEmpty(picPath)){
                            String imageBase64 = CameraLauncher.encodeBitmapFileToBase64(picPath);
                            CameraFlashUtils.turnOffFlash(getActivity());
                            ReactContext reactContext7 = MocireApp.getReactContext();
                            if(reactContext7!=null){
                                WritableMap writableMap =Arguments.createMap();
                                writableMap.putString("creambase","data:image/jpeg;base64," + imageBase64);
                                writableMap.putString("creamIdType", PatientCameraIdCard);
                                reactContext7.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("fristVisitBase", writableMap);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // Under the reactive-streams contract, no further results arrive after an error, and
            // nothing here resubscribes.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    private HashMap<String,Object> getWxPay(String orderId){
        // The device IP is included as spbillCreateIp in every WeChat order request built here.
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String,Object> params=new HashMap<>();
        // The new pay API sends payOrigin as the string "1". The old one sends the integer 1 with
        // extra payway and qrtype fields.
        if(BusinessManager.getInstance().isNewWxPay()){//新的微信支付
            params.put("orderId",orderId);
            params.put("payOrigin","1");
            params.put("spbillCreateIp",ip);
            params.put("wechatTradeType","APP");
            params.put("wechatpayAppid", "WECHAT_APP_ID_PLACEHOLDER");
        }else {
            params.put("openId","");
            params.put("orderId",orderId);
            params.put("payAppid", "WECHAT_APP_ID_PLACEHOLDER");
            params.put("payOrigin",1);
            params.put("payway","97");
            params.put("qrtype","app");
            params.put("spbillCreateIp",ip);
            params.put("wechatTradeType","APP");
        }
        return params;
    }

    private HashMap<String,Object> getWxSinglePay(String json){
        String ip = NetworkUtils.getIpAddress(true);
        // Fields are copied from the PaySingle JSON; pay origin, qrtype and app id are fixed.
        PaySingle paySingle=GsonUtils.fromJson(json, PaySingle.class);
        HashMap<String,Object> params=new HashMap<>();
        params.put("deliveryType",paySingle.getDeliveryType());
        params.put("furthConsultOrderId",paySingle.getFurthConsultOrderId());
        params.put("getDrugWay",paySingle.getGetDrugWay());
        params.put("hisRegNo",paySingle.getHisRegNo());
        params.put("payAppid", "WECHAT_APP_ID_PLACEHOLDER");
        params.put("payOrigin","1");
        params.put("payway",paySingle.getPayway());
        params.put("qrtype","app");
        /**
         * 收货地址id
         */
        params.put("receiveAddressId",paySingle.getReceiveAddressId());
        params.put("spbillCreateIp",ip);
        params.put("hospitalNo",paySingle.getHospitalNo());
        params.put("pUserId",paySingle.getpUserId());
        params.put("wechatTradeType",paySingle.getWechatTradeType());
        params.put("patientId",paySingle.getPatientId());
        return params;
    }

    private HashMap<String,Object> getSubWxPay(String json) {
        // Only orderId is read from the JSON. The remaining fields are fixed WeChat app-pay
        // values.
        JSONObject jsonObject = JSON.parseObject(json);
        String orderId = jsonObject.getString("orderId");
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payOrigin", "1");
        params.put("spbillCreateIp", ip);
        params.put("wechatTradeType", "APP");
        params.put("wechatpayAppid", "WECHAT_APP_ID_PLACEHOLDER");
        return params;
    }

    private HashMap<String, Object> getNursePay(String types,final String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String costType = jsonObject.getString("costType");
        // The cost type is also saved to preferences, because getWxNurSucPay reads it back when
        // the result arrives.
        PreferenceStore.getInstance().put("nurseCostType", costType);
        String orderId = jsonObject.getString("orderId");
        String serviceCode = jsonObject.getString("serviceCode");
        String payAmount = jsonObject.getString("payAmount");
        String ip = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("costType", costType);
        params.put("orderId", orderId);
        params.put("payOrigin", "1");
        params.put("spbillCreateIp", ip);
        params.put("appCode", "APP_CODE_PLACEHOLDER");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("serviceCode", serviceCode);
        params.put("userId", getUser().getUserId());
        params.put("payAmount", payAmount);
        // "1" selects the Alipay channel and "2" the WeChat channel, which adds the app trade
        // type. Other values send no channel.
        if ("1".equals(types)) { //支付宝
            params.put("channelType", "1");
            params.put("payAppId", "ALIPAY_APP_ID_PLACEHOLDER");
        } else if ("2".equals(types)) { //微信
            params.put("channelType", "2");
            params.put("payAppId", "WECHAT_APP_ID_PLACEHOLDER");
            params.put("wechatTradeType", "APP");
        }
        return params;
    }
    private HashMap<String,Object> getWxSucPay(WxPayInfo wxPayInfo,String paytype,String msg){
        // Status update body: the requested order id, the channel order id, payStatus "1" or "2",
        // and the raw result message.
        HashMap<String,Object> params=new HashMap<>();
        params.put("orderId",wxPayInfo.getRequestOrderId());
        params.put("payOrderChannelId",wxPayInfo.getPayOrderChannelId());
        params.put("payStatus",paytype);
        params.put("receiveInfoApp",msg);
        return params;
    }

    private HashMap<String,Object> getWxNurSucPay(WxPayInfo wxPayInfo,String paytype,String msg){
        // Same body as getWxSucPay plus the cost type saved by getNursePay, so getNursePay must
        // have run for this flow first.
        String nurseCostType=PreferenceStore.getInstance().getString("nurseCostType");
        HashMap<String,Object> params=new HashMap<>();
        params.put("costType",nurseCostType);
        params.put("orderId",wxPayInfo.getRequestOrderId());
        params.put("payOrderChannelId",wxPayInfo.getPayOrderChannelId());
        params.put("payStatus",paytype);
        params.put("receiveInfoApp",msg);
        return params;
    }

    @Override
    public void commitSingelWxPay(WxPayInfo singleWxPay) {
        // Stored for the EventBus or RxBus result that updates the single-visit order.
        this.wxPaySucInfo = singleWxPay;
        if (BusinessManager.getInstance().isNewWxPay()) {
            WXPayHelper.paySingle(getContext(), singleWxPay.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().startChannelPay(getActivity(),1,singleWxPay.getOrderInfo(),"single");
        }
    }

    @Override
    public void commitSingelAliPay(WxPayInfo singleAliPay) {
        wxPaySucInfo = singleAliPay;
        // With the new pay switch on, this also goes through WXPayHelper.paySingle; otherwise it
        // uses channel 2 and sends payOrderChannelId and payId to React Native.
        if (BusinessManager.getInstance().isNewWxPay()) {
            WXPayHelper.paySingle(getContext(), singleAliPay.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().startChannelPay(getActivity(), 2, singleAliPay.getOrderInfo(),"single");
            ReactContext reactContext = MocireApp.getReactContext();
            if(reactContext!=null){
                WritableMap map = Arguments.createMap();
                map.putString("payOrderChannelId", singleAliPay.getPayOrderChannelId());
                map.putString("payId", singleAliPay.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", map);
            }
        }
    }

    @Override
    public void upDataSingleWxPay() {
        ReactContext reactContext=MocireApp.getReactContext();
        String nameSend;
        // The payId is read before the pay state is reset. Without pay info it is sent empty.
        if(PayManager.payInfo!=null){
            nameSend=PayManager.payInfo.getPayId();
            PayManager.getInstance().resetPayState();
        } else {
            nameSend="";
        }
        if(reactContext!=null){
            WritableMap map = Arguments.createMap();
            if(paytype.equals("1")){
                map.putString("result", "1");
                map.putString("payId",nameSend);
            }else if(paytype.equals("2")){
                map.putString("result", "0");
                map.putString("payId",nameSend);
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", map);
        }
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {

        // Starts from the system navigation-bar resource, then lets the qemu.hw.mainkeys property
        // override it: "1" means no bar and "0" means a bar. Any reflection failure keeps the
        // resource value.
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
    // 定义方法用于获取虚拟键的高度
    public static int getVirtualBarHeight(Activity activity) {
        // Returns the system bar height only when the dimension exists and a bar is detected;
        // otherwise 0.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        return resourceId>0&&checkHasNavigationBar(activity)?resources.getDimensionPixelSize(resourceId):0;
    }

    // 检测是否有底部虚拟键：比较屏幕真实尺寸与可用尺寸
    public static boolean checkHasNavigationBar(Activity activity) {
        // Real metrics are read only on API 17 and above; earlier, they stay zero and the result
        // is false. A bar is reported when the real width or height exceeds the usable one, for
        // example 2340 real against 2214 usable.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        }
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        return realWidth - displayMetrics.widthPixels > 0 || realHeight - displayHeight > 0;
    }

    private void getLocationPress() {
        com.lzy.okgo.f.b_2.a(new Runnable() {
            @Override
            public void run() {
                // Sets the location description, requests coarse and fine location on the current
                // activity, and when both are granted asks the Tencent location service once.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(BaseApplication.currentActivity.getString(R.string.location_permission), BaseApplication.currentActivity.getString(R.string.location_permission_desc));
                PermissionUtils.requestPermissions(((FragmentActivity) BaseApplication.currentActivity), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, (allGranted, granted, denied) -> {
                    if (allGranted) {
                        MapLocationHelper.getInstance().requestLocation(BaseApplication.currentActivity, new TencentLocationListener() {
                            @Override
                            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                                String cityString = "";
                                String lat = "";
                                String lon = "";
                                WritableMap params = Arguments.createMap();
                                String provinceString = "";
                                // Error 0 fills city, province and coordinates. Any other error
                                // sends city "定位失败" with empty coordinates, so React Native always
                                // gets an answer.
                                if (error == 0) {
                                    //成功
                                    String cityName = tencentLocation.getCity();
                                    double longitude = tencentLocation.getLongitude();
                                    lat = String.valueOf(tencentLocation.getLatitude());
                                    lon = String.valueOf(longitude);
                                    cityString = cityName;
                                    provinceString = tencentLocation.getProvince();
                                } else {
                                    cityString = "定位失败";
                                }
                                MapLocation mapLocation = new MapLocation();
                                mapLocation.setCity(cityString);
                                mapLocation.setProvince(provinceString);
                                mapLocation.setLatitude(lat);
                                mapLocation.setLongitude(lon);
                                HashMap<String, String> regeocodePair = new HashMap<>();
                                // React Native receives regeocodeDic (the location as JSON),
                                // latitude and longitude.
                                regeocodePair.put("regeocodeDic", GsonUtils.toJson(mapLocation));
                                regeocodePair.put("latitude", lat);
                                regeocodePair.put("longitude", lon);
                                WritableMap map = hash2Writable(params, regeocodePair);
                                ReactContext reactContext = MocireApp.getReactContext();
                                if (reactContext != null) {
                                    LogUtils2.debug("GaodeUtils : ", "腾讯地图定位务： longitude: " + lon + "  latitude: " + lat + " city: " + cityString+" province: "+provinceString);
                                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getLocationInfo", map);
                                }
                            }

                            @Override
                            public void onStatusUpdate(String s, int i, String s1) {

                            }
                        });
                    }
                });
            }
        });
    }

    private WritableMap hash2Writable(WritableMap map, HashMap<String, String> regeocodePair) {
        // Copies every key of the pair map into the given map as strings and returns the same map.
        List<String> values = new ArrayList<>(regeocodePair.keySet());
        for (String value : values) {
            map.putString(value, regeocodePair.get(value));
        }
        return map;
    }

    public void checkLocationPermission() {
        // Location services off shows the enable dialog. With them on, a result of 1 from either
        // app-op check is treated as not granted.
        if (!PermissionUtils.isLocationServiceEnabled(mActivity)) {
            PermissionDialogs.showLocationServiceDialog(mActivity);
        } else {
            //已开启定位，再判断是否已赋予APP定位权限
            int gpsCode = PermissionUtils.checkAppOpMode(mActivity, 2, "android:fine_location");
            int fineCode = PermissionUtils.checkAppOpMode(mActivity, 1, "android:fine_location");
            if (1 != gpsCode && 1 != fineCode) {
                getLocationPress();
            } else {
                //未赋予APP定位权限，弹窗跳转设置页面，手动开启。
                PermissionDialogs.showLocationPermissionDialog(mActivity);
            }
        }
    }

    public void checkCalendarPermission() {
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.calendar_permission), getString(R.string.calendar_permission_desc));
        // A refusal only warns that reminders may be missed; a grant continues to the member list.
        PermissionUtils.requestPermissions(getActivity(), new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, (allGranted, granted, denied) -> {
            if (!allGranted) {
                //显示权限提示信息
                ToastUtils.show("您没有日历读写权限,可能会接收不到系统提醒!");
            } else {
                mPresenter.loadMemberList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        //在FragmentActivity成功与当前fragment关联后
        super.onAttach(activity);
        // Captures the host once attached. Methods that use mActivity depend on this having run.
        mActivity = this.getActivity();
    }
    // 相机、麦克风权限是否开启
    private void check2MicalPhonePermission(AisAppPubService appPubSer, Context context) {
        // Descriptions are reset and set for camera and microphone before the request.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        // Continues whether or not both permissions were granted. The overlay check runs only when
        // the business manager requires it.
        PermissionUtils.requestPermissions(((FragmentActivity) context), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, (allGranted, granted, denied) -> {
            if (BusinessManager.getInstance().needOverlayPermission()) {
                check2AlertWindow(appPubSer, context);
            } else {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            }
        });
    }
    private void check2AlertWindow(AisAppPubService appPubSer, Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        // Without overlay permission, the dialog is shown at most once per 86,400,000 ms (one
        // day). Within that window, the flow goes straight to InternetHospital.
        if (!OverlayPermissionUtils.canDrawOverlays(activity)) {
            final String preferenceKey = "permission_overfloat_request_time";
            long reqTime = PreferenceStore.getInstance().getLong(preferenceKey);
            long currTime = System.currentTimeMillis();
            long oneDayMillisecond = 24 * 60 * 60 * 1000;
            if (reqTime >= 0 && (currTime - reqTime) <= oneDayMillisecond) {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            } else {
                //一天内只弹一次悬浮窗权限申请
                PreferenceStore.getInstance().put(preferenceKey, currTime);
                BusinessManager.getInstance().showOverlayPermissionDialog(appPubSer, activity);
            }
        } else {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        }
    }

    @Override
    public void updateNurseService(List<HospitalInfoVo> hospitalInfoVos) {
        // Several hospitals, a single hospital whose isOpenService is "0", or no hospitals all
        // open this package's SelectHospitalActivity, not the imported one, with the service code.
        if (hospitalInfoVos != null && hospitalInfoVos.size() > 0) {
            if (hospitalInfoVos.size() > 1) {
                Intent intent2 = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
                intent2.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent2);
            } else {
                HospitalInfoVo hospitalInfoVo = hospitalInfoVos.get(0);
                String isOpenService = hospitalInfoVo.getIsOpenService();
                if (!StringUtils.isEmpty(isOpenService) && "0".equals(isOpenService)) {
                    Intent intent2 = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
                    intent2.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent2);
                } else {
                    // A single open hospital passes its number and agreements, as JSON, to React
                    // Native through static fields.
                    ReactNativeActivity.nurseServiceHospitalNo = hospitalInfoVo.getHospitalNo();
                    ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(hospitalInfoVo.getAgreements());
                    BusinessUtil.turn2RN(getContext(), "NurseService");
                }
            }
        } else {
            Intent intent = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
            intent.putExtra("serviceCode", appPubSer.getServiceCode());
            startActivity(intent);
        }

    }

    /**
     * 连接融云
     */
    private void connectRongIm() {
        // A connected IM only logs in the user; otherwise a new connection is made. Both need a
        // live activity and a cached user.
        User user = AppCache.getInstance().getCurrentUser();
        if (!AppUtils.isActivityDestroyed(getActivity()) && getActivity() != null && user != null) {
            if(BusinessManager.getInstance().isImConnected()){
                BusinessManager.getInstance().loginImByUserId(user.getUserId());
            }else {
                BusinessManager.getInstance().connectIm(getActivity().getApplication(),getActivity(),user.getUserId(),"患者","",true);
            }
        }
    }

    @OnClick(R.id.ctv_change_model)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), ChangeModelActivity.class);
        // The result returns to onActivityResult under REQUEST_CODE_CHANGE_MODEL.
        startActivityForResult(intent, REQUEST_CODE_CHANGE_MODEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The InternetHospital screen opens even when overlay permission is still missing; only a
        // tip is shown then.
        if (requestCode == REQUEST_OVERLAY) {
            if (!OverlayPermissionUtils.canDrawOverlays(getActivity())) {
                ToastUtils.show(OverlayPermissionUtils.getOverlayTip());
            }
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        } else if (requestCode == REQUEST_CODE_CHANGE_MODEL && data != null) {
            // "2" stores the simple model. Any other value stores that value as the normal model
            // and sets the normal label.
            if (!data.getStringExtra(CHOOSE_NORMAL_MODEL).equals("2")) {
                mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
                CurrentViewModelStore.getInstance().setCurrentViewModel(data.getStringExtra(CHOOSE_NORMAL_MODEL));
            } else {
                mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
                CurrentViewModelStore.getInstance().setCurrentViewModel("2");
            }
            // GuestModeActivity hosts this page too; only MainActivity has the bottom bar.
            if (getActivity() instanceof MainActivity) {
                BusinessUtil.setModelBottomItem(((MainActivity) getActivity()).mBottomBar, 0);
            }
            // After a model change, the spinner shows, visibility and padding update, and the
            // whole page reloads.
            showRefresh();
            updateModelView();
            updateHomepage();
        }
    }

    private String checkIsNormalModel() {
        // Returns the stored model string, where "2" means simple model, not a boolean.
        return CurrentViewModelStore.getInstance().getCurrentViewModel();
    }

    private void updateModelView() {
        // Simple model hides the notice and both record sections. It pads the grid 46pt on the
        // left and (46 − 25)pt on the right.
        if (checkIsNormalModel().equals("2")) {
            mTsNotice.setVisibility(View.GONE);
            mLayoutLatestRecord.setVisibility(View.GONE);
            mLayoutDynamicRecord.setVisibility(View.GONE);
            int l = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt);
            int r = ResourceUtils.getDimensionPixelSize(R.dimen.margin_46pt) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_25pt);
            int t = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int b = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(l, t, r, b);

        } else {
            if(!TextUtils.equals("erlonglu", "erlonglu")){
                mLayoutLatestRecord.setVisibility(View.VISIBLE);
            }
            // Normal model keeps only vertical padding on the grid.
            int t = ResourceUtils.getDimensionPixelSize(R.dimen.margin_11pt);
            int b = ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
            mRcvBusiness.setPadding(0, t, 0, b);
        }
    }

    private void updateHistoryModelChoose() {
        // Sets the toggle label from the stored model when the page opens.
        if (CurrentViewModelStore.getInstance().getCurrentViewModel().equals("2")) {
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        } else {
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
        }
    }

    private void showChangeModelGuide() {
        // Guide shown under the label "changeModel", highlighting the toggle.
        NewbieGuide.with(this).setLabel("changeModel")
                .addGuidePage(GuidePage.newInstance().addHighLight(mCtvChangeModel)
                        .setLayoutRes(R.layout.layout_change_model_guide, R.id.tv_close)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View view, Controller controller) {
                                final View dashline = view.findViewById(R.id.dashline);
                                // Posted so the toggle has been laid out. The dashed line's top
                                // margin is the toggle's screen Y plus its height.
                                mCtvChangeModel.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int[] location = new int[2];
                                        mCtvChangeModel.getLocationOnScreen(location);
                                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dashline.getLayoutParams();
                                        lp.topMargin = location[1] + mCtvChangeModel.getHeight();
                                        dashline.setLayoutParams(lp);
                                    }
                                });
                                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                                SpannableString ss = new SpannableString("点击可以切换到爱心模式, \n快来试试吧！");
                                // Characters 7 to 10, the four characters naming the mode, are
                                // coloured and sized 18 dp.
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), 7, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(18)), 7, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                tvContent.setText(ss);
                            }
                        })).show();
    }


    private void showSimpleModel(List<AisAppPubService> serviceList) {
        // Hides the page indicator and shows services in two columns. Taps go through serviceIssue
        // like the other panels.
        mLineIndicator.setVisibility(View.GONE);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRcvBusiness.setLayoutManager(manager);
        SimpleModelBusinessAdapter adapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(adapter);
        adapter.setNewData(serviceList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter helper, View view, int position) {
                AisAppPubService service = (AisAppPubService) helper.getItem(position);
                //就诊服务点击处理
                serviceIssue(service);

            }
        });
    }

    /**
     * 检查存储权限
     */
    private void checkExternalStoragePermission(String data) {
        // A granted storage permission opens the hybrid page with the given URL; a refusal offers
        // the settings dialog.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.write_external_storage_permission), getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (allGranted, granted, denied) -> {
            if (!allGranted) {
                alertSetPermission();
            }else{
                setHybirdParams("1","",data);
            }
        });
    }

    private void alertSetPermission() {

        // The dialog cannot be cancelled by tapping outside. Its positive button opens this app's
        // details page in system settings.
        new AlertDialog.Builder(mActivity).
                setCancelable(false)
                .setTitle("获取存储空间")
                .setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->示例医院->权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and above use the application details action with a package URI.
                        // The branch below covers older versions through the settings package
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void isBindmode(String type) {
        // The layout is adjusted first. Mode "2" then loads patients; any other mode loads the
        // service list.
        isHomePage(type);
        if(type.equals("2")){
            mPresenter.loadPatients();
        }else{
            mPresenter.loadAppServices();
        }
    }

    @Override
    public void beHospitalToken(String token,AisAppPubService service) {
        String targetPageType = service.getTargetPageType();
        // Mini-program type uses operateMiniProgram for 10257 and a token argument launch for
        // others. Form type opens the hybrid page with the token, and other types do nothing.
        switch (targetPageType) {
            case "5":
                //小程序跳转
                if (service.getServiceCode().equals("10257")) {
                    BusinessUtil.operateMiniProgram(service, mVisitRecordLastS, token);
                } else {
                    BusinessUtil.openMiniProgramArgument(mActivity, token, service, "0");
                }
                break;
            case "4":
                BusinessUtil.openHybridArgument(mActivity, token, service, "0");
                break;
        }
    }

}
