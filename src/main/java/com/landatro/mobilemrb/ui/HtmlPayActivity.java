package com.landatro.mobilemrb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zhuxing.baseframe.utils.ToastUtils;

/**
 * Web pay page: opens the pay URL ("webUrl", WeChat H5 pay) or the pay form HTML ("htmlBody",
 * Alipay H5 pay) and hands the pay apps' links (weixin://, alipays://) to those apps.
 */
public class HtmlPayActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openPayApp(request.getUrl().toString());
            }
        });

        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("webUrl");
        String htmlBody = intent.getStringExtra("htmlBody");
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        } else if (!TextUtils.isEmpty(htmlBody)) {
            webView.loadDataWithBaseURL(null, htmlBody, "text/html", "utf-8", null);
        }
    }

    /** True when the link belongs to a pay app and was handed to it (or it is not installed). */
    private boolean openPayApp(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.show(url.startsWith("weixin://") ? "未检测到微信" : "未检测到支付宝");
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
