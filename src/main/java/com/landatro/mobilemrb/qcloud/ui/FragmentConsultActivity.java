/*
 * Runs a consultation chat screen: it reads the launch JSON into the shared
 * ImLoginManager.publicParameters and a ChatInfo, hosts a ChatFragment, then drives a chain of
 * server calls whose results come back through onResponse, keyed by tag. The chain goes app token,
 * then history and order fetch, then remaining time and message count; first-reply and cancel
 * results re-enter it by fetching the order again. The order's status and statusOther strings are
 * kept both in fields and on myConsult, and they decide the title-bar timer, the input bar and
 * which system tip messages are sent. Tips that must appear once per order are guarded by a
 * MessageSendFlag stored in PreferenceStore under the consult bill id.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.rcloud.model.MessageSendFlag;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mobilemrb.qcloud.chataction.MoreActionsHandler;
import com.landatro.mobilemrb.qcloud.chat.ChatFragment;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.helper.ConsultOrderJsonBuilder;
import com.landatro.mobilemrb.qcloud.helper.DoctorTitleUtils;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultOrderRequests;
import com.landatro.mobilemrb.qcloud.net.ConsultRequest;
import com.landatro.mobilemrb.qcloud.net.http.TokenStore;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.qcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.qcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.RequestParams2;
import com.consult.chat.resource.R;
import com.tencent.qcloud.tim.uikit.DesignMessage.ReportMessageContent;
import com.tencent.qcloud.tim.uikit.DesignMessage.VisitMessageContent;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

/**
 * Serves as the click listener for the title-bar buttons and the detail toggles, and as the
 * load-more listener registered on the chat fragment.
 */
