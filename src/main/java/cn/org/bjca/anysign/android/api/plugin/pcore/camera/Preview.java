/*
 * Shows a live camera preview on a SurfaceView and owns the one Camera it opens. The camera is
 * opened when the surface is created and released when it is destroyed; openCamera first releases
 * any camera already open, so switchCamera can reopen with the other facing. While opening,
 * openCamera sets flash, focus, picture format and JPEG quality, works out the display rotation
 * and hands over to setupParameters, which chooses the preview and picture sizes and resizes and
 * centres this view to keep the preview's aspect ratio. Capture and focus go through takePicture
 * and autoFocus, and CameraController reads hasAutoFocus and focusing to decide how to capture.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCover;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraSource;

@SuppressWarnings("deprecation")
public class Preview extends SurfaceView
        implements SurfaceHolder.Callback, CameraSource {
    /**
     * Preview size last passed to setPreviewSize, in the width and height order used for the
     * surface; 0 until setupParameters has run.
     */
    public int previewWidth = 0;
    public int previewHeight = 0;
    /**
     * Set in openCamera from the device's declared autofocus feature, not from the focus modes the
     * camera lists.
     */
    public boolean hasAutoFocus = false;
    CameraCover cameraCover;
    private boolean frontFacing = false;
    /**
     * JPEG quality from 1 to 100; the constructor keeps 100 for any value outside that range.
     */
    private int jpegQuality = 100;
    /**
     * Index of the opened camera; -1 until openCamera runs, and it stays -1 if the device reports
     * no cameras.
     */
    private int cameraId = -1;
    /**
     * Set by autoFocus when a focus run starts; while it is set, a second autoFocus call returns
     * false without calling back.
     */
    boolean focusing = false;
    private CameraCallback cameraCallback;
    /**
     * Target picture size; setupParameters picks the supported picture size closest to it.
     */
    private int desiredWidth = 1280;
    private int desiredHeight = 720;
    private Context context;
    private SurfaceHolder holder;
    private Camera camera;

    /**
     * Zero or negative desired sizes keep the 1280 by 720 defaults; the camera itself is opened
     * later, from surfaceCreated.
     */
    public Preview(Context context, int desiredWidth, int desiredHeight, boolean frontFacing, int jpegQuality) {
        super(context);
        if (jpegQuality > 0 && jpegQuality <= 100) {
            this.jpegQuality = jpegQuality;
        }

        this.context = context;
        this.frontFacing = frontFacing;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // SurfaceView skips drawing by default; clearing the flag lets draw and onDraw run.
        this.setWillNotDraw(false);
        if (desiredWidth > 0) {
            this.desiredWidth = desiredWidth;
        }

        if (desiredHeight > 0) {
            this.desiredHeight = desiredHeight;
        }

    }

    /**
     * Constructor for layout inflation: it uses the rear camera, JPEG quality 100 and the 1280 by
     * 720 target.
     */
    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    
    /**
     * Chooses the preview and picture sizes and resizes this view to fit them. rotated is true
     * when the display orientation is 90 or 270, so the preview appears turned a quarter. The view
     * must already have layout params, and they must be RelativeLayout.LayoutParams, because the
     * view is centred with a RelativeLayout rule.
     */
    private void setupParameters(Camera.Parameters parameters, boolean rotated) {
        WindowManager windowManager = (WindowManager)this.context.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            display.getSize(screenSize);
        } else {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        
        // Height held back for other UI; it is taken off the screen height before the preview is
        // fitted.
        int reservedHeight = AppConfig.getInstance(context).getReservedHeight();
        
        screenSize.y = screenSize.y - reservedHeight;
        
        
        // Starting at Integer.MAX_VALUE makes the first picture size always the best so far.
        int bestDiff = 2147483647;
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

        parameters.setWhiteBalance("auto");
        int width = 0;
        int height = 0;

        // take the supported preview size with the largest height
        for (Camera.Size size : previewSizes) {
            // width holds the largest height seen so far and height the matching width, so the
            // pair is stored turned; with 1920x1080 and 1280x720 supported, 1080 wins, giving
            // width 1080 and height 1920.
            if (size.height > width) {
                width = size.height;
                height = size.width;
            }
        }

        // When not rotated the pair is swapped back to the camera's own order, 1920x1080 in that
        // example; when rotated it stays 1080x1920 to match the turned display.
        if (!rotated) {
            int swap = height;
            height = width;
            width = swap;
        }
        
        parameters.setPreviewSize(width, height);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Positive layout sizes replace the screen as the area to fit into; switchCamera zeroes
        // them so a reopened camera is fitted to the screen again.
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            screenSize.x = layoutParams.width;
            screenSize.y = layoutParams.height;
        }

        // fit the preview into the available area keeping its aspect ratio
        int layoutHeight;
        // When both dimensions fit, or both overflow, the aspect ratios decide: if height/width is
        // at most the area's ratio, the preview is relatively wider, so it fills the width and its
        // height is scaled; otherwise it fills the height.
        if (height <= screenSize.y && width <= screenSize.x) {
            if ((float)height / (float)width <= (float)screenSize.y / (float)screenSize.x) {
                layoutParams.width = screenSize.x;
                layoutHeight = (int)((float)(screenSize.x * height) / width);
            } else {
                // A 720x1280 preview in a 1080x1700 area has 1280/720 = 1.78 above 1700/1080 =
                // 1.57, so it fills the height: width 1700*720/1280 = 956, height 1700.
                layoutParams.width = (int)(screenSize.y * width / (float)height);
                layoutHeight = screenSize.y;
            }
        } else if (height > screenSize.y && width > screenSize.x) {
            if ((float)height / (float)width <= (float)screenSize.y / (float)screenSize.x) {
                layoutParams.width = screenSize.x;
                layoutHeight = (int)((float)(screenSize.x * height) / width);
            } else {
                layoutParams.width = (int)(screenSize.y * width / (float)height);
                layoutHeight = screenSize.y;
            }
        } else if (height > screenSize.y) {
            layoutParams.width = (int)((float)(screenSize.y * width) / height);
            layoutHeight = screenSize.y;
        } else {
            // Only the width overflows, so the preview fills the width: a 1920x1080 preview in a
            // 1080x1700 area gets height 1080*1080/1920 = 607.
            layoutParams.width = screenSize.x;
            layoutHeight = (int)((float)(screenSize.x * height) / width);
        }

        layoutParams.height = layoutHeight;
        this.setLayoutParams(layoutParams);
        // The surface buffer keeps the full preview size; only the view's on-screen size is scaled
        // to the computed layout.
        this.holder.setFixedSize(width, height);
        this.previewWidth = width;
        this.previewHeight = height;
        ((RelativeLayout.LayoutParams)this.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // take the picture size closest to the desired one
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // The signed width and height differences are summed before abs, so misses in opposite
            // directions cancel: for a 1280x720 target, 1920x480 scores abs(-640 + 240) = 400 and
            // an exact 1280x720 scores 0. On a tie the earlier size stays.
            int diff = Math.abs(this.desiredWidth - size.width + this.desiredHeight - size.height);
            if (diff < bestDiff) {
                height = size.height;
                width = size.width;
                bestDiff = diff;
            }
        }

        // If no picture sizes are listed, width and height still hold the preview pair, and that
        // pair becomes the picture size.
        parameters.setPictureSize(width, height);
    }

    /**
     * Opens the camera with the requested facing, configures it and starts the preview. It returns
     * true on success; each failure path reports onCameraOpened(false) to cameraCallback and
     * returns false, while success is not reported through the callback here.
     */
    private boolean openCamera(boolean useFrontCamera) {
        // Release any camera already held, so reopening, as switchCamera does, never holds two.
        if (this.camera != null) {
            this.camera.setPreviewCallback((Camera.PreviewCallback)null);

            // Face detection may not be running, so any error from stopping it is only logged.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    this.camera.stopFaceDetection();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }

        // Newer APIs choose a camera by index; the older path opens the default camera and leaves
        // cameraId unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            int numberOfCameras = Camera.getNumberOfCameras();
            this.cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();

            for(int i = 0; i < numberOfCameras; ++i) {
                Camera.getCameraInfo(i, info);
                // The first camera with the wanted facing wins. If none matches, cameraId ends on
                // the last index, so some camera is still tried; with no cameras it stays -1.
                if (!useFrontCamera && info.facing == 0 || useFrontCamera && info.facing == 1) {
                    this.cameraId = i;
                    break;
                }

                this.cameraId = i;
            }

            try {
                this.camera = Camera.open(this.cameraId);
            } catch (Throwable e) {
                if (this.cameraCallback != null) {
                    this.cameraCallback.onCameraOpened(false);
                }

                return false;
            }
        } else {
            try {
                this.camera = Camera.open();
            } catch (Throwable e) {
                if (this.cameraCallback != null) {
                    this.cameraCallback.onCameraOpened(false);
                }

                return false;
            }
        }

        // Camera.open can return null, which is handled like a thrown error.
        if (this.camera == null) {
            if (this.cameraCallback != null) {
                this.cameraCallback.onCameraOpened(false);
            }

            return false;
        } else {
            Camera.Parameters parameters = this.camera.getParameters();
            // Each optional setting (flash off, auto focus, picture format 256) is applied only
            // when the device lists it; a missing list leaves the camera's default.
            List<String> modes = parameters.getSupportedFlashModes();
            String mode;
            Iterator<String> modeIterator;
            if (modes != null) {
                modeIterator = modes.iterator();

                while(modeIterator.hasNext()) {
                    mode = modeIterator.next();
                    if (mode.equals("off")) {
                        parameters.setFlashMode("off");
                    }
                }
            }

            modes = parameters.getSupportedFocusModes();
            if (modes != null) {
                modeIterator = modes.iterator();

                while(modeIterator.hasNext()) {
                    mode = modeIterator.next();
                    if (mode.equals("auto")) {
                        parameters.setFocusMode("auto");
                    }
                }
            }

            List<Integer> formats = parameters.getSupportedPictureFormats();
            Iterator<Integer> formatIterator;
            if (formats != null) {
                formatIterator = formats.iterator();

                while(formatIterator.hasNext()) {
                    int format = formatIterator.next();
                    if (format == 256) {
                        parameters.setPictureFormat(256);
                    }
                }
            }

            parameters.setJpegQuality(this.jpegQuality);
            this.hasAutoFocus = this.context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
            Context viewContext = this.getContext();
            int id = this.cameraId;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);

            // The display rotation code 0 to 3 is turned into degrees so it can be combined with
            // the sensor's mounting orientation.
            int rotation = ((WindowManager)viewContext.getSystemService("window")).getDefaultDisplay().getRotation();

				int degrees = 0;
				switch (rotation)
				{
					case 0:
						degrees = 0;
						break;
					case 1:
						degrees = 90;
						break;
					case 2:
						degrees = 180;
						break;
					case 3:
						degrees = 270;
						break;
				}

            int displayOrientation;
            // For a front sensor at 270 with the display at 0, the front branch gives (360 - 270)
            // % 360 = 90.
            if (cameraInfo.facing == 1) {
                // front camera: the preview is mirrored
                displayOrientation = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
            } else {
                // For the back camera the display rotation is subtracted from the sensor
                // orientation: a sensor at 90 gives 90 with the display at 0 and 0 with the
                // display at 90.
                displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
            }
            this.camera.setDisplayOrientation(displayOrientation);
                       
            boolean rotated;
            // A quarter turn swaps the preview's width and height on screen, which setupParameters
            // uses when it orders the size pair.
            if (displayOrientation != 90 && displayOrientation != 270) {
                rotated = false;
            } else {
                rotated = true;
            }

            this.setupParameters(parameters, rotated);

            // A rejected parameter set is only logged; the preview still starts with whatever
            // settings the camera keeps.
            try {
                this.camera.setParameters(parameters);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // The surface is attached before the preview starts; if either step throws, the
                // camera is released so it is not left open.
                this.camera.setPreviewDisplay(this.holder);
                if (this.camera != null) {
                    this.camera.startPreview();
                }

                return true;
            } catch (Throwable e) {
                this.camera.release();
                this.camera = null;
                e.printStackTrace();
                if (this.cameraCallback != null) {
                    this.cameraCallback.onCameraOpened(false);
                }

                return false;
            }
        }
    }

    /**
     * Stops the frames without releasing the camera; openCamera or surfaceDestroyed releases it
     * later.
     */
    public void stopPreview() {
        if (this.camera != null) {
            this.camera.stopPreview();            
        }

    }

    /**
     * Zeroing the layout size makes setupParameters fit the new camera to the screen instead of to
     * the previous camera's computed size.
     */
    public boolean switchCamera(boolean useFrontCamera) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = 0;
            layoutParams.width = 0;
        }

        return this.openCamera(useFrontCamera);
    }
    
    public CameraCallback getCameraCallback() {
        return cameraCallback;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setCameraCover(CameraCover cameraCover) {
        this.cameraCover = cameraCover;
    }


    public Camera getCameraInstance() {
        return this.camera;
    }

    /**
     * Does nothing when no camera is open, so the given callbacks are then never called.
     */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (this.camera != null) {
            this.camera.takePicture(shutter, raw, jpeg);
        }

    }
    
    
   
    /**
     * 0 when no camera is open or the API is below 14; otherwise the count the current parameters
     * report.
     */
    public int getMaximumSupportedDetectableFaces() {

        int maxFaces = 0;
        if (this.camera != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            maxFaces = this.camera.getParameters().getMaxNumDetectedFaces();
        }

        return maxFaces;
    }

    /**
     * Installs a FaceDetectionHandler for this preview or clears the listener, only when a camera
     * is open, the API is 14 or higher and the camera can detect at least one face; otherwise the
     * call does nothing.
     */
    public void setFaceDetection(boolean enabled) {
        if (this.camera != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && this.camera.getParameters().getMaxNumDetectedFaces() > 0) {
            this.camera.setFaceDetectionListener(enabled ? new FaceDetectionHandler(this) : null);
        }
    }

    @Override
    public int getCameraId() {
        return this.cameraId;
    }

    /**
     * Starts one focus run and returns whether it started. A non-null focusRect becomes the single
     * focus area when the API and the device support focus areas. Any failure after the focusing
     * check calls back with false and clears focusing; on the success path this method leaves
     * focusing set.
     */
    @Override
    public boolean autoFocus(Rect focusRect, Camera.AutoFocusCallback callback) {
        if (this.focusing) {
            return false;
        } else {
            this.focusing = true;
            // With no camera the callback still runs, reporting failure, so a caller waiting on it
            // is released.
            if (this.camera == null) {
                callback.onAutoFocus(false, this.camera);
                this.focusing = false;
                return false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && focusRect != null) {
                    Camera.Parameters parameters = this.camera.getParameters();

                    if (parameters.getMaxNumFocusAreas() > 0) {

                    	try {
                        // The cast and the parameter changes sit inside the try, so a list that is
                        // not an ArrayList or a rejected setParameters ends as a failed focus.
                        ArrayList<Camera.Area> focusAreas = (ArrayList<Camera.Area>)parameters.getFocusAreas();
                        if (focusAreas == null) {
                            focusAreas = new ArrayList<Camera.Area>();
                        }

                        focusAreas.clear();
                        // The list is cleared first so older areas do not stay, leaving one area
                        // with weight 1000.
                        focusAreas.add(new Camera.Area(focusRect, 1000));
                        parameters.setFocusMode("auto");
                        parameters.setFocusAreas(focusAreas);
                        this.camera.setParameters(parameters);
                    	}catch (Throwable e) {
                          e.printStackTrace();
                          callback.onAutoFocus(false, this.camera);
                          this.focusing = false;
                          return false;
                      	}   
                        
                    }
                }

                try {
                    // The adapter receives this preview together with the caller's callback.
                    this.camera.autoFocus(new FocusCallbackAdapter(this, callback));
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    callback.onAutoFocus(false, this.camera);
                    this.focusing = false;
                    return false;
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The front camera is used only when frontFacing was requested and
        // CameraSupport.hasFrontCamera() returns true; otherwise the rear one.
        this.openCamera(this.frontFacing && CameraSupport.hasFrontCamera());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Same release order as in openCamera: detach the preview callback, stop face detection,
        // stop the preview, then release, so the camera is free for the next surfaceCreated.
        if (this.camera != null) {
            this.camera.setPreviewCallback((Camera.PreviewCallback)null);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    this.camera.stopFaceDetection();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }
}
