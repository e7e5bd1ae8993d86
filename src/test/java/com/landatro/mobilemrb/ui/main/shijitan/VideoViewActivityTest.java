/*
 * Starts VideoViewActivity with a video address in the "url" extra. Through Robolectric's
 * VideoView shadow it checks that the view was given that path and told to start. The shadow only
 * records these calls, so nothing is loaded or played.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** The health-education video plays the address it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewActivityTest {

    @Test
    public void playsTheGivenVideo() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // A loopback address serves here because the shadow stores the path without fetching it.
        String url = "http://127.0.0.1/aed1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", url);
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        VideoView videoView = activity.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(videoView).getVideoPath());
        // START means the activity called start() on the view during setup.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
    }
}
