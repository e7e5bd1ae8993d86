package com.landatro.mobilemrb.rcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.model.ConsultNewPay;
import com.landatro.mobilemrb.rcloud.model.MessageSendFlag;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.visitmodel.ConsultAttachVos;
import com.landatro.mobilemrb.rcloud.model.visitmodel.VisitConsult;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * @description: 会话界面
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bill id of the current consult. It is sent as "requestOrderId" and "orderId" in pay
     * requests, and it is the SharedPreferences key for this consult's MessageSendFlag.
     */
    private String consultBillId;

    /**
     * Count of intro messages built in getVistipMessage. It is only added to there, so repeated
     * calls keep adding. Example: illness text present, isAllergies "0", 2 attachments and 1 visit
     * record give 1 + 1 + 1 + 2 + 1 + 2 = 8.
     */
    private int reportApayNumber = 0;
    private boolean finishOrderMessageSendAble = false;
    private MyConsult myConsult;
    private List<ConsultAttachVos> attachListvo;

    private String cosultTypeStr;
    private ConversationTitleBar conversationTitleBar;

    private String fromServerCode;
    private String fromType;
    private String status;
    private String statusOther;
    private String targetId;
    private TextView tvstatus;
    private LinearLayout rc_custom_status_bar;
    /**
     * Set to 1 once the server accepts a successful payment status.
     */
    private int payStatusType;

    /**
     * Starts an Alipay payment through the consult pay API. The server returns the signed
     * orderInfo, and the ids later passed to notifyServer.
     */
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
                JSONObject jsonObject = JSON.parseObject(entry.getData());
                final String requestOrderId = jsonObject.getString("requestOrderId");
                String consultBillId = jsonObject.getString("consultBillId");
                final String payOrderChannelId = jsonObject.getString("payOrderChannelId");
                final String orderInfo = jsonObject.getString("orderInfo");
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                // The result is handled back on the UI thread because it touches views.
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
                                // Only "9000" is reported as status 1 and hides the status bar.
                                // Every other resultStatus is reported as status 2.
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
            public void onFinish() {
                // The static method is looked up by reflection, so this module needs no
                // compile-time link to MocireApp. Any lookup or invoke error is only printed. It
                // always passes "2", whatever the payment result.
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

    /**
     * Pays through the unified pay API. "98" runs Alipay here, "97" hands the order to
     * WXPayHelper, and any other way does nothing after a good response. The casts are needed
     * because the OkGo builder methods return raw types.
     */
    private void openWXALiPay(String orderId, final String apyWay) {
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.newPay[0]))
                .headers("api-version", ApiEndpoints.newPay[1]))
                .upJson(RequestParams2.buildEncryptedJson(getWXALiNewPayParams(orderId, apyWay))))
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

                    // A response that is not data-right, or that has null data, only shows the
                    // server error message.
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

    /**
     * The orderId argument goes out as "payAppId"; the consult bill id goes out as "orderId". The
     * "openId" field is always sent empty.
     */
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
     * payStatus is 1 for a "9000" Alipay result and 2 otherwise. The raw SDK result map is sent as
     * JSON in "receiveInfoApp".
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
                        // Only a confirmed success changes local state: order status becomes
                        // "20"/"0", the UI and attachments reload, and the consult list refreshes.
                        // On a failure status the screen is left as it was.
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
     * Maps a report type code to its display name. "-1" and "1" both give 检验, and unknown codes
     * give "". A null type throws NullPointerException, because switch on a null String does.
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

    /**
     * resultCode 102 triggers the thank-you tip. The per-consult flag is stored as JSON in
     * SharedPreferences, so the tip is sent once per consult bill.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            MessageSendFlag messageSendFlag = JSON.parseObject((String) SpUtils.get(this, consultBillId, ""), MessageSendFlag.class);
            Boolean thankVote = messageSendFlag != null ? messageSendFlag.isThankVote() : false;
            if (!thankVote) {
                // Activity types 1 and 2 use tip code "20"; every other type uses "803".
                if ((myConsult.getActivityType() == 1) || (myConsult.getActivityType() == 2)) {
                    String data1 = parseTipsMessage("20",
                            "0", "感谢您的评价", null, null);

                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, data1);

                } else {
                    String data1 = parseTipsMessage("803",
                            "0", "感谢您的评价", null, null);

                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, data1);

                }
                // An existing flag object is reused so its other fields survive the rewrite.
                MessageSendFlag sendFlag = messageSendFlag != null ? messageSendFlag : new MessageSendFlag();
                sendFlag.setThankVote(true);
                SpUtils.put(this, consultBillId, JSON.toJSONString(sendFlag));
            }
        }
    }

    /**
     * Back is always consumed here (returns true), so the default back handling never runs for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if ((myConsult.getActivityType() == 3) || (myConsult.getActivityType() == 4) || (myConsult.getActivityType() == 5)) {

                // In types 3–5, a status of 已报到 keeps the screen open and shows a dialog instead
                // of leaving.
                if (tvstatus.getText().toString().equals("已报到")) {
                    showRegisterDialog();
                } else {
                    // Result code 12 is posted on RxBus for types 3 and 4, or when the status
                    // reads 就诊中, before the screen closes.
                    if ((myConsult.getActivityType() == 3) || (myConsult.getActivityType() == 4) || tvstatus.getText().toString().equals("就诊中")) {
                        RxBus.getInstance().post(new ResultBean(12, ""));
                    }
                    finish();
                }
            } else {
                // Type 1 outside breast/surgical consults rebuilds the stack so that back lands on
                // a fresh MyConsultActivity.
                if (myConsult.getActivityType() == 1 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                    //返回后跳转
                    String serviceCode = "10049";
                    if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                        serviceCode = ConsultTypeUtils.getServiceCode(fromType);
                    }
                    TextUtils.isEmpty(fromServerCode);
                    try {
                        // ReactNativeActivity is found by name. If it is absent, the navigation is
                        // skipped, but the screen still finishes below.
                        Class<?> cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                        ActivityStack.getInstance().finishClass(cls);
                        ActivityStack.getInstance().finishClass(MyConsultActivity.class);

                        Intent intent = new Intent(this, MyConsultActivity.class);
                        intent.putExtra("from", "RN");
                        intent.putExtra("fromType", fromType);
                        intent.putExtra("serviceCode", serviceCode);
                        startActivity(intent);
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
     * Unregisters from EventBus and clears the title bar listeners, so neither keeps a reference
     * to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishOrderMessageSendAble = false;
        ActivityStack.getInstance().remove(this);
        EventBus.getDefault().unregister(this);
        if (conversationTitleBar != null) conversationTitleBar.clearListeners();
    }

    /**
     * On API 21+, the app draws a transparent status bar and lays out content behind it. On API
     * 19–20 it falls back to the translucent flag. Below 19 nothing changes.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag is
            // cleared first.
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

    /**
     * Sends the patient's visit intro into the conversation: name line, illness, allergies, visit
     * records, then attachment images. Afterwards it loads the notices count.
     */
    private void getVistipMessage() {
        if (myConsult == null) return;
        // When the default view applies, no intro is sent; only the notices count is loaded.
        if (ConsultTypeUtils.isDefaultVisible()) {
            getNoticesCount("0");
            return;
        }
        String versionCode = ApiEndpoints.getVisitDetail[1];
        // This service code uses API version "2.0.1" instead of the configured one.
        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
            versionCode = "2.0.1";
        }
        ((Observable) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.getVisitDetail[0]))
                .headers("api-version", versionCode))
                .upJson(RequestParams2.buildSignedJson(getOutHospitalParams())))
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

                    public void handleModel(BaseModel<VisitConsult> baseModel) {
                        super.onNext(baseModel);
                        Log.e("tag_visit==", "" + baseModel);
                        String patientName = myConsult.getPatientName();
                        int sex = myConsult.getSex();
                        String sexS = "";
                        // Sex 1 shows 男, 2 shows 女, and any other value leaves that part empty.
                        if (sex == 1) {
                            sexS = "男";
                        } else if (sex == 2) {
                            sexS = "女";
                        }
                        // The separators make name non-empty even when every part is empty, so the
                        // check below always adds 1.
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
                        // "1" keeps the server's allergy text. "0" replaces it with 过敏史:无. Any
                        // other value adds nothing to the count, and a null value throws.
                        if (data.getIsAllergies().equals("1")) {
                            reportApayNumber++;
                        } else if (data.getIsAllergies().equals("0")) {
                            reportApayNumber++;
                            allergiesDesc = "过敏史:无";
                        }
                        final String allers = allergiesDesc;

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        attachListvo = data.getConsultAttachVos();
                        if ((attachListvo != null) && (attachListvo.size() > 0)) {
                            reportApayNumber += attachListvo.size();
                        }
                        if ((data.getConsultVisitRecordVos() != null) && (data.getConsultVisitRecordVos().size() > 0)) {
                            reportApayNumber += data.getConsultVisitRecordVos().size();
                        }
                        // Adds two more messages to the count on top of the items above.
                        reportApayNumber = reportApayNumber + 2;

                        // The name line is sent on this thread before the worker thread starts, so
                        // it goes out before the other intro messages.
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
                        // The remaining sends run off the UI thread in a fixed order: illness,
                        // allergies, visit records 300 ms apart, then images 1200 ms apart. Any
                        // exception, including an interrupt during a sleep, stops the sends still
                        // to come.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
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
                        // Called right away; it does not wait for the worker thread's sends.
                        getNoticesCount("0");
                    }
                });
    }

}
