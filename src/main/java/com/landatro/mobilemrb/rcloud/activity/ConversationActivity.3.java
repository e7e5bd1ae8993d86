package com.landatro.mobilemrb.rcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.LayoutUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.message.XieHeFormMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.common.AppUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.concurrent.TimeUnit;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout liner_show_detail;
    private ConversationOrderDetail conversationOrderDetail;
    private boolean netShow;
    private TextView tv_show_or_hide;
    private ImageView iv_show_or_hide;
    private int noticeCount = 0;
    private int reportApayNumber = 0;
    private int remainCount;
    private String msgLimit;
    private LinearLayout ll_remain;
    private boolean isNetPatientC;
    private JSONObject jsonExtra;
    private TextView tvReport;
    private ConversationTitleBar conversationTitleBar;
    private RelativeLayout rl_custom_report;
    private String targetId;
    private String consultBillId;
    private String fromType;
    private String status;
    private String statusOther;
    private MyConsult myConsult;
    private String price;
    private String fromServerCode;
    private String actionType;
    private RelativeLayout rl_reportType;
    private LinearLayout rc_custom_status_bar;
    private Button rc_custom_bt_info;
    private TextView rc_custom_tv_payInstant;
    private TextView rc_custom_status_bar_text;
    private boolean finishOrderMessageSendAble = false;


    private void setNetDetailShow() {
        // Each call switches between expanded and collapsed; the text, arrow and background follow
        // the new state.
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


    /**
     * Hides the detail panel but keeps the toggle row visible.
     */
    private void setNetDetailHide() {
        conversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }


    /**
     * @Description 获取数据
     */
    private void initData() {
        // The intent must carry a data Uri with targetId and title, plus a Serializable
        // "myConsult" extra; if either is missing, this throws.
        Intent intent = getIntent();
        Uri intentData = intent.getData();
        targetId = intentData.getQueryParameter("targetId");
        String title = intentData.getQueryParameter("title");
        conversationTitleBar.setTargetNameText(title);

        myConsult = (MyConsult) intent.getExtras().getSerializable("myConsult");
        SpUtils.put(this, "currentPid", myConsult.getPid());
        consultBillId = myConsult.getConsultBillId();
        status = myConsult.getStatus();

        // status is normalized to "" so that status.equals in the timer callbacks cannot throw.
        if (status == null) {
            status = "";
        }

        statusOther = myConsult.getStatusOther();
        price = "¥ " + myConsult.getPrice();

        conversationTitleBar.setVisitOfficeText(myConsult.getDeptName());
        // Only video or audio consults have their UI set from the order status when the screen
        // opens.
        if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            resetUIByOrderStatus(status, statusOther);
        }
        SpUtils.put(this, "FROM_ACTIVITY_TYPE", myConsult.getActivityType());
        // Built once, after consultBillId and status are read; the send listener reuses this same
        // object for every message.
        jsonExtra = CreateServerMessageListenerParameters();//设置参考数据

    }

    /**
     * 创建服务端消息监听器的参数
     */
    private JSONObject CreateServerMessageListenerParameters() {

        // Needs myConsult and the views to be set up already, because choosing the service code
        // also hides or shows title-bar and detail views.
        String currentServiceCode;
        // The customer-service check on fromType comes first and wins over the activity-type
        // checks below.
        if (ConsultTypeUtils.isCustomerServiceType(fromType)) { //客服会话

            currentServiceCode = myConsult.getServiceCode();
            findViewById(AppResources.IdResources.iv_rightBtn).setVisibility(View.GONE);

        } else if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            String serviceCode = ConsultTypeUtils.getServiceCode(myConsult.getFromType());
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
            // Remote consults replace consultBillId with the remote order id, so objectId below
            // carries that id.
            consultBillId = myConsult.getRemoteOrderId();
        } else { //网络诊疗咨询会话
            isNetPatientC = true;
            // Any activity type not matched above is handled as a network consult with service
            // code "10049".
            currentServiceCode = "10049";

        }
        PreferenceStore.getInstance().put("CONSULE_MODULE", currentServiceCode);

        if (TextUtils.isEmpty(fromServerCode)) {
        }

        JSONObject jsonExtra = new JSONObject();

        //复诊会话使用订单中的医院编码
        if (isCYNetRevisit()) {
            // When the order has no hospital number, a toast is shown and hospitalNo is left out
            // of the extra.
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
        // Customer-service conversations use the consult order id as objectId; all others use
        // consultBillId.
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

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so visitReport
        // runs at most once per 2-second window.
        com.jakewharton.rxbinding2.a.a_2.a(tvReport)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    visitReport();
                });

        // 倒计时结束，标记为已取消
        conversationTitleBar.setTimerLintener(new ConversationTitleBar.OnTimerFinishListener() {

            @Override
            public void onTimerFinish() {
                // The server is told first with reason "1", then local status becomes "200"/"3"
                // and the UI and status message are driven from that.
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
                // Only the "400686312_1" service hides the remain row and calls remainServer when
                // this countdown ends.
                if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                    ll_remain.setVisibility(View.GONE);
                    remainServer();
                }

            }
        });
        //未付款的倒计时
        conversationTitleBar.setNoPayLintener(new ConversationTitleBar.OnNoPayTickListener() {
            @Override
            public void onTick2(Long aLong) {
                // While status is "20" the unpaid banner stays hidden and the remaining time is
                // not shown.
                if (status.equals("20")) {
                    rc_custom_status_bar.setVisibility(View.GONE);
                } else {
                    // The tick value is used as whole seconds and split into hours, minutes and
                    // seconds; 3725 gives h=1, mi=2 and shows "1小时2分钟", while 125 gives "2分钟" and
                    // drops the leftover 5 seconds.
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
                    if (h > 0 && mi > 0) {
                        String result = h + "小时" + mi + "分钟";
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
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // Runs before each outgoing message is sent; jsonExtra must already have been
                // built by initData, since it is dereferenced for every listed type.
                RongCloudHelper.connectIfNeeded(true);
                MessageContent msgContent = message.getContent(); //消息体内容
                // 为各类消息附加扩展参数
                if (msgContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) msgContent;
                    // Every listed content type carries the same jsonExtra string (hospitalNo,
                    // appCode, serviceCode, objectId); types not listed here go out unchanged.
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
                // Customer-service and remote-consult conversations are not counted at all.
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

                    if (ConsultTypeUtils.isSpecialServiceCode("40068980X4_1")) {
                        if (noticeCount > 0) {
                            if (myConsult.getStatus().equals("30") || myConsult.getStatus().equals("20")) {
                                // While reportApayNumber is above zero, a sent message does not
                                // reduce noticeCount; noticeCount only drops once reportApayNumber
                                // has reached zero.
                                if (reportApayNumber <= 0) {
                                    noticeCount--;
                                }
                            }
                        }
                    } else if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                        // For this service code, tip messages never count against noticeCount.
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
                    // This runs after the noticeCount checks, so the message that uses up the last
                    // reportApayNumber is not also taken from noticeCount.
                    if (reportApayNumber > 0) {
                        reportApayNumber--;
                    }
                    // When the notices run out, the remain and report rows are hidden, unless the
                    // activity type is 5, push is enabled and finishOrderMessageSendAble is set.
                    if (ll_remain.getVisibility() == View.VISIBLE && noticeCount == 0) {
                        if (myConsult.getActivityType() != 5
                                || !ConsultTypeUtils.isPushEnabled()
                                || !finishOrderMessageSendAble) {
                            rl_custom_report.setVisibility(View.GONE);
                            ll_remain.setVisibility(View.GONE);
                        }
                    } else {
                        if (ll_remain.getVisibility() == View.VISIBLE) {
                            if (ConsultTypeUtils.isSpecialServiceCode("40068980X4_1")) {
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
                        // A text message whose extra is "0" is not counted against remainCount.
                        if (!"0".equals(message.getExtra())) {
                            // In status "20" sends are not subtracted, but the title bar is still
                            // refreshed with the current count.
                            if (!"20".equals(status)) {
                                remainCount--;
                            }
                            conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                            // With an empty msgLimit the count is only displayed and never ends
                            // the order. Once a set limit is used up, the server gets reason "2"
                            // (the timer path sends "1") and the order moves to "200"/"3".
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
        Log.d("ConversationActivity", "getIntent() = " + getIntent().toString());
        if (getIntent() != null && getIntent().getData() == null) {
        }
    }

}
