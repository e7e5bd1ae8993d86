package com.landatro.mobilemrb.rcloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.callback.BreastOrderCallback;
import com.landatro.mobilemrb.rcloud.event.BaseDialog;
import com.landatro.mobilemrb.rcloud.event.ConsultDetailLoader;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.rcloud.event.CyDialog;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.fragment.ConversationFragment;
import com.landatro.mobilemrb.rcloud.model.BreastConsultOrderVo;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.NetWSubsequent;
import com.landatro.mobilemrb.rcloud.model.visitmodel.ConsultAttachVos;
import com.landatro.mobilemrb.rcloud.view.BreastConsultExtention;
import com.landatro.mobilemrb.rcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.rcloud.view.LoadingDialog;
import com.landatro.mobilemrb.rcloud.view.PayTypePopup;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "ConversationActivity";

    ConversationFragment fragment;
    private String is_cancel = "0"; // 是否已取消
    private String toCosultName;
    private int noticeCount = 0;
    private int reportWaitNum = 0;
    private String actionType;
    private String typeNumber = "";
    private int reportApayNumber = 0;
    private String waitType = "";
    private String wait_end_order = "0";
    private boolean isNetSHowTimer;
    private boolean isNetPatientC;
    private String remoteOrderType = "0";
    private long remainTime;
    private int remainCount;
    private String cancelReason;
    private String targetId;
    private String consultBillId;
    private boolean isShouldShowCancel = false;
    private String statusOther;
    private JSONObject jsonExtra;
    private boolean isSendFirstMessage = true;
    private String msgLimit;
    private BreastConsultExtention breastConsultExtention;
    private Context mContext;
    private View contentView;
    private boolean finishOrderMessageSendAble = false;
    private LinearLayout ext_main_bar;
    private RelativeLayout ll_root_view;
    private LoadingDialog waitInstance;
    private String cosultTypeStr;
    private ConversationTitleBar conversationTitleBar;
    LinearLayout liner_show_detail_net;
    private String fromServerCode;
    private RelativeLayout rl_custom_report;
    private List<ConsultAttach> attachList;
    private List<ConsultAttachVos> attachListvo;
    private AlertDialog cancelDialog;
    private BaseDialog cancelOrderDialog;
    private ConversationMenuPopup conversationMenuPopup;
    private ConversationOrderDetail conversationOrderDetail;
    private RongExtension extension;
    private String fromType;
    private boolean hasSentVote;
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
    private boolean netShow;
    private NetWSubsequent netWSult;
    private PayTypePopup paySelectPopup;
    private int payStatusType;
    private String price;
    private Button rc_custom_bt_info;
    private LinearLayout rc_custom_ll_pay;
    private LinearLayout rc_custom_status_bar;
    private TextView rc_custom_status_bar_text;
    private TextView rc_custom_tv_payInstant;
    private TextView rc_custom_tv_paySum;
    private String reasonForCY;
    private AlertDialog reportyDialog;
    private RelativeLayout rl_remain_doctor;
    private RelativeLayout rl_reportType;
    private String status;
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






    /**
     * The ActivityStack push and the FRIST_WAIT reset happen before the extras check, so they also
     * run for an activity that finishes at once for lack of extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        contentView = View.inflate(this, AppResources.layout.activity_conversation, null);
        setContentView(contentView);
        SpUtils.put(this,"FRIST_WAIT","0");
        mContext = this;
        Bundle mbundle = getIntent().getExtras();
        if (mbundle == null) {
            finish();
            return;
        }
        wait_end_order = "0";
        RongCloudHelper.connectIfNeeded(true);
        // Registration happens only after the extras check, so an activity that finishes early
        // never subscribes to EventBus.
        EventBus.getDefault().register(this);
        myConsult = (MyConsult) mbundle.getSerializable("myConsult");
        fromType = myConsult.getFromType();
        cosultTypeStr = ConsultTypeUtils.getConsultTitle(fromType);
        toCosultName = ConsultTypeUtils.getDoctorLabel(fromType);
        fromServerCode = myConsult.getServiceCode();
        actionType = ConsultTypeUtils.getConsultLabel(fromType);
        ticket = PreferenceStore.getInstance().getString("ticket", "");
        wxOpenId = PreferenceStore.getInstance().getString("wx_open_id", "");
        initView();
        initListener();
        initData();
        // Service code "10201" loads remote-visit order data instead of checking push messages.
        // The null check comes first because the code may be absent.
        if (fromServerCode!=null&&fromServerCode.equals("10201")) {
            getRemotevisitorderinfo();//远程问诊拉取数据
        } else {
            checkPushMsg();
            fromMessage();
        }

    }

    private void fromMessage() {
        if (myConsult == null) return;
        // Customer-service conversations skip all the order loading below.
        if (!ConsultTypeUtils.isCustomerServiceType(fromType)) {
            if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                getRemainAndOrderAttachByServer();
                rl_reportType.setVisibility(View.GONE);
                // For this breast-consult code the switch layout is hidden, and completeBreast
                // runs first for a completed order ("200"). The info listener is attached before
                // initBreastConsult so it is in place when init runs.
                if (ConsultTypeUtils.isCodeMatch("40068980X4_1", ConsultTypeUtils.getServiceCodeFromType(myConsult.getFromType()))) {
                    // findViewById on the extension can return null, hence the guard.
                    LinearLayout switchLayout = (LinearLayout) extension.findViewById(AppResources.id.rc_switch_layout);
                    if (switchLayout != null) {
                        switchLayout.setVisibility(View.GONE);
                    }
                    if (myConsult.getStatus().equals("200")) {
                        completeBreast();
                    }
                    breastConsultExtention.setVisibility(View.VISIBLE);
                    Button numSourceButton = (Button) findViewById(AppResources.id.txt_breastconsult_numsource);
                    breastConsultExtention.setBreastConsultInfoListener(new BreastOrderCallback() {
                        @Override
                        public void onResult(BreastConsultOrderVo orderVo) {
                            // The office text is cleared. The target name becomes a fixed
                            // breast-consult label when isHaveBreastConsult is true, otherwise the
                            // department name, or empty when that is null.
                            conversationTitleBar.setVisitOfficeText("");
                            if (orderVo.isHaveBreastConsult()) {
                                conversationTitleBar.setTargetNameText("乳腺肿瘤初诊咨询");
                            } else {
                                conversationTitleBar.setTargetNameText(orderVo.getDeptName() != null ? orderVo.getDeptName() : "");
                            }
                        }
                    });
                    breastConsultExtention.initBreastConsult(myConsult, myConsult.getConsultBillId(), numSourceButton, extension);
                }
            } else {
                // Activity types 3 and 4 also fetch the visit tip message.
                if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4) getVistipMessage();
                ConsultDetailLoader.loadConsultDetail(this, myConsult, liner_show_detail_net, conversationOrderDetail);
                rl_reportType.setVisibility(View.VISIBLE);
                myConsult.getWhere();
                String mUrl;
                String version;
                // All three branches call the same endpoint and differ only in the api-version
                // header. Element 1 of the endpoint pair is the default.
                if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = "2.0.2";


                } else if (ConsultTypeUtils.isSpecialServiceCode("400003235_1")) {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = "2.0.1";
                } else {
                    mUrl = ApiEndpoints.getUrl(ApiEndpoints.getEasyVisitDetail[0]);
                    version = ApiEndpoints.getEasyVisitDetail[1];
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("furthConsultOrderId", myConsult.getConsultBillId());
                // The order id is stored before the request is sent, so it is saved even when the
                // request fails.
                PreferenceStore.getInstance().put("CY_furthConsultOrderId", myConsult.getConsultBillId());
                if (isCYNetRevisit()) {
                    // The toast only warns. The request below still goes out.
                    if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                        ToastUtils.show("医院编码为空，无法区分院区！");
                    }else{
                        params.put("hospitalNo", myConsult.getHospitalNo());
                    }
                } else {
                    params.put("hospitalNo", AppUtils.getHospitalNo2());
                }
                ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(mUrl).headers("api-version", version))
                        .upJson(RequestParams2.buildSignedJson(getOutHospitalParams()))).converter(
                                new ResponseConverter<BaseModel<MyConsult>>() {
                                }))
                        .adapt(new ObservableBody()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onNext(Object result) {
                        BaseModel<MyConsult> mModel = (BaseModel<MyConsult>) result;
                        handleOrderResponse(mModel);
                    }

                    // The server copy replaces myConsult wholesale, so the fields known only on
                    // this side (activity type, from type, news flag, insurance flag) are read
                    // first and written back afterwards. The news flag is restored only when it is
                    // non-empty; the other three are restored even when null.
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
                        // Later steps, including the finish-order query, read getConsultBillId, so
                        // it is set to the follow-up order id before setNetRevistInitialStatus
                        // runs.
                        myConsult.setConsultBillId(myConsult.getFurthConsultOrderId());//续诊订单ID转为主订单ID
                        // This runs after the restore above because it branches on activityType 5
                        // and, through the finish-order query, on the news flag.
                        setNetRevistInitialStatus();
                        // The object is cached only after the status handling, so the cached copy
                        // carries the restored fields and the new bill id.
                        AppCache.getInstance().put("votedata", myConsult);
                        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                            String countDown = myConsult.getCountDownSeconds();
                            // Only a positive countdown shows the remaining-time row and sets
                            // isNetSHowTimer. An empty string or zero leaves the timer hidden.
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
     * Maps the order status code to the status text and panel visibility. Codes not listed here
     * leave the views as they were. "-500", "-540" and "-520" all count as cancelled, and they are
     * the only codes that set is_cancel to "1". Outside "20", the title bar's right button is
     * hidden unless this is a team consult. Under "20" it is hidden only for free orders.
     */
    public void setNetRevistInitialStatus() {

        if (myConsult.getStatus().equals("20")) {
            // Only activity type 5 asks for notice counts while waiting.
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
            getNoticesCount("1");
            ll_remain.setVisibility(View.GONE);
            tvstatus.setText("已报到");
            tvdics.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            tv_regiest.setVisibility(View.VISIBLE);
            rl_custom_report.setVisibility(View.VISIBLE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
            // For this service code a checked-in order asks for notice counts twice, first with
            // "1" and then with "0".
            if (ConsultTypeUtils.isSpecialServiceCode("40068980X4_1")) {
                getNoticesCount("0");
            }
            getReminddoctor("0");
        } else if (myConsult.getStatus().equals("-530")) {
            getReminddoctor("0");
            tvstatus.setText("已过号");
            // The re-check-in action is offered only for this one service code. Other missed
            // orders show the status text alone.
            if (ConsultTypeUtils.isSpecialServiceCode("400003235_1")) {
                tvReport.setText("重新报到");
                tvReport.setVisibility(View.VISIBLE);
            }
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
        } else if (myConsult.getStatus().equals("200")) {
            tvstatus.setText("已完成");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
            // A finished order asks the server whether messages may still be sent before deciding
            // which input controls to show.
            finishOrderMessageSendAble();
        } else if (myConsult.getStatus().equals("-550")) {
            tvstatus.setText("已爽约");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);
        } else if ((myConsult.getStatus().equals("-500")) || (myConsult.getStatus().equals("-540")) || (myConsult.getStatus().equals("-520"))) {
            is_cancel = "1";
            tvstatus.setText("已取消");
            rl_custom_report.setVisibility(View.GONE);
            if (!ConsultTypeUtils.isTeamConsult()) conversationTitleBar.getRightBtn().setVisibility(View.GONE);

        }

        // Names are overwritten only with non-empty values, so an empty response keeps the title
        // set earlier. The prescription check runs last and can hide the name that was just set.
        if (!StringUtils.isEmpty(myConsult.getDeptName()))
            conversationTitleBar.getVisitOffice().setText(myConsult.getDeptName());
        if (!StringUtils.isEmpty(myConsult.getDoctorUserName()))
            conversationTitleBar.getTargetName().setText(myConsult.getDoctorUserName());
        if (ConsultTypeUtils.isPrescriptionRequired(myConsult))
            conversationTitleBar.getTargetName().setVisibility(View.GONE);
    }

    /**
     * The query runs only when push is enabled. Otherwise the views keep whatever state the status
     * branch left.
     */
    private void finishOrderMessageSendAble() {
        if (ConsultTypeUtils.isPushEnabled()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("furthConsultOrderId", myConsult.getConsultBillId());
            ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.queryConsultTime[0])).headers("api-version", ApiEndpoints.queryConsultTime[1]))
                    .upJson(RequestParams2.buildSignedJson(getOutHospitalParams()))).converter(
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
                    // The flag is stored before isDataRight is checked, so it holds the returned
                    // value even when the response is not marked right. In that case no view
                    // changes.
                    finishOrderMessageSendAble = mModel.getData();
                    if (mModel.isDataRight() && mModel.getData()) {
                        rl_custom_report.setVisibility(View.VISIBLE);
                        rc_custom_bt_info.setVisibility(View.GONE);
                    } else if (mModel.isDataRight() && !mModel.getData()) {
                        // An order opened from a news entry with flag "1" hides the input
                        // extension and info button instead of showing them.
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

}
