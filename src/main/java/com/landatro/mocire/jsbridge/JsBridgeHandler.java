/*
 * Connects a web page in a WebView to native features. handleMessage parses each message into an
 * action name, a callback id and a parameters object. It then switches on the action to run
 * payments, dialing, clipboard, SMS, maps, calendar, sharing, speech recognition, face
 * verification, screen navigation or EventBus posts. Replies return to the page through
 * BridgeRouter.notifyWebView, keyed by a callback id. The singleton keeps webView, context and
 * several callback ids in fields that each call overwrites, so an asynchronous reply uses the
 * latest values unless a case first copies them into a final local.
 */
package com.landatro.mocire.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.hybird.bean.LocationInfo;
import com.landatro.mocire.hybird.nativeapi.CalendarEventManager;
import com.landatro.mocire.hybird.nativeapi.ClipboardHelper;
import com.landatro.mocire.hybird.nativeapi.LocationReporter;
import com.landatro.mocire.hybird.nativeapi.MapNavigator;
import com.landatro.mocire.hybird.nativeapi.PhoneDialer;
import com.landatro.mocire.hybird.pay.AlipayHelper;
import com.landatro.mocire.hybird.pay.WechatPayHelper;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.MiniProgramHelper;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.common.share.ShareSender;
import com.landatro.mociremrb.net.crypto.RequestSigner;
import com.event.ActionEvent;
import com.example.base.R;
import com.google.gson.Gson;
import com.lzy.okgo.f.b_2;
import com.speech.SpeechRecognizer;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.galritia.hybrid.ActivityStackManager;
import com.galritia.hybrid.bean.MessageBean;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.TimeUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * js bridge方法，需要新加的可以在handleMessage的switch(type)中 加
 */
public class JsBridgeHandler {
    /**
     * Shared handler behind getInstance. Every page that uses the bridge shares the fields below,
     * and each handleMessage call replaces them.
     */
    public static JsBridgeHandler instance;
    private WebView webView;
    private Context context;
    /**
     * Set by webEncryption and Wechat. postEncryptedRequest reads it to address its reply.
     */
    private String callbackId;      //js方法"处理完成"回调
    /**
     * Set by the Alipay case and passed to AlipayHelper.payOrder, which handles the reply itself.
     */
    private String alipayCallbackId;//支付宝方法回调
    /**
     * Set by tencentFaceRecognition before startFaceVerify runs. Every outcome of the face flow,
     * including login failure and exceptions, replies to this id.
     */
    private String faceCallbackId;
    /**
     * Set by stopRecognize and read by speechListener. It starts as an empty string, so a result
     * that arrives before any stop call is sent with an empty id.
     */
    private String speechCallbackId = "";

    /**
     * Creates the handler lazily, checking twice so that only the first caller inside the lock
     * constructs it.
     */
    public static JsBridgeHandler getInstance() {
        if (instance == null) {
            synchronized (JsBridgeHandler.class) {
                if (instance == null) {
                    instance = new JsBridgeHandler();
                }
            }
        }
        return instance;
    }

