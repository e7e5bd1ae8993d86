/*
 * Hosts one web page inside the app, loaded from a URL or from an HTML fragment passed in the
 * launching Intent, and connects it to native features. initView sets up the WebView and its two
 * clients: the chrome client handles full-screen video, progress, titles and window.open, and the
 * navigation client handles phone links, intercepted service URLs, favicon stubs and error pages.
 * initData then does the load, and the reload button calls it again. Page script reaches native
 * code through the JsBridge object named jsObject, which can close the page, post refresh events,
 * notify React Native listeners or open the photo picker, whose result comes back through
 * onActivityResult. Back handling depends on the serviceCode and specialTag Intent extras, which
 * several methods read again each time.
 */
package com.landatro.mobilemrb.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseWebAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.MocireApp;
import com.galritia.hybrid.bridge2.PhotoPickerHelper;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.H5Bridge;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: (Html网页页面页面)
 */

public class HtmlActivity extends BaseWebAppActivity {
    /**
     * Intent extra key for the page URL; initData prefers it over HTML_BODY when both are present.
     */
    public static final String WEB_URL = "webUrl";
    /**
     * Intent extra key for an HTML body fragment, which getHtmlData wraps in a styled page before
     * loading.
     */
    public static final String HTML_BODY = "htmlBody";
    /**
     * Intent extra key for a fixed toolbar title; when present, page titles no longer change the
     * toolbar.
     */
    public static final String TITLE = "title";
    /**
     * Intent extra key for a boolean that hides the toolbar so the page fills the screen; it
     * defaults to false.
     */
    public static final String HIDE_TOOLBAR = "hideToolbar";
    //特殊标志
    public static final String SPECIAL_TAG = "specialTag";
    /**
     * Bound by ButterKnife from the layout returned by getContentViewId; onDestroy sets it to
     * null, so nothing may use it after that.
     */
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.tv_reload)
    TextView tv_reload;
    /**
     * Error panel shown instead of the WebView by onNetError or by a 404/500 main response; its
     * tv_reload button retries through initData.
     */
    @BindView(R.id.liner_error_page)
    LinearLayout liner_error_page;
    //web页面标题
    private String mTitle;
    /**
     * HTTP status (404 or 500) of the response that last brought up the error panel; it is set
     * only in onReceivedHttpError.
     */
    private int mStatus;
    //视频全屏显示画面
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.fl_video)
    FrameLayout mLayout;
    /**
     * Holds the specialTag extra, read again in initView and in shouldOverrideUrlLoading.
     */
    private String serviceTag;
    /**
     * Full-screen view handed over by onShowCustomView; while it is non-null, a new full-screen
     * request is refused until onHideCustomView clears it.
     */
    private View mCustomView = null;
    private ToolbarHelper mToolbarHelper;
    /**
     * Callback from the last onShowCustomView; onHideCustomView calls it to tell the web engine
     * that full-screen has ended.
     */
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Last title reported by the page; stays null until a title arrives, and onReceivedHttpError
     * uses it to decide whether a 404/500 also produced an error title.
     */
    private String receviceTitle;

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_html;
    }

    @Override
    public void initView() {
        // Colors the status-bar placeholder view white before the toolbar helper is created.
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        //隐藏toolbar，用于展示全屏web
        boolean isHideToolbar = getIntent().getBooleanExtra(HIDE_TOOLBAR, false);
        if (isHideToolbar) {
            mToolbarHelper.getToolbar().setVisibility(View.GONE);
        } else {
            mToolbarHelper.getToolbar().setVisibility(View.VISIBLE);
        }
        // Retry reads the Intent again and reloads through initData; it does not reset the error
        // panel itself, which onPageFinished does later through onNetError.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        WebSettings settings = mWebView.getSettings();
        // Zoom缩放,默认为true
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // Mixed-content mode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：不加载混合的http脚本与框架
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        //开启对DomStorage的支持
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Each load goes to the network, even though the app cache is enabled just above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
// ===========设置允许JS弹窗 ==============
        //允许js开新的窗口
        settings.setJavaScriptEnabled(true);//参数true,false,支不支适JS语法
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        // Multiple-window support plus automatic window opening is what makes the engine call
        // onCreateWindow for window.open.
        settings.setSupportMultipleWindows(true);
        // Zoom缩放,默认为true
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        // File and content access are turned off and extra interfaces removed before jsObject is
        // added, so the page only sees the bridge below.
        forceCloseFileAccess(settings);
        dealJavascriptLeak(mWebView);
        // Exposes JsBridge to page script as window.jsObject; the engine calls its methods off the
        // UI thread, which is why chooseImage posts to runOnUiThread.
        mWebView.addJavascriptInterface(new JsBridge(), "jsObject");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

                // If full-screen is already showing, the new view is dismissed at once through its
                // callback and the current state is kept.
                super.onShowCustomView(view, callback);

                try {
                    if (mCustomView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    // Swaps the WebView for the video view inside mLayout; a failure here is only
                    // logged, and the layout is still shown and brought forward.
                    mLayout.removeView(mWebView);
                    mLayout.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLayout.setVisibility(View.VISIBLE);
                mLayout.bringToFront();
                mCustomView = view;
                mCustomViewCallback = callback;
                mToolbarHelper.getToolbar().setVisibility(View.GONE);
                // Requesting landscape triggers onConfigurationChanged, which sets FLAG_FULLSCREEN
                // on the window.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Acts only while a custom view is showing, so repeated hide calls do nothing.
                if (mCustomView != null) {
                    mToolbarHelper.getToolbar().setVisibility(View.VISIBLE);
                    mCustomView.setVisibility(View.GONE);
                    // 移除全屏视图
                    mLayout.removeView(mCustomView);
                    // 隐藏视频画面
                    mLayout.setVisibility(View.GONE);
                    mCustomView = null;
                    try {
                        // Exceptions from the engine's callback are ignored so that the portrait
                        // reset below still runs.
                        mCustomViewCallback.onCustomViewHidden();
                    } catch (Exception e) {
                    }
                    // 让窗体恢复成原来的状态(全屏切换非全屏)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            //设置进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; the progress value is still written on every call.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressBar.setProgress(newProgress);
            }

            //设置标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                receviceTitle = title;
                // A page title is recorded through insertPoint only when no serviceCode extra was
                // passed, and the toolbar follows page titles only when initData got no TITLE
                // extra.
                String serviceCode = getIntent().getStringExtra("serviceCode");
                LogUtils2.debug("测试埋点平台======" + mTitle);
                if (TextUtils.isEmpty(serviceCode)) {
                    insertPoint(receviceTitle);
                }
                if (TextUtils.isEmpty(mTitle)) {
                    //加载失败
                    if (!TextUtils.isEmpty(title) && (title.startsWith("404") || title.startsWith("500"))) {
                        mToolbarHelper.setTitle(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
                    } else {
                        mToolbarHelper.setTitle(title);
                    }
                }
            }

            /**
             * 解决window.open() 不响应的问题
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // Answers window.open with a throwaway WebView: the engine gets it through the
                // transport, and the result message is sent back so the engine can continue.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                final WebView tempWebView = new WebView(view.getContext());
                tempWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The first navigation in the throwaway view is sent to the main WebView
                        // instead, and the throwaway view is destroyed on a later UI-loop turn,
                        // after this callback has returned.
                        mWebView.loadUrl(url);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                tempWebView.destroy();
                            }
                        });
                        return true;
                    }
                });
                transport.setWebView(tempWebView);
                resultMsg.sendToTarget();

                // Returning true tells the engine a new window was supplied through resultMsg.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            /*用户拨号*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                if (urlStr.startsWith("tel:")) {
                    //电话
                    String newStr = urlStr.substring(urlStr.lastIndexOf("/") + 1);
                    final Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri uri = Uri.parse(newStr);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(uri);
                    // Without CALL_PHONE the call starts only after the user grants it in the
                    // permission callback; a denial drops the call silently.
                    if (ActivityCompat.checkSelfPermission(HtmlActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The permission description map is static and shared, so it is cleared
                        // before this request's text is added.
                        PermissionUtils.permissionDescriptions.clear();
                        PermissionUtils.permissionDescriptions.put(getString(R.string.call_permission), getString(R.string.call_permission_desc));
                        PermissionUtils.requestPermissions(HtmlActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onResult(boolean granted, List<String> deniedPermission, List<String> deniedWithNeverAskAgainPermission) {
                                        if (granted) {
                                            startActivity(intent);
                                        }
                                    }
                                });
                    } else {
                        startActivity(intent);
                    }
                } else if(urlStr.contains("hessianhealth")){
                    serviceTag = getIntent().getStringExtra(SPECIAL_TAG);
                    if (!TextUtils.isEmpty(serviceTag) && "10024".equals(serviceTag)){
                        //主动拦截交互
                        int lastIndex = urlStr.lastIndexOf("/");
                        urlStr = urlStr.substring(0,lastIndex)+"/";
                        setHybirdParams("2",urlStr);
                    } else if(urlStr.contains("10068")){// 智能分诊线上线下规则的处理
                        // BusinessUtil turns the URL into a map whose postData, serviceCode and
                        // registUrl entries setNewHybirdParams reads.
                        HashMap<String,String> param = BusinessUtil.getIntelligentTriage(urlStr);
                        setNewHybirdParams("2",param);
                    } else {
                        view.loadUrl(urlStr);
                    }
                } else {
                    view.loadUrl(urlStr);
                }
                // Every URL is handled here, so the engine never navigates on its own; ordinary
                // URLs are loaded again explicitly with loadUrl.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The error description decides internetErr, and onPageFinished applies the flag
                // through onNetError.
                internetErr = shouldDealTypeOfErr(s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                internetErr = shouldDealTypeOfErr(webResourceError.getDescription().toString());
            }

            /*WebView重复请求favicon.ico*/
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only sub-frame requests whose path ends in /favicon.ico get the bundled empty
                // icon; if the asset cannot be opened, null lets the engine fetch the real one.
                if (!request.isForMainFrame()
                        && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // This older overload matches /favicon.ico anywhere in the lowercased URL and,
                // unlike the request-based one, does not skip main-frame requests.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return webResourceResponse;
            }

            /* WebView请求错误处理 */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                System.out.println("onReceivedHttpError code = " + statusCode);
                // Favicon failures are only logged; other failures bring up the error panel only
                // for status 404 or 500 when the page title is empty or itself starts with 404 or
                // 500.
                if (!request.isForMainFrame()
                        && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    LogUtils2.debug("web----", "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if((404 == statusCode || 500 == statusCode) && ((!TextUtils.isEmpty(receviceTitle) && (receviceTitle.startsWith("404") || receviceTitle.startsWith("500"))) || TextUtils.isEmpty(receviceTitle))) {
                    //404,500错误标题和内容错误
                    view.setVisibility(View.GONE);
                    liner_error_page.setVisibility(View.VISIBLE);
                    mToolbarHelper.setTitle(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
                    mStatus = statusCode;
                    // Only a main-frame failure sets internetErr, which onPageFinished then
                    // applies through onNetError.
                    if (request.isForMainFrame()) {
                        internetErr = true;
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each new page starts with no error, so a finished load shows the WebView unless
                // an error callback sets the flag again.
                internetErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the WebView or the error panel according to internetErr collected since
                // onPageStarted.
                onNetError(internetErr);
                String patientId = getIntent().getStringExtra("patientId");
                // Falls back to the logged-in user's id when the Intent has no patientId; if there
                // is no user either, the value stays null.
                if (StringUtils.isEmpty(patientId)) {
                    User user = MainApplication.getCurrentUser();
                    if (user != null) {
                        patientId = user.getUserId();
                    }
                }
                String param = getIntent().getStringExtra("param");
                // Both values are escaped for single-quoted JS strings; a null becomes the text
                // "null", so patientId "7" and no param give app.setOperateAccount('7','null').
                String special = "app.setOperateAccount(" + "'" + escapeJsString(patientId) + "','" + escapeJsString(param) + "'" + ")";
                view.loadUrl("javascript:" + special);
            }
        });
        // For tags 10024, 10051 and 10063 the toolbar back button first lets the page handle back
        // through btnback; dealAppNotRun runs after either branch.
        serviceTag = getIntent().getStringExtra(SPECIAL_TAG);
        if (!TextUtils.isEmpty(serviceTag) && ("10024".equals(serviceTag) || "10051".equals(serviceTag) || "10063".equals(serviceTag))) {
            mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
                @Override
                public void onBack() {
                    if (mWebView.canGoBack()) {
                        handleSmartTriageBackAction(serviceTag);
                    } else {
                        onBackPressed();
                    }
                    //APP没有运行时启动APP
                    dealAppNotRun();
                }
            });
        }
    }

    /**
     * Shows exactly one of the WebView and the error panel.
     */
    private void onNetError(boolean isErr) {
        mWebView.setVisibility(isErr ? View.GONE : View.VISIBLE);
        liner_error_page.setVisibility(isErr ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Works with the orientation requests in the chrome client: landscape adds full-screen
        // window flags and portrait restores them; other orientations change nothing.
        switch (newConfig.orientation) {
            // 横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            // 竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Sets only the FLAG_FULLSCREEN bit, leaving the other window flags as they are.
     */
    private void setFullScreen() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void quitFullScreen() {
        // 声明当前屏幕状态的参数并获取
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears just the FLAG_FULLSCREEN bit in the current attributes and writes them back to
        // the window.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置窗口没有全屏
        getWindow().setAttributes(attrs); // 设置当前窗体为非全屏
        getWindow().clearFlags(512);

    }

    @Override
    public void initData() {
        // The URL wins over the HTML body; when both are empty, nothing is loaded and the title is
        // still applied if present.
        String url = getIntent().getStringExtra(WEB_URL);
        String htmlBody = getIntent().getStringExtra(HTML_BODY);
        mTitle = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            mToolbarHelper.setTitle(mTitle);
        }
        // 显示页面
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(htmlBody)) {
            String weHtml = getHtmlData(htmlBody);
            // A null base URL gives the fragment no origin, so relative links in it have nothing
            // to resolve against.
            mWebView.loadDataWithBaseURL(null, weHtml, "text/html;charset=utf-8", "utf-8",
                    null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String serviceCode = getIntent().getStringExtra("serviceCode");
        // Service 10110 closes on back at once, before any WebView history is checked.
        if (keyCode == KeyEvent.KEYCODE_BACK && serviceCode != null && serviceCode.equals("10110")) {// 返回直接关闭此页面
            finish();
            return true;
        }
        // With history, back goes to pain-management handling for services 10095 and 10261 and to
        // smart-triage handling otherwise; dealAppNotRun and the default handling run only when
        // back was not consumed or for other keys.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            String specialTag = getIntent().getStringExtra(SPECIAL_TAG);
            if (serviceCode != null && (serviceCode.equals("10095") || serviceCode.equals("10261"))) {
                handlePainManagerBackAction(specialTag);
            } else {
                handleSmartTriageBackAction(specialTag);
            }
            return true;
        }

        //APP没有运行时启动APP
        dealAppNotRun();

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // Loads a blank page, clears history and detaches the view from its parent before
            // destroy, then sets the field to null so that later callbacks find no view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Emits reportVoteSuccess with an empty map to React Native listeners; it does nothing when no
     * React context exists.
     */
    private void reportVoteSuccess() {
        ReactContext context = MocireApp.getReactContext();
        WritableMap params = Arguments.createMap();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("reportVoteSuccess", params);
        }
    }

    /**
     * Same as reportVoteSuccess but emits reportFollowUpSuccess.
     */
    private void reportFollowUpSuccess() {
        ReactContext context = MocireApp.getReactContext();
        WritableMap params = Arguments.createMap();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("reportFollowUpSuccess", params);
        }
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>' || c == '%') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Wraps a body fragment in a page with a device-width viewport, padding and font rules, and
     * images capped at the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Methods called by page script through window.jsObject; they run on a WebView background
     * thread.
     */
    public class JsBridge {
        /**
         * H5 调用本地方法
         */
        @JavascriptInterface
        public void getMessage(String msg) {
            // Only a tool_back value of 3 closes the page; for example {"tool_back":3} finishes,
            // and a message without the key leaves startProgress at 0 and does nothing.
            int startProgress = 0;
            JSONObject jsonObject = JSON.parseObject(msg);
            // 获取字段值
            if (msg.contains("tool_back")) {
                startProgress = (int) jsonObject.get("tool_back");
            }
            // 判定要执行的操作
            switch (startProgress) {
                case 3:
                    // 退出页面
                    HtmlActivity.this.finish();
                    break;
                default:
                    break;
            }

        }

        /**
         * 返回原生方法
         */
        @JavascriptInterface
        public void backNative(boolean isRefresh) {
            // Service 10075 posts REFRESH_FOLLOW_UP only when the page asks for a refresh.
            String serviceCode = getIntent().getStringExtra("serviceCode");
            if (!TextUtils.isEmpty(serviceCode)) {
                if ("10075".equals(serviceCode) && isRefresh) {
                    EventBus.getDefault().post(new MessageEvent("REFRESH_FOLLOW_UP",""));
                }
            }
            String specialTag = getIntent().getStringExtra(SPECIAL_TAG);
            // The reportVote tag, together with a refresh request, notifies React Native and posts
            // updateEvaluateStatus before closing.
            if (isRefresh && !TextUtils.isEmpty(specialTag)) {
                if ("reportVote".equals(specialTag)) {
                    reportVoteSuccess();
                    EventBus.getDefault().post(new MessageEvent("updateEvaluateStatus",""));
                }
            }
            // Tag 10022 returns RESULT_OK to the caller; the page is closed in every case.
            if (!TextUtils.isEmpty(specialTag) && specialTag.equals("10022")) {
                setResult(Activity.RESULT_OK);
            }
            HtmlActivity.this.finish();
        }

        /**
         * 随访返回原生方法
         */
        @JavascriptInterface
        public void followUpBackNative(String msg) {
            // Acts only on errCode "0": service 10090 posts REFRESH_FOLLOW_UP, 10092 notifies
            // React Native and posts updateEvaluateStatus, then the app is launched if needed and
            // the page closes; parse failures are ignored.
            try {
                String serviceCode = getIntent().getStringExtra("serviceCode");
                JSONObject obj = JSON.parseObject(msg);
                if (obj != null) {
                    String result = obj.getString("errCode");
                    if (!StringUtils.isEmpty(result)) {
                        if ("0".equals(result)) {
                            if ("10090".equals(serviceCode)) {
                                EventBus.getDefault().post(new MessageEvent("REFRESH_FOLLOW_UP",""));
                            } else if ("10092".equals(serviceCode)) {
                                reportFollowUpSuccess();
                                EventBus.getDefault().post(new MessageEvent("updateEvaluateStatus",""));
                            }
                            if (!isAPPRunning()) {
                                launchApp(mContext, "com.easygroup.ngaripatient.beijinggc");
                            }
                            HtmlActivity.this.finish();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 选择图片
         */
        @JavascriptInterface
        public void chooseImage(final String msg) {
            // The picker is started on the UI thread because this method runs on the bridge
            // thread; its result comes back through onActivityResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickerHelper.getInstance().init(HtmlActivity.this, msg);
                }
            });
        }
    }

    /**
     * js注入漏洞处理
     */
    private void dealJavascriptLeak(WebView webView) {
        // Removes three named interfaces from the WebView; a failure is only logged, so setup goes
        // on.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            LogUtils2.debug("WebViewSafeUtil");
        }
    }

    /**
     * 强制关闭file域访问，防止通过拼接URL读取到本地文件
     */
    private void forceCloseFileAccess(WebSettings settings) {
        // Turns off file and content access for the page and for scripts loaded from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * 智能分诊
     */
    private void handleSmartTriage() {
        // Calls the page's btnback function, using evaluateJavascript on API 19 and later and a
        // javascript: URL before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:btnback()", null);
        } else {
            mWebView.loadUrl("javascript:btnback()");
        }
    }

    /**
     * 疼痛管理返回处理
     *
     * @param specialTag
     */
    private void handlePainManagerBackAction(String specialTag) {
        // Tags 10024, 10051 and 10063 let the page handle back; any other tag, including none,
        // closes the activity.
        if (!TextUtils.isEmpty(specialTag) && ("10024".equals(specialTag) || "10051".equals(specialTag) || "10063".equals(specialTag))) {
            handleSmartTriage();
        } else {
            finish();
        }
    }

    private void handleSmartTriageBackAction(String specialTag) {
        // Adds tag 10261 to the list that lets the page handle back; any other tag just steps back
        // in WebView history.
        if (!TextUtils.isEmpty(specialTag) && ("10024".equals(specialTag) || "10051".equals(specialTag) || "10063".equals(specialTag) || "10261".equals(specialTag))) {
            handleSmartTriage();
        } else {
            mWebView.goBack();
        }
    }

    /**
     * 判断APP是否在运行中
     */
    public static boolean isAPPRunning() {
        // Looks only at the top task from getRunningTasks(1) and counts the app as running when
        // that task holds more than one activity.
        ActivityManager mActivityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);

        ActivityManager.RunningTaskInfo info = list.get(0);
        String currentPackageName = info.topActivity.getPackageName();
        String currentClassName = info.topActivity.getClassName();
        String baseClassName = info.baseActivity.getClassName();

        //只要activity的数量大于1，说明APP已在运行
        if (info.numActivities > 1) {
            return true;
        }
        return false;
    }

    /**
     * 根据包名打开相应程序
     *
     * @param pkgName 应用包名
     */
    public static void launchApp(Context context, String pkgName) {
        // Starts the package's launcher Intent using the given context.
        PackageManager pm = context.getPackageManager();
        Intent launchAPPIntent = pm.getLaunchIntentForPackage(pkgName);
        context.startActivity(launchAPPIntent);
    }

    /**
     * 对应业务完成后，APP没有运行时启动APP
     */
    public void dealAppNotRun() {
        // Only services 10090 and 10092 relaunch the app, and only when isAPPRunning is false; any
        // exception is ignored.
        try {
            String serviceCode = getIntent().getStringExtra("serviceCode");
            if (serviceCode != null && !"".equals(serviceCode)) {
                boolean isJump = "10090".equals(serviceCode) || "10092".equals(serviceCode);
                if (isJump && !isAPPRunning()) {
                    launchApp(mContext, "com.easygroup.ngaripatient.beijinggc");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful gallery or camera results from the picker.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            final List<String> imageList = new ArrayList<String>();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList != null && selectList.size() > 0){
                for (LocalMedia image : selectList) {
                    String path = null;
                    String compressPath = image.getCompressPath();
                    String cutPath = image.getCutPath();
                    String initPath = image.getPath();
                    // Prefers the compressed file, then the cropped one, then the original, for
                    // each selected image.
                    if (!TextUtils.isEmpty(compressPath)) {
                        path = compressPath;
                    } else if (!TextUtils.isEmpty(cutPath)) {
                        path = cutPath;
                    } else if (!TextUtils.isEmpty(initPath)) {
                        path = initPath;
                    }
                    // Each image becomes a data:image/jpeg;base64 URL, whatever its real format.
                    String image64Base = PhotoPickerHelper.readFileAsBase64(path);
                    String item = "data:image/jpeg;base64," + image64Base;
                    imageList.add(item);
                }
            }

            // Calls the page's imageResponse with JSON holding errCode 0 and imgList, for example
            // {"errCode":0,"imgList":["data:image/jpeg;base64,..."]}; with no selection, imgList
            // is empty.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap map = new HashMap();
                    map.put("errCode", 0);
                    map.put("imgList", imageList);
                    String json = new Gson().toJson(map);
                    mWebView.loadUrl("javascript:imageResponse(" + json + ")");
                }
            });
        }
    }

    /**
     * 插入埋点数据
     */
    private void insertPoint(String webTitle) {
        // Records the page title through DbHelper with a null third argument.
        com.landatro.mobilemrb.common.db.DbHelper.record(HtmlActivity.this, webTitle, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置混合开发相关参数
     */
    private void setHybirdParams(String consultType, String welcomeUrl) {
        // Sends fixed service code 10068 with the trimmed URL as both conversation and common URL
        // to the page through H5Bridge.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("serviceCode", "10068");
        map.put("consultType", consultType);
        map.put("healthConversationUrl", welcomeUrl);
        map.put("commonUrl", welcomeUrl);
        map.put("token", "");
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * 智能分诊的就诊规则
     */
    private void setNewHybirdParams(String consultType, HashMap<String,String> params) {
        // Copies postData, serviceCode and registUrl from the triage map, with newRules set to
        // "1"; a missing key is sent as null.
        String postData = params.get("postData");
        String serviceCode = params.get("serviceCode");
        String registUrl = params.get("registUrl");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", registUrl);
        map.put("commonUrl", registUrl);
        map.put("token", "");
        map.put("newRules",  "1");  // 标签：智能分诊新就诊接口返回的规则
        map.put("extraParams",  postData);
        H5Bridge.getInstance().sendToH5(map);
    }

}
