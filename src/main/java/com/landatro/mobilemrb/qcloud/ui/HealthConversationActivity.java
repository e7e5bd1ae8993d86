/*
 * Runs the chat screen for one health consultation order. It parses the consult_info extra into
 * shared parameters held on ImLoginManager and into a ChatInfo, hosts a ChatFragment, and starts a
 * chain of server calls whose replies all return through onResponse. The token reply loads history
 * and the order; the order reply fills myConsult, status and statusOther, then asks for remaining
 * time and message count, which drive the title bar. Status changes go through setOrderStatus and
 * then dealStatusChange. Per-order JSON flags in PreferenceStore, keyed by consult bill id, stop
 * repeat tip messages.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.qcloud.res.R;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.rcloud.model.MessageSendFlag;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mobilemrb.qcloud.chat.ChatFragment;
import com.landatro.mobilemrb.qcloud.chataction.MoreActionsHandler;
import com.landatro.mobilemrb.qcloud.helper.ChatManager;
import com.landatro.mobilemrb.qcloud.helper.ConsultOrderJsonBuilder;
import com.landatro.mobilemrb.qcloud.helper.DoctorTitleUtils;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultOrderRequests;
import com.landatro.mobilemrb.qcloud.net.ConsultRequest;
import com.landatro.mobilemrb.qcloud.net.http.TokenStore;
import com.landatro.mobilemrb.qcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.qcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

/**
 * 功能描述：健康专属会话界面
 */

