/*
 * Shows a live camera preview and takes photos with it, writing each one as a JPEG file. The
 * surface callbacks drive the camera's lifecycle: it is opened when the surface is created, sized
 * and started when the surface changes, and released when the surface is destroyed. A capture
 * starts in focusAndCapture, which disables the activity's shutter and runs autofocus. Only a
 * successful focus leads to capturePhoto, which sets the rotation from the device orientation and
 * takes the picture. pictureCallback then enables the shutter again, restarts the preview and
 * hands the bytes to SaveImageTask, which reports the saved path through PhotoCallback.
 * toggleFlash uses the same callback to report each flash mode change.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.landatro.mociremrb.common.FilePaths;
import com.zhuxing.baseframe.utils.ScreenUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private String tag = "CameraPreview";

    private Context context;
    /**
     * The same object as context, cast in the constructor; its clickable flag is the shutter lock
     * that focusAndCapture checks and that the focus and picture callbacks release.
     */
    private CameraActivity activity;

    private SurfaceHolder holder;
    private Camera camera = null;
    private boolean previewing = false;

    private int maxPreviewArea = 500*1000;

    /**
     * When false, the touch and post-configure autoFocus calls do nothing, but focusAndCapture
     * still calls camera.autoFocus directly.
     */
    private Boolean hasAutoFocus = false;
    //measured width and height of this view
    private int viewWidth = 0, viewHeight = 0;

    /**
     * Used only by focusAndCapture, so a picture is taken only when focusing succeeds. If focus
     * fails, nothing is captured and the shutter is enabled again.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i(tag,"autoFocusCallback: success...");
                capturePhoto();
            } else {
                activity.setClickable(true);
            }
        }
    };

    public interface PhotoCallback {

        void onPhotoSaved(String filePath);

        void onFlashModeChanged(String  mode);
    }

    private PhotoCallback fileCallBack;

    com.landatro.mobilemrb.ui.main.home.camera.OrientationHelper orientation;

    /**
     * Runs once the JPEG is ready. Android's Camera stops the preview after takePicture, so it is
     * restarted here; saving happens on a background thread so the preview can resume at once.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            activity.setClickable(true);
            CameraPreview.SaveImageTask saveImageTask = new CameraPreview.SaveImageTask();
            saveImageTask.execute(data);
            if (CameraPreview.this.camera != null) {
                CameraPreview.this.camera.startPreview();
            }
        }
    };

    public CameraPreview(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the view is created with a CameraActivity as
        // its context.
        this.activity = (CameraActivity) context;

        PackageManager pm = context.getPackageManager();
        hasAutoFocus = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);

        holder = getHolder();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The surface buffer is fixed to the full screen size whatever size the view is measured
        // to.
        holder.setFixedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        holder.setKeepScreenOn(true);

        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any exception while opening the camera or attaching the display ends in a dialog
            // that cannot be cancelled; confirming it closes the activity.
            camera = CameraOpener.open(context);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }catch(Exception exception){
            new AlertDialog.Builder(activity).setCancelable(false).setTitle("获取拍照权限失败").setMessage("请尝试在手机应用权限管理中打开权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }).show();

            // Releases a camera that was opened but could not be attached, so it is not left held.
            if(camera != null) {
                camera.release();
                camera = null;
                previewing = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if(this.holder.getSurface() == null) {
                return;
            }
            // A fixed 90-degree turn, so the preview is drawn for a portrait screen.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();

            // Choose a preview size whose aspect ratio is closest to the view's
            Camera.Size wantedSize = choosePreviewSize(parameters);

            // A null size means no entry in the camera's size list could be parsed; then nothing
            // is configured, and preview and autofocus are not restarted here.
            if(wantedSize != null) {
                parameters.setPreviewSize(wantedSize.width, wantedSize.height);
                // The picture size reuses the chosen preview size when the camera supports it, so
                // saved photos match the preview dimensions. If setParameters throws, the catch below skips starting
                // autofocus.
                parameters.setJpegQuality(100);
                parameters.setPictureFormat(ImageFormat.JPEG);
                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                // Camera.Size equality compares width and height, so the picture size is used only
                // when the exact same dimensions appear in the supported list.
                if (pictureSizes != null && pictureSizes.contains(wantedSize)) {
                    parameters.setPictureSize(wantedSize.width, wantedSize.height);
                }
                camera.setParameters(parameters);
                camera.startPreview();
                autoFocus();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses the raw "WxH,WxH,..." list and compares short-side/long-side ratios. Example: view
     * 1080x1920 gives 0.5625; among 640x480 (0.75) and 1920x1080 (0.5625), 1920x1080 wins. Before
     * onMeasure, viewRatio is 0, so the most elongated size wins.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        String sizesStr = parameters.get("preview-size-values");
        if(sizesStr == null) {
            sizesStr = parameters.get("preview-size-value");
        }

        if(sizesStr == null) {
            // When the camera reports no size list, the screen size is returned unchecked.
            return camera.new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }

        float viewRatio = 0.0f;
        if(viewWidth != 0 && viewHeight != 0) {
            viewRatio = Math.min((float) viewWidth, (float) viewHeight) / Math.max((float) viewWidth, (float) viewHeight);
        }

        float bestWidth = 0;
        float bestHeight = 0;
        float bestRatio = 0;
        String[] sizeStrings = sizesStr.split(",");
        for (String sizeString : sizeStrings) {
            sizeString = sizeString.trim();
            int pos = sizeString.indexOf('x');
            // Entries with no 'x' or with non-numeric parts are skipped rather than failing the
            // whole list.
            if(pos == -1) {
                continue;
            }
            float width;
            float height;
            try {
                width = Float.parseFloat(sizeString.substring(0, pos));
                height = Float.parseFloat(sizeString.substring(pos + 1));
            }catch (NumberFormatException e){
                continue;
            }
            float ratio = Math.min(width, height) / Math.max(width, height);
            // bestRatio == 0 means no size has been picked yet
            if(bestRatio == 0 || (bestRatio != 0 && Math.abs(ratio - viewRatio) < Math.abs(bestRatio - viewRatio))) {
                bestHeight = height;
                bestRatio = ratio;
                bestWidth = width;
            }
        }

        if(bestWidth > 0 && bestHeight > 0) {
            return camera.new Size((int) bestWidth, (int) bestHeight);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the measured size for choosePreviewSize and then measures exactly to it,
        // whatever mode the parent asked for.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        int desireWidth = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int desireHeight = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(desireWidth, desireHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

        if (camera != null) {
            try {
                // Any RuntimeException from stopping or releasing is ignored so that surface
                // teardown still completes.
                camera.stopPreview();
                camera.release();
                camera = null;
            }catch(RuntimeException e) {

            }
        }
    }

    /**
     * Starts a focus pass whose result is ignored; it is only a refocus after setup or a touch and
     * never leads to a capture.
     */
    public void autoFocus(){
        if(hasAutoFocus) {
            if(camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
            }
        }
    }

    public void focusAndCapture() {
        // The clickable check blocks a second capture while one is in flight. It stays false until
        // focus fails or pictureCallback runs.
        if(camera != null && activity.isClickable()) {
            activity.setClickable(false);
            camera.autoFocus(autoFocusCallback);
        }
    }

    private void capturePhoto(){

        orientation = new com.landatro.mobilemrb.ui.main.home.camera.OrientationHelper(context);
        if(camera != null) {
            // Maps the orientation in degrees to the picture rotation: [45,135) gives 180,
            // [135,225) gives 270, [225,315) gives 0, and any other value keeps 90. Example: 100
            // gives 180.
            int rotation = orientation.getOrientation();
            // Rotate the saved picture according to the device orientation
            Camera.Parameters parameters =camera.getParameters();
            parameters.setRotation(90);
            parameters.set("rotation",90);

            if (rotation>=45 && rotation < 135) {
                parameters.setRotation(180);
                parameters.set("rotation",180);
            }
            if (rotation>=135 && rotation < 225) {
                parameters.setRotation(270);
                parameters.set("rotation",270);
            }
            if (rotation>=225 && rotation < 315) {
                parameters.setRotation(0);
                parameters.set("rotation",0);
            }
            camera.setParameters(parameters);
            // Only the JPEG callback is passed, so no shutter or raw callbacks fire.
            camera.takePicture(null, null, pictureCallback);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch that reaches the view refocuses. Returning false leaves the event unconsumed.
        autoFocus();
        return false;
    }

    public void toggleFlash() {
        // Cycles off to on, on to auto (or to off when auto is unsupported), and auto to off,
        // notifying fileCallBack of the new mode. A mode outside these three is left unchanged.
        if(camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters params = camera.getParameters();
            String flashMode = camera.getParameters().getFlashMode();
            List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
            if(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)){
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(params);
                if(fileCallBack != null){
                    fileCallBack.onFlashModeChanged(Camera.Parameters.FLASH_MODE_ON);
                }
            }else if(Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                if(supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)){
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    if(fileCallBack != null){
                        fileCallBack.onFlashModeChanged(Camera.Parameters.FLASH_MODE_AUTO);
                    }
                    camera.setParameters(params);
                }else if(supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)){
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    if(fileCallBack != null){
                        fileCallBack.onFlashModeChanged(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    camera.setParameters(params);
                }
            }else if(Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)){
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                if(fileCallBack != null){
                    fileCallBack.onFlashModeChanged(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
        }else {
            // Shown when the camera is not open or reports no flash modes.
            ToastUtils.show("相机尚未初始化");
        }
    }

    public PhotoCallback getFileCallBack() {
        return fileCallBack;
    }

    public void setFileCallBack(PhotoCallback fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    /**
     * Writes the JPEG off the UI thread. The result is null when no file could be created or
     * writing it failed.
     */
    public class SaveImageTask extends AsyncTask<byte[], Void, String > {

        @Override
        protected String  doInBackground(byte[]... data) {

            // createImageFile gives null when the pictures directory cannot be made. That case
            // shows a toast and yields a null result.
            File photo = createImageFile(context);
            if(photo == null){
                // Toasts must be shown from the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"请插入存储卡！",Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }

            FileOutputStream fos = null;


            try {

                if (!photo.exists()) {
                    photo.createNewFile();
                }
                fos = new FileOutputStream(photo);
                // Only the first array passed to execute is written.
                fos.write(data[0]);
                fos.flush();
            }catch (FileNotFoundException e) {
                Log.d(tag,"File not found: " + e.getMessage());
                return null;
            }catch (IOException e) {
                Log.d(tag,"Error accessing file: " + e.getMessage());
                return null;
            }finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The absolute path becomes the task result, which onPostExecute receives on the UI
            // thread.
            return photo.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String  result) {
            deliverResult(result);
        }

        /**
         * The callback runs on the UI thread, and only for a saved photo: a null result is not
         * passed on.
         */
        protected void deliverResult(String  result) {
            super.onPostExecute(result);
            if(fileCallBack != null && result != null){
                fileCallBack.onPhotoSaved(result);
            }
        }
    }

    /**
     * Builds a name from "IMG_", a timestamp down to milliseconds, and ".jpg" inside
     * FilePaths.getPicsDir(), creating the directory if needed. Only the path is built; two calls
     * in the same millisecond get the same name.
     */
    public static File createImageFile(Context context) {
        String picsDir = FilePaths.getPicsDir();

        File fullPathToTheFile = new File(picsDir);
        if (!fullPathToTheFile.exists()) {
            if (!fullPathToTheFile.mkdirs()) {

                Log.d("zgc-debug", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        return new File(fullPathToTheFile.getPath() + File.separator + imageFileName);
    }

}
