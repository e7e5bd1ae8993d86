/*
 * Plays a video whose address arrives in the "url" intent extra, under a toolbar titled "健康宣教"
 * whose back action calls onBackPressed. initView sets up the status bar and toolbar and then
 * calls initVideoView, which attaches playback controls, reads the extra and starts the video;
 * initData does nothing.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.tencent.qcloud.tim.uikit.R;

public class VideoViewActivity extends BaseAppActivity {

    private Context               mContext;
    private ToolbarHelper         mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initData();
    }

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_video_view;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("健康宣教");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        initVideoView();
    }

    private void initVideoView() {
        //设置控制条
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        //设置视频地址
        String url = getIntent().getStringExtra("url");
        // A null or empty extra returns here and leaves the video view blank.
        if (url == null || "".equals(url)) {
            return;
        }
        // Calling start right after setVideoPath works because VideoView keeps the start request
        // and begins playing once the media is prepared.
        videoView.setVideoPath(url);

        //播放视频
        videoView.start();
    }

    @Override
    public void initData() {

    }
}
