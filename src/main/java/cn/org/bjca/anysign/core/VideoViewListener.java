/*
 * Hides the video layout passed in at construction when playback ends; the ready event does
 * nothing, and the api argument is not kept.
 */
package cn.org.bjca.anysign.core;

import android.view.View;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.plugin.video.VideoEventListener;

/**
 * VideoViewListener：视频播放监听器
 * <br/>
 * 功能：封装一系列关于视频播放的操作
 */
final class VideoViewListener implements VideoEventListener {
    // 用于显示视频内容的视图对象
    private RelativeLayout layout;

    VideoViewListener(BJCAAnySignAbsSingleInputApi api, RelativeLayout videoChatViewLayout){
        // 使用 layout 变量保存用于显示视频内容的视图对象
        this.layout = videoChatViewLayout;
    }

    @Override
    public final void onVideoReady(){

    }

    @Override
    public final void onVideoEnded(){

        // 视频播放结束后隐藏layout
        layout.setVisibility(View.GONE);
    }
}
