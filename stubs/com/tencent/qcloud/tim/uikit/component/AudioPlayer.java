package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays a voice message's file, stopping the one playing. */
    public void startPlay(String path) {
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