    /*Bridge分发入口*/
    public void handleMessage(final Context context, String serviceCode, String message, final WebView webView, final Context hostContext) {
        // Both values are stored before dispatch because runnables, the permission callback and
        // SDK listeners read these fields rather than the parameters.
        this.webView = webView;
        this.context = context;
        // The message carries an action, a parameters string and a callback id. Nothing runs when
        // it parses to null or the action is empty.
        MessageBean messageBean = JSON.parseObject(message, MessageBean.class);
        if (messageBean != null) {
            String type = messageBean.getAction();//type
            String data = messageBean.getParameters();
            // object stays null when parameters are empty. Cases that test object != null then do
            // nothing, or report failure as Alipay does.
            JSONObject object = null;
            if (!StringUtils.isEmpty(data)) {
                object = JSON.parseObject(data);
            }
            // Holds the parameters' "data" string for pushToMiniProgram, and stays empty when
            // there is no "data" key.
            StringBuilder sb = new StringBuilder();
            if(object!=null&&object.containsKey("data")){
                sb.append(object.getString("data"));
            }

            if (!StringUtils.isEmpty(type)) {

                switch (type) {

                    // The "data" value is itself a JSON string holding "version" and "content".
                    // The callback id must be saved before postEncryptedRequest runs, because that
                    // method reads the field.
                    case "webEncryption":

                        //接收js传递的加密数据
                        String encryData = object.getString("data");

                        callbackId = messageBean.getCallbackId();

                        if (!TextUtils.isEmpty(encryData)) {

                            JSONObject encryObject = JSON.parseObject(encryData);

                            String version = encryObject.getString("version");
                            String content = encryObject.getString("content");
                            postEncryptedRequest(version, content);
                        }
                        break;
                    // With a parameters object, a non-empty "data" order string goes to
                    // AlipayHelper together with the callback id and webView. Without one, a
                    // failure message is sent back.
                    case "Alipay"://支付宝支付
                        if (object != null) {
                            data = object.getString("data");
                            if (!StringUtils.isEmpty(data)) {
                                alipayCallbackId = messageBean.getCallbackId();
                                AlipayHelper.payOrder(context, data, alipayCallbackId, webView);
                            }
                        } else {
                            // The id is copied to a final local so that later messages cannot
                            // redirect this reply. The 3000 ms sleep inside the runnable delays
                            // the failure notice by three seconds.
                            final String failCallbackId = messageBean.getCallbackId();
                            b_2.a(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000l);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    BridgeRouter.getInstance().notifyWebView(failCallbackId, "支付宝支付失败", webView);
                                }
                            });
                        }

                        break;
                    // The callback id goes into the shared field. The order string is copied to
                    // finalData because the anonymous Runnable can capture only effectively final
                    // locals.
                    case "Wechat"://微信支付
                        ToastUtils.show("微信支付");
                        if (object != null) {
                            data = object.getString("data");
                            if (!StringUtils.isEmpty(data)) {
                                callbackId = messageBean.getCallbackId();
                                String finalData = data;
                                b_2.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        WechatPayHelper.pay(JsBridgeHandler.this.context, finalData);
                                    }
                                });
                            }
                        }
                        break;
                    // The "data" string is handed unchanged to PhoneDialer as the number to dial.
                    case "callPhone":
                        data = object.getString("data");
                        PhoneDialer.dial(context, data);
                        break;
                    //添加复制功能
                    case "copyPaste":
                        data = object.getString("data");
                        // hostContext is cast to Activity, so the host passed in must be an
                        // Activity or this line throws ClassCastException.
                        ClipboardHelper.getInstance().copyToClipboard((Activity) hostContext, data);
                        break;
                    //调起短信跳转请求
                    case "sendMessage":
                        data = object.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            String mphone = jsonObject.getString("phone");
                            String mcontent = jsonObject.getString("content");
                            Uri uri = Uri.parse("smsto:" + mphone);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", mcontent);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showLong("获取短信息异常,请联系管理员");
                        }
                        break;
                    // The raw "data" string goes to MapNavigator.show inside the runnable, with
                    // context cast to Activity.
                    case "callMap": {
                        final String mapData = object.getString("data");
                        final MapNavigator mapNavigator = MapNavigator.getInstance();
                        b_2.a(new Runnable() {
                            @Override
                            public void run() {
                                JSON.parseObject(mapData, LocationInfo.class);
                                mapNavigator.show((Activity) context, mapData);
                            }
                        });
                        break;
                    }
                    // Here the "url" field names a native screen or event rather than a web
                    // address. Unknown names fall through to default and do nothing.
                    case "pushNative":
                        if (object != null) {
                            String jumpType = object.getString("url");
                            if (!StringUtils.isEmpty(jumpType)) {
                                switch (jumpType) {
                                    // The conversation screens are loaded by class name through
                                    // reflection. A renamed or moved activity therefore fails only
                                    // at runtime, inside the helper's catch.
                                    case "HealthConversationActivity":
                                            openNewConversationActivity(object, hostContext, "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity", "consultBillId", true, false, "-----");
                                            break;

                                    case "HSPFragmentizationConsultViewController":
                                        openNewConversationActivity(object, hostContext, "com.landatro.mobilemrb.qcloud.ui.FragmentConsultActivity", "consultBillId", true, false, "-----");
                                        break;
                                    case "BreastConversationActivity":
                                        openNewConversationActivity(object, hostContext, "com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity", "consultBillId", false, false, null);
                                        break;
                                    case "InHospitalConversationActivity":
                                        // Unlike the other conversation screens, this one is
                                        // launched from context rather than hostContext. It
                                        // receives the raw "data" text as consult_info and no log
                                        // prefix.
                                        openNewConversationActivity(object, context, "com.landatro.mobilemrb.qcloud.ui.InHospitalConsultConversationActivity", "consultBillId", false, true, null);
                                        break;

                                    case "HSNetworkAppointmentController":
                                            // Uses "furthConsultOrderId" as the id key and an
                                            // empty log prefix, so failures are logged with no
                                            // prefix text.
                                            openNewConversationActivity(object, hostContext, "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity", "furthConsultOrderId", false, false, "");
                                        break;
                                    // The next three cases forward "data" unchanged in an
                                    // ActionEvent with a fixed tag; subscribers elsewhere act on
                                    // it.
                                    case "remoteVisit": //H5 远程申请
                                        data = object.getString("data");
                                        EventBus.getDefault().post(new ActionEvent("remote_visit_api", data));
                                        break;
                                    case "appFeedBack":// 反馈建议
                                        data = object.getString("data");
                                        EventBus.getDefault().post(new ActionEvent("CustomerServiceBack", data));
                                        break;
                                    case "hospitalPayCost": //住院预缴成功，跳转之前缴费界面刷新
                                        String payData = object.getString("data");
                                        EventBus.getDefault().post(new ActionEvent("PayCostHospital", payData));
                                        break;
                                    // serviceCode identifies which pages to close, so closing is
                                    // refused without it. An empty "data" only triggers a toast,
                                    // and both refresh events are still posted before the pages
                                    // are finished.
                                    case "finishCurrentH5Pages": //关闭当前H5页面
                                        if (!StringUtils.isEmpty(serviceCode)) {
                                            String data1 = object.getString("data");
                                            if (StringUtils.isEmpty(data1)) {
                                                ToastUtils.showLong("参数为空，部分界面需要手动刷新同步数据！");
                                            }
                                            EventBus.getDefault().post(new MessageEvent("changeMemberInfoList", data1));
                                            EventBus.getDefault().post(new MessageEvent("H5BackRefreshRN", data1));
                                            ActivityStackManager.getInstance().finishByServiceCode(serviceCode);
                                        } else {
                                            ToastUtils.showLong("页面自动关闭失败，请手动返回！");
                                        }
                                        break;
                                    // Posts both refresh events before finishing the top activity,
                                    // so subscribers hear of the change while that screen still
                                    // exists.
                                    case "EvaluateBackNative":
                                        EventBus.getDefault().post(new ActionEvent("NoticeHWebview", "refrsh_eva"));
                                        EventBus.getDefault().post(new MessageEvent("updateEvaluateStatus", ""));
                                        ActivityStackManager.getInstance().finishTopActivity();
                                        break;
                                        //通知刷新服务列表
                                        case "treatmentSchedule": {
                                            // Copied to a final local so the runnable can read it
                                            // after this method returns.
                                            final JSONObject scheduleObject = object;
                                            b_2.a(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String scheduleData = scheduleObject.getString("data");
                                                        if (scheduleData != null && !"".equals(scheduleData)) {
                                                            JSONObject object1 = JSON.parseObject(scheduleData);
                                                            String businessCode = object1.getString("businessCode");
                                                            JSONObject treatmentList = object1.getJSONObject("treatmentList");
                                                            if ("10129".equals(businessCode)) {
                                                                PreferenceStore.getInstance().put("jsBridgeToBZCheck", JSON.toJSONString(treatmentList));
                                                            }
                                                            // Scans the cached hospital services for a matching
                                                            // service code. The loop does not break, so the last
                                                            // match wins.
                                                            List<AisAppPubService> list = AppCache.getInstance().getHospitals();
                                                            AisAppPubService hospitalResult = null;
                                                            for (int i = 0; i < list.size(); i++) {
                                                                if (list.get(i).getServiceCode().equals(businessCode)) {
                                                                    hospitalResult = list.get(i);
                                                                }
                                                            }
                                                            // The matched service is posted as JSON under the
                                                            // tag "speech_result". With no match, the user sees
                                                            // a notice instead.
                                                            if (hospitalResult != null) {
                                                                String json = GsonUtils.toJson(hospitalResult);
                                                                EventBus.getDefault().post(new MessageEvent("speech_result", json));
                                                            } else {
                                                                ToastUtils.show("首页暂未配置此服务");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                            break;
                                        }
                                    case "bindCard": //就诊卡绑定
                                        EventBus.getDefault().post(new ActionEvent("BindCard", object.getString("data")));
                                        break;
                                    case "createNewMember"://新建会员信息
                                        EventBus.getDefault().post(new ActionEvent("CreateNewMember", object.getString("data")));
                                        break;
                                    // Opens a mini program with the "data" text collected into sb
                                    // at the start of handleMessage.
                                    case "pushToMiniProgram":
                                        openMiniProgramWithData(hostContext, sb);
                                        break;
                                    // A "miniprogramPlatform" of exactly "aliPay" goes to
                                    // AlipayHelper with "path". Any other value, or none, goes to
                                    // WXPayHelper with userName, path and type on the UI thread,
                                    // and only while the activity is alive.
                                    case "openMiniProgram":
                                        data = object.getString("data");
                                        //处理数据
                                        if (data != null && !"".equals(data)) {
                                            JSONObject object1 = JSON.parseObject(data);
                                            String platform = object1.getString("miniprogramPlatform");
                                            String path = object1.getString("path");
                                            String miniprogramUserName = object1.getString("userName");
                                            Integer miniprogramType = object1.getInteger("miniprogramType");
                                            if (!TextUtils.isEmpty(platform) && platform.equals("aliPay")){
                                                AlipayHelper.openAlipay(context, path);
                                            }else {
                                                if (AppUtils.isActivityAlive(context)) {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            WXPayHelper.launchMiniProgramWithType(hostContext, miniprogramUserName, path, miniprogramType);

                                                        }
                                                    });
                                                }
                                            }

                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case "popToTop":// 二级页面返回首页
                        // Finishes every activity tracked by ActivityStackManager so the user
                        // lands back at the first screen.
                        ActivityStackManager.instance.finishAll();
                        break;

                    // "data" contains "orderInfo", which is itself a JSON string, hence the second
                    // parse. Its "mwebUrl" is logged and posted as WebPayH5 for a subscriber to
                    // open.
                    case "Wechat_H5": //微信H5支付
                        if (object != null) {
                            data = object.getString("data");
                            if (data != null && !"".equals(data)) {
                                JSONObject object1 = JSON.parseObject(data);
                                String orderInfo = object1.getString("orderInfo");
                                //得到orderInfo 传递给H5
                                JSONObject jsonObject = JSON.parseObject(orderInfo);
                                String mwebUrl = jsonObject.getString("mwebUrl");
                                //回传给H5数据
                                LogUtils2.error("" + mwebUrl);
                                ActionEvent event = new ActionEvent("WebPayH5", mwebUrl);
                                EventBus.getDefault().post(event);
                            }
                        }
                        break;
                    // Same nested shape as Wechat_H5, but it reads the "form" field and posts it
                    // as AliPayH5.
                    case "Alipay_H5": //  支付宝 H5 支付
                        if (object != null) {
                            data = object.getString("data");
                            if (data != null && !"".equals(data)) {
                                JSONObject object1 = JSON.parseObject(data);
                                String orderInfo = object1.getString("orderInfo");
                                JSONObject jsonObject = JSON.parseObject(orderInfo);
                                String mwebUrl = jsonObject.getString("form");
                                //回传给H5数据
                                LogUtils2.error("" + mwebUrl);
                                ActionEvent event = new ActionEvent("AliPayH5", mwebUrl);
                                EventBus.getDefault().post(event);
                            }
                        }
                        break;
                    case "startRecognize":
                        // Speech recognition is started from the runnable after the microphone
                        // permission check in startSpeechRecognition.
                        b_2.a(new Runnable() {
                            @Override
                            public void run() {
                                startSpeechRecognition(hostContext);
                            }
                        });
                        break;
                    //关闭录音
                    case "stopRecognize":
                        // The callback id is saved on stop, not on start, so the recognized text
                        // is delivered to the stop call's callback.
                        speechCallbackId = messageBean.getCallbackId();
                        b_2.a(new Runnable() {
                            @Override
                            public void run() {
                                SpeechRecognizer.getInstance().stop();
                            }
                        });
                        break;
                    // Unlike the H5 cases, the whole orderInfo string is posted under UMSWechat
                    // rather than an extracted field.
                    case "UMSWechat":
                        if (object != null) {
                            data = object.getString("data");
                            if (data != null && !"".equals(data)) {
                                JSONObject object1 = JSON.parseObject(data);
                                String orderInfo = object1.getString("orderInfo");
                                JSONObject jsonObject = JSON.parseObject(orderInfo);
                                String mwebUrl = jsonObject.getString("form");
                                ActionEvent event = new ActionEvent("UMSWechat", orderInfo);
                                EventBus.getDefault().post(event);
                            }
                        }
                        break;
                    // Posts the whole orderInfo string under UMSAlipay, matching UMSWechat.
                    case "UMSAlipay":
                        if (object != null) {
                            data = object.getString("data");
                            if (data != null && !"".equals(data)) {
                                JSONObject object1 = JSON.parseObject(data);
                                String orderInfo = object1.getString("orderInfo");
                                JSONObject jsonObject = JSON.parseObject(orderInfo);
                                String mwebUrl = jsonObject.getString("form");
                                ActionEvent event = new ActionEvent("UMSAlipay", orderInfo);
                                EventBus.getDefault().post(event);
                            }
                        }
                        break;
                    // The locals default to empty strings. When "data" is missing, shareType stays
                    // empty and none of the branches below shares anything.
                    case "share": //分享
                        data = object.getString("data");
                        String img = "";
                        String sharetitle = "";
                        String shareurl = "";
                        String desc = "";
                        String shareType = "";
                        if (data != null && !"".equals(data)) {
                            JSONObject object1 = JSON.parseObject(data);
                            String shareInfo = object1.getString("shareInfo");
                            shareType = object1.getString("shareType");
                            JSONObject jsonObject = JSON.parseObject(shareInfo);
                            img = jsonObject.getString("image");
                            sharetitle = jsonObject.getString("title");
                            shareurl = jsonObject.getString("url");
                            desc = jsonObject.getString("desc");
                        }
                        // shareType "0" shares to a friend, "1" to the circle and "2" to QQ; any
                        // other value does nothing. The friend share passes no image and ignores
                        // its completion callback.
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("0")) { //微信好友
                            /**
                             * 微信好友分享
                             */
                            String finalShareurl = shareurl;
                            String finalSharetitle = sharetitle;
                            String finalDesc = desc;
                            ShareSender.shareToWechat("wechat", finalShareurl, finalSharetitle, finalDesc, null, null, new ShareSender.ShareCallback() {
                                @Override
                                public void onShared(String URL) {
                                }
                            });

                        } else if (!TextUtils.isEmpty(shareType) && shareType.equals("1")) { //微信朋友圈
                            String finalShareurl1 = shareurl;
                            String finalSharetitle1 = sharetitle;
                            String finalDesc1 = desc;
                            ShareSender.shareByPlatform("wechatCircle", (Activity) context, finalShareurl1, finalSharetitle1, finalDesc1);
                        } else if (!TextUtils.isEmpty(shareType) && shareType.equals("2")) { //QQ
                            String finalShareurl2 = shareurl;
                            String finalSharetitle2 = sharetitle;
                            String finalDesc2 = desc;
                            ShareSender.shareByPlatform("QQ", (Activity) context, finalShareurl2, finalSharetitle2, finalDesc2);
                        }
                        break;


                    case "getLatitudeAndLongitude":
                        // This local shadows the field, so the callbackId field is left unchanged.
                        // LocationReporter replies to the page with this id itself.
                        String callbackId = messageBean.getCallbackId();
                        LocationReporter.getInstance().reportLocation(hostContext, callbackId, webView);
                        break;

                    // "data" holds title, "originId", description, "redminderTime" and "endTime".
                    // The event is added inside the runnable with the originId trimmed as below.
                    case "insertCalendar": //插入日历|日程
                        data = object.getString("data");
                        if (data != null && !"".equals(data)) {
                            JSONObject object1 = JSON.parseObject(data);
                            String title = object1.getString("title");
                            String cid = object1.getString("originId");
                            String description = object1.getString("description");
                            long redminderTime = object1.getLong("redminderTime");
                            //配置日历结束时间
                            String endTime = object1.getString("endTime");
                            // Keeps only the last 10 characters so that deleteCalendar can rebuild
                            // the same id. For example, "ABC1234567890" becomes "1234567890".
                            if (!StringUtils.isEmpty(cid) && cid.length() > 10) {
                                cid = cid.substring(cid.length() - 10);
                            }
                            String finalCid = cid;
                            b_2.a(new Runnable() {
                                @Override
                                public void run() {
                                    CalendarEventManager.addEvent(context, title, description, redminderTime, finalCid, endTime);
                                }
                            });
                        }
                        break;
                    //自动删除日历预约
                    case "deleteCalendar":
                        // Applies the same last-10-character rule as insertCalendar, then parses
                        // the result as a long. For example, "9001234567890" gives 1234567890, and
                        // non-digits left after trimming throw NumberFormatException.
                        data = object.getString("data");
                        if (data != null && !"".equals(data)) {
                            JSONObject object1 = JSON.parseObject(data);
                            String cid = object1.getString("originId");
                            long originId = Long.parseLong(cid.length() > 10 ? cid.substring(cid.length() - 10) : cid);
                            b_2.a(new Runnable() {
                                @Override
                                public void run() {
                                    CalendarEventManager.deleteEvent(context, originId);
                                }
                            });
                        }
                        break;
                    case "tencentFaceRecognition"://腾讯H5人脸识别
                        // The id is saved before startFaceVerify, whose listeners report "1" or
                        // "0" to it.
                        faceCallbackId = messageBean.getCallbackId();
                        data = object.getString("data");
                        //处理数据
                        startFaceVerify(context, data);
                        break;
                    case "updateMemberList":
                        // Posts an empty-payload event telling subscribers to reload the member
                        // list.
                        EventBus.getDefault().post(new ActionEvent("updateMemberList", ""));
                        break;
                    // Both actions force a logout of the current user, passing "data" along. Any
                    // exception, such as a context that is not an Activity, is caught and ignored.
                    case "kickOut":
                    case "ticketError":
                        try {
                            data = object.getString("data");
                            AppUtils.forceLogout((Activity) context, BusinessApplication.getCurrentUser(), null, data);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Does nothing unless context is a live Activity. The builder is read on the UI thread, and an
     * empty one opens nothing.
     */
    private void openMiniProgramWithData(Context context, final StringBuilder sb) {
        if (AppUtils.isActivityAlive(context)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sb != null && !StringUtils.isEmpty(sb.toString())) {
                        MiniProgramHelper.getInstance().openMiniProgram(context, sb.toString());
                    }
                }
            });
        }
    }

    private void startSpeechRecognition(Context context) {
        // permissionDescriptions is a shared static map. It is cleared first so the prompt shows
        // only the microphone rationale.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(ResourceUtils.getString(R.string.record_permission), ResourceUtils.getString(R.string.record_permission_desc));
        // context must be a FragmentActivity. On grant, the recognizer is started with the
        // handler's context field and speechListener, not with the parameter.
        PermissionUtils.requestPermissions((FragmentActivity) context, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean isOK, List<String> successList, List<String> failList) {
                if (!isOK) {
                    ToastUtils.show("您没有麦克风权限!");
                } else {
                    SpeechRecognizer.getInstance().start(JsBridgeHandler.this.context, speechListener);
                }
            }
        });
    }

    /**
     * 语音转换返回
     */
    private SpeechRecognizer.ResultListener speechListener = new SpeechRecognizer.ResultListener() {
        @Override
        public void onResult(final String result) {
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show("未能识别出您要表达的内容");
            } else {
                BridgeRouter.getInstance().notifyWebView(speechCallbackId, result, webView);
            }
        }
    };


    /**
     * 发起腾讯人脸核身，结果("1"成功/"0"失败)回传给H5
     */
    public void startFaceVerify(Context context, String bizContent) {
        try {
            // With no logged-in user, the verification runs with an empty user id.
            User user = BusinessApplication.getCurrentUser();
            String userId = "";
            if (user != null) {
                userId = user.getUserId();
            }
            JSONObject jsonObject = JSON.parseObject(bizContent);
            String openApiAppId = "";
            String faceId = "";
            String openApiSign = "";
            String nonce = "";
            // If bizContent parses to null, every SDK input below stays an empty string and
            // verification still starts.
            if (jsonObject != null) {
                faceId = jsonObject.getString("faceId");
                openApiAppId = jsonObject.getString("agreementNo");
                openApiSign = jsonObject.getString("openApiSign");
                nonce = jsonObject.getString("nonceStr");
            }
            // The licence and app id come from static fields of RequestParams2 rather than from
            // the page.
            String openApiUserID = RequestParams2.faceKeyLicence;
            String openApiVersion = RequestParams2.faceAppId;
            FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.GRADE;
            // Turns off the SDK success and failure pages, video upload and video checking, and
            // compares against the identity card.
            boolean checkStatus = false;
            boolean videoCheckStatus = false;
            boolean isShowSuccess = false;
            boolean isShowFail = false;
            String compareType = "idCard";

            Bundle bundle = new Bundle();
            // InputData takes its arguments by position: faceId, agreementNo, faceAppId, a fixed
            // "1.0.0", nonce, userId, sign, mode and faceKeyLicence. Reordering the locals changes
            // what the SDK receives.
            WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                    faceId,
                    openApiAppId,
                    openApiVersion,
                    "1.0.0",
                    nonce,
                    userId,
                    openApiSign,
                    mode,
                    openApiUserID);

            bundle.putSerializable("inputData", inputData);
            bundle.putBoolean("showSuccessPage", isShowSuccess);
            bundle.putBoolean("showFailPage", isShowFail);
            bundle.putBoolean("videoUpload", checkStatus);
            bundle.putBoolean("videoCheck", videoCheckStatus);
            bundle.putString("compareType", compareType);
            // Verification starts only after the SDK login succeeds, on the activity that
            // ActivityStack reports as current.
            WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVerifyLoginListener() {
                /**
                 * 登录成功
                 */
                @Override
                public void onLoginSuccess() {
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(ActivityStack.getInstance().currentActivity(), new WbCloudFaceVerifyResultListener() {
                        @Override
                        public void onFinish(WbFaceVerifyResult result) {
                            // The page receives "1" on success and "0" on failure or a null
                            // result.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    BridgeRouter.getInstance().notifyWebView(faceCallbackId, "1", webView);
                                } else { //失败 判断错误类型
                                    BridgeRouter.getInstance().notifyWebView(faceCallbackId, "0", webView);
                                    WbFaceError error = result.getError();
                                    //比对系统返回的error信息
                                    if (error != null) {
                                        error.getDomain().equals("WBFaceErrorDomainCompareServer");
                                    }
                                }
                            } else {
                                BridgeRouter.getInstance().notifyWebView(faceCallbackId, "0", webView);
                            }
                        }
                    });
                }

                /**
                 * 登录失败
                 * @param error
                 */
                @Override
                public void onLoginFailed(WbFaceError error) {
                    // Releases the SDK before reporting "0", so a later verification starts from a
                    // fresh initSdk.
                    WbCloudFaceVerifySdk.getInstance().release();
                    BridgeRouter.getInstance().notifyWebView(faceCallbackId, "0", webView);
                }
            });
        } catch (Exception e) {
            // Reporting "0" on any exception means the page still gets an answer.
            BridgeRouter.getInstance().notifyWebView(faceCallbackId, "0", webView);
        }
    }


    /**
     * 后台打开问诊会话界面；idKey 为会话单号字段，newTask 加 FLAG_ACTIVITY_NEW_TASK，
     * rawConsultInfo 时直接传 data 原文，logPrefix 为 null 时不记录异常
     */
    private void openNewConversationActivity(final JSONObject object, final Context launcher, final String className,
                                             final String idKey, final boolean newTask, final boolean rawConsultInfo,
                                             final String logPrefix) {
        b_2.a(new Runnable() {
            @Override
            public void run() {
                try {
                    // success stays empty when "data" is missing, and BridgeRouter's params then
                    // keep their earlier values.
                    String success = "";
                    String data = object.getString("data");
                    if (data != null && !"".equals(data)) {
                        JSONObject object1 = JSON.parseObject(data);
                        success = object1.getString("success");
                        // Writes the id read under idKey and the success flag into the shared
                        // BridgeRouter params. The non-raw branch serializes these params into the
                        // intent.
                        BridgeRouter.getInstance().params.setConsultBillId(object1.getString(idKey));
                        BridgeRouter.getInstance().params.setSuccess(success);
                    }
                    // ClassNotFoundException for a wrong className is caught below like any other
                    // failure.
                    Class<?> clazz = Class.forName(className);
                    // The intent is built with the handler's context field but started from
                    // launcher.
                    Intent intent = new Intent(context, clazz);
                    if (rawConsultInfo) {
                        intent.putExtra("consult_info", data);
                    } else {
                        Gson gson = new Gson();
                        intent.putExtra("consult_info", gson.toJson(BridgeRouter.getInstance().params));
                    }
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    if (newTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    launcher.startActivity(intent);
                    // Shared params are released only when success is "1". This runs after the
                    // intent already holds its JSON copy, so the new screen keeps the values.
                    if (success != null && !"".equals(success) && "1".equals(success)) {
                        BridgeRouter.getInstance().release();
                    }
                } catch (Exception e) {
                    // A null logPrefix suppresses logging, while an empty one logs the bare
                    // exception.
                    if (logPrefix != null) {
                        LogUtils2.error(logPrefix + e);
                    }
                }
            }
        });
    }

    /**
     * 按版本组装加密参数并签名，回传给H5
     */
    private void postEncryptedRequest(String version, String bizContent) {

        // Copies the common parameters into a new map so the additions below do not alter the map
        // they came from.
        Map<String, Object> params = new HashMap<>(RequestParams2.commonParams());

        //根据提供的参数版本处理bizContent
        if (version.equals("2.0.0")) {
            params.put("bizContent", GsonUtils.toJson(bizContent));
        } else if (version.equals("4.0.0")) {
            params.put("bizContent", EncryptUtils.aesEncrypt(H5Bridge.getAesKey(), GsonUtils.toJson(bizContent)));
        }

        // Timestamp and ticket are added before signing so the signature covers them. The sign is
        // added afterwards, so it is not part of its own input.
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));
        //sign签名
        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        String param = GsonUtils.toJson(params);
        // The callback id is copied now, so a later message that overwrites the field cannot
        // redirect this reply.
        final String requestCallbackId = callbackId;
        b_2.a(new Runnable() {
            @Override
            public void run() {
                //回传给H5
                BridgeRouter.getInstance().notifyWebView(requestCallbackId, GsonUtils.toJson(params), webView);
            }
        });

    }

}
