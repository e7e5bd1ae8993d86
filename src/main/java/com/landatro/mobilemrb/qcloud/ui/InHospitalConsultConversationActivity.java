/*
 * A chat screen for an in-hospital consultation, built on a base conversation activity. initView
 * must run before initData, because initData uses the title views that initTitleBar assigns.
 * initData parses the "consult_info" JSON extra three times: into the shared
 * ImLoginManager.publicParameters, a ChatInfo and a ConsultOrder. It then embeds a ChatFragment,
 * fills the order panel and asks for an app token. When onResponse receives "GetAppToken", it
 * stores the token and requests the group history and the order attachments. The attachment reply
 * refills the detail panel. The order status string in status decides, through setOrderStatus,
 * what the fragment shows.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qcloud.consult.res.R;
import com.alibaba.fastjson.JSON;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.adapter.GrideImageAdapter;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mobilemrb.qcloud.chat.ChatFragment;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultOrderRequests;
import com.landatro.mobilemrb.qcloud.net.ConsultRequest;
import com.landatro.mobilemrb.qcloud.net.http.TokenStore;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mociremrb.cache.AppCache;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.iminterface.BottomMoreExpansionClick;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InHospitalConsultConversationActivity extends BaseConversationActivity
        implements View.OnClickListener, AbsChatLayout.LoadMoreListener {

    private static final String TAG = "ConversationActivity";
    private LinearLayout mLlDetailsConsult, mHideOrShowDetail;
    private TextView mTvHospitalDesc;
    private RecyclerView mGridViewImage;
    private ImageView mIvHideOrShow;
    private TextView mTvHideOrShow;
    private TextView tvTitle;
    private TextView remainTime;
    private ConversationTitleBar conversationTitleBar;
    private ChatFragment mChatFragment;
    private ConsultOrder consultOrderVo;  //当前咨询单

    /**
     * Starts empty, which matches no case in setOrderStatus, so nothing changes in the fragment
     * until an order or status event sets it.
     */
    private String status = "";
    /**
     * Created only when initData finds a non-empty "consult_info" extra. Both loadMore and
     * getHistoryMessage depend on it.
     */
    private ConsultRequest request;
    private ChatInfo chatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_inhospital_conversation;
    }

    @Override
    public void initView() {
        initTitleBar();
        setOrderDetailUI();
    }

    /**
     * 设置需要显示的订单详情
     */
    private void setOrderDetailUI() {
        mLlDetailsConsult = (LinearLayout) findViewById(R.id.ll_details_consult);
        mHideOrShowDetail = (LinearLayout) findViewById(R.id.hide_or_show_detail);
        mTvHospitalDesc = (TextView) findViewById(R.id.tv_desc);
        mGridViewImage = (RecyclerView) findViewById(R.id.grideview_image);
        mIvHideOrShow = (ImageView) findViewById(R.id.iv_hide_or_show);
        mTvHideOrShow = (TextView) findViewById(R.id.tv_hide_or_show);
        mHideOrShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible panel is hidden and the label and arrow switch to the "expand" form;
                // otherwise the panel is shown with the collapse label and an up arrow. The toggle
                // state lives only in the panel's visibility.
                if (mLlDetailsConsult.getVisibility() == View.VISIBLE) {
                    mTvHideOrShow.setText("咨询单详情");
                    mLlDetailsConsult.setVisibility(View.GONE);
                    mIvHideOrShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.down_arrow));
                } else {
                    mTvHideOrShow.setText("收起");
                    mLlDetailsConsult.setVisibility(View.VISIBLE);
                    mIvHideOrShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.up_arrow));
                }
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("住院咨询");
        String click_item = getIntent().getStringExtra("consult_info");
        // fastjson fills each of the three types from the fields with matching names. The chat's
        // dUserId and id are then overwritten with the userId and consultBillId taken from the
        // shared parameters.
        if (!StringUtils.isEmpty((CharSequence) click_item)) {
            ImLoginManager.publicParameters = JSON.parseObject(click_item, PublicParameters.class);
            chatInfo = JSON.parseObject(click_item, ChatInfo.class);
            chatInfo.setdUserId(ImLoginManager.publicParameters.getUserId());
            chatInfo.setId(ImLoginManager.publicParameters.getConsultBillId());
            consultOrderVo = JSON.parseObject(click_item, ConsultOrder.class);
            if (chatInfo != null) {
                initChatView();
            }
            // Fills the panel from the extra's data first. The server reply to the attachment
            // request replaces it later.
            setOrderDetail(consultOrderVo);
            request = new ConsultRequest();
        }
        // The title bar's right button is hidden whether or not the extra was present.
        conversationTitleBar.getRightBtn().setVisibility(View.GONE);
        //请求结果通过onResponse回调
        ConsultOrderRequests.getAppToken(this, this);
    }

    /**
     * 初始化
     */
    private void initChatView() {
        //设置是否显示功能控件
        TUIKit.getConfigs().setEnableAllAction();
        // The intent's own extras bundle becomes the fragment's arguments, so the fragment
        // receives every intent extra plus chatInfo. The type is set to 2 before chatInfo is
        // serialized into the bundle.
        Bundle bundle = getIntent().getExtras();
        chatInfo.setType(2);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        //fragment初始化
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation, mChatFragment).commitAllowingStateLoss();
        // Of all the expansion callbacks, only startBedAppointment has a body; the others do
        // nothing.
        mChatFragment.setMoreExpansion(new BottomMoreExpansionClick() {
            @Override
            public void startBedAppointment() {
                // Searches the cached hospital service modules for the code stored under
                // "servemodule". An entry whose classifyType is "2" is searched through its nested
                // list; any other entry is compared directly. A match must also have
                // targetPageType "6". Each later match overwrites targetUrl, so the last one wins,
                // and no match leaves it as "".
                String serverCodes = PreferenceStore.getInstance().getString("servemodule");
                List<AisAppPubService> serverModuleList = AppCache.getInstance().getHospitals();
                String targetUrl = "";
                for (int i = 0; i < serverModuleList.size(); i++) {
                    if (serverModuleList.get(i).getClassifyType().equals("2")) {
                        List<AisAppPubService> aisAppPublicServicesVos = serverModuleList.get(i).getAisAppPublicServicesVos();
                        for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                            if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serverCodes)) {
                                if (aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                                    targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                                }
                            }
                        }
                    } else {
                        if (serverModuleList.get(i).getServiceCode().equals(serverCodes)) {
                            if (serverModuleList.get(i).getTargetPageType().equals("6")) {
                                targetUrl = serverModuleList.get(i).getTargetUrl();
                            }
                        }
                    }
                }

                // The bed reservation id is cleared before the parameters are saved with type
                // "33".
                ImLoginManager.publicParameters.setBedReservateId("");
                ImLoginManager.getInstance().saveConsultParams("33", targetUrl);
            }

            @Override
            public void startOffen() {

            }

            @Override
            public void startOnlinePrescribe() {

            }

            @Override
            public void startPrescribe() {

            }

            @Override
            public void startWMedical() {

            }

            @Override
            public void startCensor() {

            }

            @Override
            public void startExamine() {

            }

            @Override
            public void choseEmrReport() {

            }
        });
        mChatFragment.setLoadMoreListener(this);
        // Bed appointment is turned on only after the fragment and its listeners are set up.
        TUIKit.getConfigs().setEnableBedAppointment(true);//开启预约住院功能
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mChatFragment is null when no consult info was passed. Returning early keeps
        // setOrderStatus, which uses the fragment, from running.
        if (mChatFragment == null) {
            return;
        }
        // Audio input is switched off again on every resume, before the current status is applied.
        mChatFragment.disableAudioInput();
        setOrderStatus();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        conversationTitleBar = (ConversationTitleBar) findViewById(R.id.conversationTitleBar);
        tvTitle = conversationTitleBar.getTargetName();
        conversationTitleBar.getVisitOffice().setVisibility(View.GONE);
        remainTime = conversationTitleBar.getRemainTime();
        conversationTitleBar.getLeftBtn().setOnClickListener(this);
    }

    @Override
    protected void setInHospitalConversationStatusChange(String str) {
        // Only "819" is mapped, to status "30". Any other string leaves status as it was, but the
        // current status is still applied again.
        switch (str) {
            case "819":
                status = "30";
                break;
        }
        setOrderStatus();
    }

    public void setOrderStatus() {
        // Status "10" shows a waiting notice and "30" shows the input layout; other values leave
        // the fragment as it is. A fragment must exist before this is called.
        switch (status) {
            case "10":
                mChatFragment.setTvOrderEnd("等待医生回复");
                break;
            case "30":
                mChatFragment.setInputLayoutVisible();
                break;
            default:
        }
    }

    /**
     * 加载更多历史消息
     *
     * @param messageInfo 从哪个消息位置开始加载历史消息
     */
    @Override
    public void loadMore(MessageInfo messageInfo) {
        // A message time of 0 becomes "", which is also the key getHistoryMessage uses for the
        // first page. Any other time is sent as its decimal string, for example 1500 becomes
        // "1500".
        String historyId = messageInfo.getMsgTime() == 0 ? "" : String.valueOf(messageInfo.getMsgTime());
        request.fetchGroupHistory(this, historyId, new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> data, int messageCount) {
                // Older pages go through addMessageInfo, while the first load in getHistoryMessage
                // uses setMessageInfo.
                mChatFragment.addMessageInfo(data, messageCount);
            }
        });
    }

    /**
     * 获取历史消息
     */
    private void getHistoryMessage() {
        request.fetchGroupHistory(this, "", new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> data, int messageCount) {
                mChatFragment.setMessageInfo(data, messageCount);
            }
        });
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onResponse(String tag, String code, Object result) {
        switch (tag) {
            case "getConsultOrderAttachByServer":
                // A null result is ignored by setOrderDetail, so the current panel stays in place.
                consultOrderVo = (ConsultOrder) result;
                setOrderDetail(consultOrderVo);
                break;
            case "GetAppToken":
                // If the cast or token handling throws, the user is told and neither history nor
                // the order is requested.
                try {
                    TokenVo tokenVo = (TokenVo) result;
                    // The token goes into TokenStore and into preferences under "token" before the
                    // history and attachment requests are issued.
                    TokenStore.setToken(tokenVo.getToken());
                    PreferenceStore.getInstance().put("token", tokenVo.getToken());
                    getHistoryMessage();
                    ConsultOrderRequests.fetchConsultOrderAttach(this, this);
                } catch (Exception e) {
                    ToastUtils.show("获取令牌失败，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置请求回来的数据
     */
    private void setOrderDetail(ConsultOrder consultOrderVo) {
        if (consultOrderVo == null) {
            return;
        }
        // The order's status is stored first so that setOrderStatus acts on the new value.
        status = consultOrderVo.getStatus();
        setOrderStatus();
        // Sex 1 gives the male label and any other value the female label. For example 2 with age
        // 40 yields "name 女 40" in the title bar.
        String sex = consultOrderVo.getSex() == 1 ? "男" : "女";
        remainTime.setText(consultOrderVo.getPatientName() + " " + sex + " " + consultOrderVo.getAge());
        mTvHospitalDesc.setText(consultOrderVo.getIllnessDesc());
        ArrayList<ConsultAttach> consultAttaches = consultOrderVo.getConsultAttachList();
        if (consultAttaches != null && consultAttaches.size() > 0) {
            final GrideImageAdapter adapter = new GrideImageAdapter(mContext, consultAttaches);
            // A new four-column grid adapter is built on every call. An empty or null attachment
            // list hides the grid instead.
            mGridViewImage.setLayoutManager(new GridLayoutManager(this, 4));
            mGridViewImage.setAdapter(adapter);
            mGridViewImage.setVisibility(View.VISIBLE);
        } else {
            mGridViewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_leftBtn) {
            finish();
        }
    }

    @Override
    protected String getConsultType() {
        return "BreastConversationActivity";
    }

    @Override
    protected boolean isShowCancelButton() {
        return false;
    }

    /**
     * 点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed, and it closes the screen. All other
        // keys go to the base handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openAttention() {
        super.openAttention();
        // The base handling runs first, then the H5 page opens with type "302".
        goToHtml("302");
    }

    @Override
    public void openFile(String fileId) {
        ToastUtils.show("测试打开文件");
    }

    /**
     * 进入H5页面
     */
    private void goToHtml(String type) {
        // Wraps the type and the current consultBillId into a HybridData, stores its Gson JSON as
        // the shared postData, and then resolves the target URL the same way startBedAppointment
        // does.
        HybridData hybridData = new HybridData();
        hybridData.setType(type);
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setConsultBillId(ImLoginManager.publicParameters.getConsultBillId());
        hybridData.setData(parameter);
        ImLoginManager.publicParameters.setPostData(new Gson().toJson(hybridData));

        String serverCodes = PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> serverModuleList = AppCache.getInstance().getHospitals();
        String targetUrl = "";
        for (int i = 0; i < serverModuleList.size(); i++) {
            if (serverModuleList.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = serverModuleList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serverCodes)) {
                        if (aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                            targetUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                        }
                    }
                }
            } else {
                if (serverModuleList.get(i).getServiceCode().equals(serverCodes)) {
                    if (serverModuleList.get(i).getTargetPageType().equals("6")) {
                        targetUrl = serverModuleList.get(i).getTargetUrl();
                    }
                }
            }
        }
        // Saves with type "6" and whatever URL the lookup resolved, which may be "".
        ImLoginManager.getInstance().saveConsultParams("6", targetUrl);
    }
}
