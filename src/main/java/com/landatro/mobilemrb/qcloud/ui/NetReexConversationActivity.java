/*
 * Runs the chat screen for one consultation order. initData parses the "consult_info" intent extra
 * into the shared ImLoginManager.publicParameters and a ChatInfo, builds the ChatFragment, then
 * requests the order and the first page of history. Network results come back through onResponse,
 * keyed by action name. The order result flows into setConsultOrder, which fills the detail panel,
 * status labels and input visibility, and for statuses "20" or "30" requests the remaining message
 * count. That count is held in remainCount and lowered on each sent message, and status pushes
 * from the base class rerun the same refresh steps.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.qcloud.bean.PublicParameters;
import com.landatro.mobilemrb.qcloud.chat.ChatFragment;
import com.landatro.mobilemrb.qcloud.chataction.MoreActionsHandler;
import com.landatro.mobilemrb.qcloud.event.H5OpenEvent;
import com.landatro.mobilemrb.qcloud.helper.StatusCodes;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultApi;
import com.landatro.mobilemrb.qcloud.net.ConsultRequest;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.qcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.qcloud.ui.dialog.ConsultPopupManager;
import com.landatro.mobilemrb.qcloud.ui.dialog.ResultDialogManager;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.qcloud.module.res.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class NetReexConversationActivity extends BaseConversationActivity implements View.OnClickListener,
        AbsChatLayout.LoadMoreListener {
    private final static String TAG = "ConversationActivity";
    private Context mContext;
    private ConsultOrder myConsult;
    private ConversationOrderDetail mConversationOrderDetail;

    private ConversationTitleBar conversationTitleBar;
    /**
     * Stays 0 until the status "30" result dialog has been shown, then becomes 1, so
     * setNetRevistStatusChange shows that dialog at most once per activity instance.
     */
    private int isReDialog = 0;
    private ConsultRequest request;
    private ChatFragment mChatFragment;
    private ChatInfo chatInfo;
    private TextView tvstatus, tvdics, tvReport, tv_regiest, tvTitle;
    private NetReexConversationActivity mActivity;
    /**
     * Messages still allowed. It is set from the "GetRemain" response and decremented in
     * dealNetReexConversationSendMessage, and any value of zero or below hides the chat input.
     */
    private int remainCount;
    private long remainTime;
    private String msgLimit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without this registration onEventBus never
        // receives H5OpenEvent.
        EventBus.getDefault().register(this);
        mContext = this;
        mActivity = this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_net_reex_conversation;
    }

    @Override
    public void initView() {
        // Runs first because it fills tvTitle from the title bar, and setConsultOrder later writes
        // the doctor's name into that view.
        initTitleBar();

        mConversationOrderDetail = findViewById(R.id.conversationOrderDetail);
        tvstatus = findViewById(R.id.tv_status);
        tvdics = findViewById(R.id.tv_dics);
        tvReport = findViewById(R.id.tv_report);
        tv_regiest = findViewById(R.id.tv_regiest);
    }

    private void initTitleBar() {
        conversationTitleBar =  findViewById(R.id.conversationTitleBar);
        tvTitle= conversationTitleBar.getTargetName();
        conversationTitleBar.getLeftBtn().setOnClickListener(this);

        conversationTitleBar.getRightBtn().setOnClickListener(this);
        conversationTitleBar.setTimerLintener(new ConversationTitleBar.OnTimerFinishListener() {
            @Override
            public void onTimerFinish() {

            }
        });
    }

    @Override
    public void openComment() {
        // Opens the evaluation page for the currently held order through the base class's openH5.
        openH5("evaluate","","",myConsult);
    }

    @Override
    public void initData() {
        // When the extra is missing or empty nothing is set up, so mChatFragment, request and the
        // order all stay null.
        String infoStr = getIntent().getStringExtra("consult_info");
        if (!StringUtils.isEmpty((CharSequence) infoStr)) {
            ImLoginManager.publicParameters = JSON.parseObject(infoStr, PublicParameters.class);
            if (ImLoginManager.publicParameters != null) {
                // Copies the bill id into the further-consult order id. That id then serves as the
                // chat id and as the key for both the order request and the remaining-count
                // request.
                ImLoginManager.publicParameters.setFurthConsultOrderId(ImLoginManager.publicParameters.getConsultBillId());
            }
            // The same JSON string is parsed a second time as ChatInfo, so fields with matching
            // names fill both objects.
            chatInfo = JSON.parseObject(infoStr, ChatInfo.class);
            chatInfo.setdUserId(ImLoginManager.publicParameters.getUserId());
            chatInfo.setId(ImLoginManager.publicParameters.getFurthConsultOrderId());
            if (chatInfo != null) {
                initChatView();
            }

            request = new ConsultRequest();
            // Passes this activity as the callback; the result is handled in the
            // "getFurthConsultOrder" case of onResponse.
            ConsultApi.getFurthConsultOrder(this, ImLoginManager.publicParameters.getFurthConsultOrderId(), this);
            // An empty message id asks for the first page. Here the callback replaces the
            // fragment's messages, whereas loadMore appends them.
            request.fetchRongCloudHistory(this, "", new ConsultRequest.HistoryCallback() {
                @Override
                public void onMessagesLoaded(List<MessageInfo> data, int unReadCount) {
                    mChatFragment.setMessageInfo(data, unReadCount);
                }
            });
        }
    }

    private void initChatView() {
        TUIKit.getConfigs().setEnableAllAction();
        // Reuses the intent extras, so the fragment gets the original extras plus the serialized
        // chatInfo, whose type was set to 2 just before.
        Bundle bundle = getIntent().getExtras();
        chatInfo.setType(2);
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation,
                mChatFragment).commitAllowingStateLoss();
        mChatFragment.setMoreExpansion(new MoreActionsHandler());

        mChatFragment.setLoadMoreListener(this);
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        // The left button closes the screen. The right button opens the order popup only once an
        // order has loaded, and passes whether cancelling is allowed.
        if (i == R.id.iv_leftBtn) {
            finish();
        } else if (i == R.id.iv_rightBtn && myConsult != null) {
            ConsultPopupManager.getInstance().showPopup(mActivity, conversationTitleBar.getRightBtn(), myConsult,mActivity,isShowCancelButton());
        }
    }

    /**
     * Stores the order from the "getFurthConsultOrder" response, shows its doctor's name as the
     * title and refreshes the detail panel.
     */
    public void setConsultOrder(ConsultOrder bean) {
        myConsult = bean;
        if (null != myConsult) {
            tvTitle.setText(myConsult.getDoctorUserName());
        }
        setConversationOrderDetail();
    }

    /**
     * Refreshes the detail panel and status widgets. For status "20" or "30" it also requests the
     * remaining count, which returns to onResponse as "GetRemain".
     */
    private void setConversationOrderDetail() {
        mConversationOrderDetail.setData(mActivity, myConsult, "1");
        setFourthStatus(myConsult);
        mConversationOrderDetail.requestLayout();
        if (myConsult.getStatus().equals("20") || myConsult.getStatus().equals("30")) {
            ConsultApi.getRemain(this, ImLoginManager.publicParameters.getFurthConsultOrderId(), this);
        }
    }


    private void rxbus() {
        RxBus.getInstance().toObservable(ResultBean.class)
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ResultBean message) {  //收到事件后的处理
                        onResult(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only result code 19005 opens the web view, and the result's message text is used as the URL.
     */
    private void onResult(ResultBean message) {
        String url = message.getMessage();
        if (message.getCode() == 19005) {
            Intent intent = new Intent(mContext, WebviewBridgeActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("web_type", "nextNode");
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(H5OpenEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = event.getUrl();
                LogUtils.e("执行=============");
                // Only events of type 1 open the web page. Other types are ignored.
                if (event.getType() == 1) {
                    Intent intent = new Intent(mContext, WebviewBridgeActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("web_type", "nextNode");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 设置咨询详情数据
     */
    private void setOrderDetailData() {
        if (mConversationOrderDetail != null) {
            mConversationOrderDetail.setData(mActivity, myConsult, "1");
        }
    }

    private void setRefreshOrderList() {
        setFourthStatus(myConsult);
    }


    /**
     * Shows the chat input when StatusCodes.isAllowedCode accepts the status with argument 0, and
     * hides it otherwise. mChatFragment must already exist.
     */
    private void setBottomInput(String status) {
        if(StatusCodes.isAllowedCode(status,0)){
            mChatFragment.setInputLayoutVisible();
        }else{
            mChatFragment.setInputLayoutGone();
        }
    }


    @Override
    protected void dealHealthConversationFristReply() {
        super.dealHealthConversationFristReply();
    }

    @Override
    protected void setNetRevistStatusChange(String status, String msg) {
        // Writes the new status into the held order, then reruns the status widgets, detail panel
        // and input visibility so they all agree with it.
        myConsult.setStatus(status);
        setRefreshOrderList();
        setOrderDetailData();
        setBottomInput(status);
        reprtVote();
        // Only the first switch to "30" shows the success dialog. When
        // RequestParams2.isEncrypted() is false, the passed message is replaced by a fixed notice.
        if ("30".equals(status) && isReDialog == 0) {
            if (!RequestParams2.isEncrypted()) {
                msg = "到号后医生会主动给您发起视频，为避免过号，请留意接听。";
            }
            isReDialog = 1;
            ResultDialogManager.getInstance().showResultDialog(mActivity, true, msg);
        }
    }




    @Override
    public void onResponse(String action, String errno, Object response) {
        try {
            // Dispatches on the action name. Any exception from a branch, such as a failed cast of
            // the response, is swallowed so the screen keeps running.
            switch (action) {
                case "getFurthConsultOrder":
                    if (null != response) {
                        setConsultOrder((ConsultOrder) response);
                    }
                    break;
                case "visitReport":
                    if (errno.equals("0")) {
                        // A successful report moves the order to "30" and uses the response text
                        // as the dialog message. Errno "2118" shows a fixed failure dialog
                        // instead.
                        setNetRevistStatusChange("30", response + "");
                    } else if (errno.equals("2118")) {
                        ResultDialogManager.getInstance().showResultDialog(mActivity, false, "请于就诊当天报到");
                    }
                    break;
                case "cancelOrder":
                    setNetRevistStatusChange("-520", "");
                    break;
                case "OpenFeedBack":
                    openFeedActivity();
                    break;
                case "ConsultingAgain":
                    goToHtml("3");
                    break;
                case "GetRemain":
                    // For example, a response of 3 sets remainCount to 3 and shows an active
                    // notice of 3. A response of 0 or less hides the input and shows an inactive
                    // notice.
                    int sycount = (int) response;
                    remainCount=sycount;
                    if (sycount <= 0) {
                        mChatFragment.setInputLayoutGone();
                        conversationTitleBar.setNoticeCount(remainCount,false);
                    }else{
                        conversationTitleBar.setNoticeCount(sycount,true);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

     /**
      * Scans the cached hospital list for the service whose code matches the value stored under
      * "servemodule" and whose page type is "6". Entries with classify type "2" are searched
      * through their nested services, and all others are checked directly. The last match wins,
      * and the url stays empty if none matches.
      */
     private void goToHtml(String fromType){
        String hotNo = PreferenceStore.getInstance().getString("servemodule");
        List<AisAppPubService> hospitals = AppCache.getInstance().getHospitals();


         String url = "";
         for (int i = 0; i < hospitals.size(); i++) {
             if (hospitals.get(i).getClassifyType().equals("2")) {
                 List<AisAppPubService> aisAppPublicServicesVos = hospitals.get(i).getAisAppPublicServicesVos();
                 for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                     if (aisAppPublicServicesVos.get(j).getServiceCode().equals(hotNo) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                         url = aisAppPublicServicesVos.get(j).getTargetUrl();
                     }
                 }
             } else {
                 if (hospitals.get(i).getServiceCode().equals(hotNo) && hospitals.get(i).getTargetPageType().equals("6")) {
                     url = hospitals.get(i).getTargetUrl();
                 }
             }
         }
         // The from-type is set just around the saveConsultParams call and reset to empty right
         // after it.
         ImLoginManager.publicParameters.setFromTypeId(fromType);
         // The doctor id is copied only when an order has loaded; otherwise the shared parameters
         // keep their earlier value.
         if (myConsult != null) ImLoginManager.publicParameters.setDoctorId(myConsult.getDoctorUserId());
         ImLoginManager.getInstance().saveConsultParams("2",url);
         ImLoginManager.publicParameters.setFromTypeId("");
    }


    @Override
    protected boolean isShowCancelButton() {
        // Cancel is offered only for statuses "1" and "20". This needs myConsult to be set, which
        // onClick checks before calling.
        String status = myConsult.getStatus();
        return "1".equals(status) || "20".equals(status);
    }


    // 需要加载更多时回调
    @Override
    public void loadMore(MessageInfo info) {
        // The given message's time is the page cursor. A time of 0 becomes an empty id, which
        // requests the first page as initData does, and the loaded messages are appended.
        String msgId = info.getMsgTime() == 0 ? "" : String.valueOf(info.getMsgTime());
        request.fetchRongCloudHistory(this, msgId, new ConsultRequest.HistoryCallback() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> data, int unReadCount) {
                mChatFragment.addMessageInfo(data, unReadCount);
            }
        });
    }

    /**
     * Sets the status label and which of the description, report and registration views show for
     * each listed status. Unlisted statuses change only input visibility, and views not touched by
     * a case keep their earlier state.
     */
    public void setFourthStatus(ConsultOrder orderDetails) {
        String status = orderDetails.getStatus();
        setBottomInput(status);
        switch (status) {
            case "20":
                tvstatus.setText("待就诊");
                tvdics.setText("请就诊前30分钟报到,您的视频就诊时长为20分钟");
                tvdics.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.VISIBLE);
                tv_regiest.setVisibility(View.GONE);
                break;
            case "-530":
                tvstatus.setText("已过号");
                break;
            case "30":
                tvstatus.setText("已报到");
                tvdics.setVisibility(View.GONE);
                tvReport.setVisibility(View.GONE);
                tv_regiest.setText("医生即将发起视频,您的视频就诊时长为20分钟");
                tv_regiest.setVisibility(View.VISIBLE);
                break;
            case "40":
                tvstatus.setText("就诊中");
                tvdics.setVisibility(View.GONE);
                tvReport.setVisibility(View.GONE);
                tv_regiest.setVisibility(View.GONE);
                // Once the visit is under way at "40", the remaining-count notice is zeroed and
                // marked inactive.
                conversationTitleBar.setNoticeCount(0,false);
                break;
            case "200":
                tvstatus.setText("已完成");
                break;
            case "-550":
                tvstatus.setText("已爽约");
                tvReport.setVisibility(View.GONE);
                break;
            case "-500":
            case "-540":
            case "-520":
                // "-500" gets its own label, while "-540" and "-520" share another.
                String cellStr = "-500".equals(status) ? "系统取消" : "已取消";
                tvstatus.setText(cellStr);
                tvReport.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    protected void dealNetReexConversationSendMessage(MessageInfo info) {
        // Counts down only in statuses "20" and "30". For example, remainCount 1 becomes 0 after
        // one send, so the notice turns inactive and the input hides.
        String status =    myConsult == null ? "" : myConsult.getStatus();
        if(status.equals("20") || status.equals("30")){
            remainCount--;
            if(remainCount <= 0){
                conversationTitleBar.setNoticeCount(remainCount,false);
                mChatFragment.setInputLayoutGone();
            }else{
                conversationTitleBar.setNoticeCount(remainCount,true);
            }
        }
    }

    private void reprtVote() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down. When the shared success flag is "1", the page lookup runs with
        // from-type "4" before the screen closes, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("1".equals(ImLoginManager.getInstance().publicParameters.getSuccess())) {
                goToHtml("4");
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void openFile(String filePath) {
        ToastUtils.show("打开文件夹");
    }

    @Override
    protected String getConsultType() {
        return "NetReexConversationActivity";
    }
}
