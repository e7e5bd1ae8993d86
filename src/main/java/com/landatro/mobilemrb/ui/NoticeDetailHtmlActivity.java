/*
 * Shows one notice's HTML inside a WebView. initView configures the status bar, toolbar and
 * WebView settings; initData parses a NoticeBean from the "data" extra, sets the toolbar title and
 * fetches the notice body with OkGo. The response's content field is wrapped by getHtmlData in a
 * fixed stylesheet and loaded as a data page. initData uses the mToolbarHelper created in
 * initView, so initView must run first. For special tag "10024", toolbar back calls the page's
 * btnback() script while the WebView has history. onDestroy cancels the pending request and
 * destroys the WebView.
 */
package com.landatro.mobilemrb.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.NoticeBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 公告详情，用webview展示html内容
 */
public class NoticeDetailHtmlActivity extends BaseAppActivity {

    /**
     * Intent extra keys; of these, initView reads HIDE_TOOLBAR and SPECIAL_TAG.
     */
    public static final String WEB_URL = "webUrl";
    public static final String HTML_BODY = "htmlBody";
    public static final String TITLE = "title";
    public static final String HIDE_TOOLBAR = "hideToolbar";
    public static final String SPECIAL_TAG = "specialTag";
    @BindView(R.id.status_bar)
    View mStatusBar;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(com.tencent.qcloud.tim.uikit.R.id.webView)
    WebView mWebView;

    private ToolbarHelper mToolbarHelper;

    /**
     * Set from the NoticeBean in initData. While it is empty, onReceivedTitle puts the page's own
     * title on the toolbar instead.
     */
    private String mTitle;

    public NoticeDetailHtmlActivity() {
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_html;
    }


    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        // Defaults to false, so the toolbar is shown unless the caller asks to hide it.
        boolean isHide = getIntent().getBooleanExtra(HIDE_TOOLBAR, false);
        if (isHide) {
            mToolbarHelper.getToolbar().setVisibility(View.GONE);
        } else {
            mToolbarHelper.getToolbar().setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network rather than from a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        // Both hardening steps run before any content is loaded into the WebView.
        forceCloseFileAccess(webSettings);
        dealJavascriptLeak(mWebView);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {

                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                if (TextUtils.isEmpty(mTitle)) {
                    mToolbarHelper.setTitle(title);

                }
            }
        });
        String specialTag = getIntent().getStringExtra(SPECIAL_TAG);
        if (!TextUtils.isEmpty(specialTag)) {
            if ("10024".equals(specialTag)) {//导诊
                mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
                    @Override
                    public void onBack() {
                        // While the page has history, back is passed to the page's own btnback()
                        // script, which handles the navigation. With no history the activity is
                        // closed.
                        if (mWebView.canGoBack()) {
                            handleSmartTriage();
                        } else {
                            onBackPressed();
                        }
                    }
                });

            }
        }

    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");

        NoticeBean param = JSON.parseObject(data, NoticeBean.class);
        mTitle = param.getTitle();
        mToolbarHelper.setTitle(mTitle);
        // The title is limited to 15 ems and cut with an ellipsis at the end, so a long notice
        // title stays on one toolbar line.
        mToolbarHelper.getTitleView().setTextSize(15);
        mToolbarHelper.getTitleView().setMaxEms(15);
        mToolbarHelper.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        String url = BaseApplication.serverUrl("https://notice-api.example" +
                "/weobt/02110005_1/spider/" + param.getId());
        // Tagging the request with the activity lets onDestroy cancel it through cancelTag.
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A malformed body is logged, leaving the page blank; a missing
                    // "content" key renders the text "null".
                    JSONObject jsonObject = JSONObject.parseObject(response.body());
                    String content = jsonObject.getString("content");
                    // With a null base URL, relative links and image paths in the content have no
                    // base to resolve against.
                    mWebView.loadDataWithBaseURL(null,
                            getHtmlData(content), "text/html;charset=utf-8", "utf-8", null);
                } catch (Exception e) {
                    LogUtils2.error("NoticeDetailHtmlActivity load failed: " + e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late response from loading into the WebView after it has been
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 用统一的页面样式包装html内容
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the width to the device and turns off user scaling. The img rule caps
        // images at the column width, so wide pictures shrink instead of scrolling sideways.
        String head = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} "
                + "p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} "
                + "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style>"
                + "</head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    private void dealJavascriptLeak(WebView webView) {
        try {
            //移除系统注入的、可能被页面js利用的接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // A failure during removal is only logged, so setup carries on.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            LogUtils2.error("WebViewSafeUtil");
        }
    }

    private void forceCloseFileAccess(WebSettings webSettings) {
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    private void handleSmartTriage() {

        // evaluateJavascript exists from API 19; older versions run the same call as a javascript:
        // URL. In both cases the result is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:btnback()", null);
        } else {
            mWebView.loadUrl("javascript:btnback()");
        }

    }

    private void handleSmartTriageBackAction(String specialTag) {
        // With tag "10024", back is handled by the page script; any other tag, whether empty or
        // null, steps back through the WebView history.
        if (!TextUtils.isEmpty(specialTag) && "10024".equals(specialTag)) {
            handleSmartTriage();
        } else {
            mWebView.goBack();
        }
    }
}
