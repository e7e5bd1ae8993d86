package cn.org.bjca.anysign.android.api.listener;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

/** Receives the media captured while signing. */
public interface SignListener {

    void onMediaCaptured(MediaType type, byte[] data);
}
