/*
 * Runs a landscape ID-card capture in two states: a live preview under a card-shaped frame, and a
 * crop view of the captured picture. The shutter grabs one preview frame from the camera that
 * CameraFlashUtils holds. The frame is converted and cut to the frame area on a worker thread, and
 * the screen then switches to the crop view on the UI thread. Confirming crops again in the
 * background, saves a JPEG and passes its path by reflection to idCardFromCamera. Cancelling
 * returns to the preview with the torch off. Setup waits until the camera and storage permissions
 * are granted.
 */
package com.galritia.idcardcamera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galritia.idcardcamera.cropper.CropCallback;
import com.galritia.idcardcamera.cropper.CropImageView;
import com.galritia.idcardcamera.image.BitmapUtils;
import com.galritia.idcardcamera.image.CameraFlashUtils;
import com.galritia.idcardcamera.image.DoubleClickChecker;
import com.galritia.idcardcamera.image.FileUtils;
import com.galritia.idcardcamera.image.ScreenUtils;
import com.idcard.camera.R;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Landscape ID-card capture. "take_type" 1 frames the portrait side, 2 the emblem side. One
 * preview frame is grabbed and cut to the card frame; the user may adjust the crop, and the JPEG
 * saved is handed, as PortraitCameraActivity does, to MocireAppUtils.idCardFromCamera.
 */
public class CameraActivity extends Activity implements View.OnClickListener {

    /**
     * Request code sent with the combined camera and storage permission prompt.
     */
    private static final int PERMISSION_REQUEST = 1;