public class FragmentConsultActivity extends BaseConversationActivity
        implements View.OnClickListener, AbsChatLayout.LoadMoreListener {

    private static final String TAG = "FragmentConsultActivity";
    LinearLayout liner_show_detail, liner_hide_detail;
    private View contentView;
    /**
     * Stays null until an order fetch parses; many handlers check it first. Being volatile, a
     * write here is visible to other threads without locking.
     */
    private volatile ConsultOrder myConsult;
    private Activity mActivity;
    private ChatFragment mChatFragment;
    private ConversationTitleBar conversationTitleBar;
    private ConversationOrderDetail mConversationOrderDetail;
    private LinearLayout ll_remain;
    private ConversationMenuPopup conversationMenuPopup;
    private TextView tvTitle, tvConsultInfo;

    private ChatInfo chatInfo;
    private ImageButton ivRightMoreBtn;
    private AlertDialog cancelDialog;
    private CustomDialog mupdateDialog;
    private ConsultRequest request;
    /**
     * The local copy of the order status code; setOrderStatus keeps it and myConsult in step, and
     * most branches compare against it rather than the order.
     */
    private String status = "";
    /**
     * Qualifies status, for example picking between the two cancel labels; the value "4" is never
     * written here, so it can only come from a loaded order.
     */
    private String statusOther = "";
    private boolean isSend;   //是否已发送过完成本次咨询
    /**
     * Set from the GetRemain response as end time minus current time; it keeps its old value when
     * either field is missing.
     */
    private long remainTime;
    /**
     * Starts as message limit minus messages already sent, and is decremented locally for each
     * non-image message sent while status is "40".
     */
    private int remainCount;
    private boolean isShouldShowCancel; //cancel reason 改变了才显示
    /**
     * Holds the response of the isCancelOrder branch, which is shown inside the "743" tip text.
     */
    private String cancelReason;
    private boolean isFromAddOrder;
    /**
     * An empty limit means messages are not counted; the title bar is told so, and running out of
     * count never ends the order.
     */
    private String msgLimit;
    LinearLayout liner_show_detail_net, flFirstConfultTitle;
    RelativeLayout rl_report_type;
    /**
     * Read once at creation and passed to the first-reply, vote, finish and order-fetch requests.
     */
    private String ticket;
    private String toCosult = "医生";    //朝谁咨询,咨询名称（医生或护士）
    private String actionType = "咨询";  //咨询行为，咨询或问诊

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen on the shared stack, which openReport and openVisit later query for
        // the current activity.
        ActivityStack.getInstance().push(this);
        contentView = View.inflate(FragmentConsultActivity.this, R.layout.activity_net_reex_conversation, null);
        mActivity = this;
        ticket = PreferenceStore.getInstance().getString("ticket", "");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_conversation;
    }

    @Override
    public void initView() {
        // The title bar goes first so that tvTitle is bound before any order response sets the
        // doctor name.
        initTitleBar();
        ll_remain = findViewById(R.id.ll_remain);
        mConversationOrderDetail = findViewById(R.id.conversationOrderDetail);
        tvConsultInfo = findViewById(R.id.tv_consult_info);
        ivRightMoreBtn = findViewById(R.id.iv_rightBtn);
        setOrderDetailUI();
    }

    /**
     * Binds the detail toggles to this activity's onClick and hides the three sections this screen
     * does not use.
     */
    private void setOrderDetailUI() {
        liner_show_detail = findViewById(R.id.liner_show_detail);
        liner_hide_detail = findViewById(R.id.liner_hide_detail);
        flFirstConfultTitle = findViewById(R.id.fl_first_confult_title);
        liner_show_detail.setOnClickListener(this);
        liner_hide_detail.setOnClickListener(this);
        liner_show_detail_net = findViewById(R.id.liner_show_detail_net);
        liner_show_detail_net.setVisibility(View.GONE);
        rl_report_type = findViewById(R.id.rl_report_type);
        rl_report_type.setVisibility(View.GONE);
        flFirstConfultTitle.setVisibility(View.GONE);
    }


    @Override
    public void initData() {

        // The same JSON is parsed twice, once into the shared parameters and once into ChatInfo,
        // so both carry the same fields.
        String userJson = getIntent().getStringExtra("consult_info");
        if (!StringUtils.isEmpty(userJson)) {
            ImLoginManager.publicParameters = JSON.parseObject(userJson, PublicParameters.class);
            if (ImLoginManager.publicParameters != null) {
                // The further-consult order id is simply the current bill id.
                ImLoginManager.publicParameters.setFurthConsultOrderId(ImLoginManager.publicParameters.getConsultBillId());
            }
            chatInfo = JSON.parseObject(userJson, ChatInfo.class);
            // The user id and conversation id are overwritten from the shared parameters, so both
            // views agree on the bill.
            chatInfo.setdUserId(ImLoginManager.publicParameters.getUserId());
            chatInfo.setId(ImLoginManager.publicParameters.getConsultBillId());
            if (chatInfo != null) {
                initChatView();
            }
            toCosult = DoctorTitleUtils.getTitleByCode(ImLoginManager.publicParameters.getServiceCode());
            // Starts the request chain; its GetAppToken result triggers the history fetch and the
            // order fetch in onResponse.
            ConsultOrderRequests.getAppToken(this, FragmentConsultActivity.this);
            // Created only when consult_info is present, and loadMore and getHistoryMessage both
            // rely on it.
            request = new ConsultRequest();
        }
        // Turns the report entry on whether or not consult info was supplied.
        TUIKit.getConfigs().setEnableEmrReport(true);

    }

    private void initChatView() {

        TUIKit.getConfigs().setEnableAllAction();
        // The extras cannot be null here, because initData only calls this after reading the
        // consult_info extra from them.
        Bundle bundle = getIntent().getExtras();
        chatInfo.setType(2);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of not restoring it.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation, mChatFragment).commitAllowingStateLoss();

        mChatFragment.setMoreExpansion(new MoreActionsHandler() {
            @Override
            public void choseEmrReport() {
                // Looks up the React Native screen by name through reflection, so this module
                // needs no compile-time reference to it; a missing class is rethrown unchecked.
                Class<?> rnClass = null;
                try {
                    rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");    //获取rn界面
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                if (rnClass != null && myConsult != null) {
                    JSONObject rnObject = new JSONObject();
                    rnObject.put("chatType", "2");
                    rnObject.put("sourceModule", "3");
                    // Needs the order to be loaded; nothing is opened while myConsult is null.
                    rnObject.put("pid", myConsult.getPid());
                    Intent intent = new Intent(FragmentConsultActivity.this, rnClass);
                    // Sets the shared static request value before launching, so the opened screen
                    // sees the medical-browse context.
                    RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                    rnObject.put("tokenStr", TokenStore.getToken());
                    // The payload travels under the consult_message_to_rn preference key, not as
                    // intent extras, so it must be stored before startActivity.
                    PreferenceStore.getInstance().put("consult_message_to_rn", rnObject.toJSONString());
                    startActivity(intent);
                }
            }
        });
        mChatFragment.setLoadMoreListener(this);
    }

    private void initTitleBar() {
        conversationTitleBar = findViewById(R.id.conversationTitleBar);
        tvTitle = conversationTitleBar.getTargetName();
        conversationTitleBar.getLeftBtn().setOnClickListener(this);
        conversationTitleBar.getRightBtn().setOnClickListener(this);
        conversationTitleBar.setTimerLintener(new ConversationTitleBar.OnTimerFinishListener() {
            @Override
            public void onTimerFinish() {
                // When the countdown ends, only a "40" order is closed. The finish call goes
                // before setOrderStatus because remainFinishToServer posts only while status is
                // still "40"; the "200"/"3" state then shows the consult-again bar and checks the
                // vote.
                if ("40".equals(myConsult.getStatus())) {
                    //咨询时间已到
                    remainFinishToServer(ImLoginManager.publicParameters.getConsultBillId(), "1");
                    setOrderStatus("200", "3");
                    dealStatusChange();
                }
            }
        });
    }


    /**
     * Fills the detail view from the loaded order, then collapses it so the screen opens with only
     * the show bar visible.
     */
    private void setOrderDetailData() {
        if (mConversationOrderDetail != null) {
            mConversationOrderDetail.setData(this, myConsult, "2");
            setDetailHide();
        }
    }


    /**
     * setDetailShow and setDetailHide keep exactly one of the detail panel and the show bar
     * visible.
     */
    private void setDetailShow() {
        mConversationOrderDetail.setVisibility(View.VISIBLE);
        liner_show_detail.setVisibility(View.GONE);
    }

    private void setDetailHide() {
        mConversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }


    @Override
    protected void setHealthConversationStatusChange(String orderStatus) {
        switch (orderStatus) {
            case "745":
            case "748":
                setOrderStatus("200", "1");
                break;
            case "746":
            case "747":
                if ("20".equals(status)) {
                    setOrderStatus("-520", "1");
                } else if ("40".equals(status)) {
                    setOrderStatus("-540", "0");
                }
                break;
            case "31":
                status = "-520";
                statusOther = "2";
                setOrderStatus("-520", "2");
                break;
            case "33":
                setOrderStatus("-520", "1");
                break;
        }
        dealStatusChange();
    }


    @Override
    protected void dealHealthConversationFristReply() {
        if (myConsult != null && "20".equals(myConsult.getStatus())) {
            ConsultOrderRequests.postFirstReply(this, ticket
                    , ImLoginManager.publicParameters.getConsultBillId(), this);
        }
    }

    /**
     * 订单评价
     */
    private void getIsVoteByServer() {

        // Skipped once the order reports the vote as pushed, so the vote check happens at most
        // once per loaded order state.
        if (myConsult != null && !myConsult.isPushVote()) {
            ConsultOrderRequests.postVoteStatus(this, ticket, myConsult.getConsultTypeId()
                    , ImLoginManager.publicParameters.getServiceCode(), this);
        }
    }


    /**
     * 咨询结束
     */
    private void remainFinishToServer(String ConsultBillId, String finishType) {
        // Posts only while the local status is "40", so callers must call this before changing the
        // status. finishType is "1" from the timer and "2" when the message count runs out.
        if ("40".equals(status)) {
            ConsultOrderRequests.postRemainFinish(this, ticket, ImLoginManager.publicParameters.getServiceCode()
                    , ConsultBillId, finishType, this);
        }
    }


    /**
     * 更多操作（取消订单、意见反馈）
     */
    private void operateMenu() {
        // Without a status nothing can decide the menu items, so a toast is shown instead; the
        // return-order switch is on only for status "20".
        if (myConsult != null && myConsult.getStatus() != null) {
            boolean ReturnOrderBool = "20".equals(myConsult.getStatus());
            conversationMenuPopup = new ConversationMenuPopup(FragmentConsultActivity.this, 128, 90, myConsult.getStatus(), "0", ReturnOrderBool);
            conversationMenuPopup.show(conversationTitleBar.getRightBtn());
            conversationMenuPopup.setOnMenuClickListener(new ConversationMenuPopup.ConversationMenuListener() {
                @Override
                public void onCancelClick() {
                    dialogCancelOrder();
                }

                @Override
                public void onFeedbackClick() {
                    openFeedActivity();
                }

            });
        } else {
            ToastUtils.show("咨询单状态码为空！请检查数据！");
        }


    }

    /**
     * The UI is reset before any tip is sent, so the input bar reflects the new status even when
     * sending returns early.
     */
    private void dealStatusChange() {
        resetUIByOrderStatus();
        sendMessageByOrderStatus();
    }

    /**
     * 修改界面样式
     */
    private void resetUIByOrderStatus() {

        // Example: "-500" with statusOther "3", or "-520" with "2", gives the system-cancel label,
        // while "-540" always gives the plain cancelled label. All three cancel codes pass "-500"
        // to the input layout; "20" and "40" only show the remaining row and leave the input bar
        // untouched.
        switch (status) {
            case "-500":
            case "-520":
            case "-540":
                String cancle;
                if (("-500".equals(status)
                        && ("2".equals(statusOther) || "3".equals(statusOther)))
                        || ("-520".equals(status) && "2".equals(statusOther))) {
                    cancle = "系统取消";
                } else {
                    cancle = "已取消";
                }
                ll_remain.setVisibility(View.GONE);
                mChatFragment.setHealthConversationInputLayout("-500", "#666666", "#DFDFDF", cancle, this);
                break;
            case "20":
            case "40":
                ll_remain.setVisibility(View.VISIBLE); //剩余次数
                break;
            case "200":
                ll_remain.setVisibility(View.GONE);
                mChatFragment.setHealthConversationInputLayout("200", "", "", "再次咨询", this);
                break;
            default:
                ll_remain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessageByOrderStatus() {
        // Nothing is sent before the order has loaded, because both branches need its bill id or
        // vote state.
        if (myConsult == null) {
            return;
        }
        switch (status) {
            case "-520":
                // The flag is stored as JSON under the bill id, so a tip already sent in an
                // earlier session is not sent again; a missing or empty entry parses to null and
                // counts as not sent.
                MessageSendFlag messageSendFlag = JSON.parseObject(PreferenceStore.getInstance().getString(ImLoginManager.publicParameters.getConsultBillId(), ""), MessageSendFlag.class);
                boolean isCancelOrderTips = messageSendFlag != null ? messageSendFlag.isCancelOrderTips() : false;
                if (isCancelOrderTips) {
                    return;
                }
                // Cancel tips go out only for a "4" cancel that this session saw confirmed through
                // isCancelOrder; the reason tip is added only when a reason came back.
                if ("4".equals(statusOther) &&
                        isShouldShowCancel) {

                    senTipsMessage("742", "");
                    //发送用户取消订单的原因
                    if (!TextUtils.isEmpty(cancelReason)) {
                        senTipsMessage("743", "");
                    }
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setCancelOrderTips(true);
                    // The flag is saved only after sending, and only in this branch, so a "-520"
                    // that does not qualify can still send later.
                    PreferenceStore.getInstance().put(ImLoginManager.publicParameters.getConsultBillId(), JSON.toJSONString(messageSendFlag));
                }

                break;
            case "200":
                //推送订单评价
                getIsVoteByServer();
                break;
        }
    }

    /**
     * 发送订单状态的自定义消息提示(系统消息)
     */

    private synchronized void senTipsMessage(String status, String type) {
        String content = "";
        switch (status) {
            case "742":
                content = "本次" + actionType + "已取消，如果您支付了费用，系统会为您自动退款";
                break;
            case "743":
                content = "本次" + actionType + "用户已取消(" + cancelReason + ")";
                break;
            case "739":
                if ("1".equals(type)) {
                    content = "已提交，请等待" + toCosult + "回复，等待期间您可以继续补充" + actionType + "内容";
                } else if ("2".equals(type)) {
                    content = "感谢您的评价";
                } else if ("3".equals(type)) {
                    content = "温馨提示\n"
                            + toCosult + "的回复仅为建议，具体诊疗请到医院进行。";
                }
                break;
            case "741":
                content = "请确保是" + actionType + "人本人与" + toCosult + "进行沟通。\n"
                        + actionType + "中" + toCosult + "的回复仅供参考，不可作为诊断依据或治疗方法。";
                break;
        }
        ChatManager.sendCustomMessage(ConsultOrderJsonBuilder.buildConsultParams(content, status,
                ImLoginManager.publicParameters.getConsultBillId()).toJSONString(),
                ImLoginManager.publicParameters.getConsultBillId(), null);
    }

    /**
     * 订单评价提示
     */
    private synchronized void sendVoteMessage() {
        // Three guards apply in order: the flag saved under the bill id, the in-memory isSend, and
        // a local status of "200". The prompt is sent at most once per bill across sessions.
        MessageSendFlag messageSendFlag = JSON.parseObject(PreferenceStore.getInstance().getString(myConsult.getConsultBillId(), ""), MessageSendFlag.class);
        boolean isVote = messageSendFlag != null ? messageSendFlag.isVote() : false;
        if (isVote) {
            return;
        }
        if (isSend || !"200".equals(status)) {
            return;
        }

        ChatManager.sendCustomMessage(ConsultOrderJsonBuilder.buildConsultParams("本次沟通已完成，请为" + toCosult + "的服务做出评价吧", "744",
                ImLoginManager.publicParameters.getConsultBillId()).toJSONString(),
                ImLoginManager.publicParameters.getConsultBillId(), null);
        isSend = true;
        if (messageSendFlag == null) {
            messageSendFlag = new MessageSendFlag();
        }
        messageSendFlag.setVote(true);
        PreferenceStore.getInstance().put(myConsult.getConsultBillId(), JSON.toJSONString(messageSendFlag));
    }


    /**
     * 取消订单
     */

    private void dialogCancelOrder() {

        // When the flag check is true, a plain confirm dialog cancels with an empty reason and the
        // reason picker is skipped.
        if (DoctorTitleUtils.isFlagOff()) {
            showSNReportDialog(AppCache.getInstance().getCurrentUser().getUserId());    //退款
            return;
        }

        if (cancelDialog == null) {
            // The dialog is built once and reused, with the activity as owner so the later
            // isFinishing checks have something to test.
            cancelDialog = new AlertDialog.Builder(this).setCancelable(false).create();
            cancelDialog.setOwnerActivity(this);
        }
        EditText et = new EditText(this);
        cancelDialog.setView(et);

        // show() must come before getWindow().setContentView, because the custom layout replaces
        // the window content only after the dialog exists; the views are looked up afterwards for
        // the same reason.
        if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
            cancelDialog.show();
        }
        cancelDialog.getWindow().setContentView(R.layout.dialog_consult_cancel_order);
        RadioGroup rg_reason = (RadioGroup) cancelDialog.getWindow().findViewById(R.id.rg_reason);
        RadioButton rb01 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb01);
        RadioButton rb02 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb02);
        // The radio labels are filled in at run time from the consult target and action words, so
        // the reason sent matches what the user saw.
        rb01.setText("我选择的科室/" + toCosult + "有误");
        rb02.setText("我"+actionType+"的时间有变化");
        View btn_negative = cancelDialog.getWindow().findViewById(R.id.btn_negative);

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null && cancelDialog.getOwnerActivity() !=
                        null && !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.dismiss();
                }
            }
        });
        View btn_positive = cancelDialog.getWindow().findViewById(R.id.btn_positive);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = AppCache.getInstance().getCurrentUser().getUserId();
                String reason = "";
                // The reason is the checked button's label text; with neither checked it stays
                // empty and the cancel is still posted.
                if (rb01.isChecked()) {
                    reason = rb01.getText().toString().trim();
                }
                if (rb02.isChecked()) {
                    reason = rb02.getText().toString().trim();
                }
                ConsultOrderRequests.postCancelOrder(mContext, userId, ImLoginManager.publicParameters.getConsultBillId(), reason, FragmentConsultActivity.this);

                if (cancelDialog != null && cancelDialog.getOwnerActivity() != null && !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.dismiss();
                }
            }
        });
    }

    /**
     * Cancels with an empty reason once confirmed; each call builds a new dialog and replaces the
     * field.
     */
    private void showSNReportDialog(String userId) {
        mupdateDialog = new CustomDialog.Builder(this)
                .setTitle("确定取消咨询？")
                .setMessage("取消咨询后,订单金额将在24小时内退回。")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mupdateDialog.dismiss();
                        ConsultOrderRequests.postCancelOrder(FragmentConsultActivity.this, userId, ImLoginManager.publicParameters.getConsultBillId(), "", FragmentConsultActivity.this);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mupdateDialog.dismiss();
                    }
                })
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    private void refreshMyConsultList() {
    }


    /**
     * 设置本地的状态(状态：statusOther)
     *
     * @param orderStatus
     * @param orderOtherStatus
     */

    private void setOrderStatus(String orderStatus, String orderOtherStatus) {
        // Mirrors the new codes onto the loaded order so that later checks against
        // myConsult.getStatus(), such as the cancel button and the menu, agree with the fields.
        status = orderStatus;
        statusOther = orderOtherStatus;
        if (myConsult != null) {
            myConsult.setStatus(orderStatus);
            myConsult.setStatusOther(statusOther);
        }
    }

    /**
     * 顶部更多加载
     *
     * @param messageInfo
     */
    @Override
    public void loadMore(MessageInfo messageInfo) {
        // A message time of 0 maps to an empty cursor, the same one the first history fetch uses;
        // otherwise the time is passed on as its decimal string.
        String lastMessageTime = messageInfo.getMsgTime() == 0 ? "" : String.valueOf(messageInfo.getMsgTime());
        request.fetchConsultHistory(this, lastMessageTime, new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> messages, int dataSize) {
                // Older pages are added to the fragment through addMessageInfo, while the first
                // load in getHistoryMessage goes through setMessageInfo.
                mChatFragment.addMessageInfo(messages, dataSize);
            }
        });
    }

    /**
     * 历史消息拉取
     */
    private void getHistoryMessage() {

        request.fetchConsultHistory(this, "", new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> messages, int dataSize) {
                mChatFragment.setMessageInfo(messages, dataSize);
            }
        });
    }

    @Override
    protected void dealHealthConversationSendMessage(MessageInfo messageInfo) {
        // Counting applies only while status is "40", and image messages of type RC:ImgMsg do not
        // use up the count.
        if (!"40".equals(status)) {
            return;
        }
        if (!"20".equals(status) && !"RC:ImgMsg".equals(messageInfo.getType())) {
            remainCount--;
        }
        conversationTitleBar.setRemainCount(remainCount, TextUtils.isEmpty(msgLimit) ? false : true);
        // Example: a limit of "10" with "8" sent leaves 2, so two text sends reach 0. The finish
        // request goes out while status is still "40", and only then is the order moved to
        // "200"/"3" and the UI and vote check run.
        if (remainCount <= 0 && !TextUtils.isEmpty(msgLimit)) {
            //通知服务端次数用完,修改界面
            remainFinishToServer(myConsult.getConsultBillId(), "2");
            status = "200";
            statusOther = "3";

            setOrderStatus("200", "3");
            resetUIByOrderStatus();
            sendMessageByOrderStatus();

        }
    }

    @Override
    protected boolean isShowCancelButton() {
        // The cancel button is offered for status "1", "20" and "40"; this reads the order, so the
        // order must have loaded first.
        String status = myConsult.getStatus();
        return ("1".equals(status)
                || "20".equals(status)
                || "40".equals(status));
    }

    @Override
    public void openComment() {
        Intent intent = new Intent(mContext, FragmentConsultVoteActivity.class);
        intent.putExtra("myConsult", myConsult);
        // Any result code of 102 from the vote screen is handled in onActivityResult, whatever the
        // request code.
        startActivityForResult(intent, 101);    //跳转到评价页面
    }

    @Override
    public void openFile(String str) {
        ToastUtils.showLong("打开文件夹");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            // The thank-you tip ("739" with type "2") goes out once per bill; the saved flag stops
            // repeats after later votes or restarts.
            MessageSendFlag messageSendFlag = JSON.parseObject(PreferenceStore.getInstance().getString(myConsult.getConsultBillId(), ""), MessageSendFlag.class);
            boolean isThankVote = messageSendFlag != null ? messageSendFlag.isThankVote() : false;
            if (isThankVote) {
                return;
            }
            senTipsMessage("739", "2");
            if (messageSendFlag == null) {
                messageSendFlag = new MessageSendFlag();
            }
            messageSendFlag.setThankVote(true);
            PreferenceStore.getInstance().put(myConsult.getConsultBillId(), JSON.toJSONString(messageSendFlag));

        }
    }

    @Override
    public void onResponse(String tag, String code, Object response) {
        switch (tag) {
            case "getOrderAttachByServer":
                // The more button is shown only when an order payload arrived, so the menu cannot
                // open for a missing order.
                ivRightMoreBtn.setVisibility(response == null ? View.GONE : View.VISIBLE);
                if (response == null) {
                    return;
                }
                ConsultOrder order = JSON.parseObject((String) response, ConsultOrder.class);
                if (order == null) {
                    return;
                }
                myConsult = order;
                // The fields are loaded from the server first; the status-change call below then
                // reads status and statusOther and may rewrite them.
                status = myConsult.getStatus();
                statusOther = myConsult.getStatusOther();

                if (myConsult != null) {
                    ImLoginManager.publicParameters.setConsultTypeId(myConsult.getConsultTypeId());
                }
                tvTitle.setText(myConsult.getDoctorUserName());
                setHealthConversationStatusChange(myConsult.getStatus());
                setOrderDetailData();
                // Remaining time and count are queried only after the order has loaded, because
                // the GetRemain branch reads myConsult's status.
                ConsultOrderRequests.queryFurtherRemainTime(this,
                        ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            case "firstReplyToServer":
                setOrderStatus("40", "1");
                // After the first reply the order is "40": the status is set first so that the tip
                // and the UI update see it, and then the order is fetched again.
                senTipsMessage("739", "3");
                dealStatusChange();
                ConsultOrderRequests.postOrderAttach(this, ticket
                        , ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            case "isCancelOrder":
                refreshMyConsultList();
                cancelReason = (String) response;
                // Marks that this session saw a confirmed cancel, which the "-520" tip branch
                // requires; the fresh order fetch then triggers that branch.
                isShouldShowCancel = true;
                ConsultOrderRequests.postOrderAttach(this, ticket
                        , ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            case "GetAppToken":
                try {
                    TokenVo bean = (TokenVo) response;
                    // The token is kept both in TokenStore for requests and in preferences; a cast
                    // failure or null response shows a load-failure toast.
                    TokenStore.setToken(bean.getToken());
                    PreferenceStore.getInstance().put("token", bean.getToken());
                    getHistoryMessage();
                    ConsultOrderRequests.postOrderAttach(this, ticket
                            , ImLoginManager.publicParameters.getConsultBillId(), this);
                } catch (Exception e) {
                    ToastUtils.show("加载失败");
                }
                break;
            case "ConsultingAgain":
                goToHtml("3");
                break;
            case "GetRemain":
                try {
                    String data = (String) response;
                    // An empty payload leaves the timer and counter untouched.
                    if (data == null || "".equals(data)) {
                        break;
                    }
                    JSONObject object = JSON.parseObject(data);
                    String maxTime = object.getString("maxTime");   //总时间
                    String currentTime = object.getString("currentTime");//当前时间
                    String consultEndTime = object.getString("consultEndTime");
                    String currentNum = object.getString("currentNum");
                    msgLimit = object.getString("msgLimit");

                    // 结束时间-当前时间
                    if (!TextUtils.isEmpty(consultEndTime) && !TextUtils.isEmpty(currentTime)) {
                        // Example: consultEndTime "5000" and currentTime "2000" give 3000, which
                        // is passed to setTimer for an open order.
                        remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                    }
                    // 总数-己发送
                    if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                        // Example: msgLimit "10" and currentNum "8" leave a count of 2; a
                        // non-numeric value throws, and the catch below ends the handling
                        // silently.
                        remainCount = Integer.valueOf(msgLimit) - Integer.valueOf(currentNum);
                    }
                    // A countdown runs only for an open order ("20" or "40") with time left;
                    // otherwise the full maxTime is shown. A missing maxTime throws, and the catch
                    // ends the handling.
                    conversationTitleBar.setRemainCount(remainCount, TextUtils.isEmpty(msgLimit) ? false : true);
                    if (("40".equals(myConsult.getStatus()) || "20".equals(myConsult.getStatus())) && remainTime > 0) {
                        conversationTitleBar.setTimer(remainTime);
                    } else {
                        conversationTitleBar.showRemainSeconds(Long.valueOf(maxTime));
                    }
                } catch (Exception e) {
                    // 异常时忽略
                }
                break;
            case "remainFinishToServer":
                refreshMyConsultList();
                break;
            case "isVoteByServer":
                try {
                    // Boolean.valueOf is true only for the text "true", ignoring case, so null or
                    // any other payload sends no prompt.
                    boolean isVote = Boolean.valueOf((String) response);
                    if (isVote) {
                        String jsonString = JSON.toJSONString(myConsult);
                        sendVoteMessage();  //发送de评价提示语
                    }
                } catch (Exception e) {
                    // 异常时忽略
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_leftBtn) {
            ImLoginManager mImLoginManager = ImLoginManager.getInstance();
            // A success value of "1" saves consult parameters through goToHtml before closing; the
            // back key follows the same path.
            if ("1".equals(ImLoginManager.publicParameters.getSuccess())) {
                goToHtml("4");
            }
            finish();
        } else if (id == R.id.iv_rightBtn) {
            //更多操作
            operateMenu();
        } else if (id == R.id.liner_hide_detail) {
            setDetailHide();

        } else if (id == R.id.liner_show_detail) {
            setDetailShow();


        }


    }

    private void goToHtml(String typeId) {
        // Looks for a service whose code equals the saved servemodule and whose page type is "6".
        // Entries of classify type "2" are searched through their nested list instead. The last
        // match wins, and the URL stays empty when nothing matches.
        String servemodule = PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> aisAppPubServices = AppCache.getInstance().getHospitals();
        String targetUrl = "";
        for (int i = 0; i < aisAppPubServices.size(); i++) {
            if (aisAppPubServices.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = aisAppPubServices.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(servemodule) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                        targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                    }
                }
            } else {
                if (aisAppPubServices.get(i).getServiceCode().equals(servemodule) && aisAppPubServices.get(i).getTargetPageType().equals("6")) {
                    targetUrl = aisAppPubServices.get(i).getTargetUrl();
                }
            }
        }
        // The type id is set only for the saveConsultParams call below and cleared straight after,
        // so it does not leak into later uses of the shared parameters.
        ImLoginManager.publicParameters.setFromTypeId(typeId);
        // Doctor and type ids are copied only once the order has loaded; otherwise whatever values
        // the shared parameters already hold are saved.
        if (myConsult != null) {
            ImLoginManager.publicParameters.setDoctorId(myConsult.getDoctorUserId());
            ImLoginManager.publicParameters.setDoctorUserId(myConsult.getDoctorUserId());
            ImLoginManager.publicParameters.setdUserId(myConsult.getdUserId());
            ImLoginManager.publicParameters.setConsultTypeId(myConsult.getConsultTypeId());
        }
        ImLoginManager mImLoginManager = ImLoginManager.getInstance();
        mImLoginManager.saveConsultParams("1", targetUrl);
        ImLoginManager.publicParameters.setFromTypeId("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and returns true, so the default back handling does not run
        // after finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ImLoginManager mImLoginManager = ImLoginManager.getInstance();
                if ("1".equals(ImLoginManager.publicParameters.getSuccess())) {
                    goToHtml("4");
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openReport(ReportMessageContent reportMessageContent) {
        try {
            // Starts the screen from whichever activity is on top of the shared stack, not
            // necessarily this one.
            Activity currentActivity = ActivityStack.getInstance().currentActivity();

            Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            // Builds on the message's own extra JSON, then adds source module "2", the order's pid
            // or an empty string, and the current token, and passes it through the same preference
            // key. Only a missing class is caught here.
            JSONObject rnObject = JSON.parseObject(reportMessageContent.getExtraParam());
            rnObject.put("sourceModule", "2");
            rnObject.put("pid", myConsult.getPid() == null ? "" : myConsult.getPid());
            Intent intent = new Intent(currentActivity, rnClass);
            RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
            rnObject.put("tokenStr", TokenStore.getToken());
            PreferenceStore.getInstance().put("consult_message_to_rn", rnObject.toJSONString());
            currentActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openVisit(VisitMessageContent visitMessageContent) {
        try {
            Activity currentActivity = ActivityStack.getInstance().currentActivity();
            Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            // Same hand-off as openReport, but this catch covers any exception, such as a failed
            // parse of the extra JSON or an order that has not loaded.
            JSONObject rnObject = JSON.parseObject(visitMessageContent.getExtraParam());
            rnObject.put("sourceModule", "2");
            rnObject.put("pid", myConsult.getPid() == null ? "" : myConsult.getPid());
            Intent intent = new Intent(currentActivity, rnClass);
            RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
            rnObject.put("tokenStr", TokenStore.getToken());
            PreferenceStore.getInstance().put("consult_message_to_rn", rnObject.toJSONString());
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getConsultType() {
        // Hands the base class this class's tag string as its consult type.
        return TAG;
    }

    private void sendMedicalRecords(String content) {

    }
}
