/*
 * Hosts a WebView that loads the URL passed in the webUrl extra, with JavaScript, DOM storage and
 * zoom on but file and content access off. URL loads pass through a FaceCheckManager bound to this
 * activity and WebView: any URL it reports as supported is handed to it and not loaded by the
 * WebView. initView wires the views, settings and clients, then calls initData, which builds that
 * manager and loads the page. The reload button hides the error layout and calls initData again.
 * The back key walks the WebView history first, and onDestroy blanks, detaches and destroys the
 * WebView.
 */
package com.landatro.mociremrb.medicalinsurancecard;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.syvero.facesdk.core.Callback2;
import com.syvero.facesdk.core.FaceCheckManager;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.LogUtils2;

public class MedicalHtmlActivity extends AppCompatActivity {

    private static final String Referer_GUODA_ONLINE = "";
    private static final String Referer_GUODA_TEST = "http://referer-test.example/";
    WebView mWebView;
    ProgressBar mProgressBar;
    View mStatusBar;
    /**
     * Intent extra keys read in initView and initData.
     */
    public static final String HTML_BODY = "htmlBody";
    public static final String WEB_URL = "webUrl";
    public static final String HIDE_TOOLBAR = "hideToolbar";
    public static final String TITLE = "title";
    private String receviceTitle;
    private ToolbarHelper mToolbarHelper;
    private String mTitle;
    private String plat;

    public static final String SPECIAL_TAG = "specialTag";

    LinearLayout liner_error_page;
    TextView tv_reload;

    /**
     * Registered with the WebView under the name jsObject in initView, so page script can call
     * backNative.
     */
    public class JsBridge {
        @JavascriptInterface
        public void backNative(final String xxx) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_html);
        initView();
    }

    public void initView() {
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        mWebView = (WebView)findViewById(R.id.webView);
        mStatusBar = findViewById(R.id.status_bar);
        liner_error_page=findViewById(R.id.liner_error_page);
        tv_reload=findViewById(R.id.tv_reload);

        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        // The toolbar shows when the extra is absent, since the default is false.
        if (getIntent().getBooleanExtra(HIDE_TOOLBAR, false)) {
            mToolbarHelper.getToolbar().setVisibility(View.GONE);
        } else {
            mToolbarHelper.getToolbar().setVisibility(View.VISIBLE);
        }
        // Reload rebuilds the face manager and reloads the URL from the intent, not the page the
        // WebView was on.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liner_error_page.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                initData();
            }
        });
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes page loads skip the HTTP cache and fetch from the network each time.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式：不加载混合的http脚本与框架
        }
        // File and content access are turned off before any page loads, because initData runs only
        // at the end of initView.
        forceCloseFileAccess(ws);
        dealJavascriptLeak(mWebView);

        // Registered after the leak-prone interface names are removed, so the only name added here
        // is jsObject.
        mWebView.addJavascriptInterface(new JsBridge(), "jsObject");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once hidden at 100, nothing in this class makes the bar visible again, so a
                // reload shows no progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                mProgressBar.setProgress(newProgress);//设置进度值
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view,title);
                receviceTitle = title;
                // A title from the intent wins, and the page title is used only when none was
                // given. For example, a page titled "404 Not Found" clears the toolbar title,
                // while a null or empty page title is passed through as is.
                if (TextUtils.isEmpty(mTitle)) { // 如果有标题且不是404 500 ， 设置为标题。
                    if (TextUtils.isEmpty(title)
                            || !(title.startsWith("404") || title.startsWith("500"))) {
                        mToolbarHelper.setTitle(title);
                    } else {
                        mToolbarHelper.setTitle("");
                    }
                }

            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // toonFaceManager is assigned in initData, which initView calls only after this
                // client is set, so it exists before the first load.
                if (toonFaceManager.isSupportedUrl(url)) {
                    toonFaceManager.handleUrl(url);
                    return true;
                }
                return false;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 21 and above the URL string comes from the request; otherwise the
                // request's toString is checked instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.e("======",request.getUrl().toString());
                    if (toonFaceManager.isSupportedUrl(request.getUrl().toString())) {
                        toonFaceManager.handleUrl(request.getUrl().toString());
                        return true;
                    }
                } else {
                    Log.e("======",request.toString());
                    if (toonFaceManager.isSupportedUrl(request.toString())){
                        toonFaceManager.handleUrl(request.toString());
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

            }
        });
        initData();
    }
    public void initData() {
        // A new manager is built on every call, including each reload, and it replaces the one the
        // WebView client reads.
        toonFaceManager = new FaceCheckManager.Builder()
                .setActivity(this)
                .setWebView(mWebView)
                .setListener(new Callback2() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(MedicalHtmlActivity.this,"",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int i) {

                    }
                }).build();

        String webUrl = getIntent().getStringExtra(WEB_URL);
        String htmlData = getIntent().getStringExtra(HTML_BODY);
        // Read again on each call; an empty title leaves the toolbar to the page title through
        // onReceivedTitle.
        mTitle = getIntent().getStringExtra(TITLE);
        if(!TextUtils.isEmpty(mTitle)){
            mToolbarHelper.setTitle(mTitle);
        }
        mWebView.loadUrl(webUrl);
    }


    /**
     * 监听返回键，返回后退 .
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView history has one; only after that does
        // the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拼接带用户参数的页面地址
     */
    private String getUrlData() {
        String url = getIntent().getStringExtra("");
        String userName = getIntent().getStringExtra("userName");
        String userId = "160810358684603200804910";
        String phoneNumber = "13800000000";
        String hospitalCode = "4001";
        String loginId = "157181930761519200805210";
        String sign = getIntent().getStringExtra("sign");
        // Current time in milliseconds since the epoch, taken on each call.
        String timestamp = "" + System.currentTimeMillis();
        // Each value is appended as given after the intent-supplied prefix, introduced by "&". The
        // result sits between the fixed base ending in "?" and a trailing "#/" route.
        String params = url;
        params += "&userName=" + userName;
        params += "&userId=" + userId;
        params += "&phoneNumber=" + phoneNumber;
        params += "&hospitalCode=" + hospitalCode;
        params += "&loginId=" + loginId;
        params += "&timestamp=" + timestamp;
        params += "&sign=" + sign;
        return "http://certificate.example/hospital/app/index.html?" + params + "#/";
    }

    private FaceCheckManager toonFaceManager;

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and history cleared first, then the view is removed from its
            // parent and destroyed, all before super.onDestroy runs.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Nulled so the guard above skips teardown if this runs again.
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps body HTML in a page with a device-width viewport, no user scaling, 15px page padding,
     * 13px text and images capped at full width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private void dealJavascriptLeak(WebView webView) {
        try {
            // The removals run in order; if one throws, the rest are skipped and only a log line
            // is written.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            LogUtils2.error("WebViewSafeUtil");
        }
    }

    /**
     * Called from initView before the first page load, so these restrictions apply to every page
     * shown here.
     */
    private void forceCloseFileAccess(WebSettings ws) {
        ws.setAllowFileAccess(false); // 设置WebView不允许使用File协议
        ws.setAllowContentAccess(false); // 不允许在WebView中访问内容数据
        ws.setAllowFileAccessFromFileURLs(false); // 设置在File域下，JavaScript是否可以访问其他源（包括http、https等源）的内容 ;跨域问题
    }

}
