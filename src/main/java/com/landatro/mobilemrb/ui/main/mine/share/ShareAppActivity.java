/*
 * Shows a page for sharing the app. initView sets up the status bar, the toolbar title and the
 * share caption, and chooses which share buttons are visible. initData loads a download QR image
 * and reads the download link that later clicks pass to ShareSender. onCreate calls initData right
 * after super.onCreate. Every bound button reaches onViewClicked, which picks a platform string
 * from the clicked view id and sends the same link, title and body.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.landatro.mociremrb.common.share.ShareSender;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

/**
 * 应用分享页面
 */
public class ShareAppActivity extends BaseAppActivity {

    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_appShare)
    ImageView mIvAppShare;
    @BindView(R.id.tv_appShareWeChat)
    TextView tv_appShareWeChat;
    @BindView(R.id.tv_appShareCircle)
    TextView tv_appShareCircle;
    @BindView(R.id.tv_appShareQQ1)
    TextView tv_appShareQQ1;
    @BindView(R.id.tv_appShareQQ)
    TextView tv_appShareQQ;

    ToolbarHelper mToolbarHelper;
    @BindView(R.id.tv_share_app)
    TextView mTvShareApp;

    /**
     * Title and body are read from ShareTextUtil once, when the activity object is constructed,
     * and are reused for every share from this page.
     */
    private String shareTitle = ShareTextUtil.getShareTitle();
    /**
     * Starts empty and is replaced in initData with whatever AppUtils.getStaticPage returns for
     * app_download_url.
     */
    private String shareUrl = "";
    private String shareContent = ShareTextUtil.getShareContent();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_share_app;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_share_activity_title));

        // The share caption resource is a format pattern whose placeholder receives the app name
        // resource.
        mTvShareApp.setText(String.format(ResourceUtils.getString(R.string.txt_share_app), ResourceUtils.getString(R.string.app_name_mocire)));
        // Visibility is set both ways so that one QQ button is shown. The three listed hospital
        // codes get tv_appShareQQ alone. Any other hospital gets the WeChat, circle and
        // tv_appShareQQ1 buttons.
        if (BusinessUtil.isHospital("bj_yyel") || BusinessUtil.isHospital("lgyy") || BusinessUtil.isHospital("xiehe")) {
            tv_appShareQQ.setVisibility(View.VISIBLE);
            tv_appShareQQ1.setVisibility(View.GONE);
            tv_appShareWeChat.setVisibility(View.GONE);
            tv_appShareCircle.setVisibility(View.GONE);
        } else {
            tv_appShareQQ.setVisibility(View.GONE);
            tv_appShareQQ1.setVisibility(View.VISIBLE);
            tv_appShareWeChat.setVisibility(View.VISIBLE);
            tv_appShareCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        final String url = AppUtils.getStaticPage("app_download_qr_url");
        // The QR image is requested only when a URL is configured and the activity is still alive,
        // so nothing is loaded for an empty key or into a finished page.
        if (!TextUtils.isEmpty(url) && AppUtils.isActivityAlive((Context) this)) {
            // DiskCacheStrategy.NONE skips Glide's disk cache, so a changed image behind the same
            // URL is not served from a stored copy.
            GlideImageLoader.with(this).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIvAppShare);
        }
        shareUrl = AppUtils.getStaticPage("app_download_url");

    }

    @OnClick({com.tencent.qcloud.tim.uikit.R.id.iv_back, R.id.tv_appShareWeChat, R.id.tv_appShareCircle,
            R.id.tv_appShareQQ1, R.id.tv_appShareQQ})
    public void onViewClicked(View view) {
        // tv_appShareQQ1 and tv_appShareQQ both map to the "QQ" platform. Ids without a case,
        // including iv_back, fall to default.
        switch (view.getId()) {
            case R.id.tv_appShareWeChat:
                ShareSender.shareByPlatform("wechat", ShareAppActivity.this, shareUrl, shareTitle, shareContent);
                break;
            case R.id.tv_appShareCircle:
                ShareSender.shareByPlatform("wechatCircle", ShareAppActivity.this, shareUrl, shareTitle, shareContent);
                break;

            case R.id.tv_appShareQQ1:
                ShareSender.shareByPlatform("QQ", ShareAppActivity.this, shareUrl, shareTitle, shareContent);
                break;
            case R.id.tv_appShareQQ:
                ShareSender.shareByPlatform("QQ", ShareAppActivity.this, shareUrl, shareTitle, shareContent);
                break;
            default:
                break;
        }
    }
}
