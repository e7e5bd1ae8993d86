/*
 * Shows a web page in a WebView with a native message bridge, opening further pages as new
 * instances of itself. initView binds the views and configures the WebView. initData reads the
 * intent and loads the URL. The page calls ReactNativeWebView.postMessage with JSON carrying an
 * action, parameters and callbackId, and JsBridge either runs a native feature or hands the raw
 * message to a static handler. Results return to the page as DOM MessageEvents through noticeHtml.
 * Between a request and its result, the callback ids sit in fields, and the bridge answers only
 * while the current page's origin matches trustedOrigin.
 */
package com.galritia.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.galritia.hybrid.base.BaseCmActivity;
import com.galritia.hybrid.bean.DataBean;
import com.galritia.hybrid.bean.MessageBean;
import com.galritia.hybrid.bean.NoticeHtmlBean;
import com.galritia.hybrid.bridge.WebBridgeHandler;
import com.galritia.hybrid.bridge2.CalendarReminder;
import com.galritia.hybrid.bridge2.ContentResizeHelper;
import com.galritia.hybrid.bridge2.LoadingDialog;
import com.galritia.hybrid.bridge2.PhotoPickerHelper;
import com.galritia.hybrid.bridge2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebviewBridgeActivity extends BaseCmActivity {
    /**
     * Static, so one handler set through setHyBridListener serves every instance of this activity
     * and receives each action JsBridge does not handle itself.
     */
    private static WebBridgeHandler hyBridInterFace ;
    private LoadingDialog waitInstance;
    ProgressBar mProgressBar;
    private ImageView iv_back;
    WebView mWebView;
    private String mTitle;
    private TextView title_hybrid_top;
    /**
     * Set to the HTTP status (404 or 500) when onReceivedHttpError switches to the error page.
     */
    private int mStatus;
    /**
     * Last title reported by ChromeClient.onReceivedTitle; onReceivedHttpError uses it to decide
     * whether a 404/500 response really shows an error page.
     */
    private  String receviceTitle;
    LinearLayout  liner_error_page;
    TextView  tv_reload;
    /**
     * Read from the DATA extra's JSON and copied into every page opened by "push" or "replace", so
     * a chain of pages keeps the same value.
     */
    private String serviceCode="";
    View mStatusBar ;
    public static  final  String  WEB_TYPE="web_type";
    public static  final  String  WEB_URL="webUrl";
    public static  final  String  TITLE="title";
    public static  final  String  DATA="data";
    public static  final  String  HIDE_TOOLBAR="hideToolbar";
    public static  final  String  SPECIAL_TAG="specialTag";
    public static  final  String  SERVICECODE="serviceCode";
    public static  final  String  HTML_BODY="htmlBody";
    public static  final  String  TRUSTED_ORIGIN="trustedOrigin";
    /** The origin of the page the app opened (handed on to the pages it pushes); only a page shown from it gets the bridge. */
    private volatile String trustedOrigin;
    /**
     * Origin of the page currently shown, recomputed by initData and on every history update;
     * JsBridge ignores messages unless it equals trustedOrigin.
     */
    private volatile String pageOrigin;
    /**
     * Reset in onPageStarted, set by the error callbacks, and applied only in onPageFinished, so
     * one load decides whether the error page replaces the WebView.
     */
    protected boolean  internetErr=false;  // 判断网络异常
    public static final String DISCONNECT_ERROR_MSG = "net::ERR_INTERNET_DISCONNECTED";
    public static final String NAME_NOT_RESOLVED_ERROR_MSG = "net::ERR_NAME_NOT_RESOLVED";
    public static final String CONNECTION_ABORTED_ERROR_MSG = "net::ERR_CONNECTION_ABORTED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached right after the base onCreate, before any content work in this class.
        ContentResizeHelper.attach(this);
    }
    /**
     * Install before pages are opened; the handler is shared by all instances and kept until
     * replaced.
     */
    public static void setHyBridListener(WebBridgeHandler hyBridListener) {
        hyBridInterFace = hyBridListener;
    }

    @Override
    public int getContentViewId() {
        return AppResources.LayoutResources.activity_webview_hybridge;
    }

    @Override
    public void initView() {
        // The dialog is created once here; PageClient shows it on each page start and hides it on
        // finish or download.
        waitInstance = LoadingDialog.create(this, "正在加载...");
        // Registers this instance so ActivityStackManager can close recent pages for the "pop"
        // action; onDestroy removes it again.
        ActivityStackManager.getInstance().addActivity(this);
        mProgressBar = findViewById(AppResources.IdResources.progress_bar);
        mWebView = findViewById(AppResources.IdResources.webView);
        mStatusBar = findViewById(AppResources.IdResources.status_bar);
        liner_error_page = findViewById(AppResources.IdResources.liner_error_page);
        tv_reload = findViewById(AppResources.IdResources.tv_reload);
        title_hybrid_top = findViewById(AppResources.IdResources.title_hybrid_top);
        iv_back = (ImageView) findViewById(AppResources.IdResources.iv_back);
        // Settings and clients must be in place before initData calls loadUrl, or the first page
        // would load without the bridge and page client.
        setWebSetting();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload reruns the whole of initData, so the intent is read again and pageOrigin
                // and trustedOrigin are recomputed before the URL loads.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        String mWebUrl = getIntent().getStringExtra(WEB_URL);
        pageOrigin = origin(mWebUrl);
        trustedOrigin = getIntent().hasExtra(TRUSTED_ORIGIN) ? getIntent().getStringExtra(TRUSTED_ORIGIN) : pageOrigin;
        mTitle = getIntent().getStringExtra(TITLE);
        // DATA is optional JSON; only a non-empty serviceCode inside it replaces the empty
        // default.
        if(getIntent().getStringExtra(DATA)!=null) {
            JSONObject jsonOb = JSON.parseObject(getIntent().getStringExtra(DATA));
            if(jsonOb!=null&&!StringUtils.isEmpty(jsonOb.getString(SERVICECODE))){
                serviceCode= jsonOb.getString(SERVICECODE);
            }
        }
        // A title from the intent stays fixed; ChromeClient only fills the title bar from the page
        // when none was given.
        if (!StringUtils.isEmpty(mTitle)) {
            title_hybrid_top.setText(mTitle);
        }
        mWebView.loadUrl(mWebUrl);
    }

    /**
     * 设置参数
     */
    private void setWebSetting() {
        // Several settings below are set more than once; the last call wins.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // 设置是否调用JS中window.open()方法（默认为false）
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebSettings.setSupportZoom(true);
        // 设置是否使用WebView内置的缩放机制，为false时，不能缩放。
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        //设置缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        // File access is switched on here but forceCloseFileAccess runs later, so the WebView ends
        // up with file and content access off.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        //支持缩放
        mWebSettings.setSupportZoom(true);
        //启用内置缩放装置
        mWebSettings.setBuiltInZoomControls(true);

        String ua = mWebSettings.getUserAgentString();
        // Appends " JHAPP" to the default user agent so servers and scripts can tell the page runs
        // inside this app.
        mWebView.getSettings().setUserAgentString(ua+" JHAPP");

        mWebSettings.setDisplayZoomControls(false);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        // 关闭文件访问(禁止访问本地系统文件)
        forceCloseFileAccess(mWebSettings);
        //防止出现javascript引起的bug
        dealJavascriptLeak(mWebView);

        // Exposes JsBridge to scripts as window.ReactNativeWebView; only methods marked
        // @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(new JsBridge(), "ReactNativeWebView");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");


        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new PageClient());
        // Downloads are not handled in-app; the URL goes to an external browsable viewer, and the
        // loading dialog is hidden because no page finish may follow.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LoadingDialog.dismissDialog(waitInstance);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // Throws if no app on the device can handle the URL.
                startActivity(intent);
            }
        });
    }
    // 关闭本地文件访问
    private void forceCloseFileAccess(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);

    }
    //移除系统注入的有漏洞的JavaScript接口
    private void dealJavascriptLeak(WebView webView) {
        try {
            // Removing names that were never added has no effect; the try block keeps a failure
            // here from stopping setup.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception err) {
            Log.e("WebViewSafeUtil",""+err);
        }
    }


    private static String origin(String url) {
        // String.valueOf turns a null URL into the text "null", so parsing never receives null.
        Uri uri = Uri.parse(String.valueOf(url));
        return (uri.getScheme() + "://" + uri.getHost()).toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    /**
     * Swaps the WebView and the error page so exactly one of them is visible.
     */
    private void onNetError(boolean netErr) {
        mWebView.setVisibility(netErr?View.GONE:View.VISIBLE);
        liner_error_page.setVisibility(netErr?View.VISIBLE:View.GONE);
    }


    @Override
    protected void onDestroy() {
        if (ActivityStackManager.activities != null) {
            ActivityStackManager.activities.remove(this);
        }
        if (mWebView != null) {
            // Loads an empty page and clears history before destroy, and detaches the view from
            // its parent first, so the WebView is no longer attached when it is destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    /**
     * Set by the "chooseImage" action and read when the picker result arrives, so only the latest
     * pending request receives images.
     */
    private String selectPicCallBackId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both gallery picks and camera shots; cancelled results send nothing back to the
        // page.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<String> images = new ArrayList<>();
            // 图片列表
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Per image the compressed path is preferred, then the cropped path, then the
                // original; each file is sent as a JPEG data URL whatever its actual format.
                for (LocalMedia media : selectList) {
                    String compressPath = null;
                    //压缩后路径
                    String path = media.getCompressPath();
                    //裁剪后路径
                    String isCutPath = media.getCutPath();
                    if (!TextUtils.isEmpty(path)) {
                        //有无压缩得路径
                        compressPath = path;
                    } else if (!TextUtils.isEmpty(isCutPath)) {
                        //有无裁剪得路径
                        compressPath = isCutPath;
                    } else if (!TextUtils.isEmpty(media.getPath())) {
                        compressPath = media.getPath();
                    }
                    String base64Img=PhotoPickerHelper.readFileAsBase64(compressPath);
                    images.add("data:image/jpeg;base64,"+base64Img);
                }
            }
            List<String> finalImages = images;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds {"data":{"callbackId":…,"responseData":[images]}}; noticeHtml turns
                    // the outer "data" into the event's data property.
                    Map<String, Object> data = new HashMap<>();
                    Map<String, Object> messageData = new HashMap<>();

                    messageData.put("callbackId", selectPicCallBackId);
                    messageData.put("responseData", finalImages);

                    data.put("data", messageData);
                    String resultJson = new Gson().toJson(data);
                    noticeHtml(resultJson);

                }
            });

        }
    }

    /**
     * Dispatches a "message" MessageEvent on document whose init dictionary is the given JSON, so
     * the page reads event.data. If the MessageEvent constructor throws, the older
     * createEvent/initMessageEvent path is used instead. resultJson is inserted as a JavaScript
     * literal and must be valid JSON.
     */
    private void noticeHtml(String resultJson) {
       try {
           mWebView.evaluateJavascript("(function () {" +
                   "var event;" +
                   "var data = " + resultJson + ";" +
                   "try {" +
                   "event = new MessageEvent('message', data);" +
                   "} catch (e) {" +
                   "event = document.createEvent('MessageEvent');" +
                   "event.initMessageEvent('message', true, true, data.data, data.origin, data.lastEventId, data.source);" +
                   "}" +
                   "document.dispatchEvent(event);" +
                   "})();", null);
       } catch (Exception e) {
           // Failures are rethrown unchecked, so a caller on the UI thread sees them instead of a
           // silent drop.
           throw new RuntimeException(e);
       }
    }
    /**
     * Same event building as noticeHtml but with the event type given; the type is inserted
     * between single quotes, so it must not contain one.
     */
    private void noticeAppear(String type,String resultJson) {
            mWebView.evaluateJavascript("(function () {" +
                    "var event;" +
                    "var data = " + resultJson + ";" +
                    "try {" +
                    "event = new MessageEvent('"+type+"', data);" +
                    "} catch (e) {" +
                    "event = document.createEvent('MessageEvent');" +
                    "event.initMessageEvent('"+type+"', true, true, data.data, data.origin, data.lastEventId, data.source);" +
                    "}" +
                    "document.dispatchEvent(event);" +
                    "})();", null);
    }
    /**
     * Both fields are null, and Gson leaves out null fields by default, so the event carries an
     * empty inner data object.
     */
    private  String  getNoEventData() {
        NoticeHtmlBean noticeHtmlBean = new NoticeHtmlBean();
        DataBean dataBean = new DataBean();

        dataBean.setCallbackId(null);
        dataBean.setResponseData(null);
        noticeHtmlBean.setData(dataBean);
        Gson gson = new Gson();
        String resultData = gson.toJson(noticeHtmlBean);

        return  resultData;
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Tells the page it is becoming visible on every resume, including the first one,
            // which may come before any page has loaded.
            noticeAppear("viewWillAppear", getNoEventData());
        } catch (Exception e) {
            Log.e("异常----","------"+ e);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Sent on onStop rather than onPause, so the page hears this only once the activity is
            // fully hidden.
            noticeAppear("viewWillDisappear", getNoEventData());
        } catch (Exception e) {
            Log.e("异常----","------"+ e);
        }

    }

    /**
     * Lets other code answer a page callback: the id and response are wrapped the same way as
     * picker results and dispatched as a "message" event.
     */
    public void setNoticeHtmlParams( String callbackId,String responseData) {
        NoticeHtmlBean noticeHtmlBean = new NoticeHtmlBean();
        DataBean dataBean = new DataBean();

        dataBean.setCallbackId(callbackId);
        dataBean.setResponseData(responseData);
        noticeHtmlBean.setData(dataBean);
        Gson gson = new Gson();
        String resultJson = gson.toJson(noticeHtmlBean);
        noticeHtml(resultJson);
    }
    private String alipayCallBackId;
    private String wxPayCallBackId;
    public class JsBridge { //自定义的接口，交互会用到

        @JavascriptInterface
        public void postMessage(String msg) { //前端返回的值
            // Messages are ignored when the page now shown has navigated away from the trusted
            // origin.
            if (!trustedOrigin.equals(pageOrigin)) {
                return;
            }
            // A message has an action, a parameters string holding JSON, and a callbackId;
            // messages without an action are dropped after parsing.
            MessageBean messageBean = JSON.parseObject(msg, MessageBean.class);
            if (null == messageBean) {
                return;
            }
            String action = messageBean.getAction();
            String parameters = messageBean.getParameters();
            JSONObject parametersJson=null;
            if(!StringUtils.isEmpty(parameters)) {
                parametersJson = JSON.parseObject(parameters);
            }
            if (StringUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "chooseImage" :// 选择图片
                    // The id is stored before the picker opens, so onActivityResult can reply to
                    // it.
                    selectPicCallBackId=messageBean.getCallbackId();
                    String aa="";
                    if(parametersJson!=null){
                        aa= parametersJson.getString("data");
                    }
                    String finalAa = aa;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The "data" parameter text is passed through to the picker helper as
                            // is.
                            PhotoPickerHelper.getInstance().init(WebviewBridgeActivity.this, finalAa);
                        }
                    });
                    break;

                case "saveImage" :// 保存图片
                    if(parametersJson!=null){
                       String imgbase64="";
                       String extension="";
                       // "data" is itself a JSON string holding the base64 image under "data" and
                       // the file type under "encoding"; if it is empty, both are passed on as
                       // empty strings.
                       String  dataCon= parametersJson.getString("data");
                        if(dataCon!=null && !"".equals(dataCon)) {
                        JSONObject dataJson = JSON.parseObject(dataCon);
                            imgbase64=dataJson.getString("data");
                        extension=dataJson.getString("encoding");
                        }

                        String finalImgbase = imgbase64;
                        String finalExtension = extension;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoPickerHelper.getInstance().pickImage(WebviewBridgeActivity.this,finalImgbase, finalExtension);
                            }
                        });
                    }
                    break;

                // Opens the URL as a new instance and finishes this one, so the page is replaced
                // in the stack instead of stacked on top.
                case "replace" :// 替换当前页面
                    if(parametersJson!=null){
                        String pageUrl= parametersJson.getString("url");
                        if(!StringUtils.isEmpty(pageUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mContext, WebviewBridgeActivity.class);
                                    // 传数据
                                    JSONObject ss=new JSONObject();
                                    ss.put("serviceCode",serviceCode);
                                    intent.putExtra(WebviewBridgeActivity.DATA, ss.toJSONString());
                                    intent.putExtra(WebviewBridgeActivity.WEB_TYPE, "nextNode");
                                    // The trusted origin is inherited, not recomputed, so the new
                                    // page gets the bridge only if its URL has the same origin as
                                    // the first page.
                                    intent.putExtra(WebviewBridgeActivity.TRUSTED_ORIGIN, trustedOrigin);
                                    intent.putExtra(WebviewBridgeActivity.WEB_URL, pageUrl);
                                    mContext.startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                    break;
                // Keeps only the last 10 characters of originId as the event id; for example
                // "abcdef0123456789" becomes "0123456789", and ids of 10 characters or fewer are
                // used unchanged.
                case "insertCalendar" :// 创建事件提醒
                    if(parametersJson!=null){
                        String datas=parametersJson.getString("data");
                        if(datas!=null && !"".equals(datas)) {
                            // Stored in a shared field, so a second calendar request before the
                            // first completes replaces the id the helper reports back to.
                            mCallbackId = messageBean.getCallbackId();
                            JSONObject jsonOb = JSON.parseObject(datas);
                            String title=jsonOb.getString("title");
                            String originId_data=jsonOb.getString("originId");
                            String description=jsonOb.getString("description");
                            // getLong returns a boxed value assigned to a primitive, so a missing
                            // "redminderTime" throws here.
                            long startTime=jsonOb.getLong("redminderTime");
                            String eventLocation=jsonOb.getString("endTime");
                            String originId;
                            if(!StringUtils.isEmpty(originId_data)&&originId_data.length()>10){
                              int length=  originId_data.length();
                              originId=originId_data.substring(length-10);
                            }else{
                                originId=originId_data;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CalendarReminder.addEvent(WebviewBridgeActivity.this, title,description,startTime,originId,eventLocation,mCallbackId,mWebView);
                                }
                            });
                        }
                    }
                    break;
                case "deleteCalendar" :// 删除事件提醒
                    if(parametersJson!=null){
                        String dataCon=parametersJson.getString("data");
                        if(dataCon!=null && !"".equals(dataCon)) {
                            mCallbackId = messageBean.getCallbackId();
                            JSONObject dataJson = JSON.parseObject(dataCon);
                            String originId_data=dataJson.getString("originId");
                            // The last 10 characters must be digits for Long.parseLong; for
                            // example "123456789012345" becomes 6789012345.
                            long originId=Long.parseLong(originId_data.length()>10 ? originId_data.substring(originId_data.length()-10) : originId_data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CalendarReminder.deleteEvent(WebviewBridgeActivity.this,originId,mCallbackId,mWebView);
                                }
                            });
                        }


                    }
                    break;
                // Stacks a new page on top of this one; unlike "replace", this page stays open
                // underneath.
                case "push" :// 跳到下一个
                    if(parametersJson!=null){
                       String  toUrl= parametersJson.getString("url");
                        if(!StringUtils.isEmpty(toUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(WebviewBridgeActivity.this, WebviewBridgeActivity.class);
                                    // 传数据
                                    JSONObject ss=new JSONObject();
                                    ss.put("serviceCode",serviceCode);
                                    intent.putExtra(WebviewBridgeActivity.DATA, ss.toJSONString());
                                    intent.putExtra(WebviewBridgeActivity.WEB_TYPE, "nextNode");
                                    intent.putExtra(WebviewBridgeActivity.TRUSTED_ORIGIN, trustedOrigin);
                                    intent.putExtra(WebviewBridgeActivity.WEB_URL, toUrl);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
                // Closes the n most recent activities counting from the top; the count is read on
                // the UI thread, and a missing "n" does nothing.
                case "pop" :// 关闭最近的若干个页面
                    if(parametersJson!=null){
                        JSONObject popParams = parametersJson;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Integer n = popParams.getInteger("n");
                                if (n == null) {
                                    return;
                                }
                                int  N= n;
                                ActivityStackManager.getInstance().finishRecent( ActivityStackManager.getInstance().getTopActivity() ,N);
                            }
                        });
                    }
                    break;

                default:
                    // Unknown actions reach the shared handler with the raw message, the service
                    // code and this WebView, so the handler can answer through it; without a
                    // handler they are dropped.
                    if (null != hyBridInterFace) {
                        //将数据传递给开发人员
                        hyBridInterFace.hybridlib(WebviewBridgeActivity.this,serviceCode, msg,mWebView);
                    }
                    break;
            }
        }
    }


    //提前设置要传回的cllbackID
    private String mCallbackId="";

    /**
     * Tracks each page load: shows the loading dialog, routes URLs, keeps pageOrigin current and
     * decides between the page and the error view when loading ends.
     */
    class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
             internetErr=false;
                LoadingDialog.showDialog(waitInstance);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same WebView; any other scheme goes to an external
            // app, and true is returned either way so the WebView never handles the URL itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {
                Log.e("WebviewBridgeActivity", "" + e);
            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs for every history entry, including in-page navigations, so the origin check in
            // JsBridge always compares against the URL now shown.
            pageOrigin = origin(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older callback reports errors without telling main-frame requests apart.
            super.onReceivedError(view, errorCode, description, failingUrl);
            internetErr=shouldDealTypeOfErr(description);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count; a failed image or script does not mark the page as
            // offline.
            if (request.isForMainFrame()) {
                internetErr=shouldDealTypeOfErr(error.getDescription().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int code=errorResponse.getStatusCode();

            System.out.println("onReceivedHttpError code = " + code);
            // A main-frame 404 or 500 shows the error page only if the page title is empty or also
            // starts with "404" or "500", so servers that return a styled page with a normal title
            // still show it.
            if (request.isForMainFrame() && (404 == code || 500 == code  )) {
                if ( (!TextUtils.isEmpty(receviceTitle) &&  ( receviceTitle.startsWith("404") || receviceTitle.startsWith("500")) ) || TextUtils.isEmpty(receviceTitle)) {
                    view.setVisibility(View.GONE);
                    liner_error_page.setVisibility(View.VISIBLE);
                    title_hybrid_top.setText(mTitle);
                    mStatus = code;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getTitle();
            // Applies the error flag collected during this load; a load with a 404/500 error page
            // but no network error makes the WebView visible again here.
            onNetError(internetErr);
            LoadingDialog.dismissDialog(waitInstance);
        }

    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            receviceTitle=title;

            if ( TextUtils.isEmpty(mTitle) ) {
                if (!TextUtils.isEmpty(title) && (title.startsWith("404") || title.startsWith("500") || title.startsWith("找不到网页") || title.startsWith("网页无法打开"))) {
                    title_hybrid_top.setText(title);
                    liner_error_page.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(title)) {
                    title_hybrid_top.setText(title);
                }

            }
        }
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            final WebView tempView = new WebView(view.getContext());
            tempView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Destroyed in a later task, after shouldOverrideUrlLoading has
                            // returned, rather than inside the callback of the WebView itself.
                            tempView.destroy();
                        }
                    });
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tempView);
            resultMsg.sendToTarget();
            return true;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断当前断网类型是否需要处理
     */
    protected boolean shouldDealTypeOfErr(String description) {
        if(StringUtils.isEmpty(description)){
            return false;
        }
        if (DISCONNECT_ERROR_MSG.equals(description) || NAME_NOT_RESOLVED_ERROR_MSG.equals(description) || CONNECTION_ABORTED_ERROR_MSG.equals(description)) {
            return true;
        }

        return false;
    }
}
