/*
 * Opens the image preview with two attachments in its attachList extra while the static attachlist
 * holds three empty ones. It checks that the counter reads 1/2, and 2/2 after paging to the second
 * item.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** RN "browsePhotos": its attachments are paged through with a position counter, not a list left by "browsePhotosCY". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreViewActivityTest {

    @Test
    public void pagesThroughTheAttachments() {
        // The static list gets three entries, so a counter built from it would read 1/3. The
        // expected 1/2 can come only from the intent's two attachments.
        ImagePreViewActivity.attachlist = JSON.parseArray("[{},{},{}]", ConsultAttach.class);
        // The cast to ArrayList lets the list go into the intent as a Serializable extra.
        ArrayList<ConsultAttach> attachList = (ArrayList<ConsultAttach>) JSON.parseArray(
                "[{\"attachUrl\":\"http://127.0.0.1/a.png\"},{\"attachUrl\":\"http://127.0.0.1/b.png\"}]", ConsultAttach.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreViewActivity.class)
                .putExtra("attachList", attachList);
        ImagePreViewActivity activity = Robolectric.buildActivity(ImagePreViewActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_count);
        assertEquals("1/2", count.getText().toString());
        ((ViewPager) activity.findViewById(R.id.big_img_vp)).setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
    }
}
