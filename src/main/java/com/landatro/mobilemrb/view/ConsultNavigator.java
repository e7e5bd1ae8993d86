/*
 * Turns taps on home-page services and clicks on push messages into parameter maps that are handed
 * to H5Bridge.sendToH5 to open the matching H5 page. startConsultation fetches a token first for
 * two service codes, then calls openConsultation. routeToPushTarget looks up the service's page
 * type in AppCache, or fetches and caches the service list when the cache is empty, and then
 * either sends the map through openPushConsultation or falls back to MainActivity. The lookup
 * result travels from the loops and matchInGroup back to routeToPushTarget through the targetUrl
 * and targetPageType fields, which every call on the singleton shares. showNotice shows a
 * NoticeDialog with HTML content rendered in a WebView.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppGlobals;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultNavigator {

    /**
     * Holds the one instance handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    public static ConsultNavigator instance;
    /**
     * Dialog built by the latest showNotice call; each call replaces it with a new one.
     */
    private NoticeDialog noticeDialog;
    /**
     * targetUrl and targetPageType are set only when a matching service has page type "6". They
     * are cleared at the start of each routeToPushTarget call.
     */
    private String targetUrl = "";
    private String targetPageType = "";

    public static ConsultNavigator getInstance() {
        if (instance == null) {
            instance = new ConsultNavigator();
        }
        return instance;
    }

    /**
     * 通过点击事件，跳转h5界面
     */
    public void startConsultation(final Context context, final String consultType, final String url, final String serviceCode) {
        //这两个服务需先获取token再跳转
        if (serviceCode.equals("10201") || serviceCode.equals("10210")) {
            // The token request sends app, plat and partner both as query parameters and as
            // headers. The reply is converted to BaseModel<TokenVo> on an IO thread and delivered
            // on the main thread.
            String token_url = ApiEndpoints.getUrl(ApiEndpoints.token[0] + "?app=02110005_1&plat=AD&partner=jh100000");
            OkGo.<BaseModel<TokenVo>>get(token_url)
                    .headers("app", "02110005_1")
                    .headers("plat", "AD")
                    .headers("partner", "jh100000")
                    .headers("format", "json")
                    .converter(new ResponseConverter<BaseModel<TokenVo>>() {
                    })
                    .adapt(new com.lzy.a.a.b_2<BaseModel<TokenVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseModel<TokenVo>>(context) {
                        @Override
                        public void onNext(BaseModel<TokenVo> baseModel) {
                            super.onNext(baseModel);
                            // Success means errCode "0" with a non-null payload. The token is
                            // saved under the "token" preference before the page opens. Any other
                            // reply only shows errMsg; appending "" turns a null message into the
                            // text "null", and the same applies to a null token below.
                            if (baseModel.getErrCode().equals("0") && baseModel.getData() != null) {
                                PreferenceStore.getInstance().put("token", baseModel.getData().getToken());
                                openConsultation(context, consultType, "" + baseModel.getData().getToken(), url, serviceCode);
                            } else {
                                ToastUtils.show(baseModel.getErrMsg() + "");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
            // Returning here means the page opens only from the callback, once the token has
            // arrived. Falling through would open it a second time with an empty token.
            return;
        }
        // Every other service code opens at once with an empty token. serviceCode must be
        // non-null, because equals is called on it above.
        openConsultation(context, consultType, "", url, serviceCode);
    }

    /**
     * 联系跳转详情
     */
    public void openConsultation(final Context context, final String consultType, String token, final String url, final String serviceCode) {
        // Base map reused by every sender in this class: serviceCode, consultType, the same url
        // under both healthConversationUrl and commonUrl, and the token.
        Map map = new HashMap<String, Object>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("token", token);
        H5Bridge.getInstance().sendToH5(map);
    }


    /**
     * 携带就诊人信息跳转h5
     */
    public void openConsultationForPatient(final Context context, final String consultType, String token, final String url, final String serviceCode, Patient patient) {
        // Same keys as openConsultation, plus the patient's card number, ID number and ID type;
        // patient must be non-null.
        Map map = new HashMap<String, Object>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("token", token);
        map.put("cardNo", patient.getCardNo());
        map.put("idNo", patient.getIdNo());
        map.put("idType", patient.getIdType());
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * 通过推送信息路由到具体的详情页
     */
    public void routeToPushTarget(final Context context, final String serviceCode, final String consultType, final String messageServiceCode, final MessageVo messageVo, final String urlEndStr,final String pushFlag) {
        targetUrl = "";
        targetPageType = "";
        // A non-empty cached list is used as it is; only an empty list triggers the network
        // request in the else branch. getHospitals must not return null, because size() is called
        // on it.
        List<AisAppPubService> cacheServices = AppCache.getInstance().getHospitals();
        if (cacheServices.size() > 0) {
            //先从缓存中拿数据,如果缓存中存在这个serviceCode
            for (int i = 0; i < cacheServices.size(); i++) {
                // Entries with classifyType "2" are groups whose member services are searched by
                // matchInGroup; other entries are compared directly. This loop has no break, so if
                // several entries match with page type "6", the last one wins.
                if (cacheServices.get(i).getClassifyType().equals("2")) {
                    matchInGroup(cacheServices.get(i).getAisAppPublicServicesVos(), serviceCode);
                } else {
                    if (cacheServices.get(i).getServiceCode().equals(serviceCode)) {
                        if (cacheServices.get(i).getTargetPageType().equals("6")) {
                            targetUrl = cacheServices.get(i).getTargetUrl();
                            targetPageType = cacheServices.get(i).getTargetPageType();
                        }
                    }
                }
            }
            // Only page type "6" opens the configured H5 url. For example, a match whose
            // targetPageType is "3" is skipped, so both fields stay "" and the MainActivity branch
            // runs, exactly as when nothing matches.
            if (targetPageType.equals("6")) {
                openPushConsultation(context, consultType, "", targetUrl, serviceCode, messageServiceCode, messageVo, urlEndStr,pushFlag);
            } else {
                //跳转原生请空参数
                AppGlobals.pushParams = "";
                //关闭推送启动模式，进入主界面
                try {
                    // Exceptions from saving the flag or starting the activity are caught and
                    // dropped, so a failed launch leaves the user on the current screen.
                    PreferenceStore.getInstance().put("push_launcher", false);
                    Intent intent1 = new Intent(context, MainActivity.class);
                    context.startActivity(intent1);
                } catch (Exception e) {
                }
            }
        } else {
            //缓存中没有数据时，请求接口获取相关配置信息
            String apiAddress = ApiEndpoints.appServices[0];
            // The body is the signed JSON of buildBaseParams, and api-version comes from the
            // second element of ApiEndpoints.appServices. The service list is parsed off the main
            // thread and handled on it.
            OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(apiAddress))
                    .headers("api-version", ApiEndpoints.appServices[1])
                    .upJson(RequestParams2.buildSignedJson(buildBaseParams()))
                    .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                    })
                    .adapt(new com.lzy.a.a.b_2<BaseModel<List<AisAppPubService>>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseModel<List<AisAppPubService>>>(context) {
                        @Override
                        public void onNext(BaseModel<List<AisAppPubService>> baseModel) {
                            handlePushServices(baseModel);
                        }

                        public void handlePushServices(BaseModel<List<AisAppPubService>> baseModel) {
                            // Only a reply that AppUtils.isListDataRight accepts is cached and
                            // searched. Otherwise handlePushServices does nothing and no screen
                            // opens.
                            if (AppUtils.isListDataRight(baseModel)) {
                                //1 缓存数据
                                AppCache.getInstance().saveHospitals(baseModel.getData());
                                List<AisAppPubService> hospitalServices = baseModel.getData();
                                // An empty list is still saved but reaches neither branch, so no
                                // page opens.
                                if (hospitalServices.size() > 0) {
                                    // As in the cache path, groups are expanded. The top-level
                                    // loop stops at the first page-type "6" match.
                                    for (int i = 0; i < hospitalServices.size(); i++) {
                                        //对接后台字段targetPageType 跳转页面类型 ,targetUrl 跳转页面Url
                                        if (hospitalServices.get(i).getClassifyType().equals("2")) {
                                            matchInGroup(hospitalServices.get(i).getAisAppPublicServicesVos(), serviceCode);
                                        } else if (hospitalServices.get(i).getServiceCode().equals(serviceCode)) {
                                            if (hospitalServices.get(i).getTargetPageType().equals("6")) {
                                                targetUrl = hospitalServices.get(i).getTargetUrl();
                                                targetPageType = hospitalServices.get(i).getTargetPageType();
                                                break;
                                            }
                                        }
                                    }
                                    if (!targetPageType.equals("6")) {
                                        //跳转原生请空参数
                                        AppGlobals.pushParams = "";
                                        //关闭推送启动模式，进入主界面
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent1 = new Intent(context, MainActivity.class);
                                            context.startActivity(intent1);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        openPushConsultation(context, consultType, "", targetUrl, serviceCode, messageServiceCode, messageVo, urlEndStr, pushFlag);
                                    }
                                }
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * 通过推送信息点击事件直接跳转
     */
    private void openPushConsultation(final Context context, final String consultType, String token, final String url, final String serviceCode, String messageServiceCode, MessageVo messageVo, String urlEndStr,String pushFlag) {
        Map map = new HashMap<String, Object>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("token", token);
        //需要患者id
        if (consultType.equals("119")) {
            // For consultType "119", patientId and idNo come from the message's extraParams JSON
            // when the message's service code equals serviceCode. Otherwise they come from the
            // JSON saved under the "pushMsg" preference, and both keys are left out when nothing
            // is saved. On the first branch messageVo must be non-null.
            if (messageServiceCode.equals(serviceCode)) {
                JSONObject object = (JSONObject) JSONObject.parse(messageVo.getExtraParams());
                map.put("patientId", object.getString("patientId"));
                map.put("idNo", object.getString("idNo"));
            } else {
                String pushMsg = PreferenceStore.getInstance().getString("pushMsg");
                if (!TextUtils.isEmpty(pushMsg)) {
                    JSONObject object = (JSONObject) JSONObject.parse(pushMsg);
                    map.put("patientId", object.getString("patientId"));
                    map.put("idNo", object.getString("idNo"));
                }
            }
        }
        // For these eight consult types, the caller's urlEndStr and the message's raw extraParams
        // string are passed on unchanged; messageVo must be non-null here.
        if (consultType.equals("122") || consultType.equals("123") || consultType.equals("124") || consultType.equals("141") || consultType.equals("142")
                || consultType.equals("143") || consultType.equals("144") || consultType.equals("145")) {
            map.put("urlEndStr", urlEndStr);
            map.put("extraParams", messageVo.getExtraParams());
        }
        //新版H5消息跳转
        if(pushFlag.equals("1")){
            // With pushFlag "1", the saved pushMsg JSON takes over. Its url field becomes
            // urlEndStr, the whole JSON string becomes extraParams (replacing values set by the
            // type checks above), and newRules "1" is added. If pushMsg is empty, the earlier
            // values stay and newRules is not set. pushFlag must be non-null.
            String pushMsg = PreferenceStore.getInstance().getString("pushMsg");
            if (!TextUtils.isEmpty(pushMsg)) {
                JSONObject urlStr = (JSONObject) JSONObject.parse(pushMsg);
                map.put("urlEndStr", urlStr.getString("url"));
                map.put("extraParams", pushMsg);
                map.put("newRules", "1");
            }
        }else {
            // Otherwise these four consult types get the caller's urlEndStr and the message's
            // extraParams, with newRules "1". A null messageVo gives an empty extraParams.
            if (consultType.equals("126") || consultType.equals("125") ||consultType.equals("136") || consultType.equals("137")) {
                map.put("urlEndStr", urlEndStr);
                map.put("extraParams", messageVo != null ? messageVo.getExtraParams() : "");
                map.put("newRules", "1");
            }
        }

        //挂号记录跳转
        if (urlEndStr.equals("registrationRecord")) {
            // This check runs last, so "registrationRecord" overrides everything before it, even
            // the pushFlag "1" values. It resets urlEndStr, replaces extraParams with the
            // message's (or "" when messageVo is null) and sets newRules "1".
            map.put("urlEndStr", urlEndStr);
            map.put("extraParams", messageVo != null ? messageVo.getExtraParams() : "");
            map.put("newRules", "1");
        }

        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * Fields of the service-list request. pUserId reads the current user, so
     * MainApplication.getCurrentUser must return a user whenever the cache is empty.
     */
    private Map<String, Object> buildBaseParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app", "02110005_1");
        map.put("appVersion", "1.1.0");
        map.put("locationCode", "Homepage");
        map.put("plat", "AD");
        map.put("targetApp", "2");
        map.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return map;
    }

    /**
     * 通过推送信息点击事件直接跳转
     */
    public void openUrlWithExtraParams(final Context context, final String url, final String serviceCode, String urlEndStr, String extraParams) {
        // Sends the caller's urlEndStr and extraParams directly, always with newRules "1". No
        // consultType or token key is included.
        Map map = new HashMap<String, Object>();
        map.put("serviceCode", serviceCode);
        map.put("healthConversationUrl", url);
        map.put("commonUrl", url);
        map.put("urlEndStr", urlEndStr);
        map.put("extraParams", extraParams);
        map.put("newRules", "1");
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * Takes targetUrl and targetPageType from the group's service with this code and page type
     * "6". There is no break, so a later match overwrites an earlier one.
     */
    private void matchInGroup(List<AisAppPubService> group, String serviceCode) {
        // The fields are only written here, never cleared, so a group with no match keeps any
        // result found earlier in the same routeToPushTarget pass.
        for (int j = 0; j < group.size(); j++) {
            if (group.get(j).getServiceCode().equals(serviceCode)) {
                if (group.get(j).getTargetPageType().equals("6")) {
                    targetUrl = group.get(j).getTargetUrl();
                    targetPageType = group.get(j).getTargetPageType();
                }
            }
        }
    }

    /**
     * Builds a fresh NoticeDialog on each call, fills in its title and HTML body, and makes each
     * of its three controls dismiss it.
     */
    public void showNotice(final AisNotice notice, final Context context) {
        final NoticeDialog dialog = noticeDialog = new NoticeDialog(context);
        Button confirmButton = (Button) noticeDialog.getConfirmButton();
        Button disagreeButton = (Button) noticeDialog.getDisagreeButton();
        TextView secondGroupView = (TextView) noticeDialog.getSecondGroupView();
        WebView htmlWebView = (WebView) noticeDialog.getWebView();
        LinearLayout llNoticeCancel = (LinearLayout) noticeDialog.getCancelLayout();

        //通过webview 显示html5标签代码
        String htmlString = "<!DOCTYPE html> <html lang='en'><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1' /> </head> <body> " + notice.getContent() + "</body></html>";
        secondGroupView.setText(notice.getTitle());

        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser. JavaScript is enabled, zoom works without on-screen controls, and wide viewport
        // with overview mode fits the page to the dialog width.
        htmlWebView.setWebViewClient(new WebViewClient());
        htmlWebView.getSettings().setJavaScriptEnabled(true);
        htmlWebView.getSettings().setSupportZoom(true);
        htmlWebView.getSettings().setBuiltInZoomControls(true);
        htmlWebView.getSettings().setUseWideViewPort(true);
        htmlWebView.getSettings().setDisplayZoomControls(false);
        htmlWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        htmlWebView.getSettings().setLoadWithOverviewMode(true);
        // With a null base URL the page loads with an about:blank base.
        htmlWebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);

        // Confirm, disagree and the cancel area all just dismiss; none of them tells the caller
        // which was chosen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        llNoticeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        noticeDialog.show();
    }

}