public class HealthConversationActivity extends BaseConversationActivity implements View.OnClickListener,
        AbsChatLayout.LoadMoreListener {

    private static final String TAG = "ConversationActivity";
    private Activity mActivity;
    //当前咨询对象
    private ConsultOrder myConsult;
    private View contentView;
    private ChatFragment mChatFragment;
    private ConversationTitleBar conversationTitleBar;
    /**
     * Holds the default title until initData replaces it with the title for the service code; it
     * is inserted into tip messages and the cancel reasons.
     */
    private String toCosult = "医生";
    /**
     * Fixed word spliced into the tip texts and the second cancel reason.
     */
    private String actionType = "咨询";
    private ConversationOrderDetail mConversationOrderDetail;
    /**
     * Created once on the first cancel request and reused afterwards; its content is rebuilt on
     * every open.
     */
    private AlertDialog cancelDialog = null;
    private TextView tvTitle;
    /**
     * Filled from the isCancelOrder response; when it is non-empty, a second cancel tip carrying
     * this reason is sent.
     */
    private String cancelReason;
    LinearLayout liner_show_detail;
    LinearLayout liner_hide_detail;
    LinearLayout flFirstConfultTitle;
    private TextView tvConsultInfo;
    private ConversationMenuPopup conversationMenuPopup;
    private LinearLayout ll_remain;
    /**
     * Set only by the isCancelOrder response; until then, the -520 branch of
     * sendMessageByOrderStatus sends no cancel tips.
     */
    private boolean isShouldShowCancel;
    private ConsultRequest request;
    private boolean isFromAddOrder;
    RelativeLayout rl_report_type;
    LinearLayout liner_show_detail_net;
    private ChatInfo chatInfo;
    /**
     * Starts empty, which no case in resetUIByOrderStatus matches, so the remain area stays hidden
     * until an order status arrives.
     */
    private String status = "";
    /**
     * End time minus current time, as given in the GetRemain reply; a positive value starts the
     * title bar timer.
     */
    private long remainTime;
    private String statusOther = "";
    /**
     * Empty or null means no message cap, and then remainCount never ends the consultation.
     */
    private String msgLimit;
    /**
     * Messages still allowed: msgLimit minus currentNum, lowered by one per send while status is
     * "40".
     */
    private int remainCount;
    /**
     * Read from preferences in onCreate, with an empty default, and passed to the order requests
     * that take it.
     */
    private String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        contentView = View.inflate(this, R.layout.activity_net_reex_conversation, null);
        mActivity = this;
        // A missing key yields an empty string rather than null.
        ticket = PreferenceStore.getInstance().getString("ticket", "");
    }


    @Override
    public int getContentViewId() {
        // The base class inflates this layout as the screen content.
        return R.layout.activity_health_conversation;
    }

    @Override
    public void initView() {
        // Runs before setOrderDetailUI and initData so that tvTitle and the title bar buttons
        // exist before any server reply uses them.
        initTitleBar();
        ll_remain = findViewById(R.id.ll_remain);
        mConversationOrderDetail = findViewById(R.id.conversationOrderDetail);
        tvConsultInfo = (TextView) findViewById(R.id.tv_consult_info);
        setOrderDetailUI();
    }

    /**
     * 设置订单详情UI
     */
    private void setOrderDetailUI() {
        liner_show_detail = findViewById(R.id.liner_show_detail);
        liner_hide_detail = findViewById(R.id.liner_hide_detail);
        flFirstConfultTitle = findViewById(R.id.fl_first_confult_title);
        liner_show_detail.setOnClickListener(this);
        liner_hide_detail.setOnClickListener(this);
        liner_show_detail_net = findViewById(R.id.liner_show_detail_net);
        // This screen hides the network detail row, the report type row and the first-consult
        // title; only the show/hide detail rows stay active.
        liner_show_detail_net.setVisibility(View.GONE);
        rl_report_type = findViewById(R.id.rl_report_type);
        rl_report_type.setVisibility(View.GONE);
        flFirstConfultTitle.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // When the extra is empty or absent, nothing is parsed and no token request goes out, so
        // the rest of the chain never starts.
        String consultInfo = getIntent().getStringExtra("consult_info");
        if (!StringUtils.isEmpty(consultInfo)) {
            // The same JSON is parsed twice, into the shared PublicParameters and into a ChatInfo;
            // other classes read the static parameters.
            ImLoginManager.publicParameters = JSON.parseObject(consultInfo, PublicParameters.class);
            if (ImLoginManager.publicParameters != null) {
                // Copies the consult bill id into the FurthConsultOrderId field of the shared
                // parameters.
                ImLoginManager.publicParameters.setFurthConsultOrderId(ImLoginManager.publicParameters.getConsultBillId());
            }
            chatInfo = JSON.parseObject(consultInfo, ChatInfo.class);
            // The chat's user id and id are taken from the shared parameters, so the chat and the
            // order calls use the same consult bill id.
            chatInfo.setdUserId(ImLoginManager.publicParameters.getUserId());
            chatInfo.setId(ImLoginManager.publicParameters.getConsultBillId());
            if (chatInfo != null) {
                initChatView();
            }
            // Replaces the default title with the one mapped from the service code; later tip
            // texts pick up this value.
            toCosult = DoctorTitleUtils.getTitleByCode(ImLoginManager.publicParameters.getServiceCode());
            // Starts the reply chain; the "GetAppToken" reply is handled in onResponse.
            ConsultOrderRequests.getAppToken(this, this);
            // Must exist before getHistoryMessage or loadMore run, because both call
            // fetchConsultHistory on it.
            request = new ConsultRequest();
        }

    }


    private void initChatView() {
        TUIKit.getConfigs().setEnableAllAction();
        Bundle bundle = getIntent().getExtras();
        // Type 2 is set before chatInfo goes into the bundle, so the fragment receives it with
        // that type alongside the original extras.
        chatInfo.setType(2);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state is already saved; the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation, mChatFragment).commitAllowingStateLoss();
        mChatFragment.setMoreExpansion(new MoreActionsHandler());
        // Scrolling up in the chat calls loadMore on this activity.
        mChatFragment.setLoadMoreListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        conversationTitleBar = (ConversationTitleBar) findViewById(R.id.conversationTitleBar);
        tvTitle = conversationTitleBar.getTargetName();
        conversationTitleBar.getLeftBtn().setOnClickListener(this);
        conversationTitleBar.getRightBtn().setOnClickListener(this);
        // When the countdown ends, an order still in "40" is reported with upper-limit flag "1"
        // and moved to "200"/"3". The report has to run before setOrderStatus, because
        // remainFinishToServer only sends while status is still "40".
        conversationTitleBar.setTimerLintener(new ConversationTitleBar.OnTimerFinishListener() {
            @Override
            public void onTimerFinish() {
                if (!"40".equals(myConsult.getStatus())) {
                    return;
                }
                remainFinishToServer(ImLoginManager.publicParameters.getConsultBillId(), "1");
                setOrderStatus("200", "3");
                dealStatusChange();
            }
        });
    }


    /**
     * 设置详情数据
     */
    private void setOrderDetailData() {
        if (null != mConversationOrderDetail) {
            // The order is passed with type "2"; the panel starts collapsed, with the show-detail
            // row visible.
            mConversationOrderDetail.setData(this, myConsult, "2");
            setDetailHide();
        }


    }

    /**
     * 显示详情
     */
    private void setDetailShow() {
        // The panel and the show row swap visibility, so only one of them is ever shown.
        mConversationOrderDetail.setVisibility(View.VISIBLE);
        liner_show_detail.setVisibility(View.GONE);

    }

    /**
     * 收起详情
     */
    private void setDetailHide() {
        mConversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }


    @Override
    protected void setHealthConversationStatusChange(String status) {
        // Maps the incoming code to a case index first. Codes not listed leave pos at -1, so no
        // status changes, but dealStatusChange still redraws the screen.
        int pos = -1;
        switch (status) {
            case "745":
                pos = 0;
                break;
            case "748":
                pos = 1;
                break;
            case "746":
                pos = 2;
                break;
            case "747":
                pos = 3;
                break;
            case "31":
                pos = 4;
                break;
            case "33":
                pos = 5;
                break;
        }
        switch (pos) {
            case 0:
            case 1:
                setOrderStatus("200", "1");
                break;
            case 2:
            case 3:
                // The outcome depends on the current status. For example, "746" while status is
                // "20" gives "-520"/"1", and while "40" gives "-540"/"0"; from any other status
                // the order is left unchanged.
                if ("20".equals(this.status)) {
                    setOrderStatus("-520", "1");
                } else if ("40".equals(this.status)) {
                    setOrderStatus("-540", "0");
                }
                break;
            case 4:
                this.status = "-520";
                this.statusOther = "2";
                setOrderStatus("-520", "2");
                break;
            case 5:
                setOrderStatus("-520", "1");
                break;
        }
        // Runs for every code. This includes the order's own status when getOrderAttachByServer
        // calls this method, so the freshly loaded status also reaches the UI.
        dealStatusChange();
    }


    @Override
    protected void dealHealthConversationFristReply() {
        // Only an order in status "20" reports a first reply; the "firstReplyToServer" reply then
        // moves it to "40".
        if (null != myConsult && "20".equals(myConsult.getStatus())) {
            ConsultOrderRequests.requestFirstReply(this, ticket, ImLoginManager.publicParameters.getConsultBillId(), this);

        }
    }

    /**
     * 向服务端获取订单是否已评价
     */
    private void getIsVoteByServer() {
        // Asks the server only while the order's isPushVote is false; the answer arrives as
        // "isVoteByServer".
        if (null != myConsult && !myConsult.isPushVote()) {
            ConsultOrderRequests.isOpenEvaluate(this, ticket, myConsult.getConsultBillId(),
                    ImLoginManager.publicParameters.getServiceCode(), this);
        }
    }

    /**
     * 咨询结束，通知服务端
     */
    private void remainFinishToServer(String consultBillId, String upperLimitFlag) {
        // Sends only while this.status is "40", so callers must report before changing the status.
        if ("40".equals(status)) {
            ConsultOrderRequests.updateStatusByUpperLimit(this, ticket,
                    ImLoginManager.publicParameters.getServiceCode(), consultBillId, upperLimitFlag, this);

        }
    }

    /**
     * 操作menu
     */
    private void operateMenu() {
        // Rebuilt on every tap from the order's current status, so the menu entries follow status
        // changes.
        conversationMenuPopup = new ConversationMenuPopup(this, 128, 90,
                myConsult.getStatus(), "0", false);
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


    }

    /**
     * 处理状态变化
     */
    private void dealStatusChange() {
        // The UI is reset before any message is sent, so both steps see the same status.
        resetUIByOrderStatus();
        sendMessageByOrderStatus();
    }

    /**
     * 根据订单状态重置UI
     */
    private void resetUIByOrderStatus() {
        // Maps the status string to an index, then acts on the index. An empty or unknown status
        // falls to default and hides the remain area.
        int pos = -1;
        switch (status) {
            case "-500":
                pos = 0;
                break;
            case "-520":
                pos = 1;
                break;
            case "-540":
                pos = 2;
                break;
            case "20":
                pos = 3;
                break;
            case "40":
                pos = 4;
                break;
            case "200":
                pos = 5;
                break;
        }
        switch (pos) {
            case 0:
            case 1:
            case 2:
                String title;
                // Example: "-500" with statusOther "3", or "-520" with "2", gives the
                // system-cancel title; "-520" with "1" gives the plain cancelled title.
                if (("-500".equals(status) && ("2".equals(statusOther) || "3".equals(statusOther)))
                        || ("-520".equals(status) && "2".equals(statusOther))) {
                    title = "系统取消";
                } else {
                    title = "已取消";
                }
                ll_remain.setVisibility(View.GONE);
                // A cancelled order replaces the input area with a fixed grey bar that shows the
                // chosen title.
                mChatFragment.setHealthConversationInputLayout("-500", "#666666", "#DFDFDF", title, this);
                break;
            case 3:
            case 4:
                ll_remain.setVisibility(View.VISIBLE);
                break;
            case 5:
                ll_remain.setVisibility(View.GONE);
                // Status "200" replaces the input area with a consult-again button.
                mChatFragment.setHealthConversationInputLayout("200", "", "", "再次咨询", this);
                break;
            default:
                ll_remain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据状态发送不同消息
     */
    private void sendMessageByOrderStatus() {
        // Stops before any tip or vote query when no order has been loaded yet.
        if (myConsult == null) {
            return;
        }
        switch (status) {
            case "-520":
                // Reads this order's sent-flags JSON; missing or empty data parses to null, which
                // counts as not sent.
                MessageSendFlag info = JSON.parseObject(PreferenceStore.getInstance().getString(ImLoginManager.publicParameters.getConsultBillId(), ""),
                        MessageSendFlag.class);
                boolean isSend = info != null ? info.isCancelOrderTips() : false;
                // Cancel tips need three things: not yet sent, statusOther "4", and a cancel made
                // in this screen. Example: after isCancelOrder, the order is fetched again; if it
                // comes back as "-520"/"4", tip 742 is sent, and tip 743 too if a reason was
                // returned.
                if (!isSend && "4".equals(statusOther) && isShouldShowCancel) {
                    senTipsMessage("742", "");
                    if (!TextUtils.isEmpty(cancelReason)) {
                        senTipsMessage("743", "");
                    }
                    if (null == info) {
                        info = new MessageSendFlag();
                    }
                    info.setCancelOrderTips(true);
                    // Storing the flag keeps later refreshes, and reopening this order, from
                    // sending the cancel tips again.
                    PreferenceStore.getInstance().put(ImLoginManager.publicParameters.getConsultBillId(), JSON.toJSONString(info));
                }
                break;
            case "200":
                // A finished order checks with the server first; the vote prompt is sent only when
                // that reply parses to true.
                getIsVoteByServer();
                break;
        }
    }

    /**
     * 发送Tips消息
     */
    private synchronized void senTipsMessage(String type, String data) {
        // An unknown type, or "739" with data other than "1" to "3", leaves msg empty, and that
        // empty text is still sent.
        String msg = "";
        switch (type) {
            case "742":
                msg = "本次" + actionType + "已取消，如果您支付了费用，系统会为您自动退款";
                break;
            case "743":
                msg = "本次" + actionType + "用户已取消(" + cancelReason + ")";
                break;
            case "739":
                if ("1".equals(data)) {
                    msg = "已提交，请等待" + toCosult + "回复，等待期间您可以继续补充" + actionType + "内容";
                } else if ("2".equals(data)) {
                    msg = "感谢您的评价";
                } else if ("3".equals(data)) {
                    msg = "温馨提示\n" + toCosult + "的回复仅为建议，具体诊疗请到医院进行。";
                }
                break;
            case "741":
                msg = "请确保是" + actionType + "人本人与" + toCosult + "进行沟通。\n" + actionType + "中" + toCosult + "的回复仅供参考，不可作为诊断依据或治疗方法。";
                break;
        }
        // The body carries the text, the tip type and the consult bill id; it is sent as a custom
        // message in the chat for that bill id.
        String body = ConsultOrderJsonBuilder.buildConsultParams(msg, type,
                ImLoginManager.publicParameters.getConsultBillId()).toJSONString();
        ChatManager.sendCustomMessage(body, ImLoginManager.publicParameters.getConsultBillId(), null);
    }

    /**
     * Per-instance guard set together with the stored flag; inside sendVoteMessage, a local isSend
     * of the same name shadows it.
     */
    private boolean isSend;

    /**
     * 发送评价消息
     */
    private synchronized void sendVoteMessage() {
        // Checks the persisted vote flag first, then the in-memory guard, then requires status
        // "200"; only if all pass is tip 744 sent once and both flags set.
        MessageSendFlag info = JSON.parseObject(PreferenceStore.getInstance().getString(myConsult.getConsultBillId(), ""),
                MessageSendFlag.class);
        boolean isSend = info != null ? info.isVote() : false;
        if (!isSend) {
            if (this.isSend) {
                return;
            }
            if (!"200".equals(status)) {
                return;
            }
            String msg = "本次沟通已完成，请为" + toCosult + "的服务做出评价吧";
            String body = ConsultOrderJsonBuilder.buildConsultParams(msg, "744",
                    ImLoginManager.publicParameters.getConsultBillId()).toJSONString();
            ChatManager.sendCustomMessage(body, ImLoginManager.publicParameters.getConsultBillId(), null);
            this.isSend = true;
            if (null == info) {
                info = new MessageSendFlag();
            }
            info.setVote(true);
            PreferenceStore.getInstance().put(myConsult.getConsultBillId(), JSON.toJSONString(info));


        }
    }


    /**
     * 取消对话框
     */
    private void dialogCancelOrder() {
        if (cancelDialog == null) {
            // The dialog cannot be dismissed by back or an outside tap; only its two buttons close
            // it.
            cancelDialog = new AlertDialog.Builder(this).setCancelable(false).create();
            cancelDialog.setOwnerActivity(this);
        }
        EditText editText = new EditText(this);
        cancelDialog.setView(editText);
        // The dialog is shown only while its owner activity is not finishing.
        if (null != cancelDialog && null != cancelDialog.getOwnerActivity() &&
                !cancelDialog.getOwnerActivity().isFinishing()) {
            cancelDialog.show();
        }
        // Replaces the window content with the cancel layout after show(), once the dialog has
        // installed its own layout; the views below are looked up in this layout.
        cancelDialog.getWindow().setContentView(R.layout.dialog_consult_cancel_order);
        final RadioGroup radioGroup = (RadioGroup) cancelDialog.getWindow().findViewById(R.id.rg_reason);
        final RadioButton reason01 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb01);
        final RadioButton reason02 = (RadioButton) cancelDialog.getWindow().findViewById(R.id.rb02);
        // Both reason labels are built from the current toCosult and actionType values, so they
        // match the tip texts.
        reason01.setText("我选择的科室/" + toCosult + "有误");
        reason02.setText("我" + actionType + "的时间有变化");
        cancelDialog.getWindow().findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != cancelDialog && null != cancelDialog.getOwnerActivity() &&
                        !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.dismiss();
                }
            }
        });
        cancelDialog.getWindow().findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If no reason is checked, cause stays empty; the RadioGroup allows at most one
                // checked button.
                String userId = AppCache.getInstance().getCurrentUser().getUserId();
                String cause = "";
                if (reason01.isChecked()) {
                    cause = reason01.getText().toString().trim();
                }
                if (reason02.isChecked()) {
                    cause = reason02.getText().toString().trim();
                }
                // The reply returns as "isCancelOrder", which stores the reason and fetches the
                // order again.
                ConsultOrderRequests.requestCancelConsult(mContext, ticket, userId, ImLoginManager.publicParameters.getConsultBillId(),
                        cause, HealthConversationActivity.this);
                if (null != cancelDialog && cancelDialog.getOwnerActivity() != null &&
                        !cancelDialog.getOwnerActivity().isFinishing()) {
                    cancelDialog.dismiss();
                }

            }
        });
    }

    /**
     * 获取咨询类型
     */
    @Override
    protected String getConsultType() {
        // Tells the base class which kind of consultation screen is running.
        return "HealthConversationActivity";
    }

    /**
     * 设置状态
     */
    private void setOrderStatus(String status, String statusOther) {
        // Keeps the activity fields and the loaded order in step; before the order arrives, only
        // the fields change.
        this.status = status;
        this.statusOther = statusOther;
        if (null != myConsult) {
            myConsult.setStatus(status);
            myConsult.setStatusOther(this.statusOther);
        }
    }


    @Override
    public void loadMore(MessageInfo messageInfo) {
        String lastMsgSeq = "";
        // A message time of 0 sends an empty marker, the same request getHistoryMessage makes for
        // the newest page.
        if (messageInfo.getMsgTime() != 0L) {
            lastMsgSeq = String.valueOf(messageInfo.getMsgTime());
        }
        request.fetchConsultHistory(this, lastMsgSeq, new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> messages, int count) {
                // Older messages are added to the list, while getHistoryMessage replaces it.
                mChatFragment.addMessageInfo(messages, count);
            }
        });

    }

    /**
     * 拉取历史消息
     */
    private void getHistoryMessage() {
        request.fetchConsultHistory(this, "", new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> messages, int count) {
                mChatFragment.setMessageInfo(messages, count);
            }
        });
    }


    @Override
    protected void dealHealthConversationSendMessage(MessageInfo messageInfo) {
        // Only an order in status "40" counts sent messages against the limit.
        if (!"40".equals(status)) {
            return;
        }
        if (!"20".equals(status)) {
            --remainCount;
        }
        // Example: msgLimit "10" and currentNum "8" give remainCount 2; after two sends it reaches
        // 0, the limit is reported with flag "2", and the order moves to "200"/"3".
        conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
        if (remainCount <= 0 && !TextUtils.isEmpty(msgLimit)) {
            // Reported while status is still "40"; after the status change, remainFinishToServer
            // would send nothing.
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
        // The cancel button shows only for order status "1", "20" or "40".
        String status = myConsult.getStatus();
        return "1".equals(status) || "20".equals(status) ||
                "40".equals(status);
    }

    @Override
    public void openComment() {
        Intent intent = new Intent(mContext, HealthConsultVoteActivity.class);
        intent.putExtra("myConsult", myConsult);
        // The vote screen is opened with request code 101; onActivityResult reacts to result code
        // 102 whatever the request code.
        startActivityForResult(intent, 101);
    }

    @Override
    public void openFile(String fileDirectory) {
        ToastUtils.show("打开文件夹");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            MessageSendFlag info = JSON.parseObject(PreferenceStore.getInstance().getString(myConsult.getConsultBillId(), ""),
                    MessageSendFlag.class);
            // The thank-you tip 739/"2" is sent once per order, guarded by the stored thankVote
            // flag.
            boolean isSend = info != null ? info.isThankVote() : false;
            if (!isSend) {
                senTipsMessage("739", "2");
                if (null == info) {
                    info = new MessageSendFlag();
                }
                info.setThankVote(true);
                PreferenceStore.getInstance().put(myConsult.getConsultBillId(), JSON.toJSONString(info));

            }
        }
    }

    @Override
    public void onResponse(String message, String code, Object response) {
        // Each server reply is routed by its tag; tags not listed are ignored.
        switch (message) {
            //校验token返回
            case "GetAppToken":
                // After the token is stored, history and the order are loaded. The order response
                // then drives the status and the remaining-time query, so this is the start of the
                // whole chain. Any failure ends it with a toast.
                try {
                    TokenVo token = (TokenVo) response;
                    TokenStore.setToken(token.getToken());
                    PreferenceStore.getInstance().put("token", token.getToken());
                    getHistoryMessage();
                    ConsultOrderRequests.getOrderAttachList(this, ticket, ImLoginManager.publicParameters.getConsultBillId(), this);

                } catch (Exception e) {
                    ToastUtils.show("加载失败");
                }
                break;
            // Example: consultEndTime "5000" and currentTime "2000" give remainTime 3000. msgLimit
            // "10" and currentNum "3" give remainCount 7. Any parse or cast error ends the
            // handling quietly.
            case "GetRemain":
                try {
                    String info = (String) response;
                    if (info != null && !"".equals(info)) {
                        JSONObject object = JSON.parseObject(info);
                        String maxTime = object.getString("maxTime");
                        String currentTime = object.getString("currentTime");
                        String consultEndTime = object.getString("consultEndTime");
                        String currentNum = object.getString("currentNum");
                        msgLimit = object.getString("msgLimit");
                        if (!TextUtils.isEmpty(consultEndTime) && !TextUtils.isEmpty(currentTime)) {
                            remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                        }
                        if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                            remainCount = (Integer.valueOf(msgLimit)) - (Integer.valueOf(currentNum));
                        }


                        conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                        // Orders in "20" or "40" with time left run the countdown; otherwise the
                        // title bar shows maxTime as a fixed value.
                        if (("40".equals(myConsult.getStatus()) ||
                                "20".equals(myConsult.getStatus())) && remainTime > 0) {
                            conversationTitleBar.setTimer(remainTime);
                        } else {
                            // A missing or non-numeric maxTime throws here, and the catch below
                            // ends the handling silently.
                            conversationTitleBar.showRemainSeconds(Long.valueOf(maxTime));
                        }
                    }

                } catch (Exception e) {
                }
                break;
            case "getOrderAttachByServer":
                // A reply that parses to null stops the chain and keeps the previously loaded
                // order.
                ConsultOrder order = JSON.parseObject((String) response, ConsultOrder.class);
                if (null == order) {
                    break;
                }
                myConsult = order;
                // The fields take the server's values before the status mapping runs, so cases
                // that depend on this.status see the new order.
                status = myConsult.getStatus();
                statusOther = myConsult.getStatusOther();
                if (null != myConsult) {
                    ImLoginManager.publicParameters.setConsultTypeId(myConsult.getConsultTypeId());
                }
                tvTitle.setText(myConsult.getDoctorUserName());
                setHealthConversationStatusChange(myConsult.getStatus());
                setOrderDetailData();
                // The remaining time and count are queried only after an order is loaded; the
                // reply returns as "GetRemain".
                ConsultOrderRequests.queryRemainTime(this, ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            case "ConsultingAgain":
                // Saves the consult parameters with from-type "3".
                goToHtml("3");
                break;
            case "firstReplyToServer":
                // After the first reply is recorded, the order moves to "40"/"1", the tip 739/"3"
                // is sent, and the order is fetched again.
                setOrderStatus("40", "1");
                senTipsMessage("739", "3");
                dealStatusChange();
                ConsultOrderRequests.getOrderAttachList(this, ticket, ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            case "remainFinishToServer":
                refreshMyConsultList();
                break;
            //是否取消的返回
            case "isCancelOrder":
                refreshMyConsultList();
                // The reason and flag are set before the order is fetched again, so that
                // sendMessageByOrderStatus can send the cancel tips when the order reply arrives.
                cancelReason = (String) response;
                isShouldShowCancel = true;
                ConsultOrderRequests.getOrderAttachList(this, ticket, ImLoginManager.publicParameters.getConsultBillId(), this);
                break;
            //订单是否已评价
            case "isVoteByServer":
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case; null or any
                    // other text gives false and sends nothing.
                    boolean isVoted = Boolean.valueOf((String) response);
                    if (isVoted) {
                        String result = JSON.toJSONString(myConsult);
                        sendVoteMessage();
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    private void refreshMyConsultList() {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_leftBtn) {//返回
            // When the shared success flag is "1", the consult parameters are saved with from-type
            // "4" before the screen closes.
            if ("1".equals(ImLoginManager.getInstance().publicParameters.getSuccess())) {
                goToHtml("4");
            }
            finish();
        } else if (id == R.id.iv_rightBtn) {//menu
            operateMenu();
        } else if (id == R.id.liner_hide_detail) {//收起详情
            setDetailHide();
        } else if (id == R.id.liner_show_detail) {//显示详情
            setDetailShow();
        }
    }

    private void goToHtml(String fromType) {
        // Searches the cached services for the stored service code with target page type "6".
        // Entries with classify type "2" are searched through their nested list, and the others
        // are matched directly. A later match overwrites an earlier one, and no match leaves the
        // URL empty.
        String serviceCode = PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> aisAppServiceVos = AppCache.getInstance().getHospitals();
        String targetUrl = "";
        int size = aisAppServiceVos.size();
        for (int i = 0; i < size; i++) {
            if (aisAppServiceVos.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = aisAppServiceVos.get(i).getAisAppPublicServicesVos();
                int sizeItem = aisAppPublicServicesVos.size();
                for (int j = 0; j < sizeItem; j++) {
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode)
                            && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                        targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                    }
                }

            } else {
                if (aisAppServiceVos.get(i).getServiceCode().equals(serviceCode)
                        && aisAppServiceVos.get(i).getTargetPageType().equals("6")) {
                    targetUrl = aisAppServiceVos.get(i).getTargetUrl();
                }
            }

        }
        // The from-type is set only for the saveConsultParams call, then cleared so it does not
        // carry over.
        ImLoginManager.publicParameters.setFromTypeId(fromType);
        ImLoginManager.publicParameters.setDoctorId(myConsult.getDoctorUserId());
        ImLoginManager.getInstance().saveConsultParams("1", targetUrl);
        ImLoginManager.publicParameters.setFromTypeId("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key with the same steps as the title bar back button and returns true,
        // so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("1".equals(ImLoginManager.getInstance().publicParameters.getSuccess())) {
                goToHtml("4");
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendMedicalRecords(String testItem) {

    }
}
