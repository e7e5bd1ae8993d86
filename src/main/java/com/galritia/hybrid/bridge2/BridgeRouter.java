/*
 * Routes a JSON string of launch parameters to a web or native screen, and sends callback results
 * back into a page's JavaScript. Each open method parses the string into the shared params field.
 * The private builders read that field, gather a payload map, serialize it with Gson and append it
 * to a base address as a URL-encoded data query. openWebPage and openCommonPage first call
 * finishAll on the activity stack, while openConsultation does not. The notify methods serialize a
 * callback reply and hand it to dispatchEvent, which fires a message event in the page.
 */
package com.galritia.hybrid.bridge2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.galritia.hybrid.ActivityStackManager;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.galritia.hybrid.bean.DataBean;
import com.galritia.hybrid.bean.DataHybean;
import com.galritia.hybrid.bean.HybridBean;
import com.galritia.hybrid.bean.HybridData;
import com.galritia.hybrid.bean.NoticeHtmlBean;
import com.galritia.hybrid.bean.NoticeHybridBean;
import com.galritia.hybrid.bean.PublicParams;
import com.galritia.hybrid.bean.SnOutpatient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeRouter {

    private static BridgeRouter instance;
    /**
     * Public and shared across launches: an open method replaces it only when it is given a
     * non-empty string. A null or empty string therefore reuses the last parsed parameters, and
     * the builders and openConsultation all read or change this one object.
     */
    public PublicParams params;
    /**
     * Each open method sets this to the application context. openConsultation builds its Intent
     * from it, but every startActivity call uses the caller's context.
     */
    private Context context;

    private BridgeRouter() {
    }

    /**
     * The second null check inside the lock stops a thread that waited there from replacing an
     * instance that another thread has just created.
     */
    public static BridgeRouter getInstance() {
        if (instance == null) {
            synchronized (BridgeRouter.class) {
                if (instance == null) {
                    instance = new BridgeRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Calls finishAll on ActivityStackManager, then opens the web bridge activity with the raw
     * string under data and an address under webUrl. A non-empty msgType picks buildMsgUrl, and
     * otherwise buildConsultUrl is used. If no string has ever parsed, params is null and nothing
     * opens.
     */
    public void openWebPage(Context context, String postDataString) {
        ActivityStackManager.getInstance().finishAll();
        this.context = context.getApplicationContext();
        if (postDataString != null && !"".equals(postDataString)) params =
                JSON.parseObject(postDataString, PublicParams.class);
        if (params == null) return;
        Intent intent = new Intent(context, WebviewBridgeActivity.class);
        intent.putExtra("data", postDataString);
        if (!StringUtils.isEmpty(params.getMsgType())) {
            intent.putExtra("webUrl", buildMsgUrl());
        } else {
            intent.putExtra("webUrl", buildConsultUrl());
        }
        context.startActivity(intent);
    }

    /**
     * Follows the same launch sequence as openWebPage, but the address is commonUrl used as is,
     * with no payload or route, and the hideToolbar extra is true.
     */
    public void openCommonPage(Context context, String postDataString) {
        ActivityStackManager.getInstance().finishAll();
        this.context = context.getApplicationContext();
        if (postDataString != null && !"".equals(postDataString)) params =
                JSON.parseObject(postDataString, PublicParams.class);
        if (params == null) return;
        Intent intent = new Intent(context, WebviewBridgeActivity.class);
        intent.putExtra("data", postDataString);
        intent.putExtra("webUrl", params.getCommonUrl());
        intent.putExtra("hideToolbar", true);
        context.startActivity(intent);
    }

    /**
     * Opens a native conversation screen instead of a web page and leaves the activity stack
     * alone. It sets success to "2" on the shared params, so the value stays for later launches,
     * and sends the whole object as Gson JSON under consult_info.
     */
    public void openConsultation(Context context, String postDataString) {
        this.context = context.getApplicationContext();
        if (postDataString != null && !"".equals(postDataString)) params =
                JSON.parseObject(postDataString, PublicParams.class);
        if (params == null) return;
        params.getConsultType();
        String serviceCode = params.getServiceCode();
        try {
            BridgeRouter.getInstance().params.setConsultBillId(params.getConsultBillId());
            BridgeRouter.getInstance().params.setSuccess("2");
            Class clazz = null;
            // Service codes 10011 and 10125 each pick their own activity, and any other code falls
            // to the third. A null serviceCode throws here and ends in the catch, the same as a
            // class that is missing at runtime, so nothing opens.
            if (serviceCode.equals("10011")) {
                clazz = Class.forName("com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity");
            } else if (serviceCode.equals("10125")) {
                clazz = Class.forName("com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity");
            } else {
                clazz = Class.forName("com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity");
            }
            Intent openHealth = new Intent(this.context, clazz);
            openHealth.putExtra("consult_info", new Gson().toJson(BridgeRouter.getInstance().params));
            context.startActivity(openHealth);
        } catch (Exception e) {
            Log.e("----", "" + e);
        }
    }

    /**
     * 按 consultType 组装跳转参数并加密，拼接到会话页面地址上
     *
     * @return 页面地址，出错时为空串或已拼接到一半的地址
     */
    private String buildConsultUrl() {
        String url = "";
        try {
            // stringMap is the top-level payload and postData holds the page's arguments. data is
            // a deeper level that is filled only for consultType 6.
            HashMap<String, Object> stringMap = new HashMap<>();
            HashMap<String, Object> postData = new HashMap<>();
            HashMap<String, Object> data = new HashMap<>();
            String redirectPath = "";
            // Each matching rule below overwrites redirectPath, so the last match wins. For
            // example, a doctorId with consultType 5 gives patlist, and doctorId and doctorUserId
            // still reach the page in postData through the fallback branch.
            if (params.getDoctorId() != null && !"".equals(params.getDoctorId())) {
                postData.put("doctorId", params.getDoctorId());
                postData.put("doctorUserId", params.getDoctorId());
                redirectPath = "doctorDetail";
            }

            // A fromTypeId of 4 replaces doctorDetail with advisoryRecord, and any consultType
            // matched below replaces it again.
            if (params.getFromTypeId() != null && !"".equals(params.getFromTypeId())) {
                if ("4".equals(params.getFromTypeId())) {
                    redirectPath = "advisoryRecord";
                }
            }
            if ("5".equals(params.getConsultType())) {
                redirectPath = "patlist";
            }
            if ("11".equals(params.getConsultType())) {
                redirectPath = "remoteVisit";
            }
            if ("12".equals(params.getConsultType())) {
                redirectPath = "registerVisit";
            }
            if ("13".equals(params.getConsultType())) {
                redirectPath = "hosSelectPatient";
            }
            if ("8".equals(params.getConsultType())) {
                redirectPath = "index";
            }
            if ("101".equals(params.getConsultType())) {
                redirectPath = "serviceDetail";
            }
            if ("33".equals(params.getConsultType())) {
                redirectPath = "bedReserva";
            }
            // Type 1 only adds optional fields to postData and sets no path. Its route comes from
            // the doctor or fromTypeId rules, or stays empty.
            if ("1".equals(params.getConsultType())) {
                if (params.getConsultTypeId() != null) {
                    postData.put("consultTypeId", params.getConsultTypeId());
                }
                if (params.getdUserId() != null) {
                    postData.put("dUserId", params.getdUserId());
                }
            }
            // This chain decides what goes under postData. Type 6 parses the postData JSON into
            // HybridData and nests its order and bill ids under data. A null getData() throws
            // before url is set, so the method returns the empty string.
            if ("6".equals(params.getConsultType())) {
                HybridData hybridData =
                        JsonUtils.fromJson(params.getPostData(), HybridData.class);
                data.put("furthConsultOrderId",
                        hybridData.getData().getFurthConsultOrderId());
                data.put("consultBillId", hybridData.getData().getConsultBillId());
                postData.put("data", data);
                postData.put("type", hybridData.getType());
                stringMap.put("postData", postData);
                redirectPath = "redirect";
            } else if ("15".equals(params.getConsultType())) {
                SnOutpatient regDoctorInfo =
                        JsonUtils.fromJson(params.getPostData(),
                                SnOutpatient.class);
                stringMap.put("postData", regDoctorInfo);
                redirectPath = "doctorDetails";
            } else if ("33".equals(params.getConsultType())) {
                postData.put("consultBillId", params.getConsultBillId());
                postData.put("bedReservateId", params.getBedReservateId());
                stringMap.put("postData", postData);
                redirectPath = "bedReserva";
            } else if ("34".equals(params.getConsultType())) {
                redirectPath = "hosConsultForm";
                stringMap.put("surveyHistoryId", params.getSurveyHistoryId());
                stringMap.put("hospitalNo", params.getHospitalNo());
            } else if ("119".equals(params.getConsultType())) {
                redirectPath = "index";
                postData.put("patientId", params.getPatientId());
                postData.put("idNo", params.getIdNo());
                stringMap.put("postData", postData);
            } else if ("120".equals(params.getConsultType())) {
                redirectPath = "track";
                postData.put("patientId", params.getPatientId());
                postData.put("reportNo", params.getReportNo());
                stringMap.put("postData", postData);
            } else if ("121".equals(params.getConsultType())) {
                redirectPath = "index";
                postData.put("userId", params.getUserId());
                postData.put("cardNo", params.getCardNo());
                postData.put("idNo", params.getIdNo());
                postData.put("idType", params.getIdType());
                stringMap.put("postData", postData);
            } else if ("122".equals(params.getConsultType()) || "123".equals(params.getConsultType())
                    || "124".equals(params.getConsultType())) {
                redirectPath = params.getUrlEndStr();
                stringMap.put("postData", JSON.parseObject(params.getExtraParams(), Map.class));
            } else if(params.getNewRules() != null && params.getNewRules().equals("1") ){
                redirectPath = params.getUrlEndStr();
                stringMap.put("postData", JSON.parseObject(params.getExtraParams(), Map.class));
            } else {
                // Fallback: when platformType equals the literal text platformType, the raw
                // postData JSON is parsed and sent. Otherwise the postData map built above is
                // sent, and it is empty when no earlier rule filled it.
                if(!TextUtils.isEmpty(params.getPlatformType()) && params.getPlatformType().equals("platformType")){
                    stringMap.put("postData", JSON.parseObject(params.getPostData(), Map.class));
                }else{
                    stringMap.put("postData", postData);
                }
            }
            // Every type gets these fields. accountInfo and configData arrive as JSON strings and
            // are parsed into maps, so they nest as objects rather than as quoted strings.
            stringMap.put("ticket", params.getTicket());
            stringMap.put("accountInfo", JSON.parseObject(params.getAccountInfo(), Map.class));
            stringMap.put("configData", JSON.parseObject(params.getConfigData(), Map.class));
            stringMap.put("token", params.getToken());
            stringMap.put("appCode", params.getAppCode());
            stringMap.put("serviceCode", params.getServiceCode());
            stringMap.put("appVersion", params.getAppVersion());
            stringMap.put("aesKey", params.getAppAesKey());
            stringMap.put("priKey", params.getPrivateKey());
            stringMap.put("redirectPath", redirectPath);

            // The whole payload is serialized with Gson and passed to Encryptor.encrypt with a
            // fixed key string. The page receives only this result, URL-encoded below.
            String paramsStr = Encryptor.encrypt("AES_KEY_16_BYTES", new Gson().toJson(stringMap));
            // A null healthConversationUrl makes indexOf throw, and the method then returns null
            // rather than the empty string.
            url = params.getHealthConversationUrl();

            // A base with no fragment gets #/ plus the route, so /chat with route patlist becomes
            // /chat#/patlist. A base that already has a fragment keeps it, and the route then
            // travels only inside the payload.
            if (url.indexOf("#") == -1) {
                url += ("#/" + redirectPath);
            }
            if (!"1".equals(params.getConsultType()) && !"5".equals(params.getConsultType())
                    && !"6".equals(params.getConsultType()) &&
                    !"11".equals(params.getConsultType()) && !"12".equals(params.getConsultType()) &&
                    !"8".equals(params.getConsultType()) && !"13".equals(params.getConsultType())
            && !"15".equals(params.getConsultType()) && !"101".equals(params.getConsultType())
            && !"33".equals(params.getConsultType()) && !"34".equals(params.getConsultType())
            && !"119".equals(params.getConsultType()) && !"120".equals(params.getConsultType())
            && !"121".equals(params.getConsultType()) && !"122".equals(params.getConsultType())
            && !"123".equals(params.getConsultType()) && !"124".equals(params.getConsultType())) {
                if(params.getNewRules() != null && params.getNewRules().equals("1")){
                    url = url + "?" + "data=" + URLEncoder.encode(paramsStr, "UTF-8");
                }else{
                    if (url.indexOf("#") == -1) {
                        url = url + "#/" + "?" + "data=" + URLEncoder.encode(paramsStr, "UTF-8");
                    } else {
                        url = url + "?" + "data=" + URLEncoder.encode(paramsStr, "UTF-8");
                    }
                }
            } else {
                // The data query goes after the fragment, for example /chat#/patlist?data=
                // followed by the encoded encrypted text.
                url = url + "?" + "data=" + URLEncoder.encode(paramsStr, "UTF-8");
            }

        } catch (Exception e) {
            Log.e("----", "" + e);
        }
        return url;
    }

    /**
     * Picks the route from msgType. Types 17 and 115 send objectId as selfPatientId to
     * registerForm and recordDetails, 116 opens recordList with empty arguments, and any other
     * type opens index. The payload here is plain JSON, not encrypted, and an exception leaves the
     * empty string.
     */
    private String buildMsgUrl(){
        String url = "";
        try {
            String ticket = params.getTicket();
            String redirectPath = "";
            HashMap<String, Object> stringMap = new HashMap<>();
            // accountInfo is assembled here from userId and mobile, while buildConsultUrl parses
            // it from the accountInfo JSON.
            HashMap<String, Object> accountInfo = new HashMap<>();
            accountInfo.put("userId", params.getUserId());
            accountInfo.put("mobile", params.getMobile());
            HashMap<String, Object> postData = new HashMap<>();
            if ("17".equals(params.getMsgType())) {
                postData.put("selfPatientId", params.getObjectId());
                stringMap.put("postData", postData);
                redirectPath = "registerForm";
            }else if("115".equals(params.getMsgType())){
                postData.put("selfPatientId", params.getObjectId());
                stringMap.put("postData", postData);
                redirectPath="recordDetails";
            }else if("116".equals(params.getMsgType())){
                stringMap.put("postData", postData);
                redirectPath="recordList";
            }else {
                stringMap.put("postData", postData);
                redirectPath = "index";
            }
            stringMap.put("ticket", ticket);
            stringMap.put("accountInfo", accountInfo);
            stringMap.put("token", params.getToken());
            stringMap.put("appCode", params.getAppCode());
            stringMap.put("serviceCode", params.getServiceCode());
            stringMap.put("appVersion", params.getAppVersion());

            String rawUrl = new Gson().toJson(stringMap);
            // Here the query comes before the fragment, as in base?data=...#/index, which is the
            // reverse of buildConsultUrl. A null commonUrl becomes the text null instead of
            // throwing.
            url = params.getCommonUrl() + "?data=" + URLEncoder.encode(rawUrl,"UTF-8") + "#/" + redirectPath;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Calls finishAllExceptRoot, where the open methods call finishAll.
     */
    public void release() {
        ActivityStackManager.getInstance().finishAllExceptRoot();
    }

    /**
     * Success reply: the callback id and the response string are set on a DataBean inside
     * NoticeHtmlBean, and the serialized bean becomes the event's init data.
     */
    public void notifyWebView(String callbackId, String data,
                              WebView webView) {
        NoticeHtmlBean noticeHtmlBean = new NoticeHtmlBean();
        DataBean bean = new DataBean();
        bean.setCallbackId(callbackId);
        bean.setResponseData(data);
        noticeHtmlBean.setData(bean);
        String dataStr = new Gson().toJson(noticeHtmlBean);
        dispatchEvent(dataStr, webView);
    }

    /**
     * Error reply: it uses the same envelope as notifyWebView, but responseData is an object
     * carrying errCode and errMsg instead of a string.
     */
    public void notifyWebViewWithError(String callbackId, String errCode,
                                       String errMsg, WebView webView) {
        NoticeHybridBean noticeHtmlBean = new NoticeHybridBean();
        HybridBean bean = new HybridBean();
        DataHybean hybean = new DataHybean();

        bean.setCallbackId(callbackId);
        hybean.setErrCode(errCode);
        hybean.setErrMsg(errMsg);
        bean.setResponseData(hybean);
        noticeHtmlBean.setData(bean);
        String dataStr = new Gson().toJson(noticeHtmlBean);
        dispatchEvent(dataStr, webView);
    }

    /**
     * Inlines the bean JSON as an object literal in a self-invoking script that dispatches a
     * message event on document. The MessageEvent constructor is tried first. If it throws, the
     * createEvent and initMessageEvent path reads data, origin, lastEventId and source from the
     * same object. Like other WebView calls, this must run on the WebView's thread, and any
     * exception is rethrown unchecked.
     */
    private static void dispatchEvent(String dataStr, WebView mWebView) {
        try {
            mWebView.evaluateJavascript("(function () {" +
                    "var event;" +
                    "var data = " + dataStr + ";" +
                    "try {" +
                    "event = new MessageEvent('message', data);" +
                    "} catch (e) {" +
                    "event = document.createEvent('MessageEvent');" +
                    "event.initMessageEvent('message', true, true, data.data, data" +
                    ".origin, " +
                    "data.lastEventId, data.source);" +
                    "}" +
                    "document.dispatchEvent(event);" +
                    "})();", null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
