package com.landatro.mobilemrb.ui.main.home.sjt;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.landatro.mobilemrb.common.business.map.MapNavigator;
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
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.ui.main.home.adapter.SimpleModelBusinessAdapter;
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
import com.landatro.mobilemrb.view.PhoneCallDialog;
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
import com.landatro.mocire.hybird.pay.AlipayHelper;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.event.ActionEvent;
import com.easygroup.ngaripatient.beijinggc.R;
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

/**
 * 首页
 */
public class HomeSjtFragment extends BaseAppMvpFragment<HomeView, HomeModel, HomePresenter> implements View.OnClickListener, HomeView {
    /**
     * Notice title switcher. Its two child TextViews come from the factory set in resetTs, and the
     * timer that rotates titles through it is held in mTsDisposable.
     */
    @BindView(R.id.ts_notice)
    TextSwitcher mTsNotice;
    /**
     * Model toggle label, made visible only when BusinessManager enables model switching. Tapping
     * it opens ChangeModelActivity for result, and its text shows the stored model, where "2" is
     * the simple model.
     */
    @BindView(R.id.ctv_change_model)
    CheckedTextView mCtvChangeModel;
    /**
     * Ad banner. isHomePage gives it a horizontal LinearLayoutManager, a PagerSnapHelper and a
     * fresh BannerAdapter, which updateAds then fills.
     */
    @BindView(R.id.rcv_banner)
    BannerRecyclerView mRcvBanner;
    @BindView(R.id.line_indicator)
    LinePageIndicator mLineIndicator;
    /**
     * Service grid. updateModelView sets its padding, and showSimpleModel gives it a two-column
     * grid whose taps go through serviceIssue.
     */
    @BindView(R.id.rcv_business)
    InsetRecyclerView mRcvBusiness;
    /**
     * Pull-to-refresh container. A pull calls updateHomepage, and the spinner is stopped by
     * hideRefresh once updateAppSer receives the service list.
     */
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    @BindView(R.id.ll_home_phone)
    LinearLayout llHomePhone;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    /**
     * Title view bound through an id from the io.rong.imkit R class; initView2 sets its text
     * according to the configured hospital.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    /**
     * Result extra that onActivityResult reads after ChangeModelActivity returns. The value "1"
     * stores model "1"; any other non-null value stores "2".
     */
    public static final String CHOOSE_NORMAL_MODEL = "chooseNormalModel";
    /**
     * Request code used by onViewClicked and matched in onActivityResult to apply the chosen home
     * model.
     */
    public static final int REQUEST_CODE_CHANGE_MODEL = 10;

