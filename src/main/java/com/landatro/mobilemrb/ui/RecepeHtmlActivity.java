/*
 * Shows a web page whose URL, title and toolbar visibility come from the launching Intent.
 * initView sets up the toolbar, the WebView settings and both page clients, and initData then sets
 * the title and loads the URL, so the clients are in place before any page event arrives. After
 * each page finishes loading, a script is injected that adds a viewport meta tag and a script tag
 * to the page head. The WebView is stopped and destroyed before the base class's onDestroy runs.
 */
package com.landatro.mobilemrb.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.NoticeBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhuxing.baseframe.utils.LogUtils2;

public class RecepeHtmlActivity extends BaseAppActivity {

    public static final String HTML_BODY = "htmlBody";

    public static final String TITLE = "title";
    public static final String WEB_URL = "webUrl";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.status_bar)
    View mStatusBar;
    public static final String HIDE_TOOLBAR = "hideToolbar";


    private ToolbarHelper mToolbarHelper;
    private String mTitle;// 标题

    public static final String SPECIAL_TAG = "specialTag";

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_html;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        // The toolbar is hidden only when the HIDE_TOOLBAR extra is true; without the extra it
        // stays visible.
        if (getIntent().getBooleanExtra(HIDE_TOOLBAR, false)) {
            mToolbarHelper.getToolbar().setVisibility(View.GONE);
        } else {
            mToolbarHelper.getToolbar().setVisibility(View.VISIBLE);
        }
        WebSettings webViewSettings = mWebView.getSettings();
        // JavaScript, DOM storage, zoom and a wide viewport are enabled so pages render as on a
        // mobile browser, while LOAD_NO_CACHE makes every load skip the WebView cache.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setSupportMultipleWindows(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setGeolocationEnabled(true);
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置缩放相关
        webViewSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webViewSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        webViewSettings.setDisplayZoomControls(false);

        // File and content URL access is turned off before any page is loaded.
        forceCloseFileAccess(webViewSettings);

        dealJavascriptLeak(mWebView);

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at full progress, and nothing in this screen shows it again
                // for later page loads.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is used only when no TITLE extra was given; mTitle is set
                // in initData before loadUrl, so it is already known when page titles arrive.
                if (TextUtils.isEmpty(mTitle))
                    mToolbarHelper.setTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached by navigation, so each
                // page gets its own copy of the injected tags.
                view.loadUrl("javascript:" + js);

            }
        });

        String specialTag = getIntent().getStringExtra(SPECIAL_TAG);
        // Only the tag value 10024 changes the toolbar's back behaviour; any other value, or none,
        // leaves the ToolbarHelper default.
        if (!TextUtils.isEmpty(specialTag)) {
            if ("10024".equals(specialTag)) {
                mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
                    @Override
                    public void onBack() {
                    }
                });
            }

        }
    }

    /**
     * Appends a viewport meta tag that fixes the scale at 1.0 and turns off user scaling, then a
     * script tag whose relative src resolves against the current page's URL.
     */
    String js = "// 插入 meta 标签\n" +
            "        var oMeta = document.createElement('meta');\n" +
            "        oMeta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0,minimum-scale=1.0, user-scalable=0';\n" +
            "        oMeta.name = 'viewport';\n" +
            "        document.getElementsByTagName('head')[0].appendChild(oMeta);\n" +
            "        // 插入 script 标签\n" +
            "        var script = document.createElement(\"script\");\n" +
            "        script.type = \"text/javascript\";\n" +
            "        script.src = \"index.js\";\n" +
            "        document.getElementsByTagName('head')[0].appendChild(script);";

    @Override
    public void initData() {

        NoticeBean noticeBean = JSON.parseObject(getIntent().getStringExtra("data"), NoticeBean.class);
        mTitle = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            mToolbarHelper.setTitle(mTitle);
        }
        // Long titles are limited to a width of 15 ems and cut off with an ellipsis at the end.
        mToolbarHelper.getTitleView().setTextSize(15);
        mToolbarHelper.getTitleView().setMaxEms(15);
        mToolbarHelper.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // 加载网页
        String body = getIntent().getStringExtra(WEB_URL);
        // With no WEB_URL extra, nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(body)) {
            mWebView.loadUrl(body);
        }


    }


    @Override
    protected void onDestroy() {
        // stopLoading halts pending loads before destroy; the null check covers a view that was
        // never bound.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private String getHtmlData(String bodyHTML) {
        // 拼装HTML内容，控制图片最大宽度，并响应手机屏幕的旋转，屏幕宽度变大也不会超出；
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + " <style>" + "html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} "
                + "p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}"
                + "</style>" + "</head><body>" + bodyHTML + "</body></html>";

        return head;
    }


    /**
     * 关闭Webview中js接口的部分系统隐藏接口 防止h5页面收到攻击
     */
    private void dealJavascriptLeak(WebView x5WebView) {
        // Removes the named JavaScript interfaces from the view; any exception is only logged, so
        // setup continues.
        try {
            x5WebView.removeJavascriptInterface("searchBoxJavaBridge_");
            x5WebView.removeJavascriptInterface("accessibility");
            x5WebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            LogUtils2.debug("WebViewSafeUtil");
        }
    }

    private void forceCloseFileAccess(WebSettings webSettings) {
        // Turns off file access, content provider access and access to file URLs from pages loaded
        // from file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    private void handleSmartTriage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:btnback()", null);
        } else {
            mWebView.loadUrl("javascript:btnback()");
        }
    }

    private void handleSmartTriageBackAction(String specialTag) {
        if (!TextUtils.isEmpty(specialTag) && "10024".equals(specialTag)) {
            handleSmartTriage();
        } else {
            mWebView.goBack();
        }
    }


}
