/*
 * Binds the VideoView and the status bar view from the inflated layout; each lookup throws if its
 * view is missing. The R imported here is the app's own, so the status bar id is fully qualified,
 * the reverse of the activity. unbind nulls both fields and throws if it is called twice.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class VideoViewActivity_ViewBinding implements Unbinder {
    private VideoViewActivity target;

    public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
        this.target = target;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.mStatusBar = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.status_bar, "field 'mStatusBar'");
    }

    @Override
    public void unbind() {
        VideoViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.videoView = null;
        target.mStatusBar = null;
    }
}
