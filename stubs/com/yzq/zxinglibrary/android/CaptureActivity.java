package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.view.ViewfinderView;

import java.io.IOException;

/**
 * Stand-in for the yzq zxing library's scan screen (not served by the registry): shows the back
 * camera's preview with a scan frame, decodes the frames with the real zxing core (through
 * {@link com.yzq.zxinglibrary.decode.DecodeThread}), and returns the text of the first code found
 * as the result extra {@value #CODED_CONTENT}, with RESULT_OK. Without a camera it closes with
 * RESULT_CANCELED.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /** The result extra holding the decoded text. */
    public static final String CODED_CONTENT = "codedContent";
    private static final String TAG = "CaptureActivity";

    /** The scan settings. */
    public ZxingConfig config;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        config = new ZxingConfig();
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this);
        root.addView(surfaceView);
        root.addView(viewfinderView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        handler = null;
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            handler = new CaptureActivityHandler(this, cameraManager, viewfinderView);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "the camera could not be opened", e);
            finish();
        }
    }

    /**
     * The camera of this screen, for the decode thread.
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The handler the decode thread answers to, or null while the camera is closed.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns the decoded text to the caller and closes the screen.
     */
    void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra(CODED_CONTENT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
