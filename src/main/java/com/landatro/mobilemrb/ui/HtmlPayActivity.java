package com.landatro.mobilemrb.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 pay screen: loads a WeChat H5 pay page from the extra "webUrl", or an Alipay pay form given as
 * HTML in the extra "htmlBody". Links to the pay apps (weixin://, alipays://, alipay://) are handed
 * to those apps; other links stay in the page.
 */
public class HtmlPayActivity extends BaseAppActivity {

    public static final String WEB_URL = "webUrl";
    public static final String HTML_BODY = "htmlBody";
    /** WeChat H5 pay checks that the page is opened from the merchant's registered domain. */
    private static final String PAY_REFERER = "https://mhp.medrecord.example";

    ProgressBar mProgressBar;
    WebView mWebView;
    View mStatusBar;
    private ToolbarHelper mToolbarHelper;

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }

    @Override
    public void initView() {
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.webView);
        mStatusBar = findViewById(R.id.status_bar);
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mToolbarHelper.setTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, refererHeader());
                    return true;
                }
                openPayApp(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(WEB_URL);
        String body = getIntent().getStringExtra(HTML_BODY);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url, refererHeader());
        } else if (!TextUtils.isEmpty(body)) {
            mWebView.loadDataWithBaseURL(PAY_REFERER, body, "text/html", "utf-8", null);
        }
    }

    private static Map<String, String> refererHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", PAY_REFERER);
        return headers;
    }

    /** Opens a pay app link (weixin://, alipays://...); tells the user when the app is missing. */
    private void openPayApp(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(url.startsWith("weixin") ? "请先安装微信" : "请先安装支付宝");
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
