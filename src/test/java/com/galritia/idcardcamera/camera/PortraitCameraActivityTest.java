/*
 * Starts PortraitCameraActivity from the intent CameraLauncher builds, presses the capture button
 * and gives the shadow camera one blank NV21 preview frame. It then waits for the cropped image to
 * show. YuvImage.compressToJpeg is shadowed by YuvEncoder for the whole class, and native graphics
 * mode lets bitmaps really be created and compressed.
 */
package com.galritia.idcardcamera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.easygroup.ngaripatient.beijinggc.R;
import com.galritia.idcardcamera.image.CameraFlashUtils;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The portrait ID-card capture, started as CameraLauncher starts it: one preview frame is cropped to the card frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PortraitCameraActivityTest.YuvEncoder.class)
public class PortraitCameraActivityTest {

    /** The platform's native NV21-to-JPEG encoder, which Robolectric lacks: the luma plane as grey pixels. */
    @Implements(YuvImage.class)
    public static class YuvEncoder {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            // Only the luma plane is read, since in NV21 the first width × height bytes hold Y.
            // Pixel (x, y) of the rect is at (top + y) × width + left + x, so in a 640-wide frame
            // point (2, 1) from corner (0, 0) is byte 642. Masking with 0xFF turns a signed byte
            // such as −1 into 255.
            int[] pixels = new int[rect.width() * rect.height()];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int luma = image.getYuvData()[(rect.top + y) * image.getWidth() + rect.left + x] & 0xFF;
                    pixels[y * rect.width() + x] = 0xFF000000 | luma << 16 | luma << 8 | luma;
                }
            }
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    @Test
    public void takenFrameIsCroppedForReview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLauncher.of(form).startPortraitCameraActivity(1, "身份证");
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        PortraitCameraActivity activity = Robolectric.buildActivity(PortraitCameraActivity.class, started).setup().get();
        CameraPreview preview = activity.findViewById(R.id.camera_preview);
        // The surface callback is called by hand so the camera preview is set up before the
        // capture button is pressed.
        preview.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_camera_take).performClick();
        Camera camera = CameraFlashUtils.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width × height luma bytes plus half as many chroma bytes, so 640 × 480
        // gives 307200 + 153600 = 460800. All zeros make a black frame.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        ImageView crop = activity.findViewById(R.id.crop_image_view);
        // The crop may show only after later work, so poll up to 100 times, 50 ms apart (about 5
        // s), idling the main looper each time.
        for (int i = 0; i < 100 && crop.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertNotNull(crop.getDrawable());
    }
}
