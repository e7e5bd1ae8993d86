/*
 * Opens a WeChat mini program from a JSON string. openMiniProgram checks that WeChat is installed
 * and reads serviceCode from the JSON, then asks PubServiceApi for the matching service. Inside
 * that callback it takes the origin id from the service target URL's query and builds a path from
 * the URL before '?' plus every JSON entry. The string helpers work by splitting on '?', '#', '&'
 * and '='. A lazily created singleton is shared by callers, while showMiniProgramDialog is static
 * and builds a dialog whose callback launches WeChat.
 */
package com.landatro.mociremrb.common;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.net.PubServiceApi;
import com.landatro.mociremrb.net.converter.ServiceCallback;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiniProgramHelper {
    /**
     * Set once by getInstance; the helper keeps no other state, so one instance can serve every
     * caller.
     */
    private static MiniProgramHelper instance;

    /**
     * The outer null test avoids locking after the first creation; the test repeated inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static MiniProgramHelper getInstance() {
        if (instance == null) {
            synchronized (MiniProgramHelper.class) {
                if (instance == null) {
                    instance = new MiniProgramHelper();
                }
            }
        }
        return instance;
    }

    public void openMiniProgram(Context context, String appData){
        // WeChat is checked first, so when it is missing the user gets a toast and no service
        // lookup is started.
        if(!WXPayHelper.isWeChatInstalled()){
            ToastUtils.show("未检测到微信");
            return;
        }
        // Empty appData, or JSON that parses to null or has no serviceCode, returns silently with
        // no lookup and no message.
        if(!StringUtils.isEmpty(appData)){
           final JSONObject json = JSONObject.parseObject(appData);
            if(json !=null && json.containsKey("serviceCode")){
                String serviceCode = json.getString("serviceCode");
                // The launch sits in the callback, so it runs only after the lookup delivers a
                // service; json is final so the callback can read it.
                PubServiceApi.getInstance().findService(context, serviceCode, new ServiceCallback() {
                    @Override
                    public void onService(AisAppPubService aisAppPubService) {
                        String originId = parseOriginId(aisAppPubService.getTargetUrl());

                        // serviceCode is included as well, since every JSON entry is appended.
                        // Example: base pages/home with {serviceCode:A1, id:7} gives
                        // pages/home?serviceCode=A1&id=7, in the JSON map's iteration order.
                        String appPath = buildUrlWithParams(aisAppPubService,json);

                        WXPayHelper.launchMiniProgram(context, originId, appPath);
                    }
                });
            }
        }

    }


    // 取出查询串中 originId 的值
    public String parseOriginId(String targetUrl){
        // A URL with no '?' gives empty. The '#' and single-pair branches return the value of the
        // first key=value pair whatever its key; only the '&' branch looks for originId. Example:
        // a?originId=g1#x, a?originId=g1 and a?k=1&originId=g1 each give g1.
        if(!StringUtils.isEmpty(targetUrl)){
            String[] str1 = targetUrl.split("\\?");
            if(str1.length < 2){
                return "";
            }

            // Checked before '&', so everything after '#' is ignored and the value of the first
            // '=' pair before it is returned.
            if(str1[1].contains("#")){
                String[] parms = str1[1].split("#");
                String[] param = parms[0].split("=");
                return param[1];
            }else if(!str1[1].contains("&")){
                String[] parms = str1[1].split("=");
                return parms[1];
            }else {
                String originId = "";
                String[] parms = str1[1].split("&");
                for(String param : parms){
                    // Matches any pair whose text contains originId, in its key or its value, and
                    // stops at the first; with no match the result stays empty.
                    if(param.contains("originId")){
                        originId = param.split("=")[1];
                        break;
                    }
                }

                return originId;
            }

        }

        return "";
    }

    /**
     * Regex alternative to parseOriginId: it finds the first originId= anywhere in input and keeps
     * everything up to the next '&' or the end. A trailing fragment stays in the result, so
     * a?originId=g1#p gives g1#p. No match gives empty.
     */
    public String extractOriginId(String input) {
        String regex = "originId=([^&]*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            return matcher.group(1);
        }

        return "";
    }


    /**
     * Returns the value of the first key=value pair after the first '#'. Example: p#k=v gives v.
     */
    public String extractHashValue(String path){

        if(!StringUtils.isEmpty(path)){
            String []split = path.split("\\#");
            return split[1].split("=")[1];
        }

        return "";
    }


    /**
     * Part before the first '#', or the whole path when it has none. Example: p#k=v gives p.
     */
    public String extractHashPath(String path){

        if(!StringUtils.isEmpty(path)){
            String []split = path.split("\\#");
            return split[0];
        }

        return "";
    }




    /**
     * Target URL without its query, meaning everything before the first '?'.
     */
    public String getServicePath(AisAppPubService aisAppPubService){

        if(aisAppPubService != null){
            return aisAppPubService.getTargetUrl().split("\\?")[0];
        }
        return "";
    }


    /**
     * Null params or an empty service path gives empty. An empty params object gives the path
     * followed by a lone '?'. Values are written through their string form, with no URL encoding.
     */
    private String buildUrlWithParams(AisAppPubService aisAppPubService, JSONObject params) {
        // 验证参数合法性
        if(params == null ){
            return "";
        }
        String path = getServicePath(aisAppPubService);

        if(StringUtils.isEmpty(path)){
            return "";
        }
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        if(it == null){
            return "";
        }
        StringBuilder url = new StringBuilder(path + "?");
        boolean isFirst = true;
        Map.Entry<String,Object> item ;
        while (it.hasNext()){
            item = it.next();
            // isFirst keeps the '&' separator off the first pair only.
            if(isFirst){
                isFirst = false;
                url.append(item.getKey());
                url.append("=");
                url.append(item.getValue());

            }else{
                url.append("&");
                url.append(item.getKey());
                url.append("=");
                url.append(item.getValue());
            }
        }


        return url.toString();

    }

    /**
     * The first SingleButtonCallback launches the mini program with an empty id and path; the
     * second only dismisses. Any exception thrown while building the dialog is swallowed, so it
     * never reaches the caller.
     */
    public static <T> void showMiniProgramDialog(final Context context) {
        try {
            new MaterialDialog.Builder(context).a("")
                    .b("\"微信小程序进行操作").c("")
                    .d("").a(BusinessApplication.getPrimaryColor()).a(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    WXPayHelper.launchMiniProgram(context, "", "");
                }
            }).c(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).a(false).c();
        } catch (Exception e) {
        }
    }
}
