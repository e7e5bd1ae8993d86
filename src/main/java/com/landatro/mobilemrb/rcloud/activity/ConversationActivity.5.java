package com.landatro.mobilemrb.rcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.event.AppInstallUtils;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.view.BreastConsultExtention;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.rcloud.view.LoadingDialog;
import com.landatro.mobilemrb.rcloud.view.PayTypePopup;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.rong.imlib.model.Conversation;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog cancelDialog;
    private RelativeLayout ll_root_view;
    private PayTypePopup paySelectPopup;
    private ConversationTitleBar conversationTitleBar;
    private MyConsult myConsult;
    private List<ConsultAttach> attachList;
    private ConversationOrderDetail conversationOrderDetail;
    private BreastConsultExtention breastConsultExtention;
    private int payStatusType;//支付状态
    private String ticket;
    private String toCosultName;
    private String cancelReason;//取消原因
    private String targetId;// 聊天对象
    private String consultBillId;//会诊单ID
    private String status;//会诊状态
    private String statusOther;
    private String msgLimit;
    private long remainTime;
    private int remainCount;
    private boolean isShouldShowCancel;
    private String wait_end_order = "0";
    private boolean isNetPatientC;
    private String fromServerCode;
    private String fromType;

    private CustomDialog mupdateDialog;

    public void launchApp(Context context, String packageName) {
        // The package must be installed with a launcher activity, because
        // getLaunchIntentForPackage returns null otherwise.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    private void paySelect() {
        paySelectPopup = new PayTypePopup(this);
        paySelectPopup.showAtBottom(ll_root_view);
        // When fromType is "10126", only Alipay is offered.
        if ("10126".equals(fromType)) {
            paySelectPopup.showAlipayOnly();
        }
        paySelectPopup.setMenuClickListener(payType -> {
            switch (payType) {
                case "微信":
                    // WeChat pay needs the app installed. Otherwise only a toast appears and
                    // nothing falls back to another payment.
                    if (AppInstallUtils.isAppInstalled(this, "com.tencent.mm")) {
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
        String paramHospitalNo = AppUtils.getHospitalNo2();
        // Patients under isCYNetRevisit use the consult's own hospitalNo instead of the app
        // default. If that is empty, a toast is shown and no request is sent.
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
                .setApiCode(ApiEndpoints.queryRemainTimeAndNumbers)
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
                                // The remaining time comes from two server values, so the device
                                // clock plays no part. For example, consultEndTime 1800 and
                                // currentTime 1200 give 600, in the server's unit. If either value
                                // is empty, the previous remainTime is kept.
                                remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                            }
                            if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                // For example, msgLimit 20 and currentNum 5 give 15 messages left.
                                // Non-numeric text makes Integer.valueOf throw.
                                remainCount = Integer.valueOf(msgLimit) - Integer.valueOf(currentNum);
                            }
                            // The timer and counter only appear for status "40" or "20", and only
                            // while something remains. A zero or negative value leaves the title
                            // bar as it is.
                            if (("40".equals(status) || "20".equals(status)) && remainTime > 0) {
                                conversationTitleBar.setTimer(remainTime);
                            }
                            if (("40".equals(status) || "20".equals(status)) && remainCount > 0) {
                                // The flag comes from the msgLimit of this response, but
                                // remainCount may still hold a value from an earlier call.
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
        // Video and audio activity types derive the service code from fromType. All other types
        // send "10049".
        String exServiceCode = ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType()) ?
                ConsultTypeUtils.getServiceCode(fromType) : "10049";
        TextUtils.isEmpty(fromServerCode);
        RequestBuilder.create()
                .setContext(this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/getattachlistbyconsultbillid##1.1.0##")
                .setApiCode(ApiEndpoints.getAttachListByConsultBillId)
                .setParamNames(new String[]{"consultBillId", "ticket", "serviceCode"})
                .setParamValues(new String[]{consultBillId, ticket, exServiceCode})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        // If data is null or empty, fastjson returns null. Local fields then stay
                        // as they are, but the UI is still reset with the current status.
                        MyConsult consult = JSON.parseObject(baseEntry.getData(), MyConsult.class);
                        if (consult != null) {
                            attachList = consult.getAttachList();
                            // 服务端状态为 "1" 而本地为 "20" 时保留本地状态
                            String stateServer = consult.getStatus();
                            // Server values only replace local ones when they are non-empty. The
                            // exception is a server status of "1" against a local "20": then both
                            // status and statusOther are kept, so a state set locally, as after
                            // payment, is not rolled back.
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
                            // This caches the whole server object, not the merged myConsult.
                            AppCache.getInstance().put("votedata", consult);
                            //刷新订单详情
                            conversationOrderDetail.setData(ConversationActivity.this, myConsult, "2");

                        }
                        //根据订单状态显示或者隐藏组件
                        resetUIByOrderStatus(status, statusOther);

                        // This override comes after resetUIByOrderStatus. The UI follows the
                        // server status, but the message logic for quick doctor types always sees
                        // "20".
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

        // Breast and surgical types show the completed view and make no request. isNetPatientC
        // skips the vote step entirely.
        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
            breastConsultExtention.showCompleted();
        } else if (!isNetPatientC) {
            // The server is asked only while the vote prompt has not been pushed for this consult.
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
                        .setApiCode(ApiEndpoints.isOpenEvaluate)
                        .setParamNames(new String[]{"hospitalNo", "ticket", "appCode", "consultTypeId", "serviceCode"})
                        .setParamValues(new String[]{paramHospitalNo, ticket, "02110005_1", myConsult.getConsultTypeId(), fromType})
                        .execute(new SimpleCallback<BaseEntry>() {
                            @Override
                            public void onSuccess(BaseEntry baseEntry) {
                                // Boolean.valueOf is true only for "true", ignoring case. Null or
                                // any other text means no prompt.
                                if (Boolean.valueOf(baseEntry.getData())) {
                                    String json = JSON.toJSONString(myConsult);
                                    String proVote = parseTipsMessage("23", "1", "本次沟通已完成，请为" + toCosultName + "的服务做出评价吧", "评价", json);
                                    // The flag is set before sending, so each activity instance
                                    // sends the vote tip at most once, even if several pushes
                                    // trigger this check.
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

        // The upper-limit update is only sent while the local status is "40". In any other state
        // the call does nothing.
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
                    .setApiCode(ApiEndpoints.updateStatusByUpperLimit)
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

        final LoadingDialog loadingDialog = LoadingDialog.create(ConversationActivity.this, "正在加载...");
        RequestBuilder.create()
                .setContext(this)
                .setMethod("POST")
                .setApiCode(fromType)
                .setUrl("/consult/order/cancelconsult##1.1.1##")
                .setApiCode(ApiEndpoints.cancelConsult)
                .setParamNames(new String[]{"userId", "consultBillId", "reason", "ticket"})
                .setParamValues(new String[]{userId, billId, reason, ticket})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is shown in onStart so it only appears once the request
                        // actually begins.
                        if (loadingDialog != null) {
                            LoadingDialog.show(loadingDialog);
                        }
                    }

                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        LoadingDialog.dismiss(loadingDialog);
                        ToastUtils.show(baseEntry.getErrMsg());
                        refreshMyConsultList();
                        // The reason is stored only after the server accepts the cancellation.
                        cancelReason = reason;
                        //获取订单详情，用于显示取消原因及其他详情

                        getRemainAndOrderAttachByServer();
                        isShouldShowCancel = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ToastUtils.show("网络服务异常，请稍后再试");
                        LoadingDialog.dismiss(loadingDialog);
                    }
                });
    }

    /**
     * 提交取消订单理由
     */
    private void dialogCancelOrder() {
        // Activity types 1 and 2 use the reason dialog or the confirm dialog. All other types go
        // to the report dialogs.
        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
            if (ConsultTypeUtils.isSpecialServiceCode("45131317X_1")) {
                showSNReportDialog(AppCache.getInstance().getCurrentUser().getUserId(), consultBillId);
            } else {
                // The dialog is built once and reused. Each call gives it a fresh view and fresh
                // listeners.
                if (cancelDialog == null) {
                    cancelDialog = new AlertDialog.Builder(ConversationActivity.this).setCancelable(false).create();
                    cancelDialog.setOwnerActivity(ConversationActivity.this);
                }
                // AlertDialog lets its window take keyboard input when the view it was given can
                // accept text. An EditText is set for that reason even though the content is
                // replaced below.
                EditText editText = new EditText(ConversationActivity.this);
                cancelDialog.setView(editText);
                if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.show();
                }
                // Content is set after show(), because AlertDialog installs its own layout when
                // first shown and would overwrite an earlier setContentView.
                cancelDialog.getWindow().setContentView(R.layout.dialog_consult_cancel_order);
                RadioGroup radioGroupReason = (RadioGroup) cancelDialog.getWindow().findViewById(R.id.rg_reason);
                RadioButton radioButton01 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb01);
                RadioButton radioButton02 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb02);

                String consultLabel = ConsultTypeUtils.getConsultLabel(fromType);
                String doctorLabel = ConsultTypeUtils.getDoctorLabel(fromType);
                radioButton01.setText("我选择的科室/" + doctorLabel + "有误");
                radioButton02.setText("我" + consultLabel + "的时间有变化");
                cancelDialog.getWindow().findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss is skipped once the owner activity is finishing, so the dialog
                        // is not touched after the activity goes away.
                        if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                            cancelDialog.dismiss();
                        }
                    }

                });
                cancelDialog.getWindow().findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cancelUserId = AppCache.getInstance().getCurrentUser().getUserId();
                        // If rb02 is checked it wins. If neither button is checked, the reason
                        // sent is "".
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
            if (ConsultTypeUtils.isSpecialServiceCode(isSpecial)) {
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
        // The dialog is kept in a field so both button lambdas can dismiss it.
        mupdateDialog = new CustomDialog.Builder(ConversationActivity.this)
                .setTitle("确定取消咨询？")
                .setMessage("取消咨询后,订单金额将在24小时内退回。")
                .setPositiveButton("确定", v -> {
                    mupdateDialog.dismiss();
                    // This path always sends an empty reason.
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
        // Local state is set to the paid values before the refresh. The server response then
        // cannot move status back from "20" while it still reports "1".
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
        JSONObject jsonObject = JSONObject.parseObject(info);
        String msgId = jsonObject.getString("type");
        // Unlisted message types change nothing.
        switch (msgId) {
            case "11":
                // The fields are updated together with the UI. Later server merges and limit
                // checks then compare against the new state.
                status = "200";
                statusOther = "1";
                resetUIByOrderStatus("200", "1");
                getIsVoteByServer();
                refreshMyConsultList();
                break;
            case "12":
                // Type "12" only moves the status on from "20" or "40". Other states keep their
                // status, but the list is still refreshed.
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
                // Type "32" is handled the same way as "11": the order finishes and a vote check
                // runs.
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
        EventBusMessage msg = new EventBusMessage();
        // Subscribers tell this refresh request apart by what = 16.
        msg.setWhat(16);
        EventBus.getDefault().post(msg);
    }

}
