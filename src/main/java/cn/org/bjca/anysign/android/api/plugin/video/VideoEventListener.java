package cn.org.bjca.anysign.android.api.plugin.video;

/** Hears the signer's video recording start and end. */
public interface VideoEventListener {

    void onVideoReady();

    void onVideoEnded();
}