    private boolean needRefreshPatientEvent = false;
    /**
     * Set when an "updateHomePage" event arrives while the fragment is not visible. onResume
     * consumes it once through checkNeedUpdateHomepage, so the reload is deferred rather than
     * lost.
     */
    public boolean needUpdateHomepageEvent = false;
    /**
     * Set by every "updateHomePage" event. onResume reads it, clears it and may reconnect IM, so
     * each event triggers at most one reconnect attempt.
     */
    private boolean needRefreshHomeMsg = false;
    /**
     * Call dialog, created on the first granted CALL_PHONE request and reused on later taps, so it
     * is built only once per fragment instance.
     */
    private PhoneCallDialog bottomStyleDialog;
    /**
     * Request code handled in onActivityResult. Whatever the result, that branch opens the
     * InternetHospital page, showing a tip first if overlay drawing is still not allowed.
     */
    private static final int REQUEST_OVERLAY = 2000;
    @BindView(R.id.rl_home_search)
    RelativeLayout rlHomeSearch;
    /**
     * Container for the notice list. updateNoticeRecord hides it for an empty list and otherwise
     * fills it with up to three entries.
     */
    @BindView(R.id.layout_notice)
    ItemHomeNoticeLayout layout_notice;
    @BindView(R.id.services_detail)
    HomeSjtServicesDetail servicesDetail;
    @BindView(R.id.patient_detail)
    HomeSjtPatientDetail patientDetail;
    /**
     * Interval subscription that rotates notice titles. resetTs disposes it before each rebuild,
     * so only one timer drives mTsNotice at a time.
     */
    private Disposable mTsDisposable;
    /**
     * Notice whose title the switcher last showed. A tap on the title opens HtmlActivity with this
     * notice's title and content; while it is null, taps do nothing.
     */
    private AisNotice mCurrentNotice;
    private BannerAdapter mBannerAdapter;
    private BusinessAdapter mBusinessAdapter;
    /**
     * Last visit records. They are handed to SelectMember and SelectHospital intents and to
     * mini-program launches, and turn2SelectMemberCheckPatientId refuses to go on when
     * AppUtils.isListEmpty reports them empty.
     */
    private ArrayList<VisitRecordL> mVisitRecordLastS;
    /**
     * Default patient chosen in isPatientInfo: the last entry flagged defaultIs "1", or else the
     * first entry. onClick of tv_patient_pro uses its pid to pick a route.
     */
    private Patient patientLoginInfo;
    private List<Patient> patientLoginList;
    /**
     * Seconds between notice title switches. With three notices, ticks 0, 1, 2 and 3 fire at 0, 6,
     * 12 and 18 seconds and show indexes 0, 1, 2 and then 0 again.
     */
    private static final long TS_INTERVAL = 6;
    private FragmentActivity mActivity;
    @BindView(R.id.tv_patient_number)
    TextView tvPatientNumber;
    @BindView(R.id.tv_patient_pro)
    TextView tvPatientPro;
    @BindView(R.id.tv_procedure_bot)
    TextView tvProcedureBot;
    /**
     * Last visit-process count from setMedicalProcedure. onClick of tv_patient_pro reads it again,
     * so the label and the route it opens come from the same data.
     */
    private QueryAntcount queryInfocount;
    /**
     * What value for messages built outside this class whose result map is handled by the first
     * branch of mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * What value posted by the pay thread in commitNurAliPay; mHandler turns it into a nurse
     * payment status update.
     */
    private static final int SDK_NUR_FLAG = 2;
    /**
     * Order kind for the current pay flow, set by the MessageEvent pay flags before the presenter
     * is asked for order info. "1" reports status through updatePayStatus and "0" through
     * updateWxPayStatus; any other value, including the initial empty string, sends no update.
     */
    private String ali_pay_type = "";
    private String ali_pay_nurse_type = "";
    private String ali_pay_sub_type = "";
    /**
     * Allocated empty in initView so the SDK_PAY_FLAG branch always has a non-null object to read
     * order ids from.
     */
    private WxPayInfo aliPayInfo;
    /**
     * Set in commitNurAliPay before the pay thread starts, so the SDK_NUR_FLAG branch can report
     * the outcome against this order.
     */
    private WxPayInfo aliPayNurInfo;
    /**
     * Order returned for the legacy WeChat and single-pay flows. It is set by commitWxPay,
     * commitSingelWxPay and commitSingelAliPay and read by the RxBus codes 10, 11, 20203 and 20204
     * and by the legacy branch of the UNIONPAY events.
     */
    private WxPayInfo wxPaySucInfo;
    /**
     * Nurse order from commitNurseWxPay. RxBus code 14 reports it as paid and code 8 as failed,
     * and nothing is reported while it is null.
     */
    private WxPayInfo wxNursePaySucInfo;
    /**
     * Sub-order from commitSubWxPay. RxBus codes 18001 and 18002 report it as paid, 19001 and
     * 19002 as failed.
     */
    private WxPayInfo wxSubPaySucInfo;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. handleMessage therefore runs there, not on the pay thread started
     * in commitNurAliPay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map from the pay SDK, wrapped in PayResult to read its status
            // code.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // paytype is set before the status update, because the presenter then
                        // calls upDataWxPay, which turns paytype "1" into result "1" for React
                        // Native.
                        paytype = "1";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayStatus(getWxSucPay(aliPayInfo, "1", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(aliPayInfo, "1", ""));
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // For status "6001" nothing is reported to the server. The branch only
                        // shows a cancel toast and emits result "2" itself, since no presenter
                        // call follows that would trigger upDataWxPay.
                        ToastUtils.show("已取消");
                        // getReactContext can return null when React Native is not running; the
                        // event is then dropped.
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap message = Arguments.createMap();
                            message.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("alipayResult_ios", message);
                        }
                    } else {
                        // Any status other than "9000" or "6001" counts as failure: paytype
                        // becomes "2" and the same ali_pay_type routing sends payStatus "2".
                        paytype = "2";
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayStatus(getWxSucPay(aliPayInfo, "2", ""));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(aliPayInfo, "2", ""));
                        }
                    }
                    break;
                }
                // Mirrors the branch above for nurse orders, but always reports through
                // updateNurseWxPayStatus and records the outcome in payNurtype, which
                // upDataNurWxPay reads.
                case SDK_NUR_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // "1" marks success for upDataNurWxPay; the costType inside the request
                        // comes from the value getNursePay saved earlier.
                        payNurtype = "1";
                        mPresenter.updateNurseWxPayStatus(getWxNurSucPay(aliPayNurInfo, "1", ""));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.show("已取消");
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap message = Arguments.createMap();
                            message.putString("result", "2");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("alipayResult_ios", message);
                        }
                    } else {
                        payNurtype = "2";
                        mPresenter.updateNurseWxPayStatus(getWxNurSucPay(aliPayNurInfo, "2", ""));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Outcome of the current order payment: "0" untouched, "1" success, "2" failure. upDataWxPay
     * and upDataSingleWxPay map "1" to result "1" and "2" to result "0"; with "0" the emitted map
     * has no result key.
     */
    private String paytype = "0";
    /**
     * Same encoding for nurse payments, read by upDataNurWxPay.
     */
    private String payNurtype = "0";//护理服务支付状态
    /**
     * Same encoding for sub-payments, read by upDataSubWxPay, which emits on
     * "PreRegistry_PayResult" instead of "alipayResult_ios".
     */
    private String paySubtype = "0";

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Layout that holds every @BindView id above; a view missing from it would leave that
        // field unbound.
        return R.layout.fragment_sjtrevisionhome;
    }

    /**
     * Wires the click listeners, prepares the guest header, registers for EventBus, allocates
     * aliPayInfo and then runs initView2. register here pairs with unregister in onDestroy;
     * EventBus throws if the same subscriber is registered twice, so initView must not run again
     * before onDestroy.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        llNavigation.setOnClickListener(this);
        llHomePhone.setOnClickListener(this);
        rlHomeSearch.setOnClickListener(this);
        tvPatientPro.setOnClickListener(this);

        // isLogin is true when no ticket is stored, so this guest branch shows the login prompt on
        // the patient button and loads the public parts of the homepage at once.
        if (isLogin()) {
            tvPatientPro.setText("去登录");
            updateHomepage();
        }

        // Must come before any MessageEvent or ActionEvent is posted for this screen, otherwise
        // pay and refresh flags are missed.
        EventBus.getDefault().register(this);
        aliPayInfo = new WxPayInfo();
        initView2();
    }

    /**
     * Sets up pull-to-refresh, the optional model toggle, the hospital title and the two
     * child-view listeners that feed taps back into this fragment.
     */
    private void initView2() {
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateHomepage();
            }
        });
        //判断首页模式显示格式
        if (BusinessManager.getInstance().isChangeModelEnabled()) {
            mCtvChangeModel.setVisibility(View.VISIBLE);
            updateHistoryModelChoose();
            updateModelView();
            showChangeModelGuide();
        }
        // Title depends on the configured hospital; only the "bj_yyel" hospital gets the literal
        // title, and all others use the app name resource.
        if (BusinessUtil.isHospital("bj_yyel")) {
            tv_title.setText("示范在线诊所");
        } else {
            tv_title.setText(R.string.app_name_mocire);
        }

        // A tap in the services view stores the service in appPubSer before serviceIssue runs, so
        // later presenter callbacks see the tapped service.
        servicesDetail.setFurthervisitListener(new HomeSjtServicesDetail.ServiceSelectListener() {
            @Override
            public void onServiceSelected(AisAppPubService service) {
                appPubSer = service;
                serviceIssue(service);
            }
        });
        // Switching patient in the patient view reloads the visit-process count for that patient;
        // setMedicalProcedure then redraws the header texts.
        patientDetail.setPatientRefrshListener(new HomeSjtPatientDetail.PatientRefreshListener() {
            @Override
            public void onPatientSelected(Patient patient) {
                mPresenter.loadMedicalProcedure(getAntCount(patient));
            }
        });
    }

    /**
     * Rebuilds the banner on every call: a new layout manager, snap helper and BannerAdapter, so
     * ads already shown are dropped and must be reloaded through updateAds.
     */
    private void isHomePage(String isBindmode) {
        mRcvBanner.setVisibility(View.VISIBLE);

        //头部
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvBanner.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws an IllegalStateException when the
        // RecyclerView already has a fling listener, so the listener left by a previous call is
        // cleared first.
        mRcvBanner.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRcvBanner);
        mBannerAdapter = new BannerAdapter(getContext());
        mRcvBanner.setAdapter(mBannerAdapter);
        mRcvBanner.bindSnapHelper(snapHelper, 4);
        mBannerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(int position, Advert data, boolean isLongClick) {
                // Only non-empty targets that start with "http" open in the H5 page; any other
                // target does nothing on tap.
                String targetUrl = data.getTargetUrl();
                if (!StringUtils.isEmpty(targetUrl) && (targetUrl.startsWith("http") || targetUrl.startsWith("https"))) {
                    turn2H5(data.getTargetUrl());
                }
            }
        });
    }

    /**
     * Appends to the adapter created in isHomePage; since isHomePage replaces the adapter, ads
     * loaded before a rebuild do not carry over.
     */
    @Override
    public void updateAds(List<Advert> ads) {
        mBannerAdapter.addData(ads);
    }

    /**
     * The spinner is stopped before the null check, so a failed or empty load still ends the
     * refresh.
     */
    @Override
    public void updateAppSer(List<AisAppPubService> aisAppPubServicesList) {
        hideRefresh();
        if (null == aisAppPubServicesList) {
            return;
        }
        // The services view stays hidden until the first non-null list arrives; later calls
        // replace its content.
        servicesDetail.setVisibility(View.VISIBLE);
        servicesDetail.setServices(aisAppPubServicesList);
    }


    /**
     * 首页刷新
     */
    public void updateHomepage() {
        // Ads and services load for every user. With no ticket the banner is built here and
        // notices load directly; with a ticket loadBindMode answers through isBindmode, which
        // builds the banner and loads patients and notices, and IM state is cleared and
        // reconnected.
        LogUtils2.debug("测试-00000000000", System.currentTimeMillis() + "");
        mPresenter.loadAds();
        mPresenter.loadAppServices();
        if (isLogin()) {
            isHomePage("1");
            mPresenter.loadNoticeRecords();
        } else {
            mPresenter.loadBindMode();
            if (BusinessManager.getInstance().isImConnected()) {
                BusinessManager.getInstance().clearState();
            }
            connectRongIm();
        }
    }

    /**
     * 未保存登录凭证时返回true
     */
    private boolean isLogin() {
        // Callers use true as the guest state: initView shows a login prompt, updateHomepage takes
        // the public path and onClick opens the guest login dialog.
        String ticket = PreferenceStore.getInstance().getString("ticket");
        return TextUtils.isEmpty(ticket);
    }

    /**
     * Service most recently tapped or routed. It is null until the first tap, and
     * updateMemberList, resoleAppToken, setHybirdParams, bindVerifiy, ybindVerifiy and
     * updateNurseService all dereference it, so they rely on a tap having happened first.
     */
    private AisAppPubService appPubSer;

    /**
     * Only services with status "1" proceed; all others show a not-yet-open toast. An open service
     * is checked for forced upgrade and folder handling, its message history id is saved, and then
     * serviceClick routes it.
     */
    private void serviceIssue(AisAppPubService service) {
        if (service.getStatus().equals("1")) {
            // true means verifyUpdateAndFolder already handled the tap, through an update dialog,
            // a folder dialog or an empty-folder toast, so routing stops.
            if (verifyUpdateAndFolder(service)) return;
            try {

                // Stores the service's message history id in preferences under its service code.
                // Any exception while reading the extra is swallowed, so malformed extra data
                // never blocks navigation.
                Extra sdt = service.getExtra();
                if (sdt != null) {
                    Messages messages = sdt.getMessages();
                    if (messages != null) {
                        String messageHistoryId = messages.getMessageHistoryId();
                        if (!StringUtils.isEmpty(messageHistoryId)) {
                            PreferenceStore.getInstance().put(service.getServiceCode(), messageHistoryId);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            serviceClick(service, mActivity);
        } else {
            ToastUtils.show("该服务暂未开通，敬请期待");
        }
    }


    /**
     * 校验更新和文件夹服务
     *
     * @param service
     */
    private boolean verifyUpdateAndFolder(AisAppPubService service) {
        String forcedUpgradeState = service.getForcedUpgradeState();
        if ("1".equals(forcedUpgradeState)) {
            AppUpdateManager appUpdateManager = new AppUpdateManager((RxAppCompatActivity) getActivity());
            AppVersion appVersion = new AppVersion();
            appVersion.setForceUpdate(0);
            appVersion.setUrl(service.getUpdateUrl());
            appUpdateManager.showUpdateDialog(appVersion);
            return true;
        }
        if ("2".equals(service.getClassifyType())) {
            if (AppUtils.isListEmpty(service.getAisAppPublicServicesVos())) {
                ToastUtils.show("该文件夹下无子服务");
                return true;
            }
            FolderDialog.Builder<AisAppPubService> builder = new FolderDialog.Builder<AisAppPubService>(getActivity());
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            double width = wm.getDefaultDisplay().getWidth();
            // Item width is 80 percent of the screen width, minus 60 px, split into three columns.
            // For a 1080 px wide display: 1080 * 0.8 = 864, minus 60 = 804, divided by 3 gives 268
            // px.
            int itemWidth = (int) ((width * 0.8 - 60.0) / 3.0);
            List<AisAppPubService> items = service.getAisAppPublicServicesVos();
            // Sorts the service's own child list in place, so the new order stays on that object
            // for later opens.
            Collections.sort(items, new HomePresenter.ServiceSortComparator());
            FolderDialog folderDialog = builder.setTitle(service.getServiceName())
                    .setItems(items)
                    .setItemListener(new FolderDialog.FolderItemListener<AisAppPubService>() {
                        @Override
                        public void onItemSelected(AisAppPubService data) {
                            // A child tap re-enters serviceIssue, so children get the same status,
                            // upgrade and nested-folder checks as top-level tiles.
                            serviceIssue(data);
                        }
                    })
                    .setAdapter(new BusinessItemAdapter(getActivity(), itemWidth))
                    .build();
            folderDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 按服务编码分发服务入口
     */
    public void serviceClick(AisAppPubService appPubSer, Context context) {
        this.appPubSer = appPubSer;
        PreferenceStore.getInstance().put("servemodule", appPubSer.getServiceCode());
        PreferenceStore.getInstance().put("servemodulename", appPubSer.getServiceName());
        switch (appPubSer.getServiceCode()) {
            case "10195":
                BusinessUtil.turn2RN(getContext(), "Mine_OnlinePayment");
                break;
            case "000001":
                // Type "6" asks for an app token; resoleAppToken later builds the hybrid
                // parameters from appPubSer's target URL, which is why appPubSer is set at the
                // top.
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                BusinessUtil.turn2RN(getContext(), "bindCard");
                break;
            case "10186":
            case "10011":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                if (appPubSer.getTargetPageType().equals("5")) {
                    // When the mini program needs patient parameters, the member list is loaded
                    // first; updateMemberList then passes the single patient to
                    // operateMiniProgram, or opens the picker when there are several.
                    if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                        mPresenter.loadMemberList();
                        break;
                    }
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }
                // The HealthServiceCode preference and prepareService come before loadMemberList.
                // For "10011", updateMemberList then opens PatientCounseling with the first
                // patient, or asks for a token when the type is "6".
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;
            case "10120":
            case "10049":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                    break;
                }
                if (appPubSer.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }
                // On the "chaoyang" hospital, any isSelectHospital value other than "0" sends the
                // user to the hospital picker with the service and visit records instead of the
                // permission flow below.
                if (BusinessUtil.isHospital("chaoyang") && !appPubSer.getIsSelectHospital().equals("0")) {
                    Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                    break;
                }
                // Clears the marker that isMsgService sets to "1" for face-to-face messages, so
                // the InternetHospital page can tell a tile tap from a message tap.
                PreferenceStore.getInstance().put("fromHomeReport", "");
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                // check2MicalPhonePermission ends on the InternetHospital page whether or not the
                // permissions are granted, possibly after the overlay permission step.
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
                ConsultNavigator.getInstance().startConsultation(mActivity, "11", appPubSer.getTargetUrl(), "10201");
                break;
            case "10256": {
                Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                mActivity.startActivity(intent);
                break;
            }
            // Code "000008" always opens its target URL as a hybrid page with consultType "1" and
            // an empty token.
            case "000008":
                setHybirdParams("1", "", appPubSer.getTargetUrl());
                break;
            case "000003":
                turn2SelectMember(appPubSer);
                break;
            case "000009":
                if (appPubSer.getTargetPageType().equals("1")) {
                    turn2H5(appPubSer.getTargetUrl());
                    break;
                }
                BusinessUtil.turn2HospitalIntroduce(getContext());
                break;
            case "10016": {
                Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
                break;
            }
            case "10022":
                // isHybird is true only for target page type "6"; other types go through the
                // visit-record check before members are loaded.
                if (isHybird(appPubSer)) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                    break;
                }
                turn2SelectMemberCheckPatientId(appPubSer);
                break;
            case "10041": {
                String targetPageType = appPubSer.getTargetPageType();
                // Code "10041" chooses by page type alone: "1" opens H5, "4" loads members, "6"
                // starts a consultation, and any other type switches to the main tab at index 1.
                switch (targetPageType) {
                    case "1":
                        turn2H5(appPubSer.getTargetUrl());
                        break;
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    case "6":
                        ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                        break;
                    default:
                        turn2Emr();
                        break;
                }
                break;
            }
            case "10045":
                if (appPubSer.getTargetPageType().equals("6")) {
                    // The consultation here starts with type "12" and the service code "10074",
                    // not "10045".
                    ConsultNavigator.getInstance().startConsultation(mActivity, "12", appPubSer.getTargetUrl(), "10074");
                    break;
                }
                BusinessUtil.turn2RN(getContext(), "QueryPrice");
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
                // Static fields on ReactNativeActivity hand data to the React Native page; they
                // are set before navigating so the page finds them when it starts.
                ReactNativeActivity.aisAppPubService = appPubSer;
                BusinessUtil.turn2RN(getContext(), "10150");
                break;
            case "10070":
                BusinessManager.getInstance().prepareService();
                BusinessUtil.turn2RN(getContext(), "10070");
                break;
            case "10074":
                if (appPubSer.getTargetPageType().equals("6")) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "12", appPubSer.getTargetUrl(), "10074");
                    break;
                }
                if (appPubSer.getTargetPageType().equals("5")) {
                    if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                        mPresenter.loadMemberList();
                        break;
                    }
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                    break;
                }
                BusinessUtil.turn2RN(getContext(), "10074");
                break;
            case "10185":
            case "10054":
                if (appPubSer.getTargetPageType().equals("6")) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                    break;
                }
                // For non-hybrid types the hospitals offering this nurse service are loaded, and
                // updateNurseService chooses between the hospital picker and the NurseService
                // page.
                mPresenter.loadNurseService(appPubSer.getServiceCode());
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
            case "10075": {
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                Intent intent = new Intent(getContext(), FollowUpListForBJZLActivity.class);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
                break;
            }
            case "10091":
                startActivity(new Intent(getContext(), HealthEducationActivity.class));
                break;
            case "10142":
            case "10205":
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                ToastUtils.show("暂不支持服务");
                break;
            case "10204":
                // The calendar permission comes first; if it is granted, members are loaded, and
                // updateMemberList treats "10204" like "10011".
                checkCalendarPermission();
                break;
            case "000006":
            case "10068":
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(mActivity);
                    break;
                }
                BusinessUtil.turn2RN(getActivity(), "PreRegistry");
                break;
            case "05":
                BusinessUtil.turn2RN(getContext(), "HospitalGuidance");
                break;
            case "10107":
                BusinessUtil.turn2RN(getContext(), "StopDiaNotice");
                break;
            case "10125":
                if (appPubSer.getTargetPageType().equals("6")) {
                    // Type "6" for "10125" needs storage permission before the hybrid page opens;
                    // if it is denied, alertSetPermission points the user to system settings.
                    checkExternalStoragePermission(appPubSer.getTargetUrl());
                    break;
                }
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                bzBreastConsult("breast_service");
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
                // ConfigParams and ISShouldChangeServiceCode are static, so they stay set for the
                // next React Native page until another assignment replaces them.
                ReactNativeActivity.ConfigParams = appPubSer.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                PreferenceStore.getInstance().put("revistSeviceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                check2MicalPhonePermission(appPubSer, mActivity);
                break;
            case "10271":
                ReactNativeActivity.ISShouldChangeServiceCode = true;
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
                ReactNativeActivity.ConfigParams = appPubSer.getConfigParams();
                ReactNativeActivity.ISShouldChangeServiceCode = true;
                BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                break;
            case "10140":
            case "10136":
                // For every type except "4" the binding is verified first; the presenter answers
                // with bindVerifiy or ybindVerifiy, which read appPubSer to decide where to go.
                if (!appPubSer.getTargetPageType().equals("4")) {
                    mPresenter.verifyBind(getUser().getUserId());
                    break;
                }
                mPresenter.loadMemberList();
                break;
            case "10135":
            case "10134":
                mPresenter.verifyBind(getUser().getUserId());
                break;
            case "10099":
            case "10024":
            case "10118":
            case "10106":
            case "10110":
            case "10119":
            case "10189":
                // These codes only load members; all of their routing happens in updateMemberList,
                // which branches on appPubSer's code and on the patient count.
                mPresenter.loadMemberList();
                break;
            case "10126":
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
                // Type "6" opens the hybrid page; every other type needs the user to have a
                // patient, and checkPatient4Service then picks the page by code.
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                checkPatient4Service(appPubSer);
                break;
            case "10219":
                // "10219" acts only for type "6", with consultType "13"; any other type leaves the
                // tap without effect.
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
                // Requests a hospital token with the service code and user id; beHospitalToken
                // then opens the mini program with that token for type "5".
                mPresenter.bindHospitalToken(setInpatParams(appPubSer.getServiceCode()), appPubSer);
                break;
            case "10076":
                if (appPubSer.getTargetPageType().equals("6")) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                // Type "3" hands the service to the React Native page and sets
                // ISPUSHAutoInHospital to "0" before opening it; other types do nothing.
                if (appPubSer.getTargetPageType().equals("3")) {
                    ReactNativeActivity.aisAppPubService = appPubSer;
                    PreferenceStore.getInstance().put("ISPUSHAutoInHospital", "0");
                    BusinessUtil.turn2RN(getContext(), "10076");
                }
                break;
            case "10023":
            case "10037":
                if (isHybird(appPubSer)) {
                    ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                    break;
                }
                turn2SelectMemberCheckPatientId(appPubSer);
                break;
            case "10148":
                // The "chaoyang" hospital always goes through the hospital picker for "10148",
                // before the hybrid check.
                if (BusinessUtil.isHospital("chaoyang")) {
                    Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                    intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                    intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                    break;
                }
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                checkPatient4Service(appPubSer);
                break;
            case "10026":
                if (isHybird(appPubSer)) {
                    setHybirdParams("1", "", appPubSer.getTargetUrl());
                    break;
                }
                turn2SelectMember(appPubSer);
                break;
            default: {
                //按页面类型跳转
                String targetPageType = appPubSer.getTargetPageType();
                switch (targetPageType) {
                    case "1":
                        turn2H5(appPubSer.getTargetUrl());
                        break;
                    case "5":
                        // contains is case-sensitive and "patientInfoToken" has a capital T. A URL
                        // with "$" and lowercase "token" takes the token branch; one with "$" and
                        // only "patientInfoToken" reaches the member picker below.
                        if (appPubSer.getTargetUrl().contains("$") && appPubSer.getTargetUrl().contains("token")) {
                            mPresenter.bindHospitalToken(setInpatParams(appPubSer.getServiceCode()), appPubSer);
                        } else if (appPubSer.getTargetUrl().contains("$") && appPubSer.getTargetUrl().contains("patientInfoToken")) {
                            Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                            intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                            mActivity.startActivity(intent);
                        } else if (BusinessUtil.isShouldWithPatientParams(appPubSer)) {
                            mPresenter.loadMemberList();
                        } else {
                            BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, null);
                        }
                        break;
                    case "4":
                        mPresenter.loadMemberList();
                        break;
                    case "6":
                        ConsultNavigator.getInstance().startConsultation(mActivity, "9", appPubSer.getTargetUrl(), appPubSer.getServiceCode());
                        break;
                    case "3":
                        BusinessUtil.turn2RN(getContext(), "10109");
                        break;
                    default:
                        ToastUtils.show("请升级新版后使用");
                        break;
                }
                break;
            }
        }
    }


    /**
     * Casts the host to MainActivity; a ClassCastException from another host is caught and logged,
     * so the tap then does nothing.
     */
    private void turn2Emr() {
        try {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setSelectTab(1);
            }
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
    }

    private void turn2SelectMember(AisAppPubService e) {
        // The member count decides the route later, in updateMemberList; the service itself is
        // read there from appPubSer.
        mPresenter.loadMemberList();
    }

    /***
     * 需先有就诊记录的服务
     * @param e
     */
    private void turn2SelectMemberCheckPatientId(AisAppPubService e) {
        // Services behind this check need at least one visit record; without one the user gets the
        // bind-card toast and no request is made.
        if (AppUtils.isListEmpty(mVisitRecordLastS)) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
            return;
        }
        mPresenter.loadMemberList();
    }

    /**
     * Opens the member picker straight away with the visit records, without loading members first.
     */
    private void turn2SelectMemberForNoCheckPatientId(AisAppPubService e) {
        Intent intent = new Intent(getContext(), SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.PUB_SERVICE, e);
        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
        startActivity(intent);
    }

    /**
     * 跳转H5公共方法 可以公共使用
     */
    private void turn2H5(String url) {
        // When a service was tapped earlier, its code goes along as specialTag, so a banner tap
        // after a service tap carries that service's code.
        Intent intent = new Intent(getContext(), HtmlActivity.class);
        intent.putExtra("webUrl", url);
        if (appPubSer != null) {
            intent.putExtra("specialTag", appPubSer.getServiceCode());
        }
        startActivity(intent);
    }

    private void turn2singleReport(String actionType) {
        // Callers pass report type codes "1", "2" and "5", taken from the service codes in
        // checkPatient4Service.
        Intent intent = new Intent(getContext(), SingleReportTypeEmrActivity.class);
        intent.putExtra(SingleReportTypeEmrActivity.REPORT_TYPE_CODE, actionType);
        startActivity(intent);
    }

    private void initHomeMsgs() {
    }


    private void initNotice() {
    }


    private void resetTs() {
        // ViewSwitcher accepts at most two children and setFactory adds two new views, so the old
        // children are removed first. The old timer is disposed so it cannot keep writing titles.
        mTsNotice.removeAllViews();
        AppUtils.disposeQuietly(mTsDisposable);
        mTsNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.txt_43pt));
                t.setTextColor(ResourceUtils.getColor(com.alibaba.security.rp.R.color.C_white));
                t.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.CENTER_VERTICAL);
                t.setHorizontallyScrolling(true);
                t.setFocusableInTouchMode(true);
                t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                t.setLines(1);
                // -1 makes the marquee repeat without end; setSelected(true) below is what lets
                // the marquee run without focus.
                t.setMarqueeRepeatLimit(-1);
                t.setFocusable(true);
                t.setSelected(true);
                // Each factory view opens the notice held in mCurrentNotice at tap time, not the
                // one it showed when it was created.
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到详情页面
                        if (null != mCurrentNotice) {
                            Intent intent = new Intent(getContext(), HtmlActivity.class);
                            intent.putExtra("title", mCurrentNotice.getTitle());
                            intent.putExtra("htmlBody", mCurrentNotice.getContent());
                            startActivity(intent);
                        }
                    }
                });
                return t;
            }
        });
    }

    @Override
    public void updateNotes(List<AisNotice> notices) {
        mTsNotice.setVisibility(View.VISIBLE);
        resetTs();
        // Two or more notices rotate on a timer, one is shown as fixed text, and none shows
        // placeholder text. For zero notices mCurrentNotice keeps its previous value.
        if (notices.size() > 1) {
            if (null == mTsDisposable || mTsDisposable.isDisposed()) {

                // The initial delay of 0 puts the first title up at once. Ticks are produced on
                // the io scheduler and handled on the main thread, because setText must run on the
                // UI thread.
                mTsDisposable = Observable
                        .interval(0, TS_INTERVAL, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                updateNoticeTitle(aLong);
                            }

                            public void updateNoticeTitle(Long aLong) throws Exception {

                                // The index wraps with the tick count. For 3 notices, tick 7 gives
                                // 7 % 3 = 1, the second notice; empty titles leave the text
                                // unchanged but still update mCurrentNotice.
                                int index = (int) (aLong % notices.size());
                                AisNotice notice = notices.get(index);
                                mCurrentNotice = notice;
                                String title = mCurrentNotice.getTitle();
                                if (null != mTsNotice && !TextUtils.isEmpty(title)) {
                                    mTsNotice.setText(title);
                                }
                            }
                        });
            }
        } else if (notices.size() == 1) {
            AisNotice notice = notices.get(0);
            mCurrentNotice = notice;
            mTsNotice.setText(notice.getTitle());
        } else {
            mTsNotice.setText("暂无公告                                         ");
        }
    }


    /**
     * Routes a dynamic record by its service code. The data the React Native pages need is put
     * into preferences or static fields before navigation; codes without a branch do nothing.
     */
    @Override
    public void isCheckService(DynamicRecord record) {
        if ("10036".equals(record.getServiceCode())) {//检查预约
            PreferenceStore.getInstance().put("push_launcher", true);
            Map<String, String> checkAppointMap = new HashMap<>();
            checkAppointMap.put("idNo", record.getObjectId());
            if (!TextUtils.isEmpty(record.getDynamicExtra())) {
                // dynamicExtra is parsed as a JSON object; only its "name" entry is copied, as
                // currentName. The resulting pushMsg looks like
                // {"idNo":objectId,"currentName":name,"pid":pid}.
                LinkedTreeMap<String, String> map = GsonUtils.fromJson(record.getDynamicExtra(), LinkedTreeMap.class);
                if (map.containsKey("name")) {
                    checkAppointMap.put("currentName", map.get("name"));
                }
            }
            checkAppointMap.put("pid", record.getPid());
            PreferenceStore.getInstance().put("pushMsg", GsonUtils.toJson(checkAppointMap));
            BusinessUtil.turn2RN(getContext(), "CheckAppointment");
        } else if ("10053".equals(record.getServiceCode())) {
            ReactNativeActivity.objectId = record.getObjectId();
            BusinessUtil.turn2RN(getContext(), "CYNPS");
        } else if ("10123".equals(record.getServiceCode())) {
            // Stores the service code, and the patientId from dynamicExtra when present, for the
            // AppointHospital page to read.
            PreferenceStore.getInstance().put("orderHospitalCode", record.getServiceCode());
            if (!TextUtils.isEmpty(record.getDynamicExtra())) {
                Map<String, String> patientMap;
                patientMap = GsonUtils.fromJson(record.getDynamicExtra(), LinkedTreeMap.class);
                if (patientMap.containsKey("patientId")) {
                    String patientId = patientMap.get("patientId");
                    PreferenceStore.getInstance().put("orderHospitalNotice", patientId);
                }
            }

            BusinessUtil.turn2RN(getContext(), "AppointHospital");
        } else if ("10098".equals(record.getServiceCode())) {//出院结算
            // Discharge settlement needs dynamicExtra, which is passed unchanged as the "data"
            // extra; without it only a toast is shown.
            if (!TextUtils.isEmpty(record.getDynamicExtra())) {
                Intent intent = new Intent(mActivity, LeaveHospitalActivity.class);
                intent.putExtra("data", record.getDynamicExtra());
                startActivity(intent);
            } else {
                ToastUtils.show("未查询到出院结算数据");
            }

        } else if ("10025".equals(record.getServiceCode())) {
            BusinessUtil.openPreCounsation(getActivity(), record.getDynamicExtra());
        } else if ("10135".equals(record.getServiceCode())) {
            PreferenceStore.getInstance().put("InternationalServices", "0");
            // When the record has not succeeded, its HR status is checked through the presenter,
            // but navigation below still goes ahead.
            if (!record.isSuccessFlag()) {
                mPresenter.checkDynamicHr(record.getDynamicId());
            }
            String appointOrderId = "";
            if (!TextUtils.isEmpty(record.getDynamicExtra())) {
                Map<String, String> patientMap;
                patientMap = GsonUtils.fromJson(record.getDynamicExtra(), LinkedTreeMap.class);
                if (patientMap.containsKey("appointOrderId")) {
                    appointOrderId = patientMap.get("appointOrderId");
                    PreferenceStore.getInstance().put("InterAppointOrderId", appointOrderId);
                }
            }
            // The page opens only when dynamicExtra held an appointOrderId, which has also been
            // stored as InterAppointOrderId for the page to read.
            if (!TextUtils.isEmpty(appointOrderId)) {
                BusinessUtil.turn2RN(mActivity, "10135");
            } else {
                ToastUtils.show("订单ID异常");
            }
        }
    }

    @Override
    public void isCheckError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void isPatientError() {
    }

    @Override
    public void isPatientInfo(List<Patient> data) {
        // An empty list only changes the button text and loads no visit-process count;
        // patientDetail still receives the list below.
        if (data.size() <= 0) {
            tvPatientPro.setText("添加就诊人");
        } else {
            patientLoginInfo = null;
            for (int i = 0; i < data.size(); i++) {
                // The scan does not stop early, so with several patients flagged "1" the last one
                // wins; with none flagged, the first patient is used.
                if (data.get(i).getDefaultIs().equals("1")) {
                    patientLoginInfo = data.get(i);
                }
            }
            if (null == patientLoginInfo) {
                patientLoginInfo = data.get(0);
            }
            mPresenter.loadMedicalProcedure(getAntCount(patientLoginInfo));
        }
        patientDetail.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A homepage reload deferred while the fragment was hidden runs here, before the IM check.
        checkNeedUpdateHomepage();
        if (BusinessManager.getInstance().isHomeMsgEnabled()) {
            if (needRefreshHomeMsg) {
                initHomeMsgs();
            }
        }
        // The flag is cleared before reconnecting, so one "updateHomePage" event triggers at most
        // one reconnect check.
        if (needRefreshHomeMsg) {
            needRefreshHomeMsg = false;
            User user = AppCache.getInstance().getCurrentUser();
            //IM断开时重新连接
            if ((!BusinessManager.getInstance().isImConnected() && null != user)
                    ||
                    (!AppUtils.isActivityAlive(getActivity()) && null != user
                            && !StringUtils.isEmpty(user.getUserId()))) {
                // Reconnects when the user exists and IM is not connected, or when the host
                // activity is no longer alive but the user has a non-empty id.
                BusinessManager.getInstance().connectIm(getActivity().getApplication(),
                        getActivity(), user.getUserId(), "患者", "", true);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void updateDynamicRecord(List<DynamicRecord> records) {

    }

    @Override
    public void isMsgService(IndexMsgVo data) {
        // Opens the conversation for a home message. Nurse mode handles only "10049", "10125" has
        // its own branch, and every other message builds a counseling JSON. Any exception along
        // the way ends in a data-error toast.
        try {
            String serviceCode = data.getServiceCode();
            boolean isNurseMode = BusinessManager.getInstance().isNurseModelOn();
            String serviceType = "2";
            if (isNurseMode) {//护理模式
                switch (serviceCode) {
                    case "10049":
                        List<AisAppPubService> hospitals = AppCache.getInstance().getHospitals();
                        String healthConversationUrl = "";
                        // Looks for a matching service with page type "6" among the cached
                        // hospital entries, searching one level into folders (classify type "2").
                        // If several match, the last URL found wins; with no match a not-open
                        // toast is shown.
                        for (int i = 0; i < hospitals.size(); i++) {
                            if (hospitals.get(i).getClassifyType().equals("2")) {
                                List<AisAppPubService> aisAppPublicServicesVos = hospitals.get(i).getAisAppPublicServicesVos();
                                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode)
                                            && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                        healthConversationUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                    }
                                }
                            } else {
                                if (hospitals.get(i).getServiceCode().equals(serviceCode)
                                        && hospitals.get(i).getTargetPageType().equals("6")) {
                                    healthConversationUrl = hospitals.get(i).getTargetUrl();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(healthConversationUrl)) {
                            setHybirdTencentParams("2", "", healthConversationUrl, data);
                        } else {
                            ToastUtils.show("该服务暂未开通");
                        }
                        break;
                    default:
                        break;

                }
            } else if ("10125".equals(serviceCode)) {
                List<AisAppPubService> hospitals = AppCache.getInstance().getHospitals();
                String healthConversationUrl = "";
                for (int i = 0; i < hospitals.size(); i++) {
                    if ("2".equals(hospitals.get(i).getClassifyType())) {
                        List<AisAppPubService> aisAppPublicServicesVos = hospitals.get(i).getAisAppPublicServicesVos();
                        for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                            if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode)
                                    && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                healthConversationUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                            }
                        }
                    } else {
                        if (hospitals.get(i).getServiceCode().equals(serviceCode)
                                && hospitals.get(i).getTargetPageType().equals("6")) {
                            healthConversationUrl = hospitals.get(i).getTargetUrl();
                        }
                    }
                }
                if (!TextUtils.isEmpty(healthConversationUrl)) {
                    setHybirdTencentParams("2", "", healthConversationUrl, data);
                } else {
                    ToastUtils.show("该服务暂未开通");
                }
            } else {
                String consultType;
                if (!StringUtils.isEmpty(serviceCode)) {
                    if ("10049".equals(serviceCode)) {
                        // A "10049" message with source type "4" goes straight to the
                        // InternetHospital page. On the "chaoyang" hospital it needs the message's
                        // hospital number, which is stored first; otherwise a toast is shown and
                        // nothing opens.
                        if (!StringUtils.isEmpty(data.getSourceType()) && "4".equals(data.getSourceType())) {//面诊服务
                            PreferenceStore.getInstance().put("fromHomeReport", "1");
                            //保存院区号
                            if (BusinessUtil.isHospital("chaoyang")) {
                                if (StringUtils.isEmpty(data.getHospitalNo())) {
                                    ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                                    return;
                                }
                                PreferenceStore.getInstance().put("hospitalNo", data.getHospitalNo());
                            }
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                            return;
                        }
                        // All other "10049" messages are sent as activityType "5".
                        serviceType = "5";
                    }
                    if ("10070".equals(serviceCode)) {//护理消息
                        consultType = "nurse";
                    } else if ("10113".equals(serviceCode)) {
                        consultType = "pharmacist";
                    } else if ("10125".equals(serviceCode)) {
                        // "10125" and "10141" also override the doctor name shown in the
                        // conversation and use activityType "1".
                        data.setDoctorUserName("乳腺肿瘤初诊咨询");
                        consultType = "breast";
                        serviceType = "1";
                    } else if ("10141".equals(serviceCode)) {
                        consultType = "surgicalOncology";
                        data.setDoctorUserName("胸部肿瘤外科初诊咨询");
                        serviceType = "1";
                    } else {
                        consultType = "";
                    }
                } else {
                    consultType = "";
                    serviceType = "";
                }
                // && binds tighter than ||, so the test reads (status "10" and statusOther "0" or
                // "1") or (status "200" and statusOther "11"). For example, status "10" with
                // statusOther "1" opens a breast page, while status "200" with statusOther "0"
                // falls through to the counseling JSON.
                if (!StringUtils.isEmpty(data.getStatus()) && !StringUtils.isEmpty(data.getStatusOther())) {
                    if ((data.getStatus().equals("10") && (data.getStatusOther().equals("0") || data.getStatusOther().equals("1")))
                            || data.getStatus().equals("200") && data.getStatusOther().equals("11")) {
                        PreferenceStore.getInstance().put("breast_consultbuildid", data.getObjectId());
                        // Only consultType "breast" goes to BreastConsult; every other code that
                        // passes the status test, including ones other than "10141", opens the
                        // surgical oncology page.
                        if (!StringUtils.isEmpty(consultType) && consultType.equals("breast")) {
                            bzBreastConsult("breast_home");
                        } else {
                            bzBreastSurgicalOncology("breast_home");
                        }
                        return;
                    }

                }
                // Status fields default to empty strings so the JSON below always carries both
                // keys, even when the message lacks them.
                String status = "";
                String statusOther = "";


                if (!StringUtils.isEmpty(data.getStatus())) {
                    status = data.getStatus();
                }
                if (!StringUtils.isEmpty(data.getStatusOther())) {
                    statusOther = data.getStatusOther();
                }
                // Payload for startCounseling: doctor and patient ids, status pair, consult bill
                // id, activityType from serviceType and fromType from consultType. For a "10070"
                // message, fromType is "nurse" and activityType stays "2".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("doctorUserId", data.getdUserId());
                jsonObject.put("statusOther", statusOther);
                jsonObject.put("status", status);
                jsonObject.put("consultBillId", data.getObjectId());
                jsonObject.put("patientName", data.getPatientName());
                jsonObject.put("pid", data.getPid());
                jsonObject.put("userId", data.getpUserId());
                jsonObject.put("deptName", data.getDeptName());
                jsonObject.put("profession", data.getProfession());
                jsonObject.put("sex", data.getSex());
                jsonObject.put("doctorUserName", data.getDoctorUserName());
                jsonObject.put("dUserId", data.getdUserId());
                jsonObject.put("activityType", serviceType);
                jsonObject.put("age", data.getAge());
                jsonObject.put("hospitalNo", data.getHospitalNo());
                jsonObject.put("appCode", "02110005_1");
                jsonObject.put("fromType", consultType);
                jsonObject.put("serviceTime", data.getScheduleStartTime());
                jsonObject.put("where", "home");

                String json = jsonObject.toString();
                BusinessManager.getInstance().startCounseling(getActivity(), json);
            }
        } catch (Exception e) {
            ToastUtils.show("数据异常");
            e.printStackTrace();
        }
    }

    /**
     * 初诊咨询
     */

    private void bzBreastConsult(String from) {
        // Stores the entry point before opening the page: callers pass "breast_service" from a
        // service tile and "breast_home" from a home message.
        PreferenceStore.getInstance().put("breast_enter", from);
        BusinessUtil.turn2RN(getContext(), "BreastConsult");
    }

    private void bzBreastSurgicalOncology(String from) {
        // Same entry marker as bzBreastConsult, for the page opened under the name "10141".
        PreferenceStore.getInstance().put("breast_enter", from);
        BusinessUtil.turn2RN(getContext(), "10141");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().clear();
        // Matches the register call in initView; without it EventBus would keep a reference to the
        // destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void checkNeedUpdateHomepage() {
        // The flag is cleared before reloading, so a reload that raises another event does not
        // repeat.
        if (needUpdateHomepageEvent) {
            //初始化首页
            needUpdateHomepageEvent = false;
            updateHomepage();
        }
    }

    @Override
    public void updateMsgView(List<IndexMsgVo> indexMsgVos) {

    }

    @Override
    public void updateNoticeRecord(List<NoticeBean> list) {
        // An empty list hides the notice block. Otherwise the "more" link opens the notice list,
        // and a new RecyclerView with a 1 dp divider is added to the block.
        if (AppUtils.isListEmpty(list)) {
            layout_notice.setVisibility(View.GONE);
        } else {
            layout_notice.setVisibility(View.VISIBLE);
            layout_notice.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                    startActivity(intent);
                }
            });
            RecyclerView noticeView = new RecyclerView(getContext());
            noticeView.setLayoutManager(new LinearLayoutManager(getContext()));
            noticeView.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(R.color.bg_home),
                    DensityUtils.dp2px(1.0F)));
            HomeNoticeAdapter adapter = new HomeNoticeAdapter(getContext(), R.layout.item_home_notice);
            noticeView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    // Each item opens the detail page with the whole NoticeBean serialized to JSON
                    // in the "data" extra.
                    NoticeBean item = (NoticeBean) quickAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), NoticeDetailHtmlActivity.class);
                    intent.putExtra("data", GsonUtils.toJson(item));
                    startActivity(intent);
                }
            });
            layout_notice.addContentView(noticeView);
            //最多展示三条
            List<NoticeBean> shownList = new ArrayList<>();
            // At most three notices are shown: a list of five shows its first three, and a list of
            // three or fewer is passed through unchanged.
            if (list.size() > 3) {
                shownList.add(list.get(0));
                shownList.add(list.get(1));
                shownList.add(list.get(2));
                list = shownList;
            }
            adapter.setNewData(list);
        }
    }

    @Override
    public void updateMemberList(List<Patient> patients) {

        // No patients opens a dialog whose positive button leads to member management; the tapped
        // service is not opened.
        if (null == patients || patients.size() <= 0) {
            DialogHelper.showMaterialDialogByResId(getContext(), R.string
                            .txt_service_dialog_title, R.string.txt_home_service_nopatient_no_card,
                    R.string.txt_add_patient,
                    R.string.txt_home_service_later,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                            dialog.dismiss();
                        }
                    }, null);
            return;
        } else {
            // These codes skip the picker even with several patients: type "6" asks for an app
            // token, and any other type opens PatientCounseling with the first patient.
            if (appPubSer.getServiceCode().equals("10011")
                    || appPubSer.getServiceCode().equals("10181")
                    || appPubSer.getServiceCode().equals("10180")
                    || appPubSer.getServiceCode().equals("10204")) {
                if (null == patients || patients.size() <= 0) {
                    return;
                }
                if (appPubSer.getTargetPageType().equals("6")) {
                    mPresenter.loadAppToken(getActivity());
                } else {
                    ReactNativeActivity.patient = patients.get(0);
                    BusinessUtil.turn2RN(getContext(), "PatientCounseling");
                }
                return;
            } else if (appPubSer.getServiceCode().equals("10119")) {
                BusinessUtil.turn2RN(getContext(), "10119");
                return;
            } else if (appPubSer.getServiceCode().equals("10117")) {
                if (null == patients || patients.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = patients.get(0);
                BusinessUtil.turn2RN(getContext(), "QuickPatientCounseling");
                return;
            } else if (appPubSer.getServiceCode().equals("10126")) {
                if (null == patients || patients.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = patients.get(0);
                BusinessUtil.turn2RN(getContext(), "10126");
                return;
            } else if (appPubSer.getServiceCode().equals("10140")) {
                if (null == patients || patients.size() <= 0) {
                    return;
                }
                ReactNativeActivity.patient = patients.get(0);
                BusinessUtil.turn2RN(mActivity, "PatientCounseling");
                return;
            }
            //单个患者直接走
            if (patients.size() == 1) {
                Patient patient = patients.get(0);
                String serviceCode = appPubSer.getServiceCode();
                if (!StringUtils.isEmpty(appPubSer.getTargetPageType()) && appPubSer.getTargetPageType().equals("5")) {
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, patient);
                    return;
                }
                switch (serviceCode) {
                    case "10189": {
                        // The auth parameter is the AES-encrypted string "mobile|pid", built from
                        // the user's mobile number and the patient's pid. It is appended after the
                        // service's target URL plus "patient/getauth?param=", so that URL has to
                        // end with a slash.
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
                    case "000003"://选择就诊人 拼接H5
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
                        // These three codes require the patient to have a bound card; otherwise a
                        // toast is shown and nothing opens.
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
                        BusinessPatientHelper.openService(getActivity(), patient, appPubSer, mVisitRecordLastS, patients);
                        break;
                    case "10118":
                    case "10099":
                    case "10024": {
                        // Sex and age come from the ID number in patientSn. An empty ID sends
                        // empty strings; any non-empty ID starts as female and becomes male when
                        // the gender digit is odd.
                        String id_patient = patient.getPatientSn();
                        String patientName = patient.getName();
                        String age;
                        String sex;
                        if (TextUtils.isEmpty(id_patient)) {
                            sex = "";
                            age = "";
                        } else {
                            sex = "女";
                            // 18-character ID: birth year from characters 6 to 9, gender digit at
                            // index 16. Age is the current year minus the birth year, without
                            // comparing months, so a birth year 30 years back gives "30" all year.
                            if (id_patient.length() == 18) {//根据身份证号求性别（倒数第二位：奇数为男，偶数为女）
                                String year = id_patient.substring(6).substring(0, 4);// 得到年份
                                String yue = id_patient.substring(10).substring(0, 2);// 得到月份
                                // Integer.parseInt throws NumberFormatException when the character
                                // at that position is not a digit, and nothing in this method
                                // catches it.
                                int sexInt = Integer.parseInt(id_patient.substring(16).substring(0, 1)) % 2;
                                if (sexInt != 0) {
                                    sex = "男";
                                }
                                //求出当前的年份 月份
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String nowDateY = dateFormat.format(date).substring(0, 4);// 当前年
                                String nowDateM = dateFormat.format(date).substring(5, 7);// 当前月
                                //开始计算年龄
                                int yearInt = Integer.parseInt(nowDateY) - Integer.parseInt(year);
                                age = yearInt + "";
                            } else {//根据身份证号求性别(15位)（倒数第一位：奇数为男，偶数为女）
                                // Any other non-empty length is read as a 15-character ID: the
                                // year is "19" plus characters 6 and 7, the month is characters 8
                                // and 9, and the gender digit is at index 14.
                                String year = "19" + id_patient.substring(6, 8);// 年份
                                String yue = id_patient.substring(8, 10);// 月份
                                int sexInt = Integer.parseInt(id_patient.substring(14, 15)) % 2;
                                if (sexInt != 0) {
                                    sex = "男";
                                }
                                //求出当前的年份 月份
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String nowDateY = dateFormat.format(date).substring(0, 4);// 当前年
                                String nowDateM = dateFormat.format(date).substring(5, 7);// 当前月
                                int yearInt = 0;
                                //开始计算年龄
                                if (Integer.parseInt(yue) <= Integer.parseInt(nowDateM)) {
                                    // One year is taken off when the birth month is after the
                                    // current month. Born in month 09, checked in month 03 of a
                                    // year 40 later, the age is 40 - 1 = 39.
                                    yearInt = Integer.parseInt(nowDateY) - Integer.parseInt(year);
                                } else {
                                    yearInt = Integer.parseInt(nowDateY) - Integer.parseInt(year) - 1;
                                }
                                age = yearInt + "";
                            }
                        }
                        // The registry URL passed on is the empty string that getRegistryUrl
                        // returns.
                        BusinessUtil.turn2smartTriage(mActivity, appPubSer, sex, age, patient.getPid(), patientName, getRegistryUrl());
                        break;
                    }
                    default:
                        // In this single-patient path, codes without a case act only for type "4";
                        // every other type ends without navigating.
                        if (appPubSer.getTargetPageType().equals("4")) {
                            BusinessUtil.dealWithNewHtml(getActivity(), appPubSer, patient, mVisitRecordLastS, patients);
                        }
                        break;
                }
                return;
            }
            // With several patients "10106" still opens its page directly; every other code goes
            // to the picker with the service and visit records.
            if ("10106".equals(appPubSer.getServiceCode())) {
                BusinessUtil.turn2RN(getContext(), "10106");
                return;
            }
            Intent intent = new Intent(getContext(), SelectMemberActivity.class);
            intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
            intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
            if (appPubSer.getServiceCode().equals("10024")) {
            }
            startActivity(intent);
        }

    }

    private String getRegistryUrl() {
        AppCache.getInstance().getHospitals();
        appPubSer.getServiceCode().equals("10024");
        return "";
    }

    private HashMap<String, Object> setInpatParams(String serviceCode) {
        // Parameters for bindHospitalToken: fixed app code, the tapped service code, and the
        // current user's id from MainApplication.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("serviceCode", serviceCode);
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    private boolean isHybird(AisAppPubService appPubSer) {
        // Comparing from the literal side means a null page type gives false instead of throwing.
        return "6".equals(appPubSer.getTargetPageType());
    }

    /**
     * 需要患者身份的模块
     */
    private void checkPatient4Service(AisAppPubService appPubSer) {
        // Needs a logged-in user; when the user has a patient, each listed code opens its page,
        // and codes not listed do nothing. Without a patient a dialog offers member management.
        if (null == getUser()) {
            ToastUtils.show("用户异常,请重新登录尝试");
            return;
        }
        if (getUser().isExitsPatient()) {
            String serviceCode = appPubSer.getServiceCode();
            switch (serviceCode) {
                case "10129":
                    BusinessUtil.turn2RN(getContext(), "10129");
                    break;
                case "000002":
                    BusinessUtil.turn2RN(getContext(), "SelfCreateMedRecord");
                    break;
                case "10038":
                    BusinessUtil.turn2RN(getContext(), "HealthRecord");
                    break;
                case "10015"://费用详单
                    BusinessUtil.turn2RN(getContext(), "QueryCost");
                    break;
                case "10017":
                    BusinessUtil.turn2RN(getContext(), "WaitingService");
                    break;
                case "10035":
                    turn2SelectMember(appPubSer);
                    break;
                case "10036"://预约检查
                    BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                    break;
                case "10043":
                    turn2singleReport("1");
                    break;
                case "10042":
                    turn2singleReport("2");
                    break;
                case "10044":
                    turn2singleReport("5");
                    break;
                case "10048":
                    PreferenceStore.getInstance().put("MED_INSTRUCTION_NAME", "");
                    PreferenceStore.getInstance().put("MED_INSTRUCTION_PID", "");
                    PreferenceStore.getInstance().put("isFromNativeList", "0");
                    BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
                    break;
                case "10085":
                    startActivity(new Intent(getActivity(), SingleHelathReciptTypeEmrActivity.class));
                    break;
                case "10088":
                    BusinessUtil.turn2RN(getContext(), "ReexamAppointment");
                    break;
                case "10148":
                    // Same "chaoyang" hospital-picker rule as in serviceClick; other hospitals
                    // clear IS_SJTINPAY to "0" before opening the payment list.
                    if (BusinessUtil.isHospital("chaoyang")) {
                        Intent intent = new Intent(mActivity, SelectHospitalActivity.class);
                        intent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubSer);
                        intent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, mVisitRecordLastS);
                        intent.putExtra("serviceCode", appPubSer.getServiceCode());
                        startActivity(intent);
                        return;
                    }
                    PreferenceStore.getInstance().put("IS_SJTINPAY", "0");
                    BusinessUtil.turn2RN(getActivity(), "10148");
                    break;
            }
        } else {
            DialogHelper.showMaterialDialogByResId(getContext(), R.string.txt_service_dialog_title,
                    R.string.txt_home_service_nopatient, R.string.txt_add_patient, R.string.txt_home_service_later, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                        }
                    }, null);
        }
    }

    @Override
    public void updateNurseService(List<HospitalInfoVo> list) {
        // Several hospitals, or none, open the hospital picker. A single hospital opens the
        // NurseService page unless its isOpenService is "0", in which case the picker is shown
        // instead.
        if (list != null && list.size() > 0) {
            if (list.size() > 1) {//院区选择
                Intent intent = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
                intent.putExtra("serviceCode", appPubSer.getServiceCode());
                startActivity(intent);
            } else {
                HospitalInfoVo vo = list.get(0);
                String isOpenService = vo.getIsOpenService();
                if (!StringUtils.isEmpty(isOpenService) && "0".equals(isOpenService)) {
                    Intent intent = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
                    intent.putExtra("serviceCode", appPubSer.getServiceCode());
                    startActivity(intent);
                    return;
                }
                // Hospital number and agreements (as JSON) go through static fields that the
                // NurseService page reads when it starts.
                ReactNativeActivity.nurseServiceHospitalNo = vo.getHospitalNo();
                ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(vo.getAgreements());
                BusinessUtil.turn2RN(getContext(), "NurseService");
            }
        } else {
            Intent intent = new Intent(getContext(), com.landatro.mobilemrb.ui.main.home.SelectHospitalActivity.class);
            intent.putExtra("serviceCode", appPubSer.getServiceCode());
            startActivity(intent);
            return;
        }


    }

    private void connectRongIm() {
        // Runs only with a live host activity and a cached user. An existing IM login is reused by
        // user id; otherwise a full IM connection is opened.
        User user = AppCache.getInstance().getCurrentUser();
        if (AppUtils.isActivityAlive(getActivity()) && null != getActivity() && null != user) {
            if (BusinessManager.getInstance().isLoggedIn()) {
                BusinessManager.getInstance().loginImByUserId(user.getUserId());
            } else {
                BusinessManager.getInstance().connectIm(getActivity().getApplication(), getActivity(), user.getUserId(), "患者", "", true);
            }
        }
    }

    public void setConsultParams(String idNo) {
        // The consult base URL depends on the configured hospital. "10049" uses consultType "2",
        // and for some hospitals its own base URL; every other code uses "1". The result is passed
        // to setHybirdParams with the given id as token.
        String healthConversationUrl;
        if (BusinessUtil.isHospital("sjzfyyy")) {
            healthConversationUrl = "https://hybrid-h5.example/consult-a/";
        } else if (BusinessUtil.isHospital("jxzlyy")) {
            healthConversationUrl = "https://hybrid-h5.example/consult-b/";
        } else {
            healthConversationUrl = "https://test-hybrid-h5.example/consult-b/";
        }

        String consultType;

        if (appPubSer.getServiceCode().equals("10049")) {
            consultType = "2";
            if (BusinessUtil.isHospital("jxzlyy")) {
                healthConversationUrl = ApiEndpoints.getBaseUrl("_online");
                ApiEndpoints.getBaseUrl("_online");
            } else if (BusinessUtil.isHospital("hnyxyyy")) {
                healthConversationUrl = "http://203.0.113.96:10019/";
            }
        } else {
            consultType = "1";
        }
        setHybirdParams(consultType, idNo, healthConversationUrl);
    }

    private void setHybirdParams(String consultType, String idNo, String healthConversationUrl) {
        // Sends the hybrid page parameters through H5Bridge. Both URL keys carry the same value,
        // and idNo travels as "token", empty for plain opens and the app token after
        // resoleAppToken.
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("serviceCode", appPubSer.getServiceCode());
        keyValues.put("consultType", consultType);
        keyValues.put("healthConversationUrl", healthConversationUrl);
        keyValues.put("commonUrl", healthConversationUrl);
        keyValues.put("token", idNo);
        H5Bridge.getInstance().sendToH5(keyValues);
    }

    /**
     * 腾讯云
     */
    private void setHybirdTencentParams(String consultType, String idNo, String healthConversationUrl, IndexMsgVo data) {
        // Picks the conversation screen class by name: consultType "2" selects the re-visit
        // screen, and "10125" overrides either choice with the breast screen, so "10125" with
        // consultType "2" still opens the breast screen.
        String healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        if ("2".equals(consultType)) {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity";
        }
        //乳腺聊天
        if ("10125".equals(data.getServiceCode())) {
            healthConversationClass = "com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity";
        }

        // Bundles app, hospital and user identity, the consult bill id, the stored ticket and
        // H5Bridge key material into one JSON string for the hybrid conversation.
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("appCode", "02110005_1");
        keyValues.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        keyValues.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        keyValues.put("hospitalNo", AppUtils.getHospitalNo2());
        keyValues.put("serviceCode", data.getServiceCode());
        keyValues.put("consultType", consultType);
        keyValues.put("healthConversationUrl", healthConversationUrl);
        keyValues.put("commonUrl", healthConversationUrl);
        keyValues.put("token", idNo);
        keyValues.put("healthConversationClass", healthConversationClass);
        keyValues.put("userInfo", new Gson().toJson(MainApplication.getCurrentUser()));
        keyValues.put("userId", MainApplication.getCurrentUser().getUserId());
        keyValues.put("wechat_app_id", "WECHAT_APP_ID");
        //增加订单数据供公共页面需要
        keyValues.put("consultBillId", data.getObjectId());
        keyValues.put("mobile", MainApplication.getCurrentUser().getMobile());
        keyValues.put("appVersion", AppInfoUtils.getVersionName());
        keyValues.put("ticket", PreferenceStore.getInstance().getString("ticket"));
        keyValues.put("appAesKey", H5Bridge.getAesKey());
        keyValues.put("privateKey", H5Bridge.getRsaPrivateKey());

        BusinessManager.getInstance().openHybridConversation(getActivity(), new Gson().toJson(keyValues));
    }

    private void rxbus() {
        // The subscriber asks for Long.MAX_VALUE items, an unbounded demand, so every ResultBean
        // posted to the bus reaches handleResult without backpressure limits.
        RxBus.getInstance().toObservable(ResultBean.class).subscribe(new Subscriber<ResultBean>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);

            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            public void handleResult(ResultBean resultBean) {
                LogUtils2.debug("TAG", "支付成功====" + resultBean.getCode() + "：：：：：：" + resultBean);
                String data = resultBean.getMessage();
                // Dispatches on the result code. Payment codes record an outcome in paytype,
                // payNurtype or paySubtype and report it for the stored order; the other codes
                // forward data to React Native or start follow-up screens.
                switch (resultBean.getCode()) {
                    case 1:
                        mPresenter.loadAds();
                        break;
                    case 8://护理服务支付失败
                        payNurtype = "2";
                        // Nurse failures are reported only when commitNurseWxPay stored an order;
                        // without one, the code only updates payNurtype.
                        if (null != wxNursePaySucInfo) {
                            mPresenter.updateNurseWxPayStatus(getWxNurSucPay(wxNursePaySucInfo, payNurtype, data));
                        }
                        break;
                    case 1019: {
                        JSONObject jsonObject = JSON.parseObject(data);
                        String notifyTitle = jsonObject.getString("notifyTitle");
                        String notifyMsg = jsonObject.getString("notifyMsg");
                        int iconId = jsonObject.getIntValue("iconId");
                        break;
                    }
                    case 1108: {//更新支付结果
                        LogUtils2.debug("更新支付----", "是否发送成功");
                        JSONObject consultMessage = JSON.parseObject(data);
                        // The message is JSON; resultToRN and requestOrderId are handed to the
                        // React Native result handler.
                        MocireApp.couselingPayReSultDeal(consultMessage.getString("resultToRN"), consultMessage.getString("requestOrderId"));
                        break;
                    }
                    case 10038: {
                        if (!StringUtils.isEmpty(data)) {
                            // The flag inside the JSON chooses the callback name: "1" and "2" go
                            // to two different React Native callbacks, and other flags are
                            // ignored.
                            String flag = JSON.parseObject(data).getString("flag");
                            if (!StringUtils.isEmpty(flag)) {
                                switch (flag) {
                                    case "1":
                                        MocireApp.commonHeahBack("Bluetooth", data);
                                        break;
                                    case "2":
                                        MocireApp.commonHeahBack("BluetoothBlood", data);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 11090: {//再次咨询
                        ReactContext reactContext = MocireApp.getReactContext();
                        if (reactContext != null) {
                            WritableMap message = Arguments.createMap();
                            message.putString("doctorUserId", data);
                            message.putString("consultTypeId", resultBean.getMessage());
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("consultAgain", message);
                        }
                        break;
                    }
                    case 19005: {//支付小程序
                        // The mini-program body carries sceneId "4", the page auth code and the
                        // device id. payChannelType "15" opens the Alipay flavour and any other
                        // value the WeChat one; the launch is posted to the UI thread.
                        JSONObject args = JSON.parseObject(data);
                        String alipayAuthCode = args.getString("pageAuthCode");
                        String freeGiftPayChannelType = args.getString("payChannelType");
                        Map<String, Object> bodyFree = new HashMap<>();
                        bodyFree.put("sceneId", "4");
                        bodyFree.put("pageAuthCode", alipayAuthCode);
                        bodyFree.put("transId", AppUtils.getDeviceId());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlipayHelper.openMiniProgram(getActivity(), "4",
                                        freeGiftPayChannelType.equals("15") ? "aliPay" : "wechat", new Gson().toJson(bodyFree));
                            }
                        });
                        break;
                    }
                    case 19801:
                        resultBean.getMessage();
                        ReactNativeActivity.isFromDocMapGuide = true;
                        BusinessUtil.turn2RN(getContext(), "CheckAppointment");
                        // 继续执行下方支付处理
                    case 15:
                    // Reached by codes 15 and 16001 and, because 19801 has no break, by 19801
                    // after its navigation.
                    case 16001:
                        LogUtils2.debug("wxpay_fs", "homefragment");
                        BusinessManager.getInstance().handleWxPay(getActivity(), data);
                        break;
                    case 18001:
                        // 18001 and 18002 both record sub-payment success, and 19001 and 19002
                        // below both record failure, reported against wxSubPaySucInfo.
                        paySubtype = "1";
                        if (null != wxSubPaySucInfo) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, data));
                        }
                        break;
                    case 18002:
                        LogUtils2.debug("TAG", "支付成功123====18001");
                        paySubtype = "1";
                        if (null != wxSubPaySucInfo) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, data));
                        }
                        break;
                    case 10:
                    case 20203://支付成功
                        LogUtils2.debug("TAG", "支付成功====" + resultBean.getCode() + "：：：：：：" + resultBean);
                        // Success codes 10 and 20203 report payStatus "1" for wxPaySucInfo, routed
                        // by ali_pay_type exactly as in mHandler; failure codes 11 and 20204 below
                        // report "2".
                        paytype = "1";
                        if (null != wxPaySucInfo) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype, data));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype, data));
                            }
                        }
                        break;
                    case 11:
                    case 20204://支付失败
                        paytype = "2";
                        if (null != wxPaySucInfo) {
                            if (ali_pay_type.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype, data));
                            } else if (ali_pay_type.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype, data));
                            }
                        }
                        break;
                    case 12: {
                        ReactContext reactContextResult = MocireApp.getReactContext();
                        if (reactContextResult != null) {
                            reactContextResult.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("popToChatList", "");
                        }
                        break;
                    }
                    case 13: {
                        ReactContext reactContext13 = MocireApp.getReactContext();
                        if (reactContext13 != null) {
                            reactContext13.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("nativeRefreshConsultList", "");
                        }
                        break;
                    }
                    case 14://护理服务支付成功
                        payNurtype = "1";
                        if (null != wxNursePaySucInfo) {
                            mPresenter.updateNurseWxPayStatus(getWxNurSucPay(wxNursePaySucInfo, payNurtype, data));
                        }
                        break;
                    case 19001:
                        paySubtype = "2";
                        if (null != wxSubPaySucInfo) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, data));
                        }
                        break;
                    case 19002:
                        LogUtils2.debug("TAG", "支付成功123====19001");
                        paySubtype = "2";
                        if (null != wxSubPaySucInfo) {
                            mPresenter.updateSubWxPayStatus(getWxNurSucPay(wxSubPaySucInfo, paySubtype, data));
                        }
                        break;
                    case 19003: {//证件拍照结果
                        // The message data is handed to CameraLauncher.encodeBitmapFileToBase64,
                        // and the result is sent to React Native as a JPEG data URI together with
                        // the ID type stored in preferences.
                        String creamIdType = PreferenceStore.getInstance().getString("PatientCameraIdCard");
                        if (!TextUtils.isEmpty(data)) {
                            String creambase = CameraLauncher.encodeBitmapFileToBase64(data);
                            CameraFlashUtils.turnOffFlash(getActivity());
                            ReactContext reactContextRN = MocireApp.getReactContext();
                            if (reactContextRN != null) {
                                WritableMap messageCreami = Arguments.createMap();
                                creambase = "data:image/jpeg;base64," + creambase;
                                messageCreami.putString("creambase", creambase);
                                messageCreami.putString("creamIdType", creamIdType);
                                reactContextRN.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("fristVisitBase", messageCreami);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //区分缴费类型
    private HashMap<String, Object> getWxPay(String orderId) {
        // Builds the WeChat order request. The new flow sends orderId, payOrigin "1", client IP,
        // trade type and app id; the legacy flow adds openId, payway and qrtype and sends
        // payOrigin as the integer 1.
        String ipAddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> obj = new HashMap<>();
        if (BusinessManager.getInstance().isNewWxPay()) {
            obj.put("orderId", orderId);
            obj.put("payOrigin", "1");
            obj.put("spbillCreateIp", ipAddress);
            obj.put("wechatTradeType", "APP");
            obj.put("wechatpayAppid", "WECHAT_APP_ID");
        } else {
            obj.put("openId", "");
            obj.put("orderId", orderId);
            obj.put("payAppid", "WECHAT_APP_ID");
            obj.put("payOrigin", 1);
            obj.put("payway", "97");
            obj.put("qrtype", "app");
            obj.put("spbillCreateIp", ipAddress);
            obj.put("wechatTradeType", "APP");
        }
        return obj;
    }

    private HashMap<String, Object> getWxSinglePay(String callBack) {
        // The callback string is JSON parsed into PaySingle, and its fields are copied next to
        // fixed app values and the client IP.
        String ipAddress = NetworkUtils.getIpAddress(true);
        PaySingle paySingle = GsonUtils.fromJson(callBack, PaySingle.class);
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("deliveryType", paySingle.getDeliveryType());
        obj.put("furthConsultOrderId", paySingle.getFurthConsultOrderId());
        obj.put("getDrugWay", paySingle.getGetDrugWay());
        obj.put("hisRegNo", paySingle.getHisRegNo());
        obj.put("payAppid", "WECHAT_APP_ID");
        obj.put("payOrigin", "1");
        obj.put("payway", paySingle.getPayway());
        obj.put("qrtype", "app");
        obj.put("receiveAddressId", paySingle.getReceiveAddressId());
        obj.put("spbillCreateIp", ipAddress);
        obj.put("hospitalNo", paySingle.getHospitalNo());
        obj.put("pUserId", paySingle.getpUserId());
        obj.put("wechatTradeType", paySingle.getWechatTradeType());
        obj.put("patientId", paySingle.getPatientId());


        return obj;
    }

    private HashMap<String, Object> getSubWxPay(String orderId) {
        // The argument is a JSON object; only its "orderId" is used.
        JSONObject jsonObject = JSON.parseObject(orderId);
        String type = jsonObject.getString("orderId");
        String ipAddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("orderId", type);
        obj.put("payOrigin", "1");
        obj.put("spbillCreateIp", ipAddress);
        obj.put("wechatTradeType", "APP");
        obj.put("wechatpayAppid", "WECHAT_APP_ID");
        return obj;
    }

    private HashMap<String, Object> getAntCount(Patient
                                                        patientLoginInfo) {
        // Query for the visit-process count of one patient, with fixed service code "10314" and
        // empty type and visitId.
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("hospitalNo", AppUtils.getHospitalNo2());
        obj.put("patientId", patientLoginInfo.getPatientId());
        obj.put("pid", patientLoginInfo.getPid());
        obj.put("serviceCode", "10314");
        obj.put("type", "");
        obj.put("visitId", "");
        return obj;
    }

    private HashMap<String, Object> getNursePay(String payType, String o) {
        // Saves costType in preferences so getWxNurSucPay can include it in the later status
        // report. payType "1" adds the Alipay channel, "2" the WeChat channel and trade type, and
        // any other value adds no channel keys.
        JSONObject jsonObject = JSON.parseObject(o);
        String costType = jsonObject.getString("costType");
        PreferenceStore.getInstance().put("nurseCostType", costType);
        String orderId = jsonObject.getString("orderId");
        String serviceCode = jsonObject.getString("serviceCode");
        String payAmount = jsonObject.getString("payAmount");
        String ipAddress = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("costType", costType);
        obj.put("orderId", orderId);
        obj.put("payOrigin", "1");
        obj.put("spbillCreateIp", ipAddress);
        obj.put("appCode", "02110005_1");
        obj.put("hospitalNo", AppUtils.getHospitalNo2());
        obj.put("serviceCode", serviceCode);
        obj.put("userId", getUser().getUserId());
        obj.put("payAmount", payAmount);
        if ("1".equals(payType)) {//支付宝
            obj.put("channelType", "1");
            obj.put("payAppId", "ALIPAY_APP_ID");
        } else if ("2".equals(payType)) {//微信
            obj.put("channelType", "2");
            obj.put("payAppId", "WECHAT_APP_ID");
            obj.put("wechatTradeType", "APP");
        }

        return obj;
    }

    private HashMap<String, Object> getWxSucPay(WxPayInfo wxPaySucInfo, String
            type, String aliPayInfo) {
        // Status report body: order and channel ids from the pay info, payStatus "1" or "2", and
        // the raw result string in receiveInfoApp.
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("orderId", wxPaySucInfo.getRequestOrderId());
        obj.put("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
        obj.put("payStatus", type);
        obj.put("receiveInfoApp", aliPayInfo);
        return obj;
    }

    private HashMap<String, Object> getWxNurSucPay(WxPayInfo wxPaySucInfo, String
            type, String aliPayInfo) {

        // costType is read from what getNursePay last stored, so it matches the most recent nurse
        // order request.
        String nurseCostType = PreferenceStore.getInstance().getString("nurseCostType");
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("costType", nurseCostType);
        obj.put("orderId", wxPaySucInfo.getRequestOrderId());
        obj.put("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
        obj.put("payStatus", type);
        obj.put("receiveInfoApp", aliPayInfo);
        return obj;
    }

    public static boolean
    checkDeviceHasNavigationBar(Context activity) {
        // Starts from the system config_showNavigationBar resource, then lets the qemu.hw.mainkeys
        // property override it: "1" means no bar, "0" means a bar. Reflection failures keep the
        // resource value, and any other failure returns false.
        boolean hasNavigationBar = false;
        try {
            Resources rs = activity.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            try {
                //qemu.hw.mainkeys 可覆盖系统配置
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
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    // 虚拟导航栏高度
    public static int
    getVirtualBarHeight(Activity activity) {
        // Returns the system navigation bar height only when that resource exists and
        // checkHasNavigationBar sees a bar; otherwise 0.
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 && checkHasNavigationBar(activity) ? rs.getDimensionPixelSize(id) : 0;
    }

    public static boolean
    checkHasNavigationBar(Activity activity) {
        // A bar is assumed when the real display is larger than the usable area. For example, a
        // real height of 2340 px against a usable 2210 px gives true; before API 17 the real
        // metrics stay zero, so the result is false.
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @Override
    public void onClick(View v) {
        // Handles the four header taps: search page, map navigation, phone call and the patient
        // process button.
        switch (v.getId()) {
            case R.id.rl_home_search:
                Intent intent = new Intent(getActivity(), HtmlActivity.class);
                intent.putExtra("webUrl", "https://search.example/#/main/search");
                intent.putExtra("title", "搜索查询");
                startActivity(intent);
                break;
            case R.id.ll_navigation:
                final MapNavigator mapNavigator = new MapNavigator(mActivity);
                mapNavigator.navigateToAvailableMap(mActivity);
                break;
            case R.id.ll_home_phone:
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Permission descriptions are a shared static map, so it is cleared
                            // before adding the call permission text, to keep earlier requests'
                            // texts out of this dialog.
                            PermissionUtils.permissionDescriptions.clear();
                            PermissionUtils.permissionDescriptions.put(mActivity.getString(com.tencent.qcloud.tim.uikit.R.string.call_permission), mActivity.getString(com.tencent.qcloud.tim.uikit.R.string.call_permission_desc));
                            PermissionUtils.requestPermissions(mActivity, new String[]{"android.permission.CALL_PHONE"}, (granted, grantedList, deniedList) -> {
                                showCallDialog(granted, grantedList, deniedList);
                            });
                        }

                        private void showCallDialog(boolean granted, List grantedList, List deniedList) {
                            if (granted) {
                                if (null == bottomStyleDialog) {
                                    bottomStyleDialog = new PhoneCallDialog("010-55501234", mActivity);
                                }
                                // Nothing happens when permission is denied; when granted, the one
                                // cached dialog is shown and cannot be cancelled by tapping
                                // outside.
                                bottomStyleDialog.setCancelable(false);
                                bottomStyleDialog.show();
                            }
                        }
                    });
                }

                break;
            case R.id.tv_patient_pro:
                // Guests, meaning no stored ticket, get the login dialog instead of a route.
                if (isLogin()) {
                    //去登录
                    PermissionDialogs.showGuestLoginDialog(mActivity);
                    return;
                }
                String serviceId = "";
                // Route choice: no patient pid gives "000001"; no count, or count 0 with flag "0",
                // gives "10068"; flag "1" gives "10314". Count 2 with flag "0" matches no branch
                // and leaves the empty serviceId, and a non-numeric count throws in parseInt.
                if (patientLoginInfo != null && !TextUtils.isEmpty(patientLoginInfo.getPid())) {
                    if (queryInfocount != null && !TextUtils.isEmpty(queryInfocount.getCount())) {
                        int total = Integer.parseInt(queryInfocount.getCount());
                        if (total == 0 && queryInfocount.getHaveProcessFlag().equals("0")) {
                            serviceId = "10068";
                        } else if (total == 0 && queryInfocount.getHaveProcessFlag().equals("1")) {
                            serviceId = "10314";
                        } else if (total > 0 && queryInfocount.getHaveProcessFlag().equals("1")) {
                            serviceId = "10314";
                        }
                    } else {
                        serviceId = "10068";
                    }
                } else {
                    serviceId = "000001";
                }
                ConsultNavigator.getInstance().routeToPushTarget(getContext(), serviceId, "1", "", null, "", "0");
                break;
            default:
                break;
        }
    }

    private void getLocationPress() {
        com.lzy.okgo.f.b_2.a(new Runnable() {
            @Override
            public void run() {
                // Everything here uses BaseApplication.currentActivity, which must be a
                // FragmentActivity for the cast below.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(BaseApplication.currentActivity.getString(R.string.location_permission),
                        BaseApplication.currentActivity.getString(R.string.location_permission_desc));
                PermissionUtils.requestPermissions(
                        (FragmentActivity) BaseApplication.currentActivity,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},

                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allPermissionGranted, List<String> grantedPermissions,
                                                 List<String> deniedPermissions) {
                                // Location is requested only when every requested permission is
                                // granted; otherwise nothing is emitted.
                                if (allPermissionGranted) {
                                    MapLocationHelper.getInstance().requestLocation(BaseApplication.currentActivity, new TencentLocationListener() {
                                        @Override
                                        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                                            WritableMap addressMessageMap = Arguments.createMap();
                                            String latitude = "";
                                            String longitude = "";
                                            String cityString = "";
                                            String provinceString = "";
                                            // Error code 0 means a fix: coordinates, city and
                                            // province are filled in. Any other code sends empty
                                            // coordinates with a failure text in the city field.
                                            if (i == 0) {
                                                double longitudeDouble = tencentLocation.getLongitude();
                                                latitude = String.valueOf(tencentLocation.getLatitude());
                                                longitude = String.valueOf(longitudeDouble);
                                                cityString = tencentLocation.getCity();
                                                provinceString = tencentLocation.getProvince();
                                            } else {
                                                cityString = "定位失败";
                                            }
                                            MapLocation regeocodeResult = new MapLocation();
                                            regeocodeResult.setCity(cityString);
                                            regeocodeResult.setProvince(provinceString);
                                            regeocodeResult.setLatitude(latitude);
                                            regeocodeResult.setLongitude(longitude);
                                            // The React Native event carries regeocodeDic as JSON
                                            // of the MapLocation plus the latitude and longitude
                                            // strings; it is dropped when there is no React
                                            // context.
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put("regeocodeDic", GsonUtils.toJson(regeocodeResult));
                                            hashMap.put("latitude", latitude);
                                            hashMap.put("longitude", longitude);
                                            WritableMap addressWritableMap = hash2Writable(addressMessageMap, hashMap);
                                            ReactContext reactContext = MocireApp.getReactContext();
                                            if (reactContext != null) {
                                                LogUtils2.debug("GaodeUtils : ", "腾讯地图定位务： longitude: " + longitude + "  latitude: " + latitude + " city: " + cityString + " province: " + provinceString);
                                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                        .emit("getLocationInfo", addressWritableMap);
                                            }
                                        }

                                        @Override
                                        public void onStatusUpdate(String s, int i, String s1) {

                                        }
                                    });

                                }
                            }
                        });

            }
        });
    }

    private WritableMap hash2Writable(WritableMap resultMap, HashMap<String, String>
            hashMap) {
        // Copies every entry into resultMap as a string and returns the same map object.
        List<String> keys = new ArrayList<>(hashMap.keySet());

        for (String key : keys) {
            resultMap.putString(key, hashMap.get(key));
        }
        return resultMap;

    }

    /**
     * 位置权限
     */
    public void checkLocationPermission() {
        //判断系统设置项是否打开，未打开弹出提示框
        if (!PermissionUtils.isLocationServiceEnabled(mActivity)) {
            // Checked in order: a dialog when device location is off, a dialog when either app-op
            // check returns 1, and otherwise the location request.
            PermissionDialogs.showLocationServiceDialog(mActivity);
        } else if (1 == PermissionUtils.checkAppOpMode(mActivity, 2, "android:fine_location")
                || 1 == PermissionUtils.checkAppOpMode(mActivity, 1, "android:fine_location")) {
            //系统设置打开了，但APP未打开，弹出提示框
            PermissionDialogs.showLocationPermissionDialog(mActivity);
        } else {
            //系统与APP权限均已打开，开始定位
            getLocationPress();
        }
    }

    /**
     * 日历权限
     */
    public void checkCalendarPermission() {
        // Clears the shared description map, then asks for both calendar permissions. Denial only
        // shows a toast; a grant loads members, and updateMemberList continues the "10204" flow.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(com.tencent.qcloud.tim.uikit.R.string.calendar_permission), getString(com.tencent.qcloud.tim.uikit.R.string.calendar_permission_desc));
        PermissionUtils.requestPermissions(getActivity(), new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, (granted, grantedList, deniedList) -> {
            //获取日历权限
            if (!granted) {
                ToastUtils.show("您没有日历读写权限,可能会接收不到系统提醒!");
            } else {
                mPresenter.loadMemberList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the host activity for the many callbacks that use mActivity; it stays null until
        // the fragment is attached.
        mActivity = getActivity();
    }

    /**
     * 检查录音和摄像头权限
     */
    private void check2MicalPhonePermission(AisAppPubService appPubSer, Context context) {
        // The callback ignores the grant result: navigation continues either way, through the
        // overlay check when BusinessManager needs it, or straight to the InternetHospital page.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(com.tencent.qcloud.tim.uikit.R.string.photo_permission), getString(com.tencent.qcloud.tim.uikit.R.string.photo_permission_desc));
        PermissionUtils.permissionDescriptions.put(getString(com.tencent.qcloud.tim.uikit.R.string.record_permission), getString(com.tencent.qcloud.tim.uikit.R.string.record_permission_desc));
        PermissionUtils.requestPermissions((FragmentActivity) context, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, (granted, grantedList, deniedList) -> {
            if (BusinessManager.getInstance().needOverlayPermission()) {
                check2AlertWindow(appPubSer, context);
            } else {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
            }
        });
    }

    /**
     * 检查悬浮窗权限，一天内最多申请一次
     *
     * @param appPubSer
     * @param context
     */
    private void check2AlertWindow(AisAppPubService appPubSer, Context context) {
        // When overlays are already allowed, the page opens directly. Otherwise the overlay dialog
        // is offered at most once per 24 hours (86,400,000 ms); a request 10 hours ago skips the
        // dialog and opens the page.
        FragmentActivity mActivity = (FragmentActivity) context;
        if (!OverlayPermissionUtils.canDrawOverlays(mActivity)) {
            long last = PreferenceStore.getInstance().getLong("permission_overfloat_request_time");
            long now = System.currentTimeMillis();
            // A stored negative time, or one more than a day old, asks again; a stored 0 also
            // asks, because now minus 0 exceeds a day.
            if (!(last < 0 || (now - last) > 24 * 60 * 60 * 1000)) {
                BusinessUtil.turn2RN(getContext(), "InternetHospital");
                return;
            }

            // The request time is saved before the dialog opens, so the one-day window counts from
            // the moment of asking.
            PreferenceStore.getInstance().put("permission_overfloat_request_time", now);
            BusinessManager.getInstance().showOverlayPermissionDialog(appPubSer, mActivity);
        } else {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        }
    }

    @Override
    public void bindVerifiy(String msg) {
        // Answer for an unbound user: opens InterMedicalActivity with the pending service code.
        Intent intent = new Intent(getContext(), InterMedicalActivity.class);
        intent.putExtra("serviceCode", appPubSer.getServiceCode());
        startActivity(intent);
    }

    @Override
    public void ybindVerifiy(String msg) {
        // Answer for a bound user: "10140" loads members for counseling, "10136" opens its page,
        // "10135" sets the international flag to "1" and opens its page, and any other code shows
        // a not-open toast.
        int flagCode = 0;
        switch (appPubSer.getServiceCode()) {
            case "10140":
                flagCode = 0;
                break;
            case "10136":
                flagCode = 1;
                break;
            case "10135":
                flagCode = 2;
                break;
            default:
                flagCode = -1;
                break;
        }
        switch (flagCode) {
            case 0:
                PreferenceStore.getInstance().put("HealthServiceCode", appPubSer.getServiceCode());
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;
            case 1:
                BusinessUtil.turn2RN(mActivity, "10136");
                break;
            case 2:
                PreferenceStore.getInstance().put("InternationalServices", "1");
                BusinessUtil.turn2RN(mActivity, "10135");
                break;
            default:
                ToastUtils.show("暂未开通该服务");
                break;
        }
    }

    @Override
    public void resoleAppToken(String token) {//转换appToken
        // Uses the app token as the hybrid token. "10180", "10181" and "10011" use consultType
        // "1", "10049" uses "2", "10186" uses "5", and every other code uses "1".
        String url = appPubSer.getTargetUrl();
        if (appPubSer.getServiceCode().equals("10180") || appPubSer.getServiceCode().equals("10181")
                || appPubSer.getServiceCode().equals("10011")) {
            setHybirdParams("1", token, url);
        } else if (appPubSer.getServiceCode().equals("10049")) {
            setHybirdParams("2", token, url);
        } else if (appPubSer.getServiceCode().equals("10186")) {
            setHybirdParams("5", token, url);
        } else {
            setHybirdParams("1", token, url);
        }
    }

    @Override
    public void isBindmode(String msg) {
        // Reached after loadBindMode for users with a ticket: builds the banner, then loads
        // patients and notices.
        isHomePage(msg);
        mPresenter.loadPatients();
        mPresenter.loadNoticeRecords();

    }

    @Override
    public void setMedicalProcedure(QueryAntcount queryAntcount) {
        // Saved so onClick routes from the same data. A non-empty count sets the texts: count "3"
        // with flag "1" shows badge "3", the text for 3 pending processes and the button "去处理". A
        // positive count with flag "0" keeps the default texts and leaves the badge as it was.
        queryInfocount = queryAntcount;
        if (!TextUtils.isEmpty(queryAntcount.getCount())) {
            String proText = "去挂号";
            String botText = "暂无就诊流程";
            int total = Integer.parseInt(queryAntcount.getCount());
            if (total == 0 && queryAntcount.getHaveProcessFlag().equals("0")) {
                tvPatientNumber.setVisibility(View.GONE);
            } else if (total == 0 && queryAntcount.getHaveProcessFlag().equals("1")) {
                tvPatientNumber.setVisibility(View.GONE);
                proText = "就医助理";
            } else if (total > 0 && queryAntcount.getHaveProcessFlag().equals("1")) {
                tvPatientNumber.setVisibility(View.VISIBLE);
                botText = "您有" + total + "个就诊流程待处理";
                tvPatientNumber.setText(queryAntcount.getCount());
                proText = "去处理";
            }
            tvPatientPro.setText(proText);
            tvProcedureBot.setText(botText);
        } else {
            tvPatientNumber.setVisibility(View.GONE);
            tvPatientPro.setText("去挂号");
            tvProcedureBot.setText("暂无就诊流程");
        }
    }

    @Override
    public void beHospitalToken(String token, AisAppPubService appPubSer) {
        // Type "5" opens a mini program with the token, and "10257" uses operateMiniProgram
        // instead of the argument launcher; type "4" opens a hybrid page. Other types ignore the
        // token.
        String targetPageType = appPubSer.getTargetPageType();
        switch (targetPageType) {
            case "5":
                if (appPubSer.getServiceCode().equals("10257")) {
                    BusinessUtil.operateMiniProgram(appPubSer, mVisitRecordLastS, token);
                    return;
                }
                BusinessUtil.openMiniProgramArgument(mActivity, token, appPubSer, "0");
                break;
            case "4":
                BusinessUtil.openHybridArgument(mActivity, token, appPubSer, "0");
                break;

        }
    }

    @Override
    public void updateSingle(String msg) {
        // Forwards the single-payment error message to React Native as "paySingleRefresh"; it is
        // dropped when React Native is not running.
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            message.putString("errmsg", msg);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("paySingleRefresh", message);
        }
    }

    @Override
    public void commitWxPay(WxPayInfo wxPaySucInfo) {
        // The order is kept for the later status report. The new flow pays through WXPayHelper;
        // the legacy flow starts channel 1 and tells React Native the pay order channel id.
        this.wxPaySucInfo = wxPaySucInfo;
        if (BusinessManager.getInstance().isNewWxPay()) {
            WXPayHelper.payWithJson(getContext(), wxPaySucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().startChannelPay(getActivity(), 1, wxPaySucInfo.getOrderInfo(), "");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap message = Arguments.createMap();
                message.putString("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", message);
            }
        }
    }

    @Override
    public void commitNurseWxPay(WxPayInfo wxPaySucInfo) {
        // Keeps the nurse order so RxBus codes 14 and 8 can report against it.
        this.wxNursePaySucInfo = wxPaySucInfo;
        WXPayHelper.payNurse(getContext(), wxPaySucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    @Override
    public void commitSubWxPay(WxPayInfo wxPaySucInfo) {
        // Keeps the sub-order so RxBus codes 18001, 18002, 19001 and 19002 can report against it.
        this.wxSubPaySucInfo = wxPaySucInfo;
        WXPayHelper.paySubfs(getContext(), wxPaySucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
    }

    @Override
    public void commitAliPay(WxPayInfo wxPaySucInfo) {
        // Starts pay channel 2 and tells React Native the channel id. This path does not store
        // wxPaySucInfo, so the bus codes that read wxPaySucInfo still see the last WeChat order.
        BusinessManager.getInstance().startChannelPay(getActivity(), 2, wxPaySucInfo.getOrderInfo(), "");
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            message.putString("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", message);
        }
    }

    @Override
    public void commitNurAliPay(WxPayInfo wxPaySucInfo) {
        // The order is stored before the thread starts so the handler's SDK_NUR_FLAG branch can
        // read it.
        aliPayNurInfo = wxPaySucInfo;
        final WxPayInfo info = wxPaySucInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the pay screen returns, which is why it runs on its own
                // thread; the result map goes back through mHandler.
                Map<String, String> result = alipay.payV2(info.getOrderInfo(), true);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The RxBus subscription is made here, before the views exist, so pay results posted at
        // any time after creation are handled.
        super.onCreate(savedInstanceState);
        //初始化rxbus
        rxbus();
    }

    @Override
    public void upDataWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();
        // In the new flow the shared pay state is reset first. React Native receives result "1"
        // for success or "0" for failure on "alipayResult_ios".
        if (BusinessManager.getInstance().isNewWxPay()) {
            PayManager.getInstance().resetPayState();
        }
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            if (paytype.equals("1")) {//成功
                message.putString("result", "1");
            } else if (paytype.equals("2")) {//失败
                message.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", message);
        }
    }

    @Override
    public void upDataNurWxPay() {
        // Same event as upDataWxPay, driven by payNurtype, with no reset of the shared pay state.
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            if (payNurtype.equals("1")) {//成功
                message.putString("result", "1");
            } else if (payNurtype.equals("2")) {//失败
                message.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", message);
        }
    }

    @Override
    public void upDataSubWxPay() {
        // Sub-payment outcome goes out on its own event name; "1" maps to result "1" and "2" to
        // result "0".
        ReactContext reactContext = MocireApp.getReactContext();
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            if (paySubtype.equals("1")) {//成功
                message.putString("result", "1");
            } else if (paySubtype.equals("2")) {//失败
                message.putString("result", "0");
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PreRegistry_PayResult", message);
        }
    }

    @Override
    public void commitSingelWxPay(WxPayInfo wxPaySucInfo) {
        // Single-order WeChat pay: the new flow uses WXPayHelper.paySingle, the legacy flow starts
        // channel 1 tagged "single".
        this.wxPaySucInfo = wxPaySucInfo;
        if (BusinessManager.getInstance().isNewWxPay()) {
            WXPayHelper.paySingle(getContext(), wxPaySucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().startChannelPay(getActivity(), 1, wxPaySucInfo.getOrderInfo(), "single");
        }
    }

    @Override
    public void commitSingelAliPay(WxPayInfo wxPaySucInfo) {
        // The new flow also uses WXPayHelper.paySingle for this Alipay entry; only the legacy flow
        // starts channel 2 and emits the channel and pay ids.
        this.wxPaySucInfo = wxPaySucInfo;
        if (BusinessManager.getInstance().isNewWxPay()) {
            WXPayHelper.paySingle(getContext(), wxPaySucInfo.getOrderInfo(), getContext().getClass().getSimpleName());
        } else {
            BusinessManager.getInstance().startChannelPay(getActivity(), 2, wxPaySucInfo.getOrderInfo(), "single");
            ReactContext reactContext = MocireApp.getReactContext();
            if (reactContext != null) {
                WritableMap message = Arguments.createMap();
                message.putString("payOrderChannelId", wxPaySucInfo.getPayOrderChannelId());
                message.putString("payId", wxPaySucInfo.getPayId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("payOrderChannelId", message);
            }
        }
    }

    @Override
    public void upDataSingleWxPay() {
        ReactContext reactContext = MocireApp.getReactContext();
        // payId is read before resetPayState clears the pay info, so React Native still receives
        // the id of the finished payment.
        String payId = "";
        if (PayManager.payInfo != null) {
            payId = PayManager.payInfo.getPayId();
            PayManager.getInstance().resetPayState();
        }
        if (reactContext != null) {
            WritableMap message = Arguments.createMap();
            if (paytype.equals("1")) {//成功
                message.putString("result", "1");
                message.putString("payId", payId);
            } else if (paytype.equals("2")) {//失败
                message.putString("result", "0");
                message.putString("payId", payId);
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("alipayResult_ios", message);
        }
    }

    /**
     * Delivered on the main thread. Each pay flag records the order kind in ali_pay_type or its
     * nurse or sub counterpart before the presenter request, so the result routing later knows
     * which status call to make.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            String euventFlag = event.getEventFlag();
            switch (euventFlag) {
                case "updateHomePage":
                    // A hidden fragment defers the reload to onResume; in both cases the IM
                    // reconnect flag is set.
                    if (isFragmentVisible()) {
                        updateHomepage();
                    } else {
                        needUpdateHomepageEvent = true;
                    }
                    needRefreshHomeMsg = true;
                    break;
                case "wxPayImxpai":
                    // The WeChat API is created before the order request so it is ready when
                    // commitWxPay launches payment.
                    WXPayHelper.createApi(mActivity);
                    ali_pay_type = "1";
                    mPresenter.requestWxPayInfo(getWxPay(event.getMsg()));
                    break;
                case "wxPaySinglexpai":
                    ali_pay_type = "1";
                    WXPayHelper.createApi(mActivity);
                    mPresenter.requestSingleWxPay(getWxSinglePay(event.getMsg()), "wxpay");
                    break;
                case "wxPayNursexpai":
                    WXPayHelper.createApi(mActivity);
                    ali_pay_nurse_type = "1";
                    mPresenter.requestNurseAliPay(getNursePay("2", event.getMsg()), "2");
                    break;
                case "wxPaySubxpai":
                    ToastUtils.show("微信支付");
                    WXPayHelper.createApi(mActivity);
                    ali_pay_sub_type = "1";
                    mPresenter.requestSubWxPay(getSubWxPay(event.getMsg()));
                    break;
                case "order_wxPayImxpai":
                    WXPayHelper.createApi(mActivity);
                    ali_pay_type = "0";
                    mPresenter.requestWxPayByMap(getWxPay(event.getMsg()));
                    break;
                case "aliPayImxpai":
                    ali_pay_type = "1";
                    mPresenter.requestAliPay(event.getMsg());
                    break;
                case "aliPaySingelpai":
                    ali_pay_type = "1";
                    mPresenter.requestSingleWxPay(getWxSinglePay(event.getMsg()), "alipay");
                    break;
                case "aliPayNursexpai":
                    ali_pay_nurse_type = "1";
                    mPresenter.requestNurseAliPay(getNursePay("1", event.getMsg()), "1");
                    break;
                // Only shows a toast and sets the sub flag; no order request is made here.
                case "aliPaySubxpai":
                    ToastUtils.show("支付宝支付");
                    ali_pay_sub_type = "1";
                    break;
                case "order_aliPayImxpai":
                    ali_pay_type = "0";
                    mPresenter.requestAliPayByService(event.getMsg());
                    break;
                case "PRESCRI_PTION_EXPRESS":
                    getLocationPress();
                    break;
                case "FS_ORDER_PERSION":
                    updateHomepage();
                    break;
                case "UNIONPAY_FAILE":
                    // Failure report: the new flow reads PayManager's shared order and type, the
                    // legacy flow reads wxPaySucInfo and ali_pay_type; without a stored order
                    // nothing is reported.
                    paytype = "2";
                    if (BusinessManager.getInstance().isNewWxPay()) {
                        if (PayManager.payInfo != null) {
                            if (PayManager.payType.equals("1")) {
                                mPresenter.updatePayStatus(getWxSucPay(PayManager.payInfo, paytype, event.getMsg()));
                            } else if (PayManager.payType.equals("0")) {
                                mPresenter.updateWxPayStatus(getWxSucPay(PayManager.payInfo, paytype, event.getMsg()));
                            }
                        }
                    } else if (null != wxPaySucInfo) {
                        if (ali_pay_type.equals("1")) {
                            mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype, event.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype, event.getMsg()));
                        }
                    }
                    break;
                case "UNIONPAY":
                    // Success report, routed the same way as the failure case above but with
                    // paytype "1".
                    paytype = "1";
                    if (BusinessManager.getInstance().isNewWxPay()) {
                        if (PayManager.payInfo != null) {
                            LogUtils2.debug("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                            if (PayManager.payType.equals("1")) {
                                LogUtils2.debug("TAG", "支付成功123====处方微信支付");
                                mPresenter.updatePayStatus(getWxSucPay(PayManager.payInfo, paytype, event.getMsg()));
                            } else if (PayManager.payType.equals("0")) {
                                LogUtils2.debug("TAG", "支付成功123====订单微信支付");
                                mPresenter.updateWxPayStatus(getWxSucPay(PayManager.payInfo, paytype, event.getMsg()));
                            }
                        }
                    } else if (null != wxPaySucInfo) {
                        LogUtils2.debug("TAG", "支付成功123====wxPaySucInfo != null：：：：：：");
                        if (ali_pay_type.equals("1")) {
                            LogUtils2.debug("TAG", "支付成功123====处方微信支付");
                            mPresenter.updatePayStatus(getWxSucPay(wxPaySucInfo, paytype, event.getMsg()));
                        } else if (ali_pay_type.equals("0")) {
                            LogUtils2.debug("TAG", "支付成功123====订单微信支付");
                            mPresenter.updateWxPayStatus(getWxSucPay(wxPaySucInfo, paytype, event.getMsg()));
                        }
                    }
                    break;
                case "UNIONPAY_SINGLEFAILE": {
                    // Single-order variants: type "1" reports through updateSingleWxPayStatus, "0"
                    // through updateWxPayStatus, using only PayManager's shared order.
                    paytype = "2";
                    WxPayInfo payInfoSingel = PayManager.payInfo;
                    String payTypeSingel = PayManager.payType;
                    if (payInfoSingel != null) {
                        if (payTypeSingel.equals("1")) {
                            mPresenter.updateSingleWxPayStatus(getWxSucPay(payInfoSingel, paytype, event.getMsg()));
                        } else if (payTypeSingel.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(payInfoSingel, paytype, event.getMsg()));
                        }
                    }
                    break;
                }
                case "finishnetreexcounsultagain": {
                    ReactContext reactContextif = MocireApp.getReactContext();
                    if (reactContextif != null) {
                        WritableMap messageif = Arguments.createMap();
                        messageif.putBoolean("popViewControllerAnimated", true);
                        reactContextif.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("popToDoctorList", messageif);
                    }
                    break;
                }
                case "UNIONPAYSINGLE": {
                    paytype = "1";
                    WxPayInfo payInfoSingel = PayManager.payInfo;
                    String payTypeSingel = PayManager.payType;
                    if (payInfoSingel != null) {
                        if (payTypeSingel.equals("1")) {
                            mPresenter.updateSingleWxPayStatus(getWxSucPay(payInfoSingel, paytype, event.getMsg()));
                        } else if (payTypeSingel.equals("0")) {
                            mPresenter.updateWxPayStatus(getWxSucPay(payInfoSingel, paytype, event.getMsg()));
                        }
                    }
                    break;
                }
                case "speech_result":
                    // The message is a JSON service object, routed exactly like a tapped tile but
                    // without the status or folder checks of serviceIssue.
                    LogUtils2.debug("EventBusFlag", "=================" + event.getMsg());
                    serviceClick(JSON.parseObject(event.getMsg(), AisAppPubService.class), mActivity);
                    break;
                case "H5BackRefreshRN": {//关闭h5返回rn并刷新
                    ReactContext rn = MocireApp.getReactContext();
                    if (rn != null) {
                        rn.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("finishCurrentH5Pages", event.getMsg());
                    }
                    break;
                }
                case "toAnotherService"://缴费成功后，可能会跳转到其他指定服务
                    // Looks up the service named in the message and routes it through serviceClick
                    // once found.
                    PubServiceApi.getInstance().findService(getActivity(), event.getMsg(), new ServiceCallback() {
                        @Override
                        public void onService(AisAppPubService service) {
                            serviceClick(service, mActivity);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(ActionEvent action) {

        // Handles actions from other screens: remote visits, pay launches, H5 pay pages and React
        // Native navigation.
        if (!TextUtils.isEmpty(action.getAction())) {
            String euventFlag = action.getAction();
            switch (euventFlag) {
                case "remote_visit_api": {
                    // Builds a MyConsult for service "10201", saves it as JSON in SpUtils and
                    // passes it in the bundle when opening the private IM conversation with the
                    // doctor id from the message.
                    User myInfo = AppCache.getInstance().getCurrentUser();
                    if (!TextUtils.isEmpty(action.getData())) {
                        RemoteH5Info remoteH5Info = JSONObject.parseObject(action.getData(), RemoteH5Info.class);
                        MyConsult myConsult = new MyConsult();
                        myConsult.setServiceCode("10201");
                        myConsult.setActivityType(11);
                        myConsult.setHospitalNo(remoteH5Info.getHospitalNo());
                        myConsult.setRemoteOrderId(remoteH5Info.getRemoteOrderId());
                        myConsult.setMedicalId(remoteH5Info.getMedicalId());
                        myConsult.setdUserId(remoteH5Info.getdUserId());
                        myConsult.setFromType("remoteVisitType");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("myConsult", myConsult);
                        String myConsultString;
                        myConsultString = JSON.toJSONString(myConsult);
                        SpUtils.put(mActivity, "MyConsult", myConsultString);
                        RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, remoteH5Info.getdUserId(), "探诊视", bundle);
                    }

                    break;
                }
                case "SNWXDEBRISPAY":
                    BusinessManager.getInstance().handleWxPay(getActivity(), action.getData());
                    break;
                case "wxPayResultTest": {
                    ReactContext bhPayTest = MocireApp.getReactContext();
                    WritableMap message = Arguments.createMap();
                    JSONObject bhObject = JSON.parseObject(action.getData());
                    // The payload is emitted as the string form of the WritableMap; with an
                    // unparsable or empty payload the map is sent without the two result keys.
                    if (bhObject != null) {
                        message.putString("resultCode", bhObject.getString("resultCode"));
                        message.putString("resultInfo", bhObject.getString("resultInfo"));
                    }
                    if (bhPayTest != null) {
                        bhPayTest.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("payTestResult", message.toString());
                    }
                    break;
                }
                case "WebPayH5": {
                    Intent htmlIntent = new Intent(mActivity, HtmlPayActivity.class);
                    htmlIntent.putExtra("webUrl", action.getData());
                    htmlIntent.putExtra("webh5", "0");
                    mActivity.startActivity(htmlIntent);
                    break;
                }
                case "AliPayH5": {
                    Intent intent = new Intent(mActivity, HtmlPayActivity.class);
                    intent.putExtra("htmlBody", action.getData());
                    intent.putExtra("alih5", "0");
                    mActivity.startActivity(intent);
                    break;
                }
                case "CustomerServiceBack":
                    BusinessUtil.turn2RN(getContext(), "MyFeedBack");
                    break;
                case "PayCostHospital":
                    BusinessUtil.turn2RN(getContext(), "10148"); // 缴费列表
                    break;
                case "BindCard": {
                    // The patient is cached under "currentPatient" even when parsing gives null;
                    // the pid is set only when a patient was parsed.
                    Patient patientBind = GsonUtils.fromJson(action.getData(), Patient.class);
                    if (patientBind != null) {
                        ReactNativeActivity.CURRENT_PID = patientBind.getPid();
                    }
                    KeyValueCache.getInstance().put("currentPatient", patientBind);
                    BusinessUtil.turn2RN(getContext(), "bindCard");
                    break;
                }
                case "CreateNewMember":
                    PreferenceStore.getInstance().put("isCreateNewMember", "1");
                    BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
                    break;
                case "UMSWechat":
                    // Starts pay channel 1 (UMS WeChat) or channel 2 below with the raw payload,
                    // tagged "singleUMS".
                    BusinessManager.getInstance().startChannelPay(getActivity(), 1, action.getData(), "singleUMS");
                    break;
                case "UMSAlipay":
                    BusinessManager.getInstance().startChannelPay(getActivity(), 2, action.getData(), "singleUMS");
                    break;
                case "updateMemberList":
                    mPresenter.loadPatients();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void updateLatestRecord(List<VisitRecordL> visitRecordL) {
    }

    @Override
    public void showNoLatestRecord() {
    }

    @Override
    public void showErrorLatestRecord() {
    }

    @Override
    public void showErrorDynamicRecord() {
    }

    @Override
    protected void createdChange2Visible() {
    }

    @Override
    protected void initData() {

    }

    private void hideRefresh() {
        // Stops the spinner only while it is running.
        if (mSrfHome.isRefreshing()) {
            mSrfHome.setRefreshing(false);
        }
    }

    private void showRefresh() {
        // Posting defers the change until the layout is attached, so the spinner shows even when
        // this runs right after a model change.
        mSrfHome.post(new Runnable() {
            @Override
            public void run() {
                mSrfHome.setRefreshing(true);
            }
        });
    }

    @OnClick(R.id.ctv_change_model)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), ChangeModelActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_CHANGE_MODEL.
        startActivityForResult(intent, REQUEST_CODE_CHANGE_MODEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay result always ends on the InternetHospital page, with a tip first when
        // overlays are still not allowed.
        if (requestCode == REQUEST_OVERLAY) {
            if (!OverlayPermissionUtils.canDrawOverlays(getActivity())) {
                ToastUtils.show(OverlayPermissionUtils.getOverlayTip());
            }
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        } else if (requestCode == REQUEST_CODE_CHANGE_MODEL) {
            // A null result (back without choosing) changes nothing. A choice stores the model,
            // refreshes the bottom bar's first item, shows the spinner, adjusts padding and
            // reloads the homepage, and updateAppSer later stops the spinner.
            if (null != data) {
                String chooseNormalModel = data.getStringExtra(CHOOSE_NORMAL_MODEL);
                if (chooseNormalModel.equals("1")) {
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
                    CurrentViewModelStore.getInstance().setCurrentViewModel("1");
                } else {
                    mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
                    CurrentViewModelStore.getInstance().setCurrentViewModel("2");
                }
                MainActivity mainActivity = (MainActivity) getActivity();
                if (null != mainActivity) {
                    BusinessUtil.setModelBottomItem(mainActivity.mBottomBar, 0);
                }
                showRefresh();
                updateModelView();
                updateHomepage();
            }
        }
    }

    private String checkIsNormalModel() {
        // Returns the stored model string; "2" means simple and any other value is treated as
        // normal.
        String normalModel = CurrentViewModelStore.getInstance().getCurrentViewModel();
        return normalModel;
    }

    private void updateModelView() {
        // The simple model hides the notice switcher and pads the grid on both sides, with the
        // right side reduced by margin_25pt. The normal model keeps side padding at 0 and the same
        // top and bottom padding.
        if (checkIsNormalModel().equals("2")) {
            mTsNotice.setVisibility(View.GONE);
            int left = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_46pt);
            //少了右边箭头，所以宽度需要微调
            int right = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_46pt) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_25pt);
            int top = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_11pt);
            int bottom = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_40pt);
            mRcvBusiness.setPadding(left, top, right, bottom);
        } else {
            int top = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_11pt);
            int bottom = ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_40pt);
            mRcvBusiness.setPadding(0, top, 0, bottom);
        }
    }

    private void updateHistoryModelChoose() {
        // Restores the toggle text from the stored model so it survives restarts.
        if (CurrentViewModelStore.getInstance().getCurrentViewModel().equals("2")) {
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        } else {
            mCtvChangeModel.setText(ResourceUtils.getString(R.string.txt_home_normal_model));
        }
    }

    private void showChangeModelGuide() {
        // Shows a one-page guide that highlights the model toggle, with tv_close as the dismiss
        // view.
        NewbieGuide.with(this)
                .setLabel("changeModel")
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(mCtvChangeModel)
                                .setLayoutRes(R.layout.layout_change_model_guide, R.id.tv_close)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        View mDashline = view.findViewById(R.id.dashline);
                                        //需在布局完成后获取位置
                                        mCtvChangeModel.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Read inside post because the toggle has no screen
                                                // position until layout has run; the dash line is
                                                // then placed just below the toggle's bottom edge.
                                                int[] location = new int[2];
                                                mCtvChangeModel.getLocationOnScreen(location);
                                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDashline.getLayoutParams();
                                                layoutParams.topMargin = (location[1] + mCtvChangeModel.getHeight());
                                                mDashline.setLayoutParams(layoutParams);
                                            }
                                        });
                                        TextView tvContent = (TextView) view.findViewById(io.rong.imkit.R.id.tv_content);
                                        // Characters 7 to 10 (end index 11 is exclusive) are the
                                        // four characters "爱心模式", which get the orange colour and
                                        // an 18 dp size.
                                        SpannableString spannableString = new SpannableString("点击可以切换到爱心模式, \n快来试试吧！");
                                        spannableString.setSpan(new
                                                        ForegroundColorSpan(Color.parseColor("#F5A623")),
                                                7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        spannableString.setSpan(new
                                                        AbsoluteSizeSpan(DensityUtils.dp2px(18.0F)),
                                                7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        tvContent.setText(spannableString);
                                    }
                                })
                )
                .show();
    }

    private void showSimpleModel(List<AisAppPubService> list) {
        // Simple model grid: the page indicator is hidden, the list shows in two columns, and taps
        // go through serviceIssue like any other tile.
        mLineIndicator.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRcvBusiness.setLayoutManager(layoutManager);
        SimpleModelBusinessAdapter adapter = new SimpleModelBusinessAdapter(R.layout.item_home_business_simple);
        mRcvBusiness.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                AisAppPubService item = (AisAppPubService) quickAdapter.getItem(position);
                serviceIssue(item);
            }
        });
    }

    private void checkExternalStoragePermission(String url) {
        // Clears the shared description map, then asks for storage permission. A grant opens the
        // hybrid page for the URL; a denial leads to the settings prompt.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.write_external_storage_permission),
                getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (granted, grantedList, deniedList) -> {
            if (!granted) {
                alertSetPermission();
            } else {
                setHybirdParams("1", "", url);
            }
        });
    }

    /**
     * 引导用户去系统设置开启存储权限
     */
    private void alertSetPermission() {
        // The dialog cannot be dismissed by tapping outside. The positive button opens this app's
        // detail page in system settings, with FLAG_ACTIVITY_NEW_TASK set on the intent.
        new AlertDialog.Builder(mActivity).setCancelable(false).setTitle("获取存储空间")
                .setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->示范健康中心->权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction("android.intent.action.VIEW");
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                        }
                        startActivity(intent);
                    }
                }).show();
    }
}
