/*
 * Runs the chat screen for one consultation order on top of the RongIM conversation view, and
 * keeps a local order status in step with server replies, pushed bus events, payment results and
 * the messages the user sends. onCreate reads the serialized MyConsult and builds the views. It
 * then wires listeners and calls initData, and only after that takes either the remote-visit path
 * (service code 10201) or fromMessage, which loads counters, timers and order detail from several
 * endpoints. Status changes from any source go three ways: to resetUIByOrderStatus for the bottom
 * panel, to the tvstatus/report-panel labels for the visit flow, and to sendMessageByOrderStatus
 * for local or sent tip messages. The app-wide send listener reads shared fields such as status,
 * noticeCount, reportApayNumber, remainCount and jsonExtra, so initData has to run before anything
 * is sent. Flags stored in SpUtils under the bill id keep some tips from being sent twice.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.callback.BreastOrderCallback;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.landatro.mobilemrb.rcloud.event.BaseDialog;
import com.landatro.mobilemrb.rcloud.event.ConsultDetailLoader;
import com.landatro.mobilemrb.rcloud.event.ConsultReportHelper;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.ConsultViewHelper;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.rcloud.event.CyDialog;
import com.landatro.mobilemrb.rcloud.event.LayoutUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.event.TimeCheckUtils;
import com.landatro.mobilemrb.rcloud.fragment.ConversationFragment;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.message.XieHeFormMessage;
import com.landatro.mobilemrb.rcloud.model.BreastConsultOrderVo;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.ConsultNewPay;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.landatro.mobilemrb.rcloud.model.MessageSendFlag;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.MyMessage;
import com.landatro.mobilemrb.rcloud.model.NetWSubsequent;
import com.landatro.mobilemrb.rcloud.model.RemindDoctorBean;
import com.landatro.mobilemrb.rcloud.model.RemoteOrderVo;
import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.landatro.mobilemrb.rcloud.model.visitmodel.ConsultAttachVos;
import com.landatro.mobilemrb.rcloud.model.visitmodel.ConsultVisitRecordVos;
import com.landatro.mobilemrb.rcloud.model.visitmodel.FurthConsult;
import com.landatro.mobilemrb.rcloud.model.visitmodel.VisitConsult;
import com.landatro.mobilemrb.rcloud.service.SelfPayRequester;
import com.landatro.mobilemrb.rcloud.view.BreastConsultExtention;
import com.landatro.mobilemrb.rcloud.view.CancelOrderPopup;
import com.landatro.mobilemrb.rcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.galritia.hybrid.bridge2.LoadingDialog;
import com.landatro.mobilemrb.rcloud.view.PayTypePopup;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation screen for a consult. EventBus messages keyed by getWhat() drive the visit status
 * label, the report panel and the cached status code.
 *
 * Chat screen for one consultation order. The pair status/statusOther drives the bottom panel:
 * remaining-count row, pay bar, input bar, action button and status strip. The title-bar menu is
 * built from the same values.
 *
 * @description: 会话界面
 *
 * Conversation screen for a consultation: check-in (报到), the waiting-queue count, sending notice
 * tips into the private chat, and cancellation with refund. All network callbacks are observed on
 * the main thread, so their view updates need no extra hop, except inside getNoticesCount's worker
 * thread.
 *
 * Chat screen for a consultation that also runs the remote-visit flow. Every request is subscribed
 * on the io scheduler and observed on the main thread, so the callbacks can update views directly.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {



    private static final String TAG = "ConversationActivity";

    ConversationFragment fragment;
    /**
     * Only setNetRevistInitialStatus sets this to "1", for the statuses -500, -540 and -520. Once
     * it is "1", pushed queue updates of type 37 in onEventBus are ignored, so a cancelled visit
     * never shows a waiting count again.
     */
    private String is_cancel = "0"; // 是否已取消
    /**
     * Doctor label from ConsultTypeUtils.getDoctorLabel for this fromType. It is put into the
     * "reply is only advice" tip and the evaluation prompt that sendMessageByOrderStatus and
     * getIsVoteByServer send.
     */
    private String toCosultName;
    /**
     * Number of messages the patient may still send before the visit. getNoticesCount fills it
     * from the server's surplusNotices, and onSent decrements it under per-hospital status rules.
     * When it reaches zero the remaining-count row and the report panel are hidden.
     */
    private int noticeCount = 0;
    /**
     * Queue length before this patient, stored from the waitCount that getNoticesCount and
     * getReportImmediately receive. The visible queue text is built from the response itself, not
     * from this field.
     */
    private int reportWaitNum = 0;
    /**
     * Consult label from ConsultTypeUtils.getConsultLabel. It appears in the pay-timeout status
     * text, in the "再次" button text that onClick compares against, and in the cancellation tips.
     * sendMessageByOrderStatus has a parameter with the same name, so it refers to this field as
     * this.actionType.
     */
    private String actionType;
    private String typeNumber = "";

    /**
     * Count of messages the app sends by itself in getVistipMessage: the patient line, illness,
     * allergies, attachments, visit records, plus two. onSent spends this count before
     * noticeCount, so those automatic messages do not use up the patient's quota. Example: with 3
     * pending, the first three sends take it 3→0 and only the fourth lowers noticeCount.
     */
    private int reportApayNumber = 0;
    private String waitType = "";
    /**
     * Set to "0" in onCreate and flipped to "1" the first time getIsVoteByServer sends its
     * evaluation tip, so each screen opening sends that tip at most once.
     */
    private String wait_end_order = "0";
    private boolean isNetSHowTimer;
    /**
     * Set to true only in the network-consult branch of CreateServerMessageListenerParameters. It
     * makes isCYNetRevisit possible and makes getIsVoteByServer skip its request.
     */
    private boolean isNetPatientC;
    /**
     * Becomes "1" after getCancelRemoteordermedical succeeds. From then on, operateMenu returns
     * early for a 10201 order and no longer shows the cancel menu.
     */
    private String remoteOrderType = "0";
    /**
     * Difference between the server's consultEndTime and currentTime. A positive value starts the
     * title-bar countdown; zero or less falls back to maxTime where the caller allows it.
     */
    private long remainTime;
    /**
     * msgLimit minus currentNum as reported by the server. onSent lowers it for counted message
     * types, and at zero or below the order is finished with upper-limit type "2".
     */
    private int remainCount;
    private String cancelReason;//取消原因
    /**
     * Read from the launch URI's targetId query parameter. Every local insert and every send in
     * this class goes to this private conversation.
     */
    private String targetId;// 聊天对象
    /**
     * Starts as the order's consultBillId. For remote consult types,
     * CreateServerMessageListenerParameters replaces it with the remote order id. It is also the
     * SpUtils key under which the MessageSendFlag JSON is stored.
     */
    private String consultBillId;
    /**
     * Set after a successful cancel request in isCancelOrderByServer. The -520 branch of
     * sendMessageByOrderStatus sends its cancellation tips only while this is true.
     */
    private boolean isShouldShowCancel = false;//会诊状态
    /**
     * Sub-status that is always read together with status. resetUIByOrderStatus picks its layout
     * from the pair, for example 200 with "3" gives the "再次" button.
     */
    private String statusOther;
    /**
     * Built once in initData. onSend attaches it as the extra string of every known message type,
     * and the parse* helpers embed it in tip and card payloads, so it must exist before any
     * message is sent.
     */
    private JSONObject jsonExtra;
    private boolean isSendFirstMessage = true;
    /**
     * Message limit string from the remaining-count endpoints. When it is empty the order has no
     * count limit: the title bar is told so, and a remainCount at zero does not finish the order.
     */
    private String msgLimit;
    private BreastConsultExtention breastConsultExtention;
    private Context mContext;//获取到订单信息
    private View contentView;
    /**
     * Server answer from finishOrderMessageSendAble(). onSent keeps the remaining-count row for
     * activity type 5 when push is enabled and this is true. onDestroy clears it.
     */
    private boolean finishOrderMessageSendAble = false; //底部：缴费布局
    private LinearLayout ext_main_bar;
    private RelativeLayout ll_root_view;
    /**
     * One loading dialog shared by the report, queue, cancel and vote requests. Each of them
     * creates it lazily, then shows and dismisses the same instance.
     */
    private LoadingDialog waitInstance;
    private String cosultTypeStr;
    private ConversationTitleBar conversationTitleBar;
    /**
     * Passed to ConsultDetailLoader, and its click toggles the appointment detail through
     * setNetDetailShow.
     */
    LinearLayout liner_show_detail_net; //底部按钮：取消，再次问，系统取消
    private String fromServerCode;
    private RelativeLayout rl_custom_report;
    private List<ConsultAttach> attachList;
    private List<ConsultAttachVos> attachListvo;
    private AlertDialog cancelDialog;
    private BaseDialog cancelOrderDialog; //默认是0，如果取消则变成1
    private ConversationMenuPopup conversationMenuPopup;
    private ConversationOrderDetail conversationOrderDetail;//是否发送过
    private RongExtension extension; //融云用户Id
    private String fromType;
    /**
     * Set once a vote tip has been sent by isReportVote. For hospital 400686312_1 it blocks
     * further vote requests for this screen instance.
     */
    private boolean hasSentVote;
    /**
     * Keeps the two waiting tips for fromType 10126 in resetUIByOrderStatus from being sent more
     * than once per screen instance, because that method runs again on every status refresh.
     */
    private boolean hasSentWaitTips;
    private RongIM.OnSendMessageListener sendMessageListener;
    /**
     * RongIM holds only one send listener for the whole app. This static field records which
     * conversation screen installed the current one, so that onDestroy removes the listener only
     * if this screen still owns it.
     */
    private static ConversationActivity sendListenerOwner; //设置当前发送监听的会话页
    private ImageView iv_remoteDoctor;
    private ImageView iv_show_or_hide;
    LinearLayout liner_hide_detail;
    LinearLayout liner_show_detail;
    private LinearLayout llLongDistance;
    private LinearLayout ll_remain;
    CustomDialog mupdateCompleteDialog1;
    private CustomDialog mupdateDialog;
    private CyDialog mupdateDialogCY;
    private MyConsult myConsult;
    /**
     * Toggle state for the net appointment detail. It starts false, so the first tap in
     * setNetDetailShow expands the detail.
     */
    private boolean netShow;
    private NetWSubsequent netWSult;
    private PayTypePopup paySelectPopup;
    private int payStatusType;
    /**
     * Display price as "¥ " plus the order price, shown in the pay row while status is "1".
     */
    private String price;//再次问诊，视频问诊，语音问诊
    private Button rc_custom_bt_info;  //底部：剩余提问次数布局
    private LinearLayout rc_custom_ll_pay; //底部：缴费布局，缴费金额
    private LinearLayout rc_custom_status_bar; //底部：面板toast
    private TextView rc_custom_status_bar_text;
    private TextView rc_custom_tv_payInstant; //底部：心医、图片布局
    private TextView rc_custom_tv_paySum;
    /**
     * Reason typed into the CyDialog cancel box: trimmed, non-empty and at most 30 characters.
     * getCancelPayParams sends it instead of the fixed reason for hospital 400686312_1.
     */
    private String reasonForCY;
    private AlertDialog reportyDialog;
    private RelativeLayout rl_remain_doctor;
    private RelativeLayout rl_reportType;//会诊单ID
    /**
     * Main order status code, for example "1", "20", "40", "200", "-520". initData turns null into
     * "", so the many equals calls on it do not meet null. Local events overwrite it without
     * changing myConsult's own status.
     */
    private String status;//支付状态
    private String ticket;
    private TextView tvReport;
    private TextView tv_medicalFlag;
    private TextView tv_patientflag;
    private TextView tv_reGetTime;
    private TextView tv_rePatient;
    private TextView tv_reRmName;
    private TextView tv_reWardName;
    private TextView tv_regiest;
    private TextView tv_remaindoc_count;
    private TextView tv_show_or_hide;
    private TextView tvdics;
    private TextView tvstatus;
    private String wxOpenId;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in ActivityStack so other screens can close it through finishClass. onDestroy
        // removes it again.
        ActivityStack.getInstance().push(this);
        contentView = View.inflate(this, AppResources.layout.activity_conversation, null);
        setContentView(contentView);
        // Resets the FRIST_WAIT flag so that case 18 of onEventBus calls getWaitHealthTime once
        // per opening of this screen.
        SpUtils.put(this,"FRIST_WAIT","0");
        mContext = this;
        Bundle mbundle = getIntent().getExtras();
        // Without extras there is no order, so the screen closes before any view, listener or
        // EventBus registration is set up.
        if (mbundle == null) {
            finish();
            return;
        }
        wait_end_order = "0";
        RongCloudHelper.connectIfNeeded(true);
        EventBus.getDefault().register(this);
        // The myConsult extra is required: its fromType and service code are read straight away to
        // choose the titles, labels and later branches.
        myConsult = (MyConsult) mbundle.getSerializable("myConsult");
        fromType = myConsult.getFromType();
        cosultTypeStr = ConsultTypeUtils.getConsultTitle(fromType);
        toCosultName = ConsultTypeUtils.getDoctorLabel(fromType);
        fromServerCode = myConsult.getServiceCode();
        actionType = ConsultTypeUtils.getConsultLabel(fromType);
        // Ticket and WeChat open id come from PreferenceStore, with "" as default. Request methods
        // and openWXPay use them later.
        ticket = PreferenceStore.getInstance().getString("ticket", "");
        wxOpenId = PreferenceStore.getInstance().getString("wx_open_id", "");
        // Order matters: initView needs fromType and myConsult from above, initListener needs the
        // views, and initData sets status and jsonExtra, which the listeners read.
        initView();
        initListener();
        initData();
        // Service code 10201 is the remote-visit flow: only the remote order info is fetched, and
        // the chat-based loaders below are skipped.
        if (fromServerCode!=null&&fromServerCode.equals("10201")) {
            getRemotevisitorderinfo();//远程问诊拉取数据
        } else {
            checkPushMsg();
            fromMessage();
        }

    }

    /**
     * Chooses the loading path by order type. Customer-service chats load nothing. Video/audio
     * types fetch the remaining counts and attachments and may set up the breast-consult
     * extension. All other types fetch the visit detail, merge it into myConsult and apply its
     * status through setNetRevistInitialStatus.
     */
    private void fromMessage() {
        if (myConsult == null) return;
        if (!ConsultTypeUtils.isCustomerServiceType(fromType)) {
            if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                getRemainAndOrderAttachByServer();
                rl_reportType.setVisibility(View.GONE);
                // For the oncology service of hospital 40068980X4_1, the input extension's switch
                // layout is hidden and the breast-consult panel asks for its order info. The title
                // then shows a fixed name or the department name from that order.
                if (ConsultTypeUtils.isOncologyService("40068980X4_1", ConsultTypeUtils.getServiceCode(myConsult.getFromType()))) {
                    LinearLayout switchLayout = (LinearLayout) extension.findViewById(AppResources.id.rc_switch_layout);
                    if (switchLayout != null) {
                        switchLayout.setVisibility(View.GONE);
                    }
                    // A completed order ("200") hides the input bar through completeBreast before
                    // the breast panel is shown.
                    if (myConsult.getStatus().equals("200")) {
                        completeBreast();
                    }
                    breastConsultExtention.setVisibility(View.VISIBLE);
                    Button numSourceButton = (Button) findViewById(AppResources.id.txt_breastconsult_numsource);
                    breastConsultExtention.setBreastConsultInfoListener(new BreastOrderCallback() {
                        @Override
                        public void onOrderReceived(BreastConsultOrderVo orderVo) {
                            conversationTitleBar.setVisitOfficeText("");
                            if (orderVo.isHaveBreastConsult()) {
                                conversationTitleBar.setTargetNameText("乳腺肿瘤初诊咨询");
                            } else {
                                conversationTitleBar.setTargetNameText(orderVo.getDeptName() != null ? orderVo.getDeptName() : "");
                            }
                        }
                    });
                    breastConsultExtention.requestOrderInfo(myConsult, myConsult.getConsultBillId(), numSourceButton, extension);
                }
            } else {
                // Activity types 3 and 4 first send the patient's visit intro messages through
                // getVistipMessage.
                if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4) getVistipMessage();
                ConsultDetailLoader.loadConsultDetail(this, myConsult, liner_show_detail_net, conversationOrderDetail);
                rl_reportType.setVisibility(View.VISIBLE);
                myConsult.getWhere();
                String mUrl;
                String version;
                // Only the api-version header changes per hospital: "2.0.2", "2.0.1", or the
                // default from ApiEndpoints. The URL is the same in all three branches.
                if (ConsultTypeUtils.isHospital("400686312_1")) {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = "2.0.2";


                } else if (ConsultTypeUtils.isHospital("400003235_1")) {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = "2.0.1";
                } else {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = ApiEndpoints.getEasyVisitDetail[1];
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("furthConsultOrderId", myConsult.getConsultBillId());
                // Saves the order id in PreferenceStore under CY_furthConsultOrderId, next to the
                // request below.
                PreferenceStore.getInstance().put("CY_furthConsultOrderId", myConsult.getConsultBillId());
                if (isCYNetRevisit()) {
                    if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                        ToastUtils.show("医院编码为空，无法区分院区！");
                    }else{
                        params.put("hospitalNo", myConsult.getHospitalNo());
                    }
                } else {
                    params.put("hospitalNo", AppUtils.getHospitalNo2());
                }
                ((Observable) ((PostRequest) ((PostRequest) OkGo.post(mUrl).headers("api-version", version))
                        .upJson(RequestParams2.buildSignedJson(getOutHospitalParams())).converter(
                                new ResponseConverter<BaseModel<MyConsult>>() {
                                }))
                        .adapt(new ObservableBody()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onNext(Object result) {
                        BaseModel<MyConsult> mModel = (BaseModel<MyConsult>) result;
                        handleOrderResponse(mModel);
                    }

                    // The server object replaces myConsult. The activity type, fromType,
                    // medical-insurance flag and a non-empty isFromNews are saved first and
                    // restored afterwards, because the rest of the screen branches on the values
                    // it was opened with.
                    public void handleOrderResponse(BaseModel<MyConsult> mModel) {
                        int activityType = myConsult.getActivityType();//缓存订单的activityType
                        String fromType = myConsult.getFromType();
                        String isFromNews = myConsult.getIsFromNews();
                        String medicalInsuranceFlag = myConsult.getMedicalInsuranceFlag();


                        myConsult = mModel.getData();
                        status = myConsult.getStatus();
                        if (!StringUtils.isEmpty(isFromNews)) myConsult.setIsFromNews(isFromNews);//重新赋值
                        myConsult.setActivityType(activityType);
                        myConsult.setMedicalInsuranceFlag(medicalInsuranceFlag);
                        myConsult.setFromType(fromType);
                        // Copies furthConsultOrderId into consultBillId on the new object, so
                        // later getConsultBillId calls for this order give the follow-up order id.
                        // The consultBillId field is not changed here.
                        myConsult.setConsultBillId(myConsult.getFurthConsultOrderId());//续诊订单ID转为主订单ID
                        setNetRevistInitialStatus();
                        // Caches the merged order under "votedata".
                        AppCache.getInstance().put("votedata", myConsult);
                        // For hospital 400686312_1 a positive countDownSeconds starts the CY timer
                        // and shows the remaining row. Example: "300" gives a 300-second
                        // countdown. An empty value or "0" leaves both hidden.
                        if (ConsultTypeUtils.isHospital("400686312_1")) {
                            String countDown = myConsult.getCountDownSeconds();
                            if (!StringUtils.isEmpty(countDown)) {
                                Long countDownSeconds = Long.valueOf(countDown);
                                if (countDownSeconds > 0) {
                                    ll_remain.setVisibility(View.VISIBLE);
                                    conversationTitleBar.setTimerForCY(countDownSeconds);
                                    isNetSHowTimer = true;
                                    rl_custom_report.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
            }
        }
    }


    /**
     * Sets the visit status label, the report panel and the title-bar menu from myConsult's
     * status, not from the status field. Example: "30" sets 已报到, shows the queue text, loads the
     * queue with getNoticesCount("1") and hides the menu unless this is a team consult.
     */
    public void setNetRevistInitialStatus() {

        if (myConsult.getStatus().equals("20")) {
            // Activity type 5 waiting to be seen also loads the remaining notice count, which
            // shows or hides the remaining row.
            if (myConsult.getActivityType() == 5) getNoticesCount("0");
            tvstatus.setText("待就诊");
            tvdics.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
            tv_regiest.setVisibility(View.GONE);
            if (ConsultTypeUtils.isFreeOfCharge(myConsult)) {
                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
            }
        } else if (myConsult.getStatus().equals("40")) {
            tvstatus.setText("就诊中");
            ll_remain.setVisibility(View.GONE);
            tvdics.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            tv_regiest.setVisibility(View.GONE);
            rl_custom_report.setVisibility(View.VISIBLE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);

        } else if (myConsult.getStatus().equals("30")) {
            // "1" fills the queue line. Hospital 40068980X4_1 additionally asks with "0", so the
            // remaining-notice row stays visible after check-in.
            getNoticesCount("1");
            ll_remain.setVisibility(View.GONE);
            tvstatus.setText("已报到");
            tvdics.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            tv_regiest.setVisibility(View.VISIBLE);
            rl_custom_report.setVisibility(View.VISIBLE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
            if (ConsultTypeUtils.isHospital("40068980X4_1")) {
                getNoticesCount("0");
            }
            // getReminddoctor acts only for hospital 400686312_1, where it shows or hides the
            // "remind doctor" button.
            getReminddoctor("0");
        } else if (myConsult.getStatus().equals("-530")) {
            getReminddoctor("0");
            tvstatus.setText("已过号");
            if (ConsultTypeUtils.isHospital("400003235_1")) {
                tvReport.setText("重新报到");
                tvReport.setVisibility(View.VISIBLE);
            }
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
        } else if (myConsult.getStatus().equals("200")) {
            tvstatus.setText("已完成");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
            // For a completed visit the server decides whether the patient may still send
            // messages.
            finishOrderMessageSendAble();
        } else if (myConsult.getStatus().equals("-550")) {
            tvstatus.setText("已爽约");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
        } else if ((myConsult.getStatus().equals("-500")) || (myConsult.getStatus().equals("-540")) || (myConsult.getStatus().equals("-520"))) {
            // Marks the order as cancelled, so later queue pushes of type 37 are ignored.
            is_cancel = "1";
            tvstatus.setText("已取消");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);

        }

        // Department and doctor name overwrite the title only when present. Orders that need a
        // prescription hide the target name.
        if (!StringUtils.isEmpty(myConsult.getDeptName()))
            conversationTitleBar.getVisitOffice().setText(myConsult.getDeptName());
        if (!StringUtils.isEmpty(myConsult.getDoctorUserName()))
            conversationTitleBar.getTargetName().setText(myConsult.getDoctorUserName());
        if (ConsultTypeUtils.isPrescriptionRequired(myConsult))
            conversationTitleBar.getTargetName().setVisibility(View.GONE);
    }

    /**
     * Only runs when push is enabled. The server's boolean says whether messages may still be sent
     * after completion. true shows the report panel and hides the action button. false hides the
     * input bar and button for orders opened from news ("1"), and otherwise shows both.
     */
    private void finishOrderMessageSendAble() {
        if (ConsultTypeUtils.isPushEnabled()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("furthConsultOrderId", myConsult.getConsultBillId());
            ((Observable) ((PostRequest) ((PostRequest) OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.queryConsultTime[0])).headers("api-version", ApiEndpoints.queryConsultTime[1]))
                    .upJson(RequestParams2.buildSignedJson(getOutHospitalParams())).converter(
                            new ResponseConverter<BaseModel<Boolean>>() {
                            }))
                    .adapt(new ObservableBody()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(this) {
                @Override
                public void onNext(Object result) {
                    BaseModel<Boolean> mModel = (BaseModel<Boolean>) result;
                    handleFinishResponse(mModel);
                }

                public void handleFinishResponse(BaseModel<Boolean> mModel) {
                    finishOrderMessageSendAble = mModel.getData();
                    if (mModel.isDataRight() && mModel.getData()) {
                        rl_custom_report.setVisibility(View.VISIBLE);
                        rc_custom_bt_info.setVisibility(View.GONE);
                    } else if (mModel.isDataRight() && !mModel.getData()) {
                        if (!StringUtils.isEmpty(myConsult.getIsFromNews()) && "1".equals(myConsult.getIsFromNews())) {
                            extension.setVisibility(View.GONE);
                            rc_custom_bt_info.setVisibility(View.GONE);
                        } else {
                            rl_custom_report.setVisibility(View.VISIBLE);
                            rc_custom_bt_info.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * Subscribed on the main thread, so runOnUiThread runs the body at once, not later. Each code
     * in getWhat selects one action: 17 sends record cards, 26 marks the breast consult complete,
     * 28 starts the CY timer, 27 asks for completion, 24 applies pushed visit statuses, 18 handles
     * a doctor message, 20 handles WeChat pay success, 21 handles tips, 813 marks staff joined,
     * and 29 hides the action button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final EventBusMessage event) {
        ConversationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String JsonData = event.getJsonData();
                switch (event.getWhat()) {
                    case 17:
                        sendMedicalRecords(JsonData);
                        break;
                    case 26:
                        ConversationActivity.this.completeBreast();
                        break;
                    case 28:
                        if (ConsultTypeUtils.isHospital("400686312_1")) {
                            ll_remain.setVisibility(View.VISIBLE);
                            // A fixed countdown of 5 × 60 = 300 seconds for hospital 400686312_1.
                            conversationTitleBar.setTimerForCY(5 * 60L);
                            isNetSHowTimer = true;
                        }
                        break;
                    case 27:
                        if (ConsultTypeUtils.isHospital("400686312_1")){
                            // Hospital 400686312_1 only. If the label already reads 已完成, the user
                            // just gets a toast. Otherwise status becomes "200" and the confirm
                            // dialog gets the raw payload.
                            if ("已完成".equals(ConversationActivity.this.tvstatus.getText().toString())){
                                ToastUtils.show("订单已完成");
                            }else {
                                ConversationActivity.this.resetNetRevisitStatus("200");
                                showCompleteDialog(JsonData);

                            }
                        }
                        break;
                    case 24:

                        // Pushed visit events carry a JSON type. 37 updates the queue. 702 gives
                        // 30 (checked in). 709 and 716 give -540. 703 gives 40. 704 and 705 give
                        // -530. 706 gives 200 and a vote request. 707 and 708 give -550. 710 gives
                        // -520 with a local stop notice. Most of them post ResultBean 13 on RxBus.
                        String type = JSONObject.parseObject(JsonData).getString("type");

                        if (type.equals("37")) {
                            if (is_cancel.equals("1"))return;
                            String waitNum = JSONObject.parseObject(JsonData).getString("waitNum");
                            // Example: waitNum "3" shows "前面还有3人等候", and "0" shows that the doctor
                            // will start the video soon.
                            if (waitNum.equals("0")) {
                                tv_regiest.setText("医生即将发起视频");
                            } else {
                                tv_regiest.setText("前面还有" + waitNum + "人等候");
                            }
                            rl_custom_report.setVisibility(View.VISIBLE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if ("702".equals(type)) {
                            getReminddoctor("0");
                            getNoticesCount("1");
                            ll_remain.setVisibility(View.GONE);
                            resetNetRevisitStatus("30");
                            tvstatus.setText("已报到");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.VISIBLE);
                            rl_custom_report.setVisibility(View.VISIBLE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if (type.equals("709") || type.equals("716")) {
                            if (type.equals("709")) {
                                // Only 709 posts ResultBean 13 here. 716 changes the local state
                                // and nothing else.
                                RxBus.getInstance().post(new ResultBean(13, ""));
                            }
                            resetNetRevisitStatus("-540");
                            tvstatus.setText("已取消");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if (type.equals("703")) {
                            if (ConsultTypeUtils.isHospital("400686312_1")) {
                                rl_remain_doctor.setVisibility(View.GONE);
                            }
                            resetNetRevisitStatus("40");
                            tvstatus.setText("就诊中");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.VISIBLE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            if (ConsultTypeUtils.isHospital("400686312_1")) {
                                ll_remain.setVisibility(View.GONE);
                            }
                        } else if ("704".equals(type) || "705".equals(type)) {
                            getReminddoctor("0");
                            resetNetRevisitStatus("-530");
                            tvstatus.setText("已过号");
                            tvdics.setVisibility(View.GONE);
                            if (ConsultTypeUtils.isHospital("400003235_1")){
                                tvReport.setText("重新报到");
                                tvReport.setVisibility(View.VISIBLE);
                            }else {
                                tvReport.setVisibility(View.GONE);
                            }
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (type.equals("706")) {
                            resetNetRevisitStatus("200");
                            tvstatus.setText("已完成");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                            isReportVote();
                        }   else if (type.equals("707") || type.equals("708")) {
                            resetNetRevisitStatus("-550");
                            tvstatus.setText("已爽约");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (type.equals("710")) {
                            resetNetRevisitStatus("-520");
                            tvstatus.setText("已停诊");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            // The stop notice is inserted locally as a type 805 tip, so it is
                            // shown in this chat without being sent.
                            String msg = parseTipsMessage("805", "0", "本次就诊已取消（医生停诊）",null,null);
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class,msg,false);
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        }
                        break;
                    case 18:
                        // Only activity types 1 and 2 react. When the payload equals the doctor's
                        // user id and the order is still "20", the first doctor reply is reported
                        // to the server.
                        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
                        String msg = event.getJsonData();
                        String dId = myConsult.getdUserId();
                        if (TextUtils.isEmpty(dId)) {
                            AppCache.getInstance().getCurrentUser().getUserId();
                            // With no doctor id stored, dId becomes "", so only an empty payload
                            // matches.
                            dId = "";
                        }
                        if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                        } else {
                            if (msg.equals(dId)) {
                                if ("20".equals(status)) {
                                    firstReplyToServer(consultBillId);
                                }
                            }
                            // FRIST_WAIT is reset in onCreate, so the remaining time and count are
                            // fetched on the first such event per opening and not again.
                            String wait = (String) SpUtils.get(ConversationActivity.this, "FRIST_WAIT", "");
                            if (!wait.equals("1")) {
                                    Log.e("tag_sendtype==0=", myConsult.getActivityType() + "");
                                    SpUtils.put(ConversationActivity.this, "FRIST_WAIT", "1");
                                    getWaitHealthTime();
                               }
                        }
                        }
                        break;
                    case 20:
                        Log.e("wxpay_fs", "EventBusMessage.CONSULT_WX_PAY_SUCCEED");
                        onWXPaySucceed();
                        break;
                    case 21:
                        // Tip pushes change the bottom panel only for activity types 1 and 2.
                        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
                            onReceiveTipsMessage(JsonData);
                        }
                        break;
                    case 813:
                        // medical staff has joined the remote visit
                        tv_medicalFlag.setText("医护已进入");
                        iv_remoteDoctor.setBackgroundResource(AppResources.drawable.remote_visit);
                        break;
                    case 29:
                        rc_custom_bt_info.setVisibility(View.GONE);
                        break;

                }
            }
        });
    }

    /**
     * Changes only the status field. Callers set the labels themselves, and myConsult's status,
     * which setNetRevistInitialStatus reads, stays as it was.
     */
    private void resetNetRevisitStatus(String status) {
        this.status = status;
    }

    /**
     * Looks up every view once. ll_remain belongs to the title bar, not to this layout.
     * Customer-service chats have no order detail, so the report area and detail are hidden and
     * ConsultViewHelper hides the order controls.
     */
    private void initView() {
        extension = (RongExtension) findViewById(AppResources.id.rc_extension);
        tv_remaindoc_count = (TextView) findViewById(AppResources.id.tv_remain_count);
        rl_remain_doctor = (RelativeLayout) findViewById(AppResources.id.rl_remain_doctor);
        rl_remain_doctor.setOnClickListener(this);
        iv_show_or_hide = (ImageView) findViewById(AppResources.id.iv_show_or_hide);
        tv_show_or_hide = (TextView) findViewById(AppResources.id.tv_show_or_hide);
        ll_root_view = (RelativeLayout) findViewById(AppResources.id.ll_root_view);
        conversationTitleBar = (ConversationTitleBar) findViewById(AppResources.id.conversationTitleBar);
        ll_remain = conversationTitleBar.getLl_remain();
        rc_custom_status_bar = (LinearLayout) findViewById(R.id.rc_custom_status_bar);
        rc_custom_status_bar_text = (TextView) findViewById(R.id.rc_custom_status_bar_text);
        ext_main_bar = (LinearLayout) findViewById(R.id.ext_main_bar);
        rc_custom_bt_info = (Button) findViewById(R.id.rc_custom_bt_info);
        rc_custom_ll_pay = (LinearLayout) findViewById(R.id.rc_custom_ll_pay);
        rl_custom_report = (RelativeLayout) findViewById(R.id.rl_report);
        rc_custom_tv_paySum = (TextView) findViewById(R.id.rc_custom_tv_paySum);
        rc_custom_tv_payInstant = (TextView) findViewById(R.id.rc_custom_tv_payInstant);
        tvstatus = (TextView) findViewById(AppResources.id.tv_status);
        tvdics = (TextView) findViewById(AppResources.id.tv_dics);
        tvReport = (TextView) findViewById(AppResources.id.tv_report);
        tv_regiest = (TextView) findViewById(AppResources.id.tv_regiest);
        rl_reportType = (RelativeLayout) findViewById(AppResources.id.rl_report_type);
        llLongDistance = (LinearLayout) findViewById(AppResources.id.ll_long_distance);
        liner_show_detail = (LinearLayout) findViewById(AppResources.id.liner_show_detail);
        liner_show_detail_net = (LinearLayout) findViewById(AppResources.id.liner_show_detail_net);
        tv_rePatient = (TextView) findViewById(AppResources.id.tv_re_patient);
        tv_reWardName = (TextView) findViewById(AppResources.id.tv_re_wardName);
        tv_reRmName = (TextView) findViewById(AppResources.id.tv_re_rmName);
        tv_reGetTime = (TextView) findViewById(AppResources.id.tv_re_getTime);
        tv_medicalFlag = (TextView) findViewById(AppResources.id.tv_medicalFlag);
        tv_patientflag = (TextView) findViewById(AppResources.id.tv_patientflag);
        iv_remoteDoctor = (ImageView) findViewById(AppResources.id.iv_remote_doctor);
        liner_hide_detail = (LinearLayout) findViewById(AppResources.id.liner_hide_detail);
        liner_hide_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDetailHide();
            }
        });
        liner_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDetailShow();
            }
        });

        liner_show_detail_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNetDetailShow();
            }
        });
        conversationOrderDetail = (ConversationOrderDetail) findViewById(AppResources.id.conversationOrderDetail);
        breastConsultExtention = (BreastConsultExtention) findViewById(AppResources.id.breast_consult_extension);
        if (ConsultTypeUtils.isCustomerServiceType(fromType)) {
            rl_reportType.setVisibility(View.GONE);
            conversationOrderDetail.setVisibility(View.GONE);
            ConsultViewHelper.hideConsultViews(mContext, ext_main_bar, rc_custom_bt_info, myConsult);
        }
    }

    private void setDetailShow() {
        conversationOrderDetail.setVisibility(View.VISIBLE);
        liner_show_detail.setVisibility(View.GONE);
    }

    private void setDetailHide() {
        conversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }


    /**
     * Each tap flips netShow. The detail, the label text (收起 or 预约详情单), the arrow and the header
     * background all follow the new value.
     */
    private void setNetDetailShow() {
        netShow = !netShow;
        if (netShow) {
            tv_show_or_hide.setText("收起");
            conversationOrderDetail.setVisibility(View.VISIBLE);
            iv_show_or_hide.setImageResource(AppResources.DrawableResources.up_arrow);
            rl_reportType.setBackgroundColor(getResources().getColor(AppResources.ColorResources.line_color2));
        } else {
            tv_show_or_hide.setText("预约详情单");
            conversationOrderDetail.setVisibility(View.GONE);
            iv_show_or_hide.setImageResource(AppResources.DrawableResources.down_arrow);
            rl_reportType.setBackgroundColor(getResources().getColor(AppResources.ColorResources.white));
        }


    }


    private void setNetDetailHide() {
        conversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }


    /**
     * @Description 获取数据
     */
    private void initData() {
        // targetId and title come from the launch intent's data URI, so the intent must carry one.
        Intent intent = getIntent();
        Uri intentData = intent.getData();
        targetId = intentData.getQueryParameter("targetId");
        String title = intentData.getQueryParameter("title");
        conversationTitleBar.setTargetNameText(title);

        myConsult = (MyConsult) intent.getExtras().getSerializable("myConsult");
        // Saves the patient id under currentPid in SpUtils.
        SpUtils.put(this, "currentPid", myConsult.getPid());
        consultBillId = myConsult.getConsultBillId();
        status = myConsult.getStatus();

        // A null status becomes "", so the equals calls and switch statements on status are safe.
        if (status == null) {
            status = "";
        }

        statusOther = myConsult.getStatusOther();
        price = "¥ " + myConsult.getPrice();

        conversationTitleBar.setVisitOfficeText(myConsult.getDeptName());
        // Only video/audio orders draw the bottom panel now. For other types it is updated later,
        // after the server replies.
        if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            resetUIByOrderStatus(status, statusOther);
        }
        // Saves the activity type under FROM_ACTIVITY_TYPE in SpUtils.
        SpUtils.put(this, "FROM_ACTIVITY_TYPE", myConsult.getActivityType());
        jsonExtra = CreateServerMessageListenerParameters();//设置参考数据

    }

    /**
     * 创建服务端消息监听器的参数
     */
    private JSONObject CreateServerMessageListenerParameters() {

        // Picks the service code for outgoing messages and sets isNetPatientC, which
        // isCYNetRevisit reads just below. Example: a plain network consult gives serviceCode
        // "10049", objectId consultBillId and the hospital number from AppUtils.
        String currentServiceCode;
        if (ConsultTypeUtils.isCustomerServiceType(fromType)) { //客服会话

            currentServiceCode = myConsult.getServiceCode();
            findViewById(AppResources.IdResources.iv_rightBtn).setVisibility(View.GONE);

        } else if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            String serviceCode = ConsultTypeUtils.getServiceCode(myConsult.getFromType());
            // The oncology service of hospital 40068980X4_1 has no title menu, and its detail link
            // is handled by LayoutUtils. Other video/audio orders show the detail link.
            if (ConsultTypeUtils.isOncologyService("40068980X4_1", serviceCode)) {
                findViewById(AppResources.IdResources.iv_rightBtn).setVisibility(View.GONE);
                LayoutUtils.hideLayout(liner_show_detail, myConsult);
            } else {
                liner_show_detail.setVisibility(View.VISIBLE);
            }

            currentServiceCode = ConsultTypeUtils.getServiceCode(fromType);
            isNetPatientC = false;

        } else if (ConsultTypeUtils.isRemoteConsultType(myConsult.getActivityType())) {
            isNetPatientC = false;
            currentServiceCode = myConsult.getServiceCode();
            // Remote consults use the remote order id as the bill id from here on, both in this
            // JSON and in the later requests that read consultBillId.
            consultBillId = myConsult.getRemoteOrderId();
        } else { //网络诊疗咨询会话
            isNetPatientC = true;
            currentServiceCode = "10049";

        }
        // Saves the chosen service code under CONSULE_MODULE in PreferenceStore.
        PreferenceStore.getInstance().put("CONSULE_MODULE", currentServiceCode);

        if (TextUtils.isEmpty(fromServerCode)) {
        }

        JSONObject jsonExtra = new JSONObject();

        //复诊会话使用订单中的医院编码
        if (isCYNetRevisit()) {
            // An order without a hospital number only shows a toast, and the extra is built
            // without hospitalNo.
            if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
            } else {
                jsonExtra.put("hospitalNo", myConsult.getHospitalNo());
            }
        } else {
            jsonExtra.put("hospitalNo", AppUtils.getHospitalNo2());
        }
        jsonExtra.put("appCode", "02110005_1");//客户端类型
        jsonExtra.put("serviceCode", currentServiceCode); //业务编码
        // Customer-service chats carry the consult order id as objectId. All others carry
        // consultBillId, which may have been replaced by the remote order id above.
        if (ConsultTypeUtils.isCustomerServiceType(fromType)) {
            jsonExtra.put("objectId", myConsult.getConsultOrderId());

        } else {
            jsonExtra.put("objectId", consultBillId); // 业务唯一ID
        }

        return jsonExtra;
    }


    private void initListener() {

        conversationTitleBar.getLeftBtn().setOnClickListener(this);
        conversationTitleBar.getRightBtn().setOnClickListener(this);
        tvReport.setOnClickListener(this);
        rc_custom_bt_info.setOnClickListener(this);
        rc_custom_tv_payInstant.setOnClickListener(this);

        // RxView installs its own click listener on tvReport, in place of the one set a few lines
        // above. Taps therefore go to visitReport, at most one per 2 seconds, so a double tap
        // sends one check-in.
        RxView.clicks(tvReport)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    visitReport();
                });

        // 倒计时结束，标记为已取消
        conversationTitleBar.setTimerLintener(new ConversationTitleBar.OnTimerFinishListener() {

            // Time is up. The server is told with upper-limit type "1" before status changes,
            // because remainFinishToServer posts only while status is still "40". Then the order
            // becomes 200/3 locally and the panel and messages follow.
            @Override
            public void onTimerFinish() {
                remainFinishToServer(consultBillId, "1");
                status = "200";
                statusOther = "3";
                resetUIByOrderStatus(status, statusOther);
                sendMessageByOrderStatus(status, statusOther);
            }

        });

        conversationTitleBar.setTimerLintener2(new ConversationTitleBar.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinish() {
                // For hospital 400686312_1 only: hides the remaining row and reports the finished
                // countdown to the server.
                if (ConsultTypeUtils.isHospital("400686312_1")) {
                    ll_remain.setVisibility(View.GONE);
                    remainServer();
                }

            }
        });
        //未付款的倒计时
        conversationTitleBar.setNoPayLintener(new ConversationTitleBar.OnNoPayTickListener() {
            @Override
            public void onTick2(Long aLong) {
                // A paid order ("20") hides the reminder whatever time is left.
                if (status.equals("20")) {
                    rc_custom_status_bar.setVisibility(View.GONE);
                } else {
                    int ms = aLong.intValue();
                    int s = ms;
                    int mi = 0;
                    int h = 0;
                    if (s > 60) {
                        mi = s / 60;
                        s = s % 60;
                    }
                    if (mi > 60) {
                        h = mi / 60;
                        mi = mi % 60;
                    }
                    if (h > 0) {
                        String result = h + "小时" + (mi > 0 ? mi + "分钟" : "");
                        rc_custom_status_bar.setVisibility(View.VISIBLE);
                        rc_custom_status_bar_text.setText("请在" + result + "内提交" + actionType + "单并支付，超时系统将自动取消本次预约");
                    } else if (h == 0 && mi > 0) {
                        String result = mi + "分钟";
                        rc_custom_status_bar.setVisibility(View.VISIBLE);
                        rc_custom_status_bar_text.setText("请在" + result + "内提交" + actionType + "单并支付，超时系统将自动取消本次预约");
                    } else if (s > 0) {
                        String result = s + "秒";
                        rc_custom_status_bar.setVisibility(View.VISIBLE);
                        rc_custom_status_bar_text.setText("请在" + result + "内提交" + actionType + "单并支付，超时系统将自动取消本次预约");
                    } else {
                        rc_custom_status_bar.setVisibility(View.GONE);
                        status = "-500";
                        statusOther = "3";
                        resetUIByOrderStatus(status, statusOther);
                        refreshMyConsultList();
                    }
                }
            }
        });


        //----------------------------------------------- 消息监听
        RongIM.getInstance().setSendMessageListener(sendMessageListener = new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                RongCloudHelper.connectIfNeeded(true);
                MessageContent msgContent = message.getContent(); //消息体内容
                // 为各类消息附加扩展参数
                if (msgContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) msgContent;
                    textMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof ImageMessage) {
                    ImageMessage imgContent = (ImageMessage) msgContent;
                    imgContent.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) msgContent;
                    voiceMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof RichContentMessage) {
                    RichContentMessage richMessage = (RichContentMessage) msgContent;
                    richMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof TipsMessage) {
                    TipsMessage tipMessage = (TipsMessage) msgContent;
                    tipMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof VisitMessage) { //出诊消息
                    VisitMessage visitMessage = (VisitMessage) msgContent;
                    visitMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof ReportMessage) { //报告解读
                    ReportMessage reportMessage = (ReportMessage) msgContent;
                    reportMessage.setExtra(jsonExtra.toJSONString());
                } else if (msgContent instanceof XieHeFormMessage) {
                    XieHeFormMessage reportMessage = (XieHeFormMessage) msgContent;
                    reportMessage.setExtra(jsonExtra.toJSONString());
                }

                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode errCode) {
                if (ConsultTypeUtils.isCustomerServiceType(fromType) || ConsultTypeUtils.isRemoteConsultType(myConsult.getActivityType())) {//客服会话，不进行消息处理

                } else if (myConsult.getActivityType() != 1 && myConsult.getActivityType() != 2) {
                    MessageContent msgContent = message.getContent(); //消息体内容
                    if (msgContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-TextMessage:" + textMessage.getContent());
                    } else if (msgContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-ImageMessage:" + imageMessage.getRemoteUri());
                    } else if (msgContent instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-voiceMessage:" + voiceMessage.getUri().toString());
                    } else if (msgContent instanceof RichContentMessage) {
                        RichContentMessage contentMessage = (RichContentMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-RichContentMessage:" + contentMessage.getContent());
                    } else if (msgContent instanceof CallSTerminateMessage) {
                        CallSTerminateMessage callSTerminateMessage = (CallSTerminateMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-RichContentMessage:" + callSTerminateMessage.getContent());
                    } else if (msgContent instanceof TipsMessage) {
                        TipsMessage tipsMessage = (TipsMessage) msgContent;
                        Log.d("ConversationActivity", "onSent-TipsMessage:" + tipsMessage.getContent());
                    } else {
                        Log.d("ConversationActivity", "onSent-其他消息，自己来判断处理");
                    }

                    // The counting rules depend on the hospital. 40068980X4_1 counts in status
                    // "30" or "20". 400686312_1 counts only in "20" and never counts tip messages.
                    // All others count in "20". A send lowers noticeCount only once
                    // reportApayNumber is used up.
                    if (ConsultTypeUtils.isHospital("40068980X4_1")) {
                        if (noticeCount > 0) {
                            if (myConsult.getStatus().equals("30") || myConsult.getStatus().equals("20")) {
                                if (reportApayNumber <= 0) {
                                    noticeCount--;
                                }
                            }
                        }
                    } else if (ConsultTypeUtils.isHospital("400686312_1")) {
                        if (!(msgContent instanceof TipsMessage)) {
                            if (noticeCount > 0) {
                                if (myConsult.getStatus().equals("20")) {
                                    if (reportApayNumber <= 0) {
                                        noticeCount--;
                                    }
                                }
                            }
                        }

                    } else {
                        if (noticeCount > 0) {
                            if (myConsult.getStatus().equals("20")) {
                                if (reportApayNumber <= 0) {
                                    noticeCount--;
                                }
                            }
                        }
                    }
                    // Runs after the check above, so the first sends spend the automatic-message
                    // allowance. Example: reportApayNumber 1 and noticeCount 5 → after one send, 0
                    // and 5; after the next, 0 and 4.
                    if (reportApayNumber > 0) {
                        reportApayNumber--;
                    }
                    // At zero the remaining row and report panel are hidden, except for activity
                    // type 5 with push enabled and a true finishOrderMessageSendAble.
                    if (ll_remain.getVisibility() == View.VISIBLE && noticeCount == 0) {
                        if (myConsult.getActivityType() != 5
                                || !ConsultTypeUtils.isPushEnabled()
                                || !finishOrderMessageSendAble) {
                            rl_custom_report.setVisibility(View.GONE);
                            ll_remain.setVisibility(View.GONE);
                        }
                    } else {
                        // Otherwise the title shows the new count, but only in the statuses that
                        // count for that hospital.
                        if (ll_remain.getVisibility() == View.VISIBLE) {
                            if (ConsultTypeUtils.isHospital("40068980X4_1")) {
                                if (myConsult.getStatus().equals("20") || myConsult.getStatus().equals("30")) {
                                    conversationTitleBar.setNoticeCount(noticeCount, true);
                                }
                            } else {
                                if (myConsult.getStatus().equals("20")) {
                                    conversationTitleBar.setNoticeCount(noticeCount, true);
                                }
                            }
                        }
                    }
                } else if (errCode == null) { // 发送成功
                    MessageContent msgContent = message.getContent(); //消息体内容
                    if (msgContent instanceof TextMessage) {
                        // A message whose extra is "0" is not counted. While the order is "20" the
                        // count stays, but the title is still refreshed.
                        if (!"0".equals(message.getExtra())) {
                            if (!"20".equals(status)) {
                                remainCount--;
                            }
                            conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                            // Example: remainCount 1 in status "40" → 0 after a text. With a
                            // non-empty msgLimit the server is told with type "2" while status is
                            // still "40", and then the order becomes 200/3 locally.
                            if (remainCount <= 0) {
                                if (!TextUtils.isEmpty(msgLimit)) {
                                    remainFinishToServer(consultBillId, "2");
                                    status = "200";
                                    statusOther = "3";
                                    resetUIByOrderStatus(status, statusOther);
                                    sendMessageByOrderStatus(status, statusOther);
                                }
                            }
                        }
                    } else if (msgContent instanceof ImageMessage) {
                        // 图片消息不计入剩余次数
                    } else if (msgContent instanceof VoiceMessage) {
                        if (!"20".equals(status)) {
                            remainCount--;
                        }
                        conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                        if (remainCount <= 0) {
                            if (!TextUtils.isEmpty(msgLimit)) {
                                remainFinishToServer(consultBillId, "2");
                                status = "200";
                                statusOther = "3";
                                resetUIByOrderStatus(status, statusOther);
                                sendMessageByOrderStatus(status, statusOther);
                            }
                        }
                    } else if (msgContent instanceof RichContentMessage) {
                        if (!"20".equals(status)) {
                            remainCount--;
                        }
                        conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                        if (remainCount <= 0) {
                            if (!TextUtils.isEmpty(msgLimit)) {
                                remainFinishToServer(consultBillId, "2");
                                status = "200";
                                statusOther = "3";
                                resetUIByOrderStatus(status, statusOther);
                                sendMessageByOrderStatus(status, statusOther);
                            }
                        }
                    } else if (msgContent instanceof TipsMessage) {
                        TipsMessage tipsMessage = (TipsMessage) msgContent;
                        int messageId = message.getMessageId();
                        // type 为 24 或 25 的提示消息发送后删除
                        String type = JSON.parseObject(tipsMessage.getContent()).getString("type");
                        // Tips of type 24 and 25 are deleted right after a successful send, so
                        // they do not stay in this chat. sendMessageByOrderStatus sends type 25
                        // when a cancel reason is given.
                        if ("24".equals(type) || "25".equals(type)) {
                            int[] msgIds = {messageId};
                            RongIM.getInstance().deleteMessages(msgIds, null);
                        }
                    }
                }
                return false;
            }

        });

    }

    private void checkPushMsg() {
        // Only logs the launching intent.
        Log.d("ConversationActivity", "getIntent() = " + getIntent().toString());
        if (getIntent() != null && getIntent().getData() == null) {
        }
    }


    /**
     * Fetches the remaining time and message count, then always goes on to getOrderAttachByServer.
     * If this is a CY revisit without a hospital number, it returns before the request, and the
     * attachment fetch is skipped too.
     */
    private void getRemainAndOrderAttachByServer() {
        //按咨询类型确定服务编码
        String serviceCode;
        if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            serviceCode = ConsultTypeUtils.getServiceCode(fromType);
        } else {
            serviceCode = "10049";
        }

        TextUtils.isEmpty(fromServerCode);

        String mTicket = PreferenceStore.getInstance().getString("ticket", "");

        String hospitalNo = AppUtils.getHospitalNo2();
        if (isCYNetRevisit()) {
            if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            }
            hospitalNo = myConsult.getHospitalNo();
        }
        RequestBuilder
                .create().setContext(ConversationActivity.this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .setParamNames(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode",})
                .setParamValues(new String[]{consultBillId, mTicket, hospitalNo, serviceCode,})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        String data = baseEntry.getData();
                        if (data != null && !"".equals(data)) {
                            try {
                                JSONObject jsonData = JSON.parseObject(data);
                                String maxTime = jsonData.getString("maxTime");
                                String currentTime = jsonData.getString("currentTime");
                                String timerEnd = jsonData.getString("consultEndTime");
                                String currentNum = jsonData.getString("currentNum");
                                msgLimit = jsonData.getString("msgLimit");

                                if (!TextUtils.isEmpty(timerEnd) && !TextUtils.isEmpty(currentTime)) {
                                    // Example: consultEndTime 9000 and currentTime 3000 give
                                    // remainTime 6000. msgLimit 20 and currentNum 5 give
                                    // remainCount 15.
                                    remainTime = (Long.valueOf(timerEnd) - Long.valueOf(currentTime));
                                }
                                if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                    remainCount = (Integer.valueOf(msgLimit) - Integer.valueOf(currentNum));
                                }
                                // In "40" or "20" a positive remainTime starts the countdown.
                                // Otherwise, and in every other status, maxTime is shown. Parse
                                // errors are swallowed, and the attachment fetch still runs.
                                if ("40".equals(status) || "20".equals(status)) {
                                    if (remainTime > 0) {
                                        conversationTitleBar.setTimer(remainTime);
                                    } else {
                                        conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                                    }
                                } else {
                                    conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));

                                }
                                conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                            } catch (Exception ex) {
                            }
                        }
                        getOrderAttachByServer();
                    }

                });
    }

    /**
     * Returns null for a null or empty list. For each record it builds a JSON string: content is
     * itself a JSON string with the display fields and an extraParam made of the serialized record
     * plus app and objectName, and extra is jsonExtra. The results are inserted as VisitMessage.
     */
    private ArrayList<String> parseVisitMessage(List<VisitRecord> visitRecords) {
        ArrayList<String> result = null;
        if (visitRecords != null && visitRecords.size() > 0) {
            result = new ArrayList<>();
            for (VisitRecord visitRecord : visitRecords) {
                JSONObject jso = new JSONObject();
                JSONObject content = new JSONObject();
                content.put("visitType", visitRecord.getVisitTypeName());
                content.put("visitTime", visitRecord.getVisitTime());
                content.put("diagnose", visitRecord.getDiagnosis());
                content.put("visitOffice", visitRecord.getDeptName());
                content.put("operateDes", "相关就诊记录");
                JSONObject extra = JSON.parseObject(JSON.toJSONString(visitRecord));
                //应用ID_应用场景ID
                extra.put("app", "02110005_1");
                extra.put("objectName", "Mocire:VisitMsg");
                content.put("extraParam", extra.toJSONString());
                jso.put("content", content.toJSONString());
                jso.put("extra", jsonExtra.toJSONString());
                result.add(jso.toJSONString());
            }
        }
        return result;
    }

    /**
     * Same shape as parseVisitMessage for report documents. reportType is turned into a label by
     * parseReportType, and objectName is Mocire:ReportMsg.
     */
    private ArrayList<String> parseReportMessage(List<DocIndex> docIndexs) {
        ArrayList<String> result = null;
        if (docIndexs != null && docIndexs.size() > 0) {
            result = new ArrayList<>();
            for (DocIndex docIndex : docIndexs) {
                JSONObject jso = new JSONObject();
                JSONObject content = new JSONObject();
                content.put("reportType", parseReportType(docIndex.getReportType()));
                content.put("reportClass", docIndex.getReportClass());
                content.put("reportName", docIndex.getReportName());

                JSONObject extra = JSON.parseObject(JSON.toJSONString(docIndex));
                //应用ID_应用场景ID
                extra.put("app", "02110005_1");
                extra.put("objectName", "Mocire:ReportMsg");
                content.put("extraParam", extra.toJSONString());

                jso.put("content", content.toJSONString());
                jso.put("extra", jsonExtra.toJSONString());
                result.add(jso.toJSONString());
            }
        }
        return result;
    }

    /**
     * An empty url gives "". formType "1" is titled as the guide form, and any other value as the
     * questionnaire.
     */
    private String parseXieheForm(String url, String formType) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        JSONObject jso = new JSONObject();
        JSONObject content = new JSONObject();
        if ("1".equals(formType)) {
            content.put("title", "引导咨询单已填写");
        } else {
            content.put("title", "调查问卷已填写");
        }
        content.put("formUrl", url);
        content.put("formType", formType);

        JSONObject extra = new JSONObject();
        //应用ID_应用场景ID
        extra.put("app", "02110005_1");
        extra.put("objectName", "Mocire:QuestionnaireMsg");
        content.put("extraParam", extra.toJSONString());

        jso.put("content", content.toJSONString());
        jso.put("extra", jsonExtra.toJSONString());
        return jso.toJSONString();
    }

    /**
     * Builds the payload format that TipsMessage inserts and sends expect. extras and extraParam
     * are added only when non-empty. Example: ("805","0",text,null,null) gives content
     * {type,flag,tips} and extra jsonExtra.
     */
    private String parseTipsMessage(String type, String flag, String tips, String extras, String extraParam) {
        JSONObject jso = new JSONObject();
        JSONObject content = new JSONObject();
        content.put("type", type);
        content.put("flag", flag);
        content.put("tips", tips);
        if (!TextUtils.isEmpty(extras)) {
            content.put("extras", extras);
        }
        if (!TextUtils.isEmpty(extraParam)) {
            content.put("extraParam", extraParam);
        }
        jso.put("content", content.toJSONString());
        jso.put("extra", jsonExtra.toJSONString());
        return jso.toJSONString();
    }

    /**
     * The second parameter receives statusOther from every caller, not the consult label. The
     * field of the same name is read as this.actionType. The switch on status decides which local
     * inserts or sends happen. Statuses without a case, such as "20", do nothing.
     */
    private void sendMessageByOrderStatus(String status, String actionType) {
        if (myConsult == null) {
            return;
        }
        String textContent;
        ArrayList<String> mVisitMessages = null;
        ArrayList<String> mReportMessages = null;

        String patientName = myConsult.getPatientName();
        int sex = myConsult.getSex();
        String age = myConsult.getAge();
        String gender = "";
        // Gender is added only when an age is present. Example: sex 2 and age "35" give
        // "<name>，女，35". Sex 1 gives 男, and any other value adds nothing.
        if (!StringUtils.isEmpty(age)) {
            if (sex == 1) {
                gender = "男";
            } else if (sex == 2) {
                gender = "女";
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(patientName);
        if (!StringUtils.isEmpty(gender)) {
            sb.append("，" + gender);
        }
        if (!StringUtils.isEmpty(age)) {
            sb.append("，" + age);
        }
        textContent = sb.toString();

        parseXieheForm(myConsult.getQuestionUrl(), "2");
        parseXieheForm(myConsult.getOperDocUrl(), "1");

        // contentType 1 turns visit records into cards, and 2 turns report documents into cards.
        // Other values give neither.
        int contentType = myConsult.getContentType();
        if (contentType == 1) {
            mVisitMessages = parseVisitMessage(myConsult.getRecordList());
        } else if (contentType == 2) {
            mReportMessages = parseReportMessage(myConsult.getDocList());
        }

        String consultPurpose = "【" + this.actionType + "目的】"
                + myConsult.getConsultPurpose();
        String illnessDesc = "【病情描述】" + myConsult.getIllnessDesc();

        ArrayList<String> conosultAttachList = null;
        if (attachList != null && attachList.size() > 0) {
            conosultAttachList = new ArrayList<>();
            for (ConsultAttach attach : attachList) {
                conosultAttachList.add(attach.getAttachUrl());
            }
        }

        // The flags are stored as JSON under the bill id. Nothing stored yet parses to null, and a
        // new MessageSendFlag is created before saving.
        MessageSendFlag messageSendFlag = JSON.parseObject((String) SpUtils.get(this, consultBillId, ""), MessageSendFlag.class);

        switch (status) {
            case "1":
                // Status "1" (unpaid) inserts the order's own content locally, in this order:
                // patient line, visit cards, report cards, images, illness description, purpose.
                // fromType 10126 is skipped, and quick-doctor types get neither the patient line
                // nor the illness text.
                if (!"10126".equals(fromType)) {
                    if (messageSendFlag != null) {
                        messageSendFlag.isFormInfo();
                    }
                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, textContent, true);
                    }
                    if (mVisitMessages != null && mVisitMessages.size() > 0) {
                        for (String vs : mVisitMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    VisitMessage.class, vs, true);
                        }
                    }
                    if (mReportMessages != null && mReportMessages.size() > 0) {
                        for (String vs : mReportMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ReportMessage.class, vs, true);
                        }
                    }
                    if (conosultAttachList != null && conosultAttachList.size() > 0) {
                        for (String vs : conosultAttachList) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ImageMessage.class, vs, true);
                        }
                    }

                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, illnessDesc, true);
                    }
                    RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                            TextMessage.class, consultPurpose, true);
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setFormInfo(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "200":
                // Completion leads to the evaluation prompt, or the completed panel for breast
                // orders.
                getIsVoteByServer();
                break;
            case "40":
                // Once the doctor has answered with sub-status "1", the "reply is only advice" tip
                // is sent a single time per bill, guarded by the justSuggest flag.
                if ("1".equals(actionType) && (messageSendFlag == null || !messageSendFlag.isJustSuggest())) {
                    String tipString = "温馨提示\n" + this.toCosultName + "的回复仅为建议，具体诊疗请到医院进行。";
                    textContent = parseTipsMessage("00", "0", tipString, null, null);
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);

                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setJustSuggest(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-500":
                // For activity type 2, except breast/surgical and 10126 orders, the message ids
                // cached under targetId are deleted from RongIM and the cache is emptied. Then the
                // order content is inserted locally again in the same order as for status "1".
                if (myConsult.getActivityType() == 2 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType) &&
                        !"10126".equals(fromType)) {
                    List<MyMessage> messages = AppCache.getInstance().getList(targetId, MyMessage.class);
                    if (messages != null && messages.size() > 0) {
                        int[] mgsIds = new int[messages.size()];
                        for (int i = 0; i < messages.size(); i++) {
                            mgsIds[i] = messages.get(i).getMsgId();
                        }
                        RongIM.getInstance().deleteMessages(mgsIds, null);
                        AppCache.getInstance().putList(targetId, new ArrayList<MyMessage>());
                    }
                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, textContent, true);
                    }
                    if (mVisitMessages != null && mVisitMessages.size() > 0) {
                        for (String vs : mVisitMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    VisitMessage.class, vs, true);
                        }
                    }
                    if (mReportMessages != null && mReportMessages.size() > 0) {
                        for (String vs : mReportMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ReportMessage.class, vs, true);
                        }
                    }
                    if (conosultAttachList != null && conosultAttachList.size() > 0) {
                        for (String vs : conosultAttachList) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ImageMessage.class, vs, true);
                        }
                    }

                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, illnessDesc, true);
                    }
                    RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                            TextMessage.class, consultPurpose, true);
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setFormInfo(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-520":
                // Only for sub-status "4" after a cancel from this screen, and only once per bill.
                // The refund tip is always sent, and the type 25 reason tip only when a reason was
                // chosen. onSent deletes the reason tip after it is sent.
                if ((messageSendFlag == null || !messageSendFlag.isCancelOrderTips()) && "4".equals(actionType)
                        && isShouldShowCancel) {
                    //用户取消订单
                    textContent = parseTipsMessage("20", "0", "本次" +
                            this.actionType + "已取消，如果您支付了费用，系统会为您自动退款", null, jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);
                    if (!TextUtils.isEmpty(cancelReason)) {
                        textContent = parseTipsMessage("25", "0", "本次" + this.actionType + "用户已取消" +
                                "(" + cancelReason + ")", null, jsonExtra.toJSONString());
                        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);
                    }
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setCancelOrderTips(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-540":
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // The ids are resolved on each click. The local rc_custom_bt_info holds the view id and
        // hides the field of the same name inside this method.
        int rightBtn = com.landatro.mobilemrb.rcloud.AppResources.IdResources.iv_rightBtn;
        int leftBtn = com.landatro.mobilemrb.rcloud.AppResources.IdResources.iv_leftBtn;
        int rc_custom_bt_info = R.id.rc_custom_bt_info;

        int rc_custom_tv_payInstant = R.id.rc_custom_tv_payInstant;
        int id = v.getId();
        //返回
        if (id == leftBtn) {
            // Visit types 3–5 ask for confirmation while the label reads 已报到. Otherwise they post
            // ResultBean 13 when video is enabled, or 12 when not, for types 3 and 4 or while 就诊中,
            // and then close.
            if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                if (tvstatus.getText().toString().equals("已报到")) {
                    showRegisterDialog();
                } else {

                    if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 ||
                            (tvstatus.getText().toString().equals("就诊中"))) {
                        if (ConsultTypeUtils.isVideoEnabled()) {
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else {
                            RxBus.getInstance().post(new ResultBean(12, ""));
                        }

                    }
                    finish();
                }
            } else if (myConsult.getActivityType() == 1 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                String serviceCode;
                if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                    serviceCode = ConsultTypeUtils.getServiceCode(fromType);
                } else {
                    serviceCode = "10049";
                }

                TextUtils.isEmpty(fromServerCode);
                try {
                    Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    ActivityStack.getInstance().finishClass(rnClass);
                    ActivityStack.getInstance().finishClass(MyConsultActivity.class);
                    Intent rnIntent = new Intent(ConversationActivity.this, MyConsultActivity.class);
                    rnIntent.putExtra("from", "RN");
                    rnIntent.putExtra("fromType", fromType);
                    rnIntent.putExtra("serviceCode", serviceCode);
                    startActivity(rnIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            } else if (myConsult.getActivityType() == 11) {
                // Remote visits close in the back-request callback, whether it succeeds or fails.
                getRemotevisitorderBack();
            } else {
                finish();
            }
        }
        //菜单
        else if (id == rightBtn) {
            operateMenu();
        }
        //再次复诊
        else if (id == rc_custom_bt_info) {
            TextView tv = (TextView) v;
            // The button only acts when it reads "再次" plus the consult label, which
            // resetUIByOrderStatus sets for status 200. Cancelled states reuse the same button
            // with other text, so taps there do nothing.
            if (("再次" + actionType).equals(tv.getText().toString().trim())) {
                if (ConsultTypeUtils.isQuickDoctorType(fromType)) {
                    try {
                        Class<?> rnClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                        ActivityStack.getInstance().finishClass(rnClass);
                        startActivity(new Intent(ConversationActivity.this, rnClass));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Activity type 5 with push enabled closes and posts
                    // finishnetreexcounsultagain on EventBus. 10126 posts RxBus code 11090 with
                    // the doctor and consult type. Everything else opens the React Native screen
                    // with the consult type code and the saved doctor id.
                    if (myConsult.getActivityType() == 5 && ConsultTypeUtils.isPushEnabled()) {
                        finish();
                        EventBus.getDefault().post(new MessageEvent("finishnetreexcounsultagain", true));
                    } else if ("10126".equals(fromType)) {
                        RxBus.getInstance().post(new ResultBean(11090, myConsult
                                .getDoctorUserId(), myConsult.getConsultTypeId()));
                        finish();
                    } else {
                        try {
                            Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                            ActivityStack.getInstance().finishClass(rnClass);
                            Intent rnIntent = new Intent(ConversationActivity.this, rnClass);
                            com.landatro.mociremrb.common.RequestParams2.valueOne = ConsultTypeUtils.getConsultTypeCode(fromType);
                            //保存再次复诊医生id
                            PreferenceStore.getInstance().put("doctorUserId", myConsult.getDoctorUserId());
                            startActivity(rnIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        //底部布局立即支付
        else if (id == rc_custom_tv_payInstant) {
            paySelect();
        }
        //请提醒我的医生
        else if (id == com.landatro.mobilemrb.rcloud.AppResources.IdResources.rl_remain_doctor) {
            RongCloudHelper.sendTextMessage(Conversation.ConversationType.PRIVATE, targetId, "我已在线，请您发起视频", false);
            getReminddoctor("1");
        }
    }

    public void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * A new popup is created on every tap. 10126 orders see only Alipay. WeChat is used only if
     * its app (com.tencent.mm) is installed, otherwise a toast is shown.
     */
    private void paySelect() {
        paySelectPopup = new PayTypePopup(this);
        paySelectPopup.showAtBottom(ll_root_view);
        if ("10126".equals(fromType)) {
            paySelectPopup.showAlipayOnly();
        }
        paySelectPopup.setMenuClickListener(payType -> {
            switch (payType) {
                case "微信":
                    if (AppInfoUtils.isAppInstalled("com.tencent.mm")) {
                        openWXPay();
                    } else {
                        ToastUtils.showLong("未检测到微信支付");
                    }
                    break;
                case "支付宝":
                    openAlipay();
                    break;
            }
        });
    }

    /**
     * 获取剩余次数和时间
     */
    private void getRemainByServer() {
        // Same data as getRemainAndOrderAttachByServer, but the title is updated only in "40" or
        // "20", only for positive values, and without the maxTime fallback or the attachment
        // fetch.
        String paramHospitalNo = AppUtils.getHospitalNo2();
        if (isCYNetRevisit()) {
            if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            }
            paramHospitalNo = myConsult.getHospitalNo();
        }
        RequestBuilder.create()
                .setContext(this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .setVersionedUrl(ApiEndpoints.queryRemainTimeAndNumbers)
                .setParamNames(new String[]{"consultBillId", "hospitalNo"})
                .setParamValues(new String[]{consultBillId, paramHospitalNo})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        String data = baseEntry.getData();
                        if (data != null && !"".equals(data)) {
                            //解析data
                            JSONObject reJson = JSON.parseObject(data);
                            String currentTime = reJson.getString("currentTime");
                            String consultEndTime = reJson.getString("consultEndTime");
                            String currentNum = reJson.getString("currentNum");
                            msgLimit = reJson.getString("msgLimit");
                            if (!TextUtils.isEmpty(consultEndTime) && !TextUtils.isEmpty(currentTime)) {
                                remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                            }
                            if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                remainCount = Integer.valueOf(msgLimit) - Integer.valueOf(currentNum);
                            }
                            if (("40".equals(status) || "20".equals(status)) && remainTime > 0) {
                                conversationTitleBar.setTimer(remainTime);
                            }
                            if (("40".equals(status) || "20".equals(status)) && remainCount > 0) {
                                conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                            }
                        }
                    }
                });
    }

    /**
     * 从服务端更新数据
     */
    private void getOrderAttachByServer() {
        // Merges the server's order into myConsult, redraws the bottom panel and hands the status
        // to sendMessageByOrderStatus. This runs after payment, the first load and a cancel.
        String exServiceCode = ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType()) ?
                ConsultTypeUtils.getServiceCode(fromType) : "10049";
        TextUtils.isEmpty(fromServerCode);
        RequestBuilder.create()
                .setContext(this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/getattachlistbyconsultbillid##1.1.0##")
                .setVersionedUrl(ApiEndpoints.getAttachListByConsultBillId)
                .setParamNames(new String[]{"consultBillId", "ticket", "serviceCode"})
                .setParamValues(new String[]{consultBillId, ticket, exServiceCode})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        MyConsult consult = JSON.parseObject(baseEntry.getData(), MyConsult.class);
                        if (consult != null) {
                            attachList = consult.getAttachList();
                            // 服务端状态为 "1" 而本地为 "20" 时保留本地状态
                            String stateServer = consult.getStatus();
                            // Local and server status are kept apart in one case only: server "1"
                            // while local is "20" keeps both local status and statusOther.
                            // Otherwise non-empty server values replace the local ones. Example:
                            // server "40"/"1" over local "20"/"0" gives "40"/"1".
                            if (TextUtils.isEmpty(stateServer) || !stateServer.equals("1") || TextUtils.isEmpty(status) || !status.equals("20")) {
                                status = TextUtils.isEmpty(consult.getStatus()) ? status : consult.getStatus();
                                statusOther = TextUtils.isEmpty(consult.getStatusOther()) ? statusOther : consult.getStatusOther();
                            }

                            myConsult.setPushVote(consult.isPushVote());
                            myConsult.setReserveFreetype(consult.getReserveFreetype());
                            myConsult.setFreePayType(consult.getFreePayType());
                            myConsult.setWaitCount(consult.getWaitCount());
                            myConsult.setPayTimeOut(consult.getPayTimeOut());
                            myConsult.setQuestionUrl(consult.getQuestionUrl());
                            myConsult.setOperDocUrl(consult.getOperDocUrl());

                            myConsult.setQuestionList(consult.getQuestionList());
                            myConsult.setAttachList(consult.getAttachList());
                            myConsult.setRecordList(consult.getRecordList());
                            myConsult.setDocList(consult.getDocList());

                            myConsult.setConsultPurpose(consult.getConsultPurpose());
                            myConsult.setIllnessDesc(consult.getIllnessDesc());
                            // The server's order object, not the merged one, is cached under
                            // "votedata".
                            AppCache.getInstance().put("votedata", consult);
                            //刷新订单详情
                            conversationOrderDetail.setData(ConversationActivity.this, myConsult, "2");

                        }
                        //根据订单状态显示或者隐藏组件
                        resetUIByOrderStatus(status, statusOther);

                        // Quick-doctor orders are forced to "20" after the panel is drawn. Since
                        // sendMessageByOrderStatus has no "20" case, they get no automatic
                        // messages.
                        if (ConsultTypeUtils.isQuickDoctorType(fromType)) {
                            status = "20";
                        }
                        sendMessageByOrderStatus(status, statusOther);
                    }
                });
    }

    /**
     * 查询是否开启评价，开启时发送评价提示消息
     */
    private void getIsVoteByServer() {

        // Breast/surgical orders show their completed panel. Network-consult orders
        // (isNetPatientC) and orders already marked pushVote send nothing.
        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
            breastConsultExtention.showCompleted();
        } else if (!isNetPatientC) {
            if (myConsult != null && !myConsult.isPushVote()) {
                String paramHospitalNo = AppUtils.getHospitalNo2();
                if (isCYNetRevisit()) {
                    if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                        ToastUtils.show("医院编码为空，无法区分院区！");
                        return;
                    }
                    paramHospitalNo = myConsult.getHospitalNo();
                }
                RequestBuilder.create()
                        .setContext(this)
                        .setMethod("GET")
                        .setApiCode(fromType)
                        .setUrl("/consult/order/isopenevaluate##1.0.0##")
                        .setVersionedUrl(ApiEndpoints.isOpenEvaluate)
                        .setParamNames(new String[]{"hospitalNo", "ticket", "appCode", "consultTypeId", "serviceCode"})
                        .setParamValues(new String[]{paramHospitalNo, ticket, "02110005_1", myConsult.getConsultTypeId(), fromType})
                        .execute(new SimpleCallback<BaseEntry>() {
                            @Override
                            public void onSuccess(BaseEntry baseEntry) {
                                // A "true" answer sends a type 23 tip with flag "1", the button
                                // text 评价 and the order JSON as extraParam. wait_end_order limits
                                // it to one per screen opening.
                                if (Boolean.valueOf(baseEntry.getData())) {
                                    String json = JSON.toJSONString(myConsult);
                                    String proVote = parseTipsMessage("23", "1", "本次沟通已完成，请为" + toCosultName + "的服务做出评价吧", "评价", json);
                                    if (wait_end_order.equals("0")) {
                                        wait_end_order = "1";
                                        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, proVote);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 达到次数/时间上限，完成答疑
     */
    private void remainFinishToServer(String billId, String upperLimitType) {

        // Only an order in "40" is reported. Callers pass "1" for the time limit and "2" for the
        // message limit, and they call this before changing status so that the check still sees
        // "40".
        if ("40".equals(status)) {
            String exServiceCode = ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType()) ?
                    ConsultTypeUtils.getServiceCode(fromType) : "10049";
            TextUtils.isEmpty(fromServerCode);
            String paramHospitalNo = AppUtils.getHospitalNo2();
            if (isCYNetRevisit()) {
                if (StringUtils.isEmpty((CharSequence) myConsult.getHospitalNo())) {
                    ToastUtils.show("医院编码为空，无法区分院区！");
                    return;
                }
                paramHospitalNo = myConsult.getHospitalNo();
            }
            RequestBuilder.create()
                    .setContext(this)
                    .setMethod("POST")
                    .setApiCode(fromType)
                    .setUrl("/consult/order/updatesatusbyupperlimit##1.0.0##")
                    .setVersionedUrl(ApiEndpoints.updateStatusByUpperLimit)
                    .setParamNames(new String[]{"consultBillId", "upperLimitType", "ticket", "hospitalNo", "serviceCode"})
                    .setParamValues(new String[]{billId, upperLimitType, ticket, paramHospitalNo, exServiceCode})
                    .execute(new SimpleCallback<BaseEntry>() {
                        @Override
                        public void onSuccess(BaseEntry baseEntry) {
                            refreshMyConsultList();
                        }
                    });
        }
    }

    /**
     * 取消订单
     */
    private void isCancelOrderByServer(final String userId, final String billId, final String reason) {

        // The dialog appears in onStart and is dismissed on success or failure.
        final LoadingDialog loadingDialog = LoadingDialog.create(ConversationActivity.this, "正在加载...");
        RequestBuilder.create()
                .setContext(this)
                .setMethod("POST")
                .setApiCode(fromType)
                .setUrl("/consult/order/cancelconsult##1.1.1##")
                .setVersionedUrl(ApiEndpoints.cancelConsult)
                .setParamNames(new String[]{"userId", "consultBillId", "reason", "ticket"})
                .setParamValues(new String[]{userId, billId, reason, ticket})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (loadingDialog != null) {
                            LoadingDialog.showDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        // On success the server's message is shown and cancelReason is kept. The
                        // follow-up fetch brings the cancelled status into
                        // sendMessageByOrderStatus, whose -520 branch needs isShouldShowCancel to
                        // send the tips.
                        LoadingDialog.dismissDialog(loadingDialog);
                        ToastUtils.show(baseEntry.getErrMsg());
                        refreshMyConsultList();
                        cancelReason = reason;
                        //获取订单详情，用于显示取消原因及其他详情

                        getRemainAndOrderAttachByServer();
                        isShouldShowCancel = true;
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtils.show("网络服务异常，请稍后再试");
                        LoadingDialog.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 提交取消订单理由
     */
    private void dialogCancelOrder() {
        // Activity types 1 and 2 cancel through bill-level dialogs: a plain confirmation for
        // hospital 45131317X_1, the reason dialog for everyone else. Other types use the
        // visit-cancel dialogs, with the CY variant for hospital 400686312_1.
        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
            if (ConsultTypeUtils.isHospital("45131317X_1")) {
                showSNReportDialog(AppCache.getInstance().getCurrentUser().getUserId(), consultBillId);
            } else {
                // The AlertDialog is built once and reused. It is shown only while its owner
                // activity is not finishing.
                if (cancelDialog == null) {
                    cancelDialog = new AlertDialog.Builder(ConversationActivity.this).setCancelable(false).create();
                    cancelDialog.setOwnerActivity(ConversationActivity.this);
                }
                EditText editText = new EditText(ConversationActivity.this);
                cancelDialog.setView(editText);
                if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.show();
                }
                // The cancel layout goes into the dialog's window after show(). The radio buttons
                // and buttons are then looked up in that window.
                cancelDialog.getWindow().setContentView(com.landatro.mobilemrb.rcloud.R.layout.dialog_consult_cancel_order);
                RadioGroup radioGroupReason = (RadioGroup) cancelDialog.getWindow().findViewById(com.landatro.mobilemrb.rcloud.R.id.rg_reason);
                RadioButton radioButton01 = (RadioButton) cancelDialog.getWindow().findViewById(com.landatro.mobilemrb.rcloud.R.id.rb01);
                RadioButton radioButton02 = (RadioButton) cancelDialog.getWindow().findViewById(com.landatro.mobilemrb.rcloud.R.id.rb02);

                String consultLabel = ConsultTypeUtils.getConsultLabel(fromType);
                String doctorLabel = ConsultTypeUtils.getDoctorLabel(fromType);
                radioButton01.setText("我选择的科室/" + doctorLabel + "有误");
                radioButton02.setText("我" + consultLabel + "的时间有变化");
                cancelDialog.getWindow().findViewById(com.landatro.mobilemrb.rcloud.R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                            cancelDialog.dismiss();
                        }
                    }

                });
                cancelDialog.getWindow().findViewById(com.landatro.mobilemrb.rcloud.R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cancelUserId = AppCache.getInstance().getCurrentUser().getUserId();
                        // The reason is the text of the checked radio button, and "" when neither
                        // is checked. Example: rb02 checked gives "我<label>的时间有变化".
                        String message = radioButton01.isChecked() ? radioButton01.getText().toString().trim() : "";
                        message = radioButton02.isChecked() ? radioButton02.getText().toString().trim() : message;
                        isCancelOrderByServer(cancelUserId, consultBillId, message);
                        if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                            cancelDialog.dismiss();
                        }
                    }
                });
            }
        } else {

            String isSpecial = "400686312_1";
            if (ConsultTypeUtils.isHospital(isSpecial)) {
                showReportDialogForCY();
            } else {
                showReportDialog();
            }
        }
    }

    /**
     * 取消咨询确认弹窗
     */
    private void showSNReportDialog(final String ucancelUserIdserId, final String billId) {
        // Confirming cancels with an empty reason. The message tells the user the amount comes
        // back within 24 hours.
        mupdateDialog = new CustomDialog.Builder(ConversationActivity.this)
                .setTitle("确定取消咨询？")
                .setMessage("取消咨询后,订单金额将在24小时内退回。")
                .setPositiveButton("确定", v -> {
                    mupdateDialog.dismiss();
                    isCancelOrderByServer(ucancelUserIdserId, billId, "");
                })
                .setNegativeButton("取消", v -> mupdateDialog.dismiss())
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    /**
     * 微信支付成功后更新订单状态
     */
    private void onWXPaySucceed() {
        Log.e("wxpay_fs", "onWXPaySucceed");
        // Sets 20/0 locally before the fetch, so a server still reporting "1" does not pull the
        // panel back to unpaid.
        payStatusType = 1;
        status = "20";
        statusOther = "0";
        getOrderAttachByServer();
        refreshMyConsultList();
    }

    /**
     * 不同类型的消息推送处理
     */
    private void onReceiveTipsMessage(String info) {
        // Maps pushed tip types to local states. 11 and 32 give 200/1 and the vote check. 12 gives
        // -520/1 from "20", -540/0 from "40", and leaves other statuses unchanged. 31 gives
        // -520/2, which shows 系统取消. 33 gives -520/1. Unknown types do nothing.
        JSONObject jsonObject = JSONObject.parseObject(info);
        String msgId = jsonObject.getString("type");
        switch (msgId) {
            case "11":
                status = "200";
                statusOther = "1";
                resetUIByOrderStatus("200", "1");
                getIsVoteByServer();
                refreshMyConsultList();
                break;
            case "12":
                if ("20".equals(status)) {
                    status = "-520";
                    statusOther = "1";
                    resetUIByOrderStatus("-520", "1");
                } else if ("40".equals(status)) {
                    status = "-540";
                    statusOther = "0";
                    resetUIByOrderStatus("-540", "0");
                }
                refreshMyConsultList();
                break;
            case "31":
                status = "-520";
                statusOther = "2";
                resetUIByOrderStatus("-520", "2");
                refreshMyConsultList();
                break;
            case "32":
                status = "200";
                statusOther = "1";
                resetUIByOrderStatus("200", "1");
                getIsVoteByServer();
                refreshMyConsultList();
                break;
            case "33":
                status = "-520";
                statusOther = "1";
                resetUIByOrderStatus("-520", "1");
                refreshMyConsultList();
                break;
        }
    }

    /**
     * 刷新会诊
     */
    private void refreshMyConsultList() {
        // Posts code 16 on EventBus. onEventBus here has no case for 16, so only other subscribers
        // react.
        EventBusMessage msg = new EventBusMessage();
        msg.setWhat(16);
        EventBus.getDefault().post(msg);
    } //底部：面板toast文案

    private void firstReplyToServer(String billId) {
        // On success the order becomes 40/1 locally, and sendMessageByOrderStatus then sends the
        // advice tip once. After that the remaining time and count are fetched again.
        String serviceCode = ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType()) ? ConsultTypeUtils.getServiceCode(fromType) : "10049";
        TextUtils.isEmpty(fromServerCode);
        String hospitalNo = AppUtils.getHospitalNo2();
        if (isCYNetRevisit()) {
            if (!StringUtils.isEmpty(myConsult.getHospitalNo())) {
                hospitalNo = myConsult.getHospitalNo();
            } else {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            }
        }
        RequestBuilder.create().setContext(this).setMethod("POST").setApiCode(fromType).setUrl("/consult/order/firstreply##1.0.0##").setVersionedUrl(ApiEndpoints.firstReply).setParamNames(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode"}).setParamValues(new String[]{billId, ticket, hospitalNo, serviceCode}).execute(new SimpleCallback<BaseEntry>() {

            @Override
            public void onSuccess(BaseEntry entry) {
                ConversationActivity.this.status = "40";
                ConversationActivity.this.statusOther = "1";
                ConversationActivity conversationActivity = ConversationActivity.this;
                conversationActivity.resetUIByOrderStatus(conversationActivity.status, ConversationActivity.this.statusOther);
                ConversationActivity conversationActivity2 = ConversationActivity.this;
                conversationActivity2.sendMessageByOrderStatus(conversationActivity2.status, ConversationActivity.this.statusOther);
                ConversationActivity.this.getRemainByServer();
            }
        });
    }

    /**
     * 菜单动作
     */
    private void operateMenu() {
        // Orders that are not remote visits use operateType "0" for activity types 1 and 2, "1"
        // for all others, and the fromType itself for quick-doctor orders.
        if (myConsult.getServiceCode() == null || !myConsult.getServiceCode().equals("10201")) {
            //视频问诊type为1;语音问诊type为2
            int activityType = myConsult.getActivityType();
            String operateType = "0";
            if (!(activityType == 1 || activityType == 2)) {
                operateType = "1";
            }
            if (ConsultTypeUtils.isQuickDoctorType(fromType)) {
                operateType = fromType;
            }
            // The popup is built once, so the status and operateType at the first tap decide its
            // items for the rest of the screen's life.
            if (conversationMenuPopup == null) {
                if ("10126".equals(fromType)) {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                } else if ("1".equals(status) || "20".equals(status)) {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                } else {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                }
            }
            // Cancelled 10126 orders open with showAlternate, and every other case with show.
            if (status.equals("-520") || status.equals("-540") || status.equals("-500")) {
                if ("10126".equals(myConsult.getFromType())) {
                    conversationMenuPopup.showAlternate(conversationTitleBar.getRightBtn());
                } else {
                    conversationMenuPopup.show(conversationTitleBar.getRightBtn());
                }
            } else {
                conversationMenuPopup.show(conversationTitleBar.getRightBtn());
            }

            conversationMenuPopup.setMenuActionListener(new ConversationMenuPopup.MenuActionListener() {

                @Override
                public void onFirstItemClick() {
                    ConversationActivity.this.dialogCancelOrder();
                }

                @Override
                public void onSecondItemClick() {
                    Class<?> reactNativeActivityClazz = null;
                    try {
                        // The second menu item opens the React Native feedback screen by setting
                        // RequestParams2.valueOne to "MyFeedBack".
                        reactNativeActivityClazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    ActivityStack.getInstance().finishClass(reactNativeActivityClazz);
                    Intent intent = new Intent(ConversationActivity.this, reactNativeActivityClazz);
                    com.landatro.mociremrb.common.RequestParams2.valueOne = "MyFeedBack";
                    ConversationActivity.this.startActivity(intent);
                }
            });
            return;
        }

        //服务编码10201的菜单动作
        if (remoteOrderType.equals("1")) {
            return;
        }
        if (conversationMenuPopup == null) {
            conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, "0", "10201");
        }
        conversationMenuPopup.show(conversationTitleBar.getRightBtn());
        conversationMenuPopup.setMenuActionListener(new ConversationMenuPopup.MenuActionListener() {

            @Override
            public void onFirstItemClick() {
                ConversationActivity.this.showCYRemoteDialog();
            }

            @Override
            public void onSecondItemClick() {
            }
        });
    }

    /**
     * 初始场景：所有菜单按钮隐藏
     */
    private void initUIASOrderStatus() {
        // Fallback layout for any status pair without its own layout: input bar visible, remaining
        // row, action button, pay row and status strip hidden.
        ll_remain.setVisibility(View.GONE);
        ext_main_bar.setVisibility(View.VISIBLE);
        rc_custom_bt_info.setVisibility(View.GONE);
        rc_custom_ll_pay.setVisibility(View.GONE);
        rc_custom_status_bar.setVisibility(View.GONE);
    }

    /**
     * 根据订单状态，更新输入面板
     */
    private void resetUIByOrderStatus(final String statusCode, final String subStatusCode) {
        // Draws the bottom panel for a status/sub-status pair. Example: "1" with "2" shows the pay
        // row with the price. "200" with "3" shows the "再次" button. A pair with no branch, such as
        // "40" with "2", falls back to initUIASOrderStatus.
        switch (statusCode) {
            case "1":
                if ("1".equals(subStatusCode) || "2".equals(subStatusCode) || "3".equals(subStatusCode)) {
                    //status=1&statusOther=1/2/3  待支付
                    ll_remain.setVisibility(View.GONE);
                    ext_main_bar.setVisibility(View.GONE);
                    rc_custom_bt_info.setVisibility(View.GONE);
                    rc_custom_tv_paySum.setText(price);
                    rc_custom_ll_pay.setVisibility(View.VISIBLE);

                    // Free-pay type "2" shows the pay deadline in one unit only. Examples: 30
                    // gives 30秒, 90 gives 1分, 7200 gives 2小时, and 0 or less hides the strip.
                    if ("2".equals(myConsult.getFreePayType())) {
                        String payTimeOut = myConsult.getPayTimeOut();
                        if (!TextUtils.isEmpty(payTimeOut)) {
                            Integer intPayTimeOut = Integer.valueOf(payTimeOut);
                            String timeStr = "";
                            if (intPayTimeOut > 0 && intPayTimeOut < 60) {
                                timeStr = intPayTimeOut + "秒";
                            } else if (intPayTimeOut >= 60 && intPayTimeOut < 3600) {
                                timeStr = (intPayTimeOut / 60) + "分";
                            } else if (intPayTimeOut >= 3600) {
                                timeStr = (intPayTimeOut / 3600) + "小时";
                            }
                            if (!TextUtils.isEmpty(timeStr)) {
                                rc_custom_status_bar.setVisibility(View.VISIBLE);
                                rc_custom_status_bar_text.setText("请在" + timeStr + "内提交" + actionType + "单并支付，超时系统将自动取消本次预约");
                            } else {
                                rc_custom_status_bar.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    initUIASOrderStatus();
                }
                break;
            case "20":
                if ("0".equals(subStatusCode) || "1".equals(subStatusCode)) {
                    //status=20&statusOther=0/1
                    if ("10126".equals(myConsult.getFromType())) {
                        ll_remain.setVisibility(View.GONE);  //底部：剩余提问次数布局
                        if (2 != myConsult.getActivityType() && !hasSentWaitTips) {
                            hasSentWaitTips = true;
                            //发消息：提交成功，请等待医生回复
                            final String targetId1 = targetId;
                            String comment1 = parseTipsMessage("20", "0", "提交成功，请等待医生回复\n等待期间您可以继续补充咨询内容", null, jsonExtra.toJSONString());
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId1, TipsMessage.class, comment1);
                            final String targetId2 = targetId;
                            String comment2 = parseTipsMessage("20", "0", "您将会在" + myConsult.getReplyTime() + "内得到回复，医生利用休息时间解答问题，请您耐心等待", null, jsonExtra.toJSONString());
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId2, TipsMessage.class, comment2);
                        }
                    } else {
                        ll_remain.setVisibility(View.VISIBLE);  //底部：剩余提问次数布局
                    }
                    ext_main_bar.setVisibility(View.VISIBLE); //底部：心医、图片布局
                    rc_custom_bt_info.setVisibility(View.GONE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局

                    String createTime = myConsult.getCreateTime();
                    String reserveFreetype = myConsult.getReserveFreetype();
                    String waitCount = myConsult.getWaitCount();
                    // Reserve type "1" shows the busy notice once createTime is more than 2 × 60 ×
                    // 60 × 1000 = 7,200,000 ms ago. Type "2" shows the queue length while
                    // waitCount is above 0.
                    if ("1".equals(reserveFreetype) && !TextUtils.isEmpty(createTime)) {
                        //医生2小时未接单
                        if (TimeCheckUtils.isTimeout(createTime, 1000 * 60 * 60 * 2L)) {
                            rc_custom_status_bar.setVisibility(View.VISIBLE);  //底部：面板toast
                            rc_custom_status_bar_text.setText("医生工作较忙，回复不及时，请您谅解。");  //底部：面板toast文案
                        } else {
                            rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                        }
                    } else if ("2".equals(reserveFreetype) && !TextUtils.isEmpty(waitCount)) {
                        //排队等待人数
                        int waitCountInt = Integer.valueOf(waitCount);
                        if (waitCountInt > 0) {
                            rc_custom_status_bar.setVisibility(View.VISIBLE);  //底部：面板toast
                            rc_custom_status_bar_text.setText("前面还有" + waitCount + "人，请等待");  //底部：面板toast文案
                        } else {
                            rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                        }
                    }

                    //视频、语音问诊隐藏
                    if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) { //视频问诊type为1;语音问诊type为2
                        rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                    }
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "40":
                if ("0".equals(subStatusCode) || "1".equals(subStatusCode)) {
                    //status=40&statusOther=0/1   医生回复   底部：心医、图片布局
                    ll_remain.setVisibility(View.VISIBLE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.VISIBLE); //底部：心医、图片布局
                    rc_custom_bt_info.setVisibility(View.GONE); //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局

                } else {
                    initUIASOrderStatus();
                }
                break;
            case "200":
                if ("1".equals(subStatusCode) || "2".equals(subStatusCode) || "3".equals(subStatusCode) || "4".equals(subStatusCode) || "5".equals(subStatusCode)) {
                    //status=200&statusOther={1,2,3,4,5}
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    // The completed button is the one onClick acts on, because its text equals
                    // "再次" plus the consult label.
                    rc_custom_bt_info.setText("再次" + actionType);  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.WHITE);  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(this.getResources().getColor(AppResources.ColorResources.config_colorPrimary));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "-520":
                // Sub-status "2" shows 系统取消, while "1", "3" and "4" show 已取消. Both use the grey
                // button, which onClick ignores.
                if ("1".equals(subStatusCode) || "3".equals(subStatusCode) || "4".equals(subStatusCode)) {
                    //status=-520&statusOther={1,3,4}
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else if ("2".equals(subStatusCode)) {
                    //status=-520&statusOther=2
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("系统取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "-540":
                if ("0".equals(subStatusCode)) {
                    //status=-540&statusOther=0
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            // For -500, sub-status "1" shows 已取消, "2" or "3" show 系统取消, and any other sub-status
            // gets the fallback layout.
            case "-500":
                if ("1".equals(subStatusCode)) {
                    //status=-500&statusOther=1
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else if ("2".equals(subStatusCode) || "3".equals(subStatusCode)) {
                    //status=-500&statusOther=2/3
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("系统取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            default:
                initUIASOrderStatus();
                break;
        }
    }

    /**
     * 处理发送病历的消息，依照病历的类型，发送相应的卡片消息
     */
    private void sendMedicalRecords(String data) {
        // The data is a JSON array of {type, visitDic}. visiteRecord items become VisitMessage
        // cards and reportRecord items become ReportMessage cards, both sent to targetId. Other
        // types are skipped.
        String app = "02110005_1";//app编号
        JSONArray dataArray = JSON.parseArray(data);
        if (dataArray != null && dataArray.size() > 0) {
            for (Object item : dataArray) {
                JSONObject itemJson = JSON.parseObject(item.toString());
                String type = itemJson.getString("type");
                JSONObject visitDic = itemJson.getJSONObject("visitDic");
                if ("visiteRecord".equals(type)) {
                    JSONObject contentJson = new JSONObject();
                    JSONObject contentSubJson = new JSONObject();
                    contentSubJson.put("visitType", visitDic.getString("visiteTypeName"));
                    contentSubJson.put("visitTime", visitDic.getString("endDateTime"));
                    contentSubJson.put("diagnose", visitDic.getString("diagnosis"));
                    contentSubJson.put("visitOffice", visitDic.getString("visitDept"));
                    contentSubJson.put("operateDes", "相关就诊记录");
                    JSONObject contentExtParamJson = JSON.parseObject(visitDic.toJSONString());
                    contentExtParamJson.put("app", app);
                    contentExtParamJson.put("objectName", "Mocire:VisitMsg");
                    contentSubJson.put("extraParam", contentExtParamJson.toJSONString());
                    contentJson.put("content", contentSubJson.toJSONString());
                    contentJson.put("extra", jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, VisitMessage.class, contentJson.toJSONString());
                } else if ("reportRecord".equals(type)) {
                    JSONObject contentJson = new JSONObject();
                    JSONObject contentSubJson = new JSONObject();
                    contentSubJson.put("reportType", parseReportType(visitDic.getString("reportType")));
                    contentSubJson.put("reportClass", visitDic.getString("reportClass"));
                    contentSubJson.put("reportName", visitDic.getString("reportName"));
                    JSONObject contentExtParamJson = JSON.parseObject(visitDic.toJSONString());
                    contentExtParamJson.put("app", app);
                    contentExtParamJson.put("objectName", "Mocire:ReportMsg");
                    contentSubJson.put("extraParam", contentExtParamJson.toJSONString());
                    contentJson.put("content", contentSubJson.toJSONString());
                    contentJson.put("extra", jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, ReportMessage.class, contentJson.toJSONString());
                }
            }
        }
    }

    /**
     * Requests WeChat payment parameters for this bill. On success the response data is handed to
     * WXPayHelper along with this screen's name.
     */
    private void openWXPay() {
        // The device IP is sent as spbillCreateIp together with the bill id and the consult title.
        String remoteAddr = NetworkUtils.getIpAddress(true);
        RequestBuilder.create().setContext(this).setMethod("POST").setApiCode(fromType)
                .setUrl("/consult/pay/wechatpay##1.0.0##").
                setVersionedUrl(ApiEndpoints.wechatPayFragment).setParamNames(new String[]{"wechatAppId", "requestOrderId", "note", "payOrigin", "spbillCreateIp", "wechatTradeType", "openId"})
                .setParamValues(new String[]{"YOUR_WECHAT_APP_ID", consultBillId, cosultTypeStr, "1", remoteAddr, "APP", wxOpenId}).execute(new SimpleCallback<BaseEntry>() {

            @Override
            public void onSuccess(BaseEntry entry) {
                WXPayHelper.createApi(ConversationActivity.this);
                WXPayHelper.payWithJson(ConversationActivity.this, entry.getData(), ConversationActivity.class.getSimpleName());
            }

            @Override
            public void onFailure() {

                super.onFailure();
                try {
                    Class<?> mocireAppClazz = Class.forName("com.landatro.mobilemrb.rn.MocireApp");
                    Method method = mocireAppClazz.getMethod("couselingPayReSultDeal", String.class, String.class);
                    method.invoke(null, "2", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openAlipay() {
        RequestBuilder.create().
                setContext(this).
                setMethod("POST").
                setApiCode(myConsult.getFromType()).
                setUrl("/consult/pay/alipay##1.0.0##").
                setVersionedUrl(ApiEndpoints.alipayConsult).
                setParamNames(new String[]{
                        "alipayAppid", "requestOrderId", "note", "payOrigin"
                }).
                setParamValues(new String[]{
                        "YOUR_ALIPAY_APP_ID", consultBillId, cosultTypeStr, "1"
                }).execute(new SimpleCallback<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                // payV2 blocks until the Alipay screen returns, so it runs on a new thread. The
                // outcome is handled on the UI thread. resultStatus "9000" reports payStatus 1 to
                // the server, and anything else reports 2, with the raw result map in both cases.
                JSONObject jsonObject = JSON.parseObject(entry.getData());
                final String requestOrderId = jsonObject.getString("requestOrderId");
                String consultBillId = jsonObject.getString("consultBillId");
                final String payOrderChannelId = jsonObject.getString("payOrderChannelId");
                final String orderInfo = jsonObject.getString("orderInfo");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ConversationActivity.this);
                        // 调用支付接口
                        final Map<String, String> result = alipay.payV2(orderInfo, true);
                        final String resultStatus = result.get("resultStatus");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    notifyServer(requestOrderId, payOrderChannelId, 1, result);
                                    ToastUtils.show("付款成功");
                                    String currentUserName = AppCache.getInstance().getCurrentUser().getMobile();
                                    rc_custom_status_bar.setVisibility(android.view.View.GONE);
                                } else {
                                    notifyServer(requestOrderId, payOrderChannelId, 2, result);
                                    ToastUtils.show("付款失败");
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // The static method is looked up by reflection, so this module needs no
                // compile-time link to MocireApp. Any lookup or invoke error is only printed. It
                // passes "2" (not paid) when the pay request failed.
                try {
                    Class<?> cls = Class.forName("com.landatro.mobilemrb.rn.MocireApp");
                    Method method = cls.getMethod("couselingPayReSultDeal", String.class, String.class);
                    method.invoke(null, "2", "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openWXALiPay(String orderId, final String apyWay) {
        ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.newPay[0]))
                .headers("api-version", ApiEndpoints.newPay[1]))
                .upJson(RequestParams2.buildEncryptedJson(getWXALiNewPayParams(orderId, apyWay)))
                .converter(new ResponseConverter<BaseModel<ConsultNewPay>>() {
                }))
                .adapt(new ObservableBody<BaseModel<ConsultNewPay>>()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(ConversationActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleModel((BaseModel<ConsultNewPay>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("数据解析异常");
                    }

                    public void handleModel(BaseModel<ConsultNewPay> model) {
                        final ConsultNewPay data = model.getData();
                        if (model.isDataRight() && data != null) {
                            if (apyWay.equals("98")) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ConversationActivity.this);
                                        // 调用支付接口
                                        final Map<String, String> result = alipay.payV2(data.getOrderInfo(), true);
                                        final String resultStatus = result.get("resultStatus");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (TextUtils.equals(resultStatus, "9000")) {
                                                    notifyServer(data.getRequestOrderId(), data.getPayOrderChannelId(),
                                                            1, result);
                                                    ToastUtils.show("付款成功");
                                                    String currentUserName = AppCache.getInstance().getCurrentUser().getMobile();
                                                    rc_custom_status_bar.setVisibility(android.view.View.GONE);
                                                } else {
                                                    notifyServer(data.getRequestOrderId(), data.getPayOrderChannelId(),
                                                            2, result);
                                                    ToastUtils.show("付款失败");
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            } else if (apyWay.equals("97")) {
                                WXPayHelper.createApi(ConversationActivity.this);
                                WXPayHelper.payWithFromType(ConversationActivity.this,
                                        new Gson().toJson(model.getData()),
                                        ConversationActivity.class.getSimpleName(), fromType);
                            }
                        } else {
                            ToastUtils.show(model.getErrMsg());
                        }
                    }
                });
    }

    private Map<String, Object> getWXALiNewPayParams(String orderId, final String apyWay) {
        String ipAddress = NetworkUtils.getIpAddress(true);
        HashMap params = new HashMap();
        params.put("channelType", "14");
        params.put("note", cosultTypeStr);
        params.put("openId", "");
        params.put("orderId", consultBillId);
        params.put("payAppId", orderId);
        params.put("payOrigin", "1");
        params.put("payway", apyWay);
        params.put("qrtype", "app");
        params.put("spbillCreateIp", ipAddress);
        params.put("wechatTradeType", "APP");
        return params;
    }

    /**
     * Sends the raw pay result as receiveInfoApp. Only a confirmed success (payStatus 1) moves the
     * order to 20/0 locally, redraws the panel, fetches the order and refreshes the list. A failed
     * payment changes nothing here.
     */
    private void notifyServer(String reqOrderId, String payOrderId, final int payStatus, Map<String, String> result) {
        String rst = JSON.toJSONString(result);
        RequestBuilder.create().
                setContext(this).
                setMethod("POST").
                setApiCode(myConsult.getFromType()).
                setUrl("/consult/pay/updatepaystatus##1.0.0##").
                setVersionedUrl(ApiEndpoints.updatePayStatusFragment).
                setParamNames(new String[]{
                        "requestOrderId", "payOrderChannelId", "payStatus", "receiveInfoApp"
                }).
                setParamValues(new String[]{
                        reqOrderId, payOrderId, String.valueOf(payStatus), rst
                }).
                execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        if (1 == payStatus) {
                            payStatusType = 1;
                            status = "20";
                            statusOther = "0";
                            resetUIByOrderStatus(status, statusOther);
                            getOrderAttachByServer();
                            //刷新我的咨询
                            refreshMyConsultList();
                        }
                    }
                });

    }

    /**
     * Turns report type codes into labels for report cards. "-1" and "1" both give 检验, and unknown
     * codes give "".
     */
    private String parseReportType(String type) {
        String reportType = "检验";
        switch (type) {
            case "-1":
                reportType = "检验";
                break;
            case "1":
                reportType = "检验";
                break;
            case "2":
                reportType = "检查";
                break;
            case "3":
                reportType = "医嘱";
                break;
            case "4":
                reportType = "病理";
                break;
            case "5":
                reportType = "处方";
                break;
            case "6":
                reportType = "病历";
                break;
            case "7":
                reportType = "体检";
                break;
            default:
                reportType = "";
                break;
        }
        return reportType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MyConsult getMyConsult() {
        return myConsult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 sends "感谢您的评价" once per bill, guarded by the thankVote flag. It is a
        // type 20 tip for activity types 1 and 2 and type 803 for all others.
        if (resultCode == 102) {
            MessageSendFlag messageSendFlag = JSON.parseObject((String) SpUtils.get(this, consultBillId, ""), MessageSendFlag.class);
            Boolean thankVote = messageSendFlag != null ? messageSendFlag.isThankVote() : false;
            if (!thankVote) {
                if ((myConsult.getActivityType() == 1) || (myConsult.getActivityType() == 2)) {
                    String data1 = parseTipsMessage("20",
                            "0", "感谢您的评价", null, null);

                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, data1);

                } else {
                    String data1 = parseTipsMessage("803",
                            "0", "感谢您的评价", null, null);

                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, data1);

                }
                MessageSendFlag sendFlag = messageSendFlag != null ? messageSendFlag : new MessageSendFlag();
                sendFlag.setThankVote(true);
                SpUtils.put(this, consultBillId, JSON.toJSONString(sendFlag));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the title's left button, with two differences. Visit types always post
        // ResultBean 12. Remote visits (11) start the back request and close at once. The key is
        // consumed, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if ((myConsult.getActivityType() == 3) || (myConsult.getActivityType() == 4) || (myConsult.getActivityType() == 5)) {

                if (tvstatus.getText().toString().equals("已报到")) {
                    showRegisterDialog();
                } else {
                    if ((myConsult.getActivityType() == 3) || (myConsult.getActivityType() == 4) || tvstatus.getText().toString().equals("就诊中")) {
                        RxBus.getInstance().post(new ResultBean(12, ""));
                    }
                    finish();
                }
            } else {
                if (myConsult.getActivityType() == 1 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                    //返回后跳转
                    String serviceCode = "10049";
                    if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                        serviceCode = ConsultTypeUtils.getServiceCode(fromType);
                    }
                    TextUtils.isEmpty(fromServerCode);
                    try {
                        Class<?> cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                        ActivityStack.getInstance().finishClass(cls);
                        ActivityStack.getInstance().finishClass(MyConsultActivity.class);

                        Intent intent = new Intent(this, MyConsultActivity.class);
                        intent.putExtra("from", "RN");
                        intent.putExtra("fromType", fromType);
                        intent.putExtra("serviceCode", serviceCode);
                        startActivity(intent);
                        // The React Native screen is closed again after the new list screen has
                        // been started.
                        ActivityStack.getInstance().finishClass(cls);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (myConsult.getActivityType() == 11) {
                    getRemotevisitorderBack();
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The send listener is app-wide and a chat opened over this one replaces it, so this screen
     * sets its own again whenever it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Installs this screen's listener again and records this screen as its owner.
        RongIM.getInstance().setSendMessageListener(sendMessageListener);
        sendListenerOwner = this;
    }

    /**
     * Unregisters from EventBus and clears the title bar listeners and, if this screen set it
     * last, the send listener, so none keeps a reference to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishOrderMessageSendAble = false;
        ActivityStack.getInstance().remove(this);
        EventBus.getDefault().unregister(this);
        if (conversationTitleBar != null) conversationTitleBar.clearListeners();
        // Removes the listener only if no other conversation screen has installed its own since,
        // so a screen below keeps working.
        if (sendListenerOwner == this) {
            sendListenerOwner = null;
            RongIM.getInstance().setSendMessageListener(null);
        }
    }

    /**
     * Lollipop and later get a transparent status bar with content laid out beneath it. KitKat
     * uses the translucent flag. Older versions are left unchanged.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void getVistipMessage() {
        if (myConsult == null) return;
        // When ConsultTypeUtils.isDefaultVisible() is true, only the notice count is loaded and no
        // intro messages are sent.
        if (ConsultTypeUtils.isDefaultVisible()) {
            getNoticesCount("0");
            return;
        }
        String versionCode = ApiEndpoints.getVisitDetail[1];
        if (ConsultTypeUtils.isHospital("400686312_1")) {
            versionCode = "2.0.1";
        }
        ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.getVisitDetail[0]))
                .headers("api-version", versionCode))
                .upJson(RequestParams2.buildSignedJson(getOutHospitalParams()))
                .converter(new ResponseConverter<BaseModel<VisitConsult>>() {
                }))
                .adapt(new ObservableBody<BaseModel<VisitConsult>>()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(ConversationActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleModel((BaseModel<VisitConsult>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Builds the intro messages and counts them into reportApayNumber. Example:
                    // illness text present, allergies flag "0", 2 attachments and 1 visit record
                    // give 1+1+1+2+1+2 = 8. The patient line always counts, because it always
                    // contains "，".
                    public void handleModel(BaseModel<VisitConsult> baseModel) {
                        super.onNext(baseModel);
                        Log.e("tag_visit==", "" + baseModel);
                        String patientName = myConsult.getPatientName();
                        int sex = myConsult.getSex();
                        String sexS = "";
                        if (sex == 1) {
                            sexS = "男";
                        } else if (sex == 2) {
                            sexS = "女";
                        }
                        final String name = patientName + "，" + sexS + "，" + myConsult.getAge();
                        VisitConsult data = baseModel.getData();
                        final String illnessDesc = data.getIllnessDesc();
                        String allergiesDesc = data.getAllergiesDesc();
                        if (!TextUtils.isEmpty(name)) {
                            reportApayNumber++;
                        }
                        if (!TextUtils.isEmpty(illnessDesc)) {
                            reportApayNumber++;
                        }
                        // Flag "1" counts the allergy text from the server. Flag "0" counts too
                        // and replaces the text with "过敏史:无".
                        if (data.getIsAllergies().equals("1")) {
                            reportApayNumber++;
                        } else if (data.getIsAllergies().equals("0")) {
                            reportApayNumber++;
                            allergiesDesc = "过敏史:无";
                        }
                        final String allers = allergiesDesc;

                        attachListvo = data.getConsultAttachVos();
                        if ((attachListvo != null) && (attachListvo.size() > 0)) {
                            reportApayNumber += attachListvo.size();
                        }
                        if ((data.getConsultVisitRecordVos() != null) && (data.getConsultVisitRecordVos().size() > 0)) {
                            reportApayNumber += data.getConsultVisitRecordVos().size();
                        }
                        reportApayNumber = reportApayNumber + 2;

                        // The patient line goes out at once. The rest follows on a background
                        // thread: 2000 ms later the illness and allergy texts, then visit cards
                        // 300 ms apart and images 1200 ms apart, so they arrive in that order.
                        RongCloudHelper.sendTextMessage(Conversation
                                .ConversationType.PRIVATE, targetId, name, false);

                        myConsult.getContentType();
                        final ArrayList<String> strings = onlineVisitMessage(data.getConsultVisitRecordVos());
                        ArrayList<String> strings1 = null;
                        if ((attachListvo != null) && (attachListvo.size() > 0)) {
                            strings1 = new ArrayList<>();
                            for (ConsultAttachVos consultAttachVo : attachListvo) {
                                strings1.add(consultAttachVo.getAttachUrl());
                            }
                        }
                        final ArrayList<String> finalAttachList = strings1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    if (!TextUtils.isEmpty(illnessDesc)) {
                                        RongCloudHelper.sendTextMessage(Conversation
                                                .ConversationType.PRIVATE, targetId, illnessDesc, false);
                                    }
                                    RongCloudHelper.sendTextMessage(Conversation
                                            .ConversationType.PRIVATE, targetId, allers, false);
                                    if ((strings != null) && (strings.size() > 0)) {
                                        for (String string : strings) {
                                            Thread.sleep(300);
                                            RongCloudHelper.sendMediaMessage(Conversation
                                                    .ConversationType.PRIVATE, targetId, VisitMessage.class, string);
                                        }
                                    }
                                    if ((finalAttachList != null) && (finalAttachList.size() > 0)) {
                                        for (String ex : finalAttachList) {
                                            Thread.sleep(1200);
                                            RongCloudHelper.sendMediaMessage(Conversation
                                                    .ConversationType.PRIVATE, targetId, ImageMessage.class, ex);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }).start();
                        // Runs right after the thread starts and does not wait for the queued
                        // messages.
                        getNoticesCount("0");
                    }
                });
    }

    private void visitReport() {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        // The api-version is "2.0.1" for hospitals 400003235_1 and 400686312_1, "2.0.6" for
        // 40068980X4_1, and the ApiEndpoints default for all others.
        String change_ver = ApiEndpoints.furthConsultReport[1];
        if (ConsultTypeUtils.isHospital("400003235_1") || ConsultTypeUtils.isHospital("400686312_1")) {
            change_ver = "2.0.1";
        } else if (ConsultTypeUtils.isHospital("40068980X4_1")) {
            change_ver = "2.0.6";
        }
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.furthConsultReport[0]))
                .headers("api-version", change_ver)
                .upJson(RequestParams2.buildSignedJson(getReportParams()))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(this) {

                    @Override
                    public void onNext(BaseModel<String> result) {
                        super.onNext(result);

                        if (ConsultTypeUtils.isHospital("40068980X4_1")) {

                            // For hospital 40068980X4_1 the result is handled 3000 ms later on the
                            // main thread's Handler, so the loading dialog stays up that long.
                            // Code "0" means success. Codes that ConsultTypeUtils groups as errors
                            // or tips, and "2118", show their dialogs. Any other code only closes
                            // the dialog.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            LoadingDialog.dismissDialog(waitInstance);
                                            if (result.getErrCode().equals("0")) {
                                                reportSuccess();
                                            } else {
                                                if (ConsultTypeUtils.isReportErrorCode(result.getErrCode())) {
                                                    reportError(result);
                                                } else if (ConsultTypeUtils.isReportTipCode(result.getErrCode())) {
                                                    showRegDialog(false, result.getErrMsg());
                                                } else if (result.getErrCode().equals("2118")) {
                                                    showRegDialog(false, "请于就诊当天报到");
                                                }
                                            }
                                        }
                                    },
                                    3000
                            );
                        } else {
                            LoadingDialog.dismissDialog(waitInstance);
                            if (result.getErrCode().equals("0")) {
                                reportSuccess();
                            } else {
                                if (ConsultTypeUtils.isReportErrorCode(result.getErrCode())) {
                                    reportError(result);
                                } else if (ConsultTypeUtils.isReportTipCode(result.getErrCode())) {
                                    showRegDialog(false, result.getErrMsg());
                                } else if (result.getErrCode().equals("2118")) {
                                    showRegDialog(false, "请于就诊当天报到");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (ConsultTypeUtils.isHospital("40068980X4_1")) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    LoadingDialog.dismissDialog(waitInstance);
                                }
                            }, 3000);
                        } else {
                            LoadingDialog.dismissDialog(waitInstance);
                        }
                    }
                });
    }

    /**
     * Moves the order to "30" locally, shows the queue line and asks for the queue length. Then it
     * inserts a local "用户已成功报到" tip, shows the success dialog with a hospital-specific text and
     * posts ResultBean 13.
     */
    private void reportSuccess() {
        getReminddoctor("0");
        resetNetRevisitStatus("30");
        ll_remain.setVisibility(View.GONE);//已经报到取消剩余服务提示
        tvstatus.setText("已报到");
        rl_custom_report.setVisibility(View.VISIBLE);

        tvdics.setVisibility(View.GONE);
        tvReport.setVisibility(View.GONE);
        tv_regiest.setVisibility(View.VISIBLE);
        getReportImmediately();
        // 发送消息
        String content = parseTipsMessage(
                "20", "0", "用户已成功报到", null, null);
        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content, false);
        String diction = "到号后医生会主动给您发起视频，为避免过号，请留意接听。";
        if (ConsultTypeUtils.isHospital("400686312_1")) {
            diction = "到号后医生会主动给您发起视频，为避免过号，请留意接听。请您耐心等待医生为您发起视频。";
        }
        showRegDialog(true, diction);
        RxBus.getInstance().post(new ResultBean(13, ""));
    }

    private void getReportImmediately() {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<FurthConsult>>post(ApiEndpoints.getUrl(ApiEndpoints.getSurplusNoticesCount[0]))
                .headers("api-version", ApiEndpoints.getSurplusNoticesCount[1])
                .upJson(RequestParams2.buildSignedJson(getCountParams()))
                .converter(new ResponseConverter<BaseModel<FurthConsult>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<FurthConsult>>(this) {
                    @Override
                    public void onNext(BaseModel<FurthConsult> result) {
                        // A positive wait count shows "前面还有N人等候", and zero or less shows that the
                        // doctor will start the video soon. A failed request hides the report
                        // panel.
                        FurthConsult data = result.getData();
                        reportWaitNum = data.getWaitCount();
                        if (reportWaitNum > 0) {
                            tv_regiest.setText("前面还有" + data.getWaitCount() + "人等候");
                        } else {
                            tv_regiest.setText("医生即将发起视频");
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        rl_custom_report.setVisibility(View.GONE);
                    }
                });
    }

    private void reportError(BaseModel<String> result) {
        ConsultReportHelper consultReportHelper = new ConsultReportHelper();

        // Shows the failure dialog for the error code. Cancel there cancels the visit with refund.
        // Confirm marks the check-in as done locally through reportSuccess, without a new request.
        consultReportHelper.showReportFailureDialog(ConversationActivity.this, result.getErrCode(), myConsult.getConsultBillId(),
                new SelfPayRequester.SelfPayCallback() {

                    @Override
                    public void onCancel() {
                        getCancelBeizhongPayment();
                    }

                    @Override
                    public void onConfirm() {
                        reportSuccess();
                    }
                });

    }


    private void getCancelPayment() {
        // Later ifs override earlier ones. Example: legacy cancel together with hospital
        // 400003235_1 ends at "4.0.1". Only "4.0.1" sends the body encrypted, and every other
        // version sends it signed.
        String cancelVersion = ApiEndpoints.cancelConsultAtPayment[1];
        if (ConsultTypeUtils.isLegacyCancel()) {
            cancelVersion = "2.0.2";
        }
        if (ConsultTypeUtils.isHospital("400686312_1")) {
            cancelVersion = "2.0.5";
        }
        if (ConsultTypeUtils.isHospital("400003235_1")) {
            cancelVersion = "4.0.1";
        }
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<CaceleDataVo>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsultAtPayment[0]))
                .headers("api-version", cancelVersion)
                .upJson(cancelVersion.equals("4.0.1") ? RequestParams2.buildEncryptedJson(getCancelPayParams()) : RequestParams2.buildSignedJson(getCancelPayParams()))
                .converter(new ResponseConverter<BaseModel<CaceleDataVo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<CaceleDataVo>>(this) {
                    @Override
                    public void onNext(BaseModel<CaceleDataVo> result) {
                        if (result.getErrCode().equals("0")) {
                            // Hospitals other than 400686312_1 and 400003235_1 are marked
                            // cancelled as soon as the code is "0". Those two wait for
                            // isCancelResult and then also show the refund popup. In both cases
                            // myConsult's status becomes "820" and a local refund notice is
                            // inserted.
                            if ((!ConsultTypeUtils.isHospital("400686312_1") && !ConsultTypeUtils.isHospital("400003235_1"))) {
                                resetNetRevisitStatus("-520");
                                tvstatus.setText("已取消");
                                tvdics.setVisibility(View.GONE);
                                tvReport.setVisibility(View.GONE);
                                tv_regiest.setVisibility(View.GONE);
                                rl_custom_report.setVisibility(View.GONE);
                                myConsult.setStatus("820");
                                RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                        TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                                RxBus.getInstance().post(new ResultBean(13, ""));
                            }
                            if (ConsultTypeUtils.isHospital("400686312_1") || ConsultTypeUtils.isHospital("400003235_1")) {
                                CaceleDataVo data = result.getData();
                                if (data != null) {
                                    data.getMedicalInsuranceFlag();
                                    boolean isCancelResult = data.isCancelResult();
                                    if (isCancelResult) {
                                        resetNetRevisitStatus("-520");
                                        tvstatus.setText("已取消");
                                        tvdics.setVisibility(View.GONE);
                                        tvReport.setVisibility(View.GONE);
                                        tv_regiest.setVisibility(View.GONE);
                                        rl_custom_report.setVisibility(View.GONE);
                                        myConsult.setStatus("820");
                                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                                TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                                        RxBus.getInstance().post(new ResultBean(13, ""));


                                        showCancelPopupWindow(data);
                                    }
                                }
                            }
                        } else if (result.getErrCode().equals("224")) {
                            showRegDialog(false, result.getErrMsg());
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                    }
                });

    }

    /**
     * 取消就诊并退回诊疗费
     */
    private void getCancelBeizhongPayment() {
        // The version is fixed at "2.0.2", or "4.0.1" for hospital 400003235_1. "4.0.1" sends the
        // body encrypted.
        String cancelVersion = "2.0.2";
        if (ConsultTypeUtils.isHospital("400003235_1")) {
            cancelVersion = "4.0.1";
        }
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsultAtPayment[0]))
                .headers("api-version", cancelVersion)
                .upJson(cancelVersion.equals("4.0.1") ? RequestParams2.buildEncryptedJson(getCancelPayParams()) : RequestParams2.buildSignedJson(getCancelPayParams()))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> result) {
                        if (result.getErrCode().equals("0")) {
                            resetNetRevisitStatus("-520");
                            tvstatus.setText("已取消");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            myConsult.setStatus("820");
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (result.getErrCode().equals("224")) {
                            showRegDialog(false, result.getErrMsg());
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                    }
                });
    }

    /**
     * "0" shows or hides the remaining row and report panel from surplusNotices. "1" writes the
     * queue line. For activity types 3 and 4, every value except "1" also sends the pre-visit
     * tips.
     */
    private void getNoticesCount(final String from) {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<FurthConsult>>post(ApiEndpoints.getUrl(ApiEndpoints.getSurplusNoticesCount[0]))
                .headers("api-version", ApiEndpoints.getSurplusNoticesCount[1])
                .upJson(RequestParams2.buildSignedJson(getCountParams()))
                .converter(new ResponseConverter<BaseModel<FurthConsult>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<FurthConsult>>(this) {
                    @Override
                    public void onNext(BaseModel<FurthConsult> result) {
                        FurthConsult data = result.getData();
                        noticeCount = data.getSurplusNotices();
                        reportWaitNum = data.getWaitCount();

                        // The tips go out on a worker thread, 1200 ms apart, followed by the
                        // insurance tip. A count at zero or below is clamped to 0, and the rows
                        // are hidden on the UI thread, because views may only change there.
                        if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4) {
                            if (!from.equals("1")) {
                                //在会话中发送就诊提示
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (noticeCount <= 0) {
                                            noticeCount = 0;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ll_remain.getVisibility() == View.VISIBLE && noticeCount == 0) {
                                                        rl_custom_report.setVisibility(View.GONE);
                                                        ll_remain.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        String content = parseTipsMessage(
                                                "801", "0", "您在就诊前还可发送" + noticeCount + "条消息，补充病历病情", null, null);
                                        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content);

                                        try {
                                            Thread.sleep(1200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        String content1 = parseTipsMessage(
                                                "801", "0", "请于就诊开始前30分钟向医生报到，并准备一个网络畅通的环境", null, null);
                                        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content1);
                                        isSendMedicalInsurance();
                                    }
                                }).start();
                            }
                        }

                        if (from.equals("0")) {
                            if (data.getSurplusNotices() > 0) {
                                ll_remain.setVisibility(View.VISIBLE);
                                conversationTitleBar.setNoticeCount(noticeCount, true);
                                rl_custom_report.setVisibility(View.VISIBLE);
                            } else {
                                myConsult.getActivityType();
                                ll_remain.setVisibility(View.GONE);
                                rl_custom_report.setVisibility(View.GONE);
                            }
                        } else if (from.equals("1")) {
                            if (data.getWaitCount() > 0) {
                                tv_regiest.setText("前面还有" + data.getWaitCount() + "人等候");
                            } else {
                                tv_regiest.setText("医生即将发起视频");
                            }
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        rl_custom_report.setVisibility(View.GONE);
                    }
                });
    }

    private void isSendMedicalInsurance() {
        // Sends the insurance tip only when ConsultTypeUtils.isRefundable(myConsult) is true. It
        // is called from the worker thread in getNoticesCount.
        if (ConsultTypeUtils.isRefundable(myConsult)){
            String content = parseTipsMessage("801", "0", "北京医保患者，请您持医保卡等待就诊", null, null);
            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content);
        }
    }

    /**
     * Shared body for the visit requests. For a CY revisit without a hospital number it shows a
     * toast and leaves hospitalNo out, but the request is still made.
     */
    private Map<String, Object> getOutHospitalParams(){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }
        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }

        return hashMap;
    }

    private Map<String ,Object> getReportParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        hashMap.put("userId",userId);
        return hashMap;
    }

    /**
     * The typed CY reason is used only for hospital 400686312_1 when one was given. Otherwise the
     * fixed self-cancel reason is sent.
     */
    private Map<String ,Object> getCancelPayParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        if (ConsultTypeUtils.isHospital("400686312_1") && !StringUtils.isEmpty(reasonForCY)){
            hashMap.put("reason", reasonForCY);
        }else{
            hashMap.put("reason","用户自主取消:我选择的科室/医生有误");
        }

        hashMap.put("userId",userId);
        return hashMap;
    }

    /**
     * Body for the notice-count and queue requests: app code, order id, hospital number and the
     * patient's user id as pUserId.
     */
    private Map<String, Object> getCountParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("app","02110005_1");
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }

        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }

        hashMap.put("pUserId",userId);
        return hashMap;
    }

    /**
     * Same card format as parseVisitMessage, for the visit-detail records. The record's
     * attachConsultOrderId is added as furthConsultOrderId in extraParam. Returns null for no
     * records.
     */
    private ArrayList<String> onlineVisitMessage(List<ConsultVisitRecordVos> visitRecords) {
        if (visitRecords != null && visitRecords.size() > 0) {
            ArrayList<String>  arrayList = new ArrayList<>();
            for (ConsultVisitRecordVos record : visitRecords) {
                JSONObject jsonObject = new JSONObject();
                JSONObject personJson = new JSONObject();
                String visitType = record.getVisitTypeName();
                personJson.put("visitType", visitType);
                String visitTime = record.getVisitTime();
                personJson.put("visitTime", visitTime);
                String diagnosis = record.getDiagnosis();
                personJson.put("diagnose", diagnosis);
                String deptName = record.getDeptName();
                personJson.put("visitOffice", deptName);
                String msg = "相关就诊记录" ;
                personJson.put("operateDes", msg);
                JSONObject jsonObject2 = JSON.parseObject(JSON.toJSONString(record));
                jsonObject2.put("app","02110005_1");
                String consultOrderId = record.getAttachConsultOrderId();
                jsonObject2.put("furthConsultOrderId", consultOrderId);
                jsonObject2.put("objectName", "Mocire:VisitMsg");
                personJson.put("extraParam",jsonObject2.toJSONString());

                jsonObject.put("content",personJson.toJSONString());
                jsonObject.put("extra",jsonExtra.toJSONString());
                arrayList.add(jsonObject.toJSONString());
            }
            return arrayList;
        }
        return null;
    }

    private void showCancelPopupWindow(CaceleDataVo info) {
        // The popup height is the screen height minus 130 dp. The window is dimmed to alpha 0.5
        // while it is open, and the dismiss listener sets it back to 1.
        WindowManager wm1 = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm1.getDefaultDisplay().getHeight();
        int width = wm1.getDefaultDisplay().getWidth();
        int popupHeight = DensityUtils.dp2px(130.0F);
        int titleBarHeight = DensityUtils.dp2px(10.0F);
        CancelOrderPopup mCancelOrderPopup = new CancelOrderPopup(mContext, -1, height - popupHeight);
        mCancelOrderPopup.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mCancelOrderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        mCancelOrderPopup.setData(info);
    }

    private void showReportDialogForCY() {
        mupdateDialogCY = new CyDialog.CyDialogBuilder(this)
                .setTitle("")
                .setMessage("取消后不可预约同科室同一时段其他医生，确定取消该预约？")
                .setPositiveButton("确定", v -> {
                    // The reason is trimmed and must be 1 to 30 characters. Example: 31 characters
                    // gives a toast and keeps the dialog open. Only a valid reason is stored and
                    // cancels the visit.
                    EditText editText = (EditText) mupdateDialogCY.findViewById(AppResources.IdResources.et_reasen);
                     String demo1orPlace = editText.getText().toString().trim();
                     if (!StringUtils.isEmpty(demo1orPlace)){
                         if (demo1orPlace.length() > 30){
                             ToastUtils.show("取消原因不能超过30个字");
                         }else{
                             reasonForCY = demo1orPlace;
                             mupdateDialogCY.dismiss();
                             getCancelPayment();
                         }
                     }else{
                         ToastUtils.show("请简述您取消的原因");
                     }
                })
                .setNegativeButton("取消", v -> mupdateDialogCY.dismiss())
                .build();
        mupdateDialogCY.show();
    }

    private void showReportDialog() {
        mupdateDialog = new CustomDialog.Builder(this)
                .setTitle("")
                .setMessage("取消后不可预约同科室同一时段其他医生，确定取消该预约？")
                .setPositiveButton("确定", v -> {
                    mupdateDialog.dismiss();
                    // Test mode uses the fixed-version refund cancel. Otherwise getCancelPayment
                    // picks the version by hospital.
                    if (ConsultTypeUtils.isTestMode()) {
                        getCancelBeizhongPayment();
                    } else {
                        getCancelPayment();
                    }
                })
                .setNegativeButton("取消", v -> mupdateDialog.dismiss())
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }
    private void showCompleteDialog(String pMessage) {
        mupdateCompleteDialog1 = new CustomDialog.Builder(this)
                .setTitle("就诊完成")
                .setMessage("医生已完成诊疗，请您确认本次就诊是否完成")
                .setPositiveButton("同意", v -> {
                    mupdateCompleteDialog1.dismiss();
                    try {
                        // The pushed payload carries dUserId, pUserId, reason and statusOther in
                        // its extra JSON and furthConsultOrderId in its content JSON. Missing
                        // parts stay "". Any parse error is swallowed, and then the completion is
                        // not sent.
                        JSONObject jsonObject = JSONObject.parseObject(pMessage);
                        String doctorId = "";
                        String patientId = "";
                        String reason = "";
                        String statusOther = "";
                        String consultId = "";
                        if (jsonObject != null) {
                            String dataJson = jsonObject.getString("extra");
                            String conentJson = jsonObject.getString("content");
                            if (!StringUtils.isEmpty(dataJson)){
                                JSONObject jsonObject1 = JSONObject.parseObject(dataJson);
                                 doctorId = jsonObject1.getString("dUserId");
                                 patientId = jsonObject1.getString("pUserId");
                                 reason = jsonObject1.getString("reason");
                                 statusOther = jsonObject1.getString("statusOther");
                            }
                            if (!StringUtils.isEmpty(conentJson)) {
                                JSONObject jsonObject2 = JSONObject.parseObject(conentJson);
                                consultId = jsonObject2.getString("furthConsultOrderId");
                            }
                        }
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("furthConsultOrderId", consultId);
                        hashMap.put("dUserId", doctorId);
                        hashMap.put("pUserId", patientId);
                        hashMap.put("reason", reason);
                        hashMap.put("statusOther", statusOther);
                        endNetRevisit(hashMap);
                    }catch (Exception e){
                        
                    }
                })
                .setNegativeButton("不同意", v ->mupdateCompleteDialog1.dismiss())
                .buildTwoButtonDialog();


            mupdateCompleteDialog1.show();


    }

    private void showRegisterDialog() {
        mupdateDialog = new CustomDialog.Builder(this)
                .setTitle("确定退出诊室?")
                .setMessage("到号后医生会主动给您发起视频，为避免过号，请留意接听。")
                .setPositiveButton("确定退出", v -> {
                    mupdateDialog.dismiss();
                    // Leaving the room posts ResultBean 12 for visit types 3 to 5, then closes.
                    if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                        //事件提醒
                        RxBus.getInstance().post(new ResultBean(12, ""));
                    }
                    finish();
                })
                .setNegativeButton("暂不退出", v -> mupdateDialog.dismiss())
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    private void showRegDialog(boolean isSiuccess, String contend) {
        String title = "";
        // Only a successful check-in gets a title. Error messages use an empty title.
        if (isSiuccess) {
            title = "报到成功";
        }
        mupdateDialog = new CustomDialog.Builder(this)
                .setMessage(contend)
                .setSingleButton("我知道了", v -> {
                    mupdateDialog.dismiss();
                })
                .setTitle(title)
                .buildSingleButtonDialog();
        mupdateDialog.show();

    }

    private void isReportVote() {
        // For hospital 400686312_1 the vote tip is requested only once per screen. errCode "0"
        // with "true" sends the tip with flag "1", and with "false" sends it with flag "0". The
        // message-permission check runs after any response.
        if (ConsultTypeUtils.isHospital("400686312_1")){
            if (hasSentVote){
                return;
            }
        }

        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        ((Observable<BaseModel<String>>) OkGo.<BaseModel<String>>b(ApiEndpoints.getUrl(ApiEndpoints.getEvaluateShow[0]))
                .headers("api-version", ApiEndpoints.getEvaluateShow[1])
                .upJson(RequestParams2.buildSignedJson(getVoteReportParams()))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(this) {
                    @Override
                    public void onNext(BaseModel<String> model) {
                        handleResult(model);
                    }

                    public void handleResult(BaseModel<String> response) {
                        LoadingDialog.dismissDialog(waitInstance);
                        if(response.getErrCode().equals("0") && "true".equals(response.getData())){
                            hasSentVote=true;
                            String extraInfo = JSON.toJSONString(myConsult);
                            String voteMessage = parseTipsMessage("802", "1", "请为本次医生的服务做出评价吧", "评价", extraInfo);
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, voteMessage);
                        }else if(response.getErrCode().equals("0") && "false".equals(response.getData())){
                            hasSentVote=true;
                            String extraInfo2 = JSON.toJSONString(myConsult);
                            String voteMessage2 = parseTipsMessage("802", "0", "请为本次医生的服务做出评价吧", "评价", extraInfo2);
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, voteMessage2);
                        }
                        finishOrderMessageSendAble();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LoadingDialog.dismissDialog(waitInstance);
                    }
                });
    }

    /**
     * The vote query sends only the hospital number, with the same CY fallback as the other
     * parameter builders.
     */
    private Map<String ,Object> getVoteReportParams(){
        HashMap<String, Object> hashMap = new HashMap<>();
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }
        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }
        return hashMap;
    }

    /**
     * Same data as getRemainAndOrderAttachByServer, with no service code and no attachment fetch.
     * A CY revisit without a hospital number falls back to the default number and still makes the
     * request.
     */
    private void getWaitHealthTime() {
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        String na010Hos = AppUtils.getHospitalNo2();
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                na010Hos  = myConsult.getHospitalNo();
            }
        }

        RequestBuilder.create().setContext(this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .setVersionedUrl(ApiEndpoints.queryRemainTimeAndNumbers)
                .setParamNames(new String[]{"consultBillId","ticket","hospitalNo"})
                .setParamValues(new String[]{consultBillId,ticket,na010Hos})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        String data = entry.getData();
                        if (data == null || "".equals(data)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(data);
                            String maxTime = jsonObject.getString("maxTime");
                            String currentTime = jsonObject.getString("currentTime"); //当前系统时间
                            String consultEndTime = jsonObject.getString("consultEndTime"); //问诊结束时间
                            String currentNum = jsonObject.getString("currentNum"); //已经发送的消息条数
                            msgLimit = jsonObject.getString("msgLimit"); //最大消息数

                            if (!TextUtils.isEmpty(consultEndTime) && !TextUtils.isEmpty(currentTime)) {
                                remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                            }

                            if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                remainCount = Integer.valueOf(msgLimit) - Integer.valueOf(currentNum);
                            }
                            // In "40" or "20" a positive remainTime starts the countdown.
                            // Otherwise, and in every other status, maxTime is shown. Parse errors
                            // are swallowed.
                            if("40".equals(status)|| "20".equals(status) ){
                                if( remainTime>0){
                                    conversationTitleBar.setTimer(remainTime);
                                }else{
                                    conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                                }
                            }else {
                                conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                            }

                            conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void completeBreast() {
        // Only breast/surgical types show the completed panel and hide the input bar.
        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)){
            breastConsultExtention.showCompleted();
            extension.setVisibility(View.GONE);
        }
    }

    private void endNetRevisit(HashMap<String, Object> params) {
        Observable<BaseModel<Boolean>> observable;

        observable = OkGo.<BaseModel<Boolean>>b(ApiEndpoints.getUrl(ApiEndpoints.completeConsult[0]))
                .headers("api-version", ApiEndpoints.completeConsult[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<Boolean> resultBean) {
                        super.onNext(resultBean);

                        // Only a true result moves the order to "200" locally, hides the menu and
                        // remaining row and posts ResultBean 13. Anything else shows the failure
                        // toast and keeps the current state.
                        if (resultBean.isDataRight() && resultBean.getData()) {
                            resetNetRevisitStatus("200");
                            tvstatus.setText("已完成");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }

                            RxBus.getInstance().post(new ResultBean(13, ""));

                            ll_remain.setVisibility(View.GONE);
                        } else {
                            ToastUtils.show("完成复诊单失败！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reports the end of the CY countdown for the follow-up order. The result only goes through
     * BaseObserver's default handling.
     */
    private void remainServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("furthConsultOrderId", myConsult.getFurthConsultOrderId());
        if (isCYNetRevisit()) {
            if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            } else {
                params.put("hospitalNo", myConsult.getHospitalNo());
            }
        } else {
            params.put("hospitalNo", AppUtils.getHospitalNo2());
        }
        OkGo.<BaseModel<Boolean>>b(ApiEndpoints.getUrl(ApiEndpoints.countdownFinish[0]))
                .headers("api-version", ApiEndpoints.countdownFinish[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<Boolean> resultBean) {
                        super.onNext(resultBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取提醒医生接诊的剩余次数
     */
    private void getReminddoctor(String sendFlag) {
        // Acts only for hospital 400686312_1. Example: remainingTimes "2" shows "提醒医生接诊(2次)", and
        // "0" or empty hides the button.
        if (ConsultTypeUtils.isHospital("400686312_1")) { //判断服务号进行接口调用
            Map<String, Object> params = new HashMap<>();
            params.put("furthConsultOrderId", myConsult.getFurthConsultOrderId());
            if (isCYNetRevisit()) {
                if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                    ToastUtils.show("医院编码为空，无法区分院区！");
                    return;
                } else {
                    params.put("hospitalNo", myConsult.getHospitalNo());
                }
            } else {
                params.put("hospitalNo", AppUtils.getHospitalNo2());
            }

            params.put("sendRemindMsgFlag", sendFlag);
            OkGo.<BaseModel<RemindDoctorBean>>b(ApiEndpoints.getUrl(ApiEndpoints.remindDoctor[0]))
                    .headers("api-version", ApiEndpoints.remindDoctor[1])
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<RemindDoctorBean>>() {
                    })
                    .adapt(new b_2<BaseModel<RemindDoctorBean>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseModel<RemindDoctorBean>>(ConversationActivity.this) {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                        }

                        @Override
                        public void onNext(BaseModel<RemindDoctorBean> resultBean) {
                            super.onNext(resultBean);
                            String times = resultBean.getData().getRemainingTimes();
                            if (!StringUtils.isEmpty(times) && Integer.parseInt(times) > 0) {
                                rl_remain_doctor.setVisibility(View.VISIBLE);
                                tv_remaindoc_count.setText("提醒医生接诊(" + times + "次)");
                            } else {
                                rl_remain_doctor.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    private void getRemotevisitorderinfo() { // 获取远程探视订单信息
        //隐藏输入框
        extension.setVisibility(View.GONE);
        conversationTitleBar.setTargetNameText("探视室");
        rl_reportType.setVisibility(View.GONE);
        llLongDistance.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("remoteOrderId", myConsult.getRemoteOrderId());
        params.put("appType", "1");

        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.remoteVisitOrderInfo[0]))
                .headers("api-version", ApiEndpoints.remoteVisitOrderInfo[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {
                        super.onNext(resultBean);
                        RemoteOrderVo resultData = resultBean.getData();
                        if (resultBean.getErrCode().equals("0") && resultData != null) {
                            tv_rePatient.setText("患者：" + resultData.getPatientName());
                            tv_reWardName.setText("病房名称：" + resultData.getWardName());
                            tv_reRmName.setText("探视人：" + resultData.getRmPatientName());
                            tv_reGetTime.setText("预约时间：" + resultData.getGetTime());
                            if (resultData.getMedicalFlag().equals("2")) {
                                tv_medicalFlag.setText("医护已进入");
                                iv_remoteDoctor.setBackgroundResource(AppResources.DrawableResources.remote_visit);
                            } else {
                                tv_medicalFlag.setText("医护未进入");
                                iv_remoteDoctor.setBackgroundResource(AppResources.DrawableResources.remote_visit_patient);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /*
    * 取消远程探视订单
    * */
    private void getCancelRemoteordermedical() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("medicalId", myConsult.getMedicalId());
        params.put("reason", "");
        params.put("remoteOrderId", myConsult.getRemoteOrderId());
        params.put("type", "");
        params.put("wardName", "");
        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.cancelRemoteOrder[0]))
                .headers("api-version", ApiEndpoints.cancelRemoteOrder[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {

                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {

                        // On success the menu is shown again and remoteOrderType becomes "1",
                        // which stops operateMenu from offering the cancel action again.
                        if (resultBean.getErrCode().equals("0")) {
                            conversationMenuPopup.show(conversationTitleBar.getRightBtn());

                            ToastUtils.show("您已取消订单");
                            remoteOrderType = "1";
                        } else {
                            ToastUtils.show("服务异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**退出远程探视订单并关闭界面
     * */
    private void getRemotevisitorderBack() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("remoteOrderId",myConsult.getRemoteOrderId());
        params.put("appType","1");
        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.remoteVisitOrderBack[0]))
                .headers("api-version", ApiEndpoints.remoteVisitOrderBack[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {

                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {
                        RemoteOrderVo resultData = resultBean.getData();
                        // The screen closes whatever the result, on success or on error.
                        if(resultBean.getErrCode().equals("0")){
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }




    /*
     * 显示取消订单确认框*/
    private void showCYRemoteDialog() {

        mupdateDialog = new CustomDialog.Builder(this)
                .setMessage("是否取消订单？")
                .setPositiveButton("确定", v -> {
                    mupdateDialog.dismiss();
                    getCancelRemoteordermedical();

                })
                .setNegativeButton("取消", v -> {
                    mupdateDialog.dismiss();
                })
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    /**
     * True only for network-consult chats at hospital 400686312_1. isNetPatientC is set in
     * CreateServerMessageListenerParameters, so this reads false until initData has run.
     */
    private boolean isCYNetRevisit() {
        return isNetPatientC && ConsultTypeUtils.isHospital("400686312_1");
    }
}
