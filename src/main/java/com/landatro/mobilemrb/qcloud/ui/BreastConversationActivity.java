/*
 * Runs the chat screen for one consultation order. It parses the "consult_info" intent extra into
 * shared public parameters and a ChatInfo, hosts a ChatFragment for the messages, and keeps a
 * status header in step with the order. initData starts an app-token request. Its GetAppToken
 * response in onResponse stores the token, loads the first page of history and requests the order
 * attachment, whose response sets status and statusOther and redraws the header. The header links
 * and openAttention call goToHtml, which looks up a target URL and hands it with a JSON payload to
 * ImLoginManager.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mobilemrb.qcloud.chat.ChatFragment;
import com.landatro.mobilemrb.qcloud.chataction.MoreActionsHandler;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultOrderRequests;
import com.landatro.mobilemrb.qcloud.net.ConsultRequest;
import com.landatro.mobilemrb.qcloud.net.http.TokenStore;
import com.landatro.mobilemrb.qcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.qcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.consult.chat.ui.R;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.breastconsult.BreastConsultOrderVo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

public class BreastConversationActivity extends BaseConversationActivity implements View.OnClickListener, AbsChatLayout.LoadMoreListener {
    private static final String TAG = "ConversationActivity";

    private ChatInfo chatInfo;
    private TextView tvTitle;
    private LinearLayout mFirstConfultTitle;
    private TextView tvStatus;
    private TextView tvInfo;
    private TextView tvConsultTitle;
    private TextView tvConsultInfo;
    private View viewLine;
    /**
     * Order status codes kept as strings. They stay empty until onResponse or
     * setBreastConversationStatusChange fills them, and setOrderStatus() changes nothing for any
     * code other than "10", "30" or "200".
     */
    private String status = "";
    private String statusOther = "";
    private BreastConsultOrderVo breastConsultOrderVo;
    private ConversationOrderDetail mConversationOrderDetail;
    RelativeLayout rl_report_type;
    LinearLayout liner_show_detail_net;
    private ChatFragment mChatFragment;
    private ConsultRequest request;
    private ConversationMenuPopup conversationMenuPopup;
    private ConversationTitleBar conversationTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_conversation;
    }

    @Override
    public void initView() {
        // This must run before initData, because initTitleBar assigns tvTitle, which initData
        // styles without a null check.
        initTitleBar();

        mConversationOrderDetail = (ConversationOrderDetail) findViewById(R.id.conversationOrderDetail);
        mFirstConfultTitle = (LinearLayout) findViewById(R.id.fl_first_confult_title);
        mFirstConfultTitle.setVisibility(View.VISIBLE);
        tvStatus = (TextView) findViewById(R.id.tv_breast_status);
        tvConsultInfo = (TextView) findViewById(R.id.tv_consult_info);
        tvConsultTitle = (TextView) findViewById(R.id.tv_consult_title);
        viewLine = findViewById(R.id.view_line);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        // Hides the network detail row and the report type section that the shared layout
        // contains.
        setOrderDetailUI();
    }

    /***
     * 隐藏订单详情UI控件
     */
    private void setOrderDetailUI(){
        liner_show_detail_net=(LinearLayout) findViewById(R.id.liner_show_detail_net);
        liner_show_detail_net.setVisibility(View.GONE);
        rl_report_type=(RelativeLayout) findViewById(R.id.rl_report_type);
        rl_report_type.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText("初诊咨询");
        // The same JSON string is parsed twice: into the shared ImLoginManager.publicParameters,
        // which goToHtml and the order fetch read later, and into chatInfo, which then receives
        // the user id and consult bill id from the former.
        String consumerChatInfo = getIntent().getStringExtra("consult_info");
        if (!StringUtils.isEmpty(consumerChatInfo)) {
            ImLoginManager.publicParameters = JSON.parseObject(consumerChatInfo, PublicParameters.class);
            chatInfo = JSON.parseObject(consumerChatInfo, ChatInfo.class);
            chatInfo.setdUserId(ImLoginManager.publicParameters.getUserId());
            chatInfo.setId(ImLoginManager.publicParameters.getConsultBillId());
            if (chatInfo != null) {
                initChatView();
            }
            // request is only created when consult_info is present, and loadMore and
            // getHistoryMessage both call through it.
            request = new ConsultRequest();
        }
        tvConsultInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type code is carried into the H5 payload by goToHtml; tvInfo and
                // openAttention both use "302", while this link uses "301".
                goToHtml("301");
            }
        });

        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHtml("302");
            }
        });
        mConversationOrderDetail.setVisibility(View.GONE);
        // Starts the load chain: the GetAppToken response in onResponse triggers the history load
        // and the order attachment fetch.
        ConsultOrderRequests.getAppToken(this, this);
    }

    private void initChatView() {
        TUIKit.getConfigs().setEnableAllAction();
        // The existing intent extras are reused as the fragment's arguments, with chatInfo added
        // under "chatInfo" after its type is set to 2.
        Bundle bundle = getIntent().getExtras();
        chatInfo.setType(2);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();

        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, at
        // the cost that the transaction may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation,
                mChatFragment).commitAllowingStateLoss();
        mChatFragment.setMoreExpansion(new MoreActionsHandler());
        mChatFragment.setLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio input is turned off on every resume, so mChatFragment must already have been
        // created by initChatView.
        mChatFragment.disableAudioInput();
    }

    private void initTitleBar() {
        conversationTitleBar=(ConversationTitleBar) findViewById(R.id.conversationTitleBar);
        tvTitle = conversationTitleBar.getTargetName();
        View ll_remain = findViewById(R.id.ll_remain);
        ll_remain.setVisibility(View.GONE);
        // Both title bar buttons go to onClick, which tells them apart by view id.
        conversationTitleBar.getLeftBtn().setOnClickListener(this);
        conversationTitleBar.getRightBtn().setOnClickListener(this);
    }

    @Override
    protected void setBreastConversationStatusChange(String status, String statusOther) {
        // For "11" the stored status becomes "200" and execution falls through into the redraw.
        // For any other value only the redraw runs, using whatever status was stored before, and
        // the statusOther argument is ignored.
        switch (status) {
            case "11":
                setOrderStatus("200", statusOther);
            default:
                setOrderStatus();
        }
    }

    private void setOrderStatus(String status, String statusOther) {
        // Only stores the values; the header is updated by the no-argument setOrderStatus.
        this.status = status;
        this.statusOther = statusOther;
    }

    /**
     * Redraws the header from the stored codes. "10" (waiting) and "200" (finished) hide the chat
     * input, and "30" (in progress) shows it. For "30", tvInfo and its divider show only when
     * statusOther is "2"; for "200" they show only when statusOther is "12". Otherwise they hide
     * and tvConsultInfo gets a right arrow.
     */
    public void setOrderStatus() {
        switch (status) {
            case "10":
                tvStatus.setText("等待中");
                tvStatus.setTextColor(Color.parseColor("#EC902B"));
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wait_red_shape, 0, 0, 0);
                tvInfo.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                mChatFragment.setInputLayoutGone();
                break;
            case "30":
                tvStatus.setText("进行中");
                tvStatus.setTextColor(Color.parseColor("#4ABCB4"));
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_shape, 0, 0, 0);
                if ("2".equals(statusOther)) {
                    tvInfo.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvConsultInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tvConsultInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_arrow4, 0);
                    tvInfo.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                mChatFragment.setInputLayoutVisible();
                break;

            case "200":
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#A7A9AC"));
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finish_red_shape, 0, 0, 0);
                mChatFragment.setInputLayoutGone();
                if ("12".equals(statusOther)) {
                    tvInfo.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvConsultInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tvConsultInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_arrow4, 0);
                    tvInfo.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void loadMore(final MessageInfo messageInfo) {
        String id;
        // A message time of 0 sends an empty id, the same as the first page in getHistoryMessage;
        // otherwise the time is sent as text, e.g. 12345 becomes "12345".
        if (messageInfo.getMsgTime() == 0) {
            id = "";
        } else {
            id = String.valueOf(messageInfo.getMsgTime());
        }
        request.fetchServerHistory(this, id, new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(final List<MessageInfo> infos, int count) {
                // addMessageInfo adds the older page to the list, whereas getHistoryMessage uses
                // setMessageInfo for the first page.
                mChatFragment.addMessageInfo(infos, count);
            }
        });
    }

    //获取历史消息
    private void getHistoryMessage() {
        request.fetchServerHistory(this, "", new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(final List<MessageInfo> infos, int count) {
                mChatFragment.setMessageInfo(infos, count);
            }
        });
    }

    @Override
    public void onResponse(String methodName, String requestIndex, Object bean) {
        // Handles the two request names this screen issues; responses under any other name are
        // ignored.
        switch (methodName) {
            case "getConsultOrderAttachByServer":
                breastConsultOrderVo = (BreastConsultOrderVo) bean;
                // Status codes from the server overwrite the stored ones, and setOrderStatus then
                // redraws the header from them.
                status = breastConsultOrderVo.getStatus();
                statusOther= breastConsultOrderVo.getStatusOther();
                setOrderStatus();
                tvConsultTitle.setText(breastConsultOrderVo.getDeptName());
                break;
            case "GetAppToken":
                try {
                    TokenVo tokenVo=(TokenVo) bean;
                    // The token is kept both in TokenStore and in preferences under "token". It is
                    // set before the two requests below, since they are made after it.
                    TokenStore.setToken(tokenVo.getToken());
                    PreferenceStore.getInstance().put("token", tokenVo.getToken());
                    getHistoryMessage();
                    ConsultOrderRequests.fetchConsultOrderAttachById(this, ImLoginManager.publicParameters.getConsultBillId(), this);
                } catch (Exception e) {
                    Log.e(TAG, "GetAppToken handling failed", e);
                    ToastUtils.show("加载失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button closes the screen and the right one opens the menu popup.
        if (id == R.id.iv_leftBtn) {//退出
            finish();
        } else if (id == R.id.iv_rightBtn) {
            operateMenu();
        }
    }

    private void operateMenu() {
        // A new popup is built on each press; the last argument comes from isShowCancelButton,
        // which is false here.
        conversationMenuPopup = new ConversationMenuPopup(this, 128, 90, "", "0", isShowCancelButton());
        conversationMenuPopup.show(conversationTitleBar.getRightBtn());

        conversationMenuPopup.setOnMenuClickListener(new ConversationMenuPopup.ConversationMenuListener() {
            @Override
            public void onFeedbackClick() {
                openFeedActivity();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on its down event and closes the screen; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getConsultType() {
        return "BreastConversationActivity";
    }

    @Override
    public void openAttention() {
        super.openAttention();
        // The parent's handling runs first, then the same "302" page that tvInfo opens.
        goToHtml("302");
    }

    @Override
    protected boolean isShowCancelButton() {
        // Read by operateMenu when it builds the menu popup.
        return false;
    }

    @Override
    public void openFile(String attention) {
        ToastUtils.show("打开文件");
    }

    /***
     * 打开H5界面
     * @param type 跳转类型
     */
    private void goToHtml(String type){
        // Finds the URL for the saved "servemodule" code among the cached hospital services.
        // Entries of classify type "2" are groups whose child services are searched; other entries
        // are matched directly. A match needs target page type "6", the last match wins, and href
        // stays empty when none is found.
        String serviceCode=PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> beans = AppCache.getInstance().getHospitals();
        String href="";
        for(int i=0;i<beans.size();i++){
            if(beans.get(i).getClassifyType().equals("2")){
                List<AisAppPubService> aisAppPubServices=beans.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j <aisAppPubServices.size() ; j++) {
                    if(aisAppPubServices.get(j).getServiceCode().equals(serviceCode)&&aisAppPubServices.get(j).getTargetPageType().equals("6")){
                        href=aisAppPubServices.get(j).getTargetUrl();
                    }
                }
            }
            else{
                if(beans.get(i).getServiceCode().equals(serviceCode)&&beans.get(i).getTargetPageType().equals("6")){
                    href=beans.get(i).getTargetUrl();
                }
            }
        }
        // The payload holds the jump type and the consult bill id, serialized with Gson.
        HybridData hybridData = new HybridData();
        hybridData.setType(type);//跳转类型
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setConsultBillId(ImLoginManager.publicParameters.getConsultBillId());
        hybridData.setData(parameter);
        Gson gson = new Gson();
        String data=gson.toJson(hybridData);
        // The payload is stored on the shared parameters before saveConsultParams receives page
        // type "6" and the found href.
        ImLoginManager.publicParameters.setPostData(data);
        ImLoginManager.getInstance().saveConsultParams("6",href);
    }
}
