/*
 * Portrait capture screen for an ID card or another named card. It asks for camera and storage
 * permissions, shows a live preview behind a card-shaped guide, grabs one preview frame, cuts it
 * to the guide region and lets the user adjust the crop before saving it as a JPEG. Views exist
 * only after init runs, which happens only when every permission is granted. Capture flows from
 * takePhoto to the preview callback, then to a worker thread, then to cropImage, then back to the
 * UI thread. confirm hands the saved file path to a class found by reflection and closes the
 * screen.
 */
package com.galritia.idcardcamera.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.idcard.camera.R;
import com.galritia.idcardcamera.cropper.CropCallback;
import com.galritia.idcardcamera.cropper.CropImageView;
import com.galritia.idcardcamera.image.BitmapUtils;
import com.galritia.idcardcamera.image.CameraFlashUtils;
import com.galritia.idcardcamera.image.DoubleClickChecker;
import com.galritia.idcardcamera.image.FileUtils;
import com.galritia.idcardcamera.image.ScreenUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.SizeUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class PortraitCameraActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mIvCameraCrop;
    private TextView mViewCameraCropBottom;
    private TextView tv_idcard;
    private CameraPreview mCameraPreview;
    private CropImageView mCropImageView;
    private ImageView mIvCameraFlash;
    private View mLlCameraOption;
    private View mLlCameraResult;
    private View mLlCameraCropContainer;
    private boolean isToast = true;

    private Bitmap mCropBitmap;
    private int mType;
    private String cardName;
    private FrameLayout mFlCameraOption;
    private View mViewCameraCropLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared description map is cleared first, so only these two descriptions are
        // registered for this request.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescriptions.put(getString(R.string.write_external_storage_permission), getString(R.string.image_write_external_storage_permission_desc));
        String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, (Manifest.permission.READ_EXTERNAL_STORAGE), Manifest.permission.CAMERA};
        PermissionUtils.requestPermissions(this, needPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted, List<String> grantList, List<String> denyList) {
                if (granted) {
                    Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
                    // Layout and views are set up only here; on denial the screen closes without
                    // setting a result.
                    init();
                } else {
                    Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
                    finish();
                }
            }
        });
    }

    private void init() {
        setContentView(R.layout.activity_camera_portrait);
        // Defaults to 0 when absent. 0 or any value outside 1–3 matches no case below, which
        // leaves the guide image and texts as the layout defines them.
        mType = this.getIntent().getIntExtra("take_type", 0);
        cardName = this.getIntent().getStringExtra("take_type_name");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initListener();
    }

    private void initView() {
        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mLlCameraCropContainer = findViewById(R.id.ll_camera_crop_container);
        mIvCameraCrop = (ImageView) findViewById(R.id.iv_camera_crop);
        mIvCameraFlash = (ImageView) findViewById(R.id.iv_camera_flash);
        mLlCameraOption = findViewById(R.id.ll_camera_option);
        mLlCameraResult = findViewById(R.id.ll_camera_result);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        mViewCameraCropBottom = (TextView) findViewById(R.id.view_camera_crop_bottom);
        mFlCameraOption = (FrameLayout) findViewById(R.id.fl_camera_option);
        mViewCameraCropLeft = findViewById(R.id.view_camera_crop_left);
        // Uses the shorter and longer screen sides, so the sizes come out the same whichever way
        // the device reports width and height.
        final float vWidth = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        float vHeight = Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        //竖屏裁剪尺寸
        int cardWidth = (int) (vWidth - (int) dip2px(this, 40));
        int cardHeight = (int) (vHeight - (int) dip2px(this, 151));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
        // The guide frame keeps a 280:177 width-to-height ratio; a width of 960 gives 960 × 177 /
        // 280 = 606.86, truncated to 606.
        LinearLayout.LayoutParams llCrop = new LinearLayout.LayoutParams(cardWidth, (int) (cardWidth * 177.0F / 280.0F));
        new LinearLayout.LayoutParams(cardWidth, cardWidth);
        // The bottom option bar is 191 dp high, which is 573 px at density 3.
        LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dip2px(PortraitCameraActivity.this, 191));
        mLlCameraCropContainer.setLayoutParams(lp);
        mFlCameraOption.setLayoutParams(ll2);
        // Type 3 also puts the caller's card name into the hint and the title.
        switch (mType) {
            case 1:
                mIvCameraCrop.setLayoutParams(llCrop);
                tv_idcard.setText("拍摄身份证人像面");
                mIvCameraCrop.setImageResource(R.drawable.camera_idcard_font_head);
                break;
            case 2:
                mIvCameraCrop.setLayoutParams(llCrop);
                tv_idcard.setText("拍摄身份证国徽面");
                mIvCameraCrop.setImageResource(R.drawable.camera_id_card_bc_head);
                break;
            case 3:
                mIvCameraCrop.setLayoutParams(llCrop);
                mViewCameraCropBottom.setText("将" + cardName + "置于虚线框内，确定文字清晰");
                tv_idcard.setText(cardName);
                mIvCameraCrop.setImageResource(R.drawable.camera_id_card_other);
                break;
        }
        int dealy = 500;
        // The preview becomes visible 500 ms after the views are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCameraPreview.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, dealy); //500毫秒后显示预览
    }

    private void initListener() {
        mCameraPreview.setOnClickListener(this);
        mIvCameraFlash.setOnClickListener(this);
        findViewById(R.id.iv_camera_close).setOnClickListener(this);
        findViewById(R.id.iv_camera_take).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_ok).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_cancel).setOnClickListener(this);
    }

    public static float dip2px(Context context, float dpValue) {
        return SizeUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                .getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the preview refocuses. takePhoto disables the preview, so these taps are not
        // delivered until the cancel path re-enables it.
        if (id == R.id.camera_preview) {
            mCameraPreview.focus();
        } else if (id == R.id.iv_camera_close) {
            finish();
        } else if (id == R.id.iv_camera_take) {
            // Repeated taps that DoubleClickChecker reports as a double click are ignored.
            if (!DoubleClickChecker.isDoubleClick()) {
                takePhoto();
            }
        } else if (id == R.id.iv_camera_flash) {
            if (CameraFlashUtils.hasFlash(PortraitCameraActivity.this)) {
                // switchFlashLight returns the new flash state, which picks the icon.
                boolean isFlashOn = mCameraPreview.switchFlashLight();
                mIvCameraFlash.setImageResource(isFlashOn ? R.drawable.camera_flash_on : R.drawable.camera_flash_off);
            } else {
                Toast.makeText(PortraitCameraActivity.this, R.string.no_flash, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_camera_result_ok) {
            confirm();
        } else if (id == R.id.iv_camera_result_cancel) {
            // Cancel undoes the capture: the preview is re-enabled, the camera is reset and
            // restarted, the flash icon shows off and the capture layout is restored.
            mCameraPreview.setEnabled(true);
            mCameraPreview.resetCamera();
            mCameraPreview.startPreview();
            mIvCameraFlash.setImageResource(R.drawable.camera_flash_off);
            setTakePhotoLayout();
        }
    }

    private void takePhoto() {
        // Disabled before the grab, so tap-to-focus cannot run while the frame is processed.
        mCameraPreview.setEnabled(false);

        // Uses the camera held by CameraFlashUtils; a one-shot callback receives just the next
        // preview frame.
        CameraFlashUtils.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] bytes, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                // The preview stops here and is restarted only by the cancel path.
                camera.stopPreview();
                // 在子线程中将预览帧转换为图片并裁剪
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the worker thread, so cropImage also runs off the main
                        // thread and reads view geometry from there.
                        int width = size.width;
                        int height = size.height;
                        Bitmap bitmap = BitmapUtils.yuvToBitmap(bytes, width, height);
                        cropImage(bitmap);
                    }
                }).start();

            }
        });
    }

    /**
     * 裁剪图片并进行显示
     *
     * @param bitmap 预览捕获的未经裁剪的图片
     */
    private void cropImage(final Bitmap bitmap) {
        // The guide region in preview-view coordinates: the left edge is the width of the left
        // margin view, and the top is the guide image's top.
        float rectLeft = mViewCameraCropLeft.getWidth();
        float rectTop = mIvCameraCrop.getTop();
        float rectRight = mIvCameraCrop.getRight();
        float rectBottom = mIvCameraCrop.getBottom();
        // Scales view positions to bitmap pixels. With a 1080 px preview width, a 60 px left
        // margin and a 1920 px bitmap, left = 60 / 1080 × 1920 = 106.
        int left = (int) (rectLeft / (float) mCameraPreview.getWidth() * bitmap.getWidth());
        int top = (int) (rectTop / (float) mCameraPreview.getHeight() * bitmap.getHeight());
        float screenWidth = mCameraPreview.getWidth();
        float screenHeight = mCameraPreview.getBottom();
        Matrix matrix = new Matrix();
        // Rotates 90° only while the configuration is portrait, which init requests.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            matrix.setRotate(90);
        }
        LogUtils2.debug("拍照====="+bitmap.getHeight()+"===="+bitmap.getWidth());
        // The source width is the bitmap width minus rectBottom × 8 / 7 in int arithmetic:
        // rectBottom 700 gives 800, so the width is 1920 − 800 = 1120. The source height is the
        // full bitmap height, and the rotation is applied to that region.
        mCropBitmap = Bitmap.createBitmap(bitmap, left, top, bitmap.getWidth() - (int) rectBottom*8/7, bitmap.getHeight(), matrix, true);
        final float vWidth = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        float vHeight = Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        // Subtracting 0 dp leaves the full shorter screen side, which becomes the crop view's
        // width.
        final int cardWidth = (int) (vWidth - (int) dip2px(this,   0));
        // View changes are posted to the main thread because this method is called from the worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCropLayout();
                mCropImageView.setLayoutParams(new LinearLayout.LayoutParams(cardWidth ,
                        ViewGroup.LayoutParams.WRAP_CONTENT));;
                mCropImageView.setImageBitmap(mCropBitmap);
            }
        });
    }

    /**
     * Switches from capture to crop mode: the preview, guide and options are hidden, and the crop
     * view and result buttons are shown.
     */
    private void setCropLayout() {
        mIvCameraCrop.setVisibility(View.GONE);
        mCameraPreview.setVisibility(View.GONE);
        mLlCameraOption.setVisibility(View.GONE);
        mCropImageView.setVisibility(View.VISIBLE);
        mLlCameraResult.setVisibility(View.VISIBLE);
        mViewCameraCropBottom.setText("点击右侧'确定'按钮保存图片");
        tv_idcard.setText("可进行裁剪");
    }

    /**
     * Reverses setCropLayout, sets the texts again for each type and refocuses the preview.
     */
    private void setTakePhotoLayout() {
        mIvCameraCrop.setVisibility(View.VISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mLlCameraOption.setVisibility(View.VISIBLE);
        mCropImageView.setVisibility(View.GONE);
        mLlCameraResult.setVisibility(View.GONE);
        switch (mType) {
            case 1:
                mViewCameraCropBottom.setText(getString(R.string.touch_to_focus));
                tv_idcard.setText("拍摄身份证人像面");
                break;
            case 2:
                mViewCameraCropBottom.setText(getString(R.string.touch_to_focus));
                tv_idcard.setText("拍摄身份证国徽面");
                break;
            case 3:
                mViewCameraCropBottom.setText("将" + cardName + "置于虚线框内，确定文字清晰");
                tv_idcard.setText(cardName);
                break;
        }
        mCameraPreview.focus();
    }

    /**
     * Saves the user's crop as a timestamp-named JPEG in the image cache dir. A failed save shows
     * the failure message and closes the screen too.
     */
    private void confirm() {
        // The crop view returns the user's adjusted region through this callback, where a null
        // bitmap means the crop failed.
        mCropImageView.crop(new CropCallback() {
            @Override
            public void onCropFinished(Bitmap cropped) {
                if (cropped == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.crop_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                String path = new StringBuffer().append(FileUtils.getImageCacheDir(PortraitCameraActivity.this))
                        .append(File.separator)
                        .append(System.currentTimeMillis())
                        .append(".jpg")
                        .toString();
                boolean isSuccess = BitmapUtils.saveBitmap(cropped, path, Bitmap.CompressFormat.JPEG);
                if (isSuccess) {
                    try {
                        // The saved path leaves this screen only through this reflective call,
                        // since no result Intent is set. The named class needs a public
                        // no-argument constructor and a public idCardFromCamera(String) method. If
                        // the class is missing or the call throws, the error is printed and the
                        // screen still closes.
                        Class<?> mocireUtils = Class.forName("com.landatro.mobilemrb.rn.MocireAppUtils");
                        Object obj = mocireUtils.newInstance();
                        Method m1 = mocireUtils.getMethod("idCardFromCamera", new Class[]{String.class});
                        m1.invoke(obj, path);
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
        // mCameraPreview is null until permissions are granted and init has run, so the camera is
        // started or stopped only once the views exist.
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
