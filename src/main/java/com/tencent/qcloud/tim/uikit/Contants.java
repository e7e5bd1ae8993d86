/*
 * Holds call state as mutable public static fields that the whole process shares: flags for an
 * active video or audio call, floating-window and call-home flags, two user IDs, and the video and
 * audio layout managers.
 */
package com.tencent.qcloud.tim.uikit;

import com.tencent.liteav.trtcaudiocalldemo.ui.audiolayout.TRTCAudioLayoutManager;
import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.TRTCVideoLayoutManager;

public class Contants {
    public static boolean isOnCall = false;//是否正在视频通话

    public static boolean isAudioOnCall = false;//是否正在语音通话

    /**
     * Both IDs start as empty strings rather than null.
     */
    public static String currentUserID = "";
    public static String asideUserId = "";

    public static boolean isShowFloatWindow = false;
    public static boolean isOnCallHome = false;
    public static boolean isOnAudioCallHome = false;

    public static TRTCVideoLayoutManager mVideoViewLayout;
    public static TRTCAudioLayoutManager mAudioViewLayout;
}