    private CameraPreview mCameraPreview;
    private ImageView mIvCameraCrop;
    private ImageView mIvCameraFlash;
    private CropImageView mCropImageView;
    private TextView mViewCameraCropBottom;
    private View mLlCameraOption;
    private View mLlCameraResult;
    /**
     * From the "take_type" extra: 2 selects the emblem-side frame image and hint; any other value
     * (0 when the extra is missing) selects the portrait side.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If any one permission is missing, both are requested together and setup waits for the
        // result; init runs here only when all are already granted.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission closes the screen without building the layout.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
        }
        // The activity's onStart already ran while mCameraPreview was still null, so the preview
        // is started here, once the views exist.
        init();
        mCameraPreview.onStart();
    }

    private void init() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        mType = getIntent().getIntExtra("take_type", 0);
        mCameraPreview = findViewById(R.id.camera_preview);
        mIvCameraCrop = findViewById(R.id.iv_camera_crop);
        mIvCameraFlash = findViewById(R.id.iv_camera_flash);
        mCropImageView = findViewById(R.id.crop_image_view);
        mViewCameraCropBottom = findViewById(R.id.view_camera_crop_bottom);
        mLlCameraOption = findViewById(R.id.ll_camera_option);
        mLlCameraResult = findViewById(R.id.ll_camera_result);

        // The frame takes three quarters of the short side and keeps the card's 280:177 ratio.
        int height = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)) * 3 / 4;
        // With a short side of 1080 px, the frame is 810 px high and 810 * 280 / 177 = 1281 px
        // wide, in integer arithmetic.
        mIvCameraCrop.setLayoutParams(new LinearLayout.LayoutParams(height * 280 / 177, height));
        mIvCameraCrop.setImageResource(mType == 2 ? R.drawable.camera_id_card_bc_head : R.drawable.camera_idcard_font_head);
        setTakePhotoLayout();

        mCameraPreview.setOnClickListener(this);
        mIvCameraFlash.setOnClickListener(this);
        findViewById(R.id.iv_camera_close).setOnClickListener(this);
        findViewById(R.id.iv_camera_take).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_ok).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the preview refocuses. The shutter ignores a tap that DoubleClickChecker
        // reports as a double click, so one press takes one frame.
        if (id == R.id.camera_preview) {
            mCameraPreview.focus();
        } else if (id == R.id.iv_camera_close) {
            finish();
        } else if (id == R.id.iv_camera_take) {
            if (!DoubleClickChecker.isDoubleClick()) {
                takePhoto();
            }
        } else if (id == R.id.iv_camera_flash) {
            if (CameraFlashUtils.hasFlash(this)) {
                // switchFlashLight returns the torch state after the attempt, so the icon follows
                // what the camera accepted.
                boolean isFlashOn = mCameraPreview.switchFlashLight();
                mIvCameraFlash.setImageResource(isFlashOn ? R.drawable.camera_flash_on : R.drawable.camera_flash_off);
            } else {
                Toast.makeText(this, R.string.no_flash, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_camera_result_ok) {
            confirm();
        } else if (id == R.id.iv_camera_result_cancel) {
            // Undoes takePhoto: re-enabling lets surfaceChanged restart the preview again,
            // resetCamera turns the torch off, and the flash icon is reset to match.
            mCameraPreview.setEnabled(true);
            mCameraPreview.resetCamera();
            mCameraPreview.startPreview();
            mIvCameraFlash.setImageResource(R.drawable.camera_flash_off);
            setTakePhotoLayout();
        }
    }

    /**
     * Grabs the next preview frame and cuts out the part under the card frame, on a worker thread.
     */
    private void takePhoto() {
        // The camera comes from CameraFlashUtils, not from the preview view; with none open, the
        // tap does nothing.
        Camera camera = CameraFlashUtils.getCamera();
        if (camera == null) {
            return;
        }
        // Disabled while a frame is in flight, so a surface change does not restart the preview
        // that the frame callback stops.
        mCameraPreview.setEnabled(false);
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] bytes, Camera camera) {
                // The size is read before the preview stops, because the raw YUV byte array
                // carries no dimensions of its own.
                final Camera.Size size = camera.getParameters().getPreviewSize();
                camera.stopPreview();
                // Conversion and cutting run off the UI thread; showCrop then posts the view
                // changes back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap frame = BitmapUtils.yuvToBitmap(bytes, size.width, size.height);
                        if (frame != null) {
                            showCrop(cutFrame(frame));
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * The part of the preview frame under the card frame, scaling view pixels to frame pixels.
     */
    private Bitmap cutFrame(Bitmap frame) {
        // Scales window offsets by frame size over view size. For example, a 1920x1080 frame in a
        // 1600x900 view gives 1.2 on both axes. A crop frame 300 px right of and 100 px below the
        // preview's corner then starts at (360, 120) in the frame. Left and top are clamped at 0,
        // and width and height to what remains of the frame. If nothing remains, the whole frame
        // is returned uncut.
        int[] preview = new int[2];
        int[] crop = new int[2];
        mCameraPreview.getLocationInWindow(preview);
        mIvCameraCrop.getLocationInWindow(crop);
        float scaleX = frame.getWidth() / (float) mCameraPreview.getWidth();
        float scaleY = frame.getHeight() / (float) mCameraPreview.getHeight();
        int left = Math.max(0, (int) ((crop[0] - preview[0]) * scaleX));
        int top = Math.max(0, (int) ((crop[1] - preview[1]) * scaleY));
        int width = Math.min(frame.getWidth() - left, (int) (mIvCameraCrop.getWidth() * scaleX));
        int height = Math.min(frame.getHeight() - top, (int) (mIvCameraCrop.getHeight() * scaleY));
        return width > 0 && height > 0 ? Bitmap.createBitmap(frame, left, top, width, height) : frame;
    }

    private void showCrop(final Bitmap bitmap) {
        // Called from the worker thread in takePhoto, so the view switch is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvCameraCrop.setVisibility(View.GONE);
                mCameraPreview.setVisibility(View.GONE);
                mLlCameraOption.setVisibility(View.GONE);
                mCropImageView.setVisibility(View.VISIBLE);
                mLlCameraResult.setVisibility(View.VISIBLE);
                mCropImageView.setImageBitmap(bitmap);
                mViewCameraCropBottom.setText("点击'确定'按钮保存图片");
            }
        });
    }

    private void setTakePhotoLayout() {
        // Shows the preview state and hides the crop state. The hint is built from the side that
        // mType names, plus the touch_to_focus string.
        mIvCameraCrop.setVisibility(View.VISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mLlCameraOption.setVisibility(View.VISIBLE);
        mCropImageView.setVisibility(View.GONE);
        mLlCameraResult.setVisibility(View.GONE);
        mViewCameraCropBottom.setText(mType == 2 ? "拍摄身份证国徽面，" + getString(R.string.touch_to_focus)
                : "拍摄身份证人像面，" + getString(R.string.touch_to_focus));
        mCameraPreview.focus();
    }

    /**
     * Saves the crop as a JPEG in the image cache folder, hands its path on and closes.
     */
    private void confirm() {
        // With true, CropImageView cuts on a worker thread and calls back on the UI thread, so the
        // toasts and finish calls here run on the UI thread.
        mCropImageView.crop(new CropCallback() {
            @Override
            public void onCropFinished(Bitmap cropped) {
                if (cropped == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.crop_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The current time in milliseconds names the file, so captures made in different
                // milliseconds get different files in the cache folder.
                String path = FileUtils.getImageCacheDir(CameraActivity.this) + File.separator
                        + System.currentTimeMillis() + ".jpg";
                if (BitmapUtils.saveBitmap(cropped, path, Bitmap.CompressFormat.JPEG)) {
                    try {
                        // The receiver is looked up by class name at run time, so this module
                        // needs no compile-time link to it. Any failure there is only printed, and
                        // the screen closes either way.
                        Class<?> mocireUtils = Class.forName("com.landatro.mobilemrb.rn.MocireAppUtils");
                        Method idCardFromCamera = mocireUtils.getMethod("idCardFromCamera", String.class);
                        idCardFromCamera.invoke(mocireUtils.newInstance(), path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.crop_fail), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mCameraPreview is null until init has run, that is, while permissions are still pending,
        // so these lifecycle calls skip it until then.
        if (mCameraPreview != null) {
            mCameraPreview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCameraPreview != null) {
            mCameraPreview.onStop();
        }
    }
}
