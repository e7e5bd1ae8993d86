/*
 * Ties a SurfaceView's lifecycle to a camera recording. When the surface is created, start opens a
 * camera, unlocks it for MediaRecorder, and records into a cache file while previewing on the
 * surface, then schedules timeUp on the main looper. stop can be called by the owner, by
 * surfaceDestroyed, by a failed start or by timeUp. It cancels that timer, finalises the file,
 * releases the recorder and camera, and tells the listener the video ended. The listener must be
 * set before the surface is created to hear onVideoReady.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;

import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraSupport;

/**
 * Records the signer on video while they sign: a small preview of the front camera (the back one
 * when there is none) recorded to an MP4 file for at most {@code timeoutSeconds}; when the time is
 * up it asks whether to record again.
 */
public class AnysignVideoView implements SurfaceHolder.Callback {
    private final Context context;
    private final String restartPrompt;
    private final int timeoutSeconds;
    private final SurfaceView surfaceView;
    /**
     * Uses the main looper, so the timeout and its dialog run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File file;
    private VideoEventListener listener;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * True only after recorder.stop succeeded. start resets it, so a file left by an earlier
     * recording is not reported while a new one is in progress.
     */
    private boolean recorded;

    public AnysignVideoView(Context context, String restartPrompt, int timeoutSeconds) {
        this.context = context;
        this.restartPrompt = restartPrompt;
        // A zero or negative limit means 30 seconds.
        this.timeoutSeconds = timeoutSeconds > 0 ? timeoutSeconds : 30;
        // Uses a fixed name in the cache folder, so each recording overwrites the previous one.
        this.file = new File(context.getCacheDir(), "anysign_video.mp4");
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(this);
    }

    /** The camera preview to show while recording. */
    public View getView() {
        return surfaceView;
    }

    public void setOnDialogListener(VideoEventListener listener) {
        this.listener = listener;
    }

    /** The recorded video's path, or "" when nothing was recorded. */
    public String getFilePath() {
        return recorded && file.isFile() ? file.getAbsolutePath() : "";
    }

    /** Stops recording and releases the camera. */
    public void stop() {
        // Cancels a pending timeUp so it cannot fire after an explicit stop.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // such as stopping right after start; the file is then not reported by
                // getFilePath.
                recorder.stop();
                recorded = true;
            } catch (RuntimeException e) {
                recorded = false;
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from MediaRecorder, for which start unlocked it, before
            // releasing it.
            camera.lock();
            camera.release();
            camera = null;
        }
        if (listener != null) {
            listener.onVideoEnded();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Skips stop when nothing is held, so a second onVideoEnded is not sent after an earlier
        // stop.
        if (recorder != null || camera != null) {
            stop();
        }
    }

    private void start(SurfaceHolder holder) {
        try {
            int facing = CameraSupport.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK;
            // Falls back to camera 0 when no camera has the chosen facing.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            // The camera must be unlocked before MediaRecorder can use it through setCamera.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // Sources must be set before setProfile, which sets the output format, encoders and
            // frame size from the low-quality profile of the same camera id.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(id, CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            recorded = false;
            if (listener != null) {
                listener.onVideoReady();
            }
            // Schedules the time limit; for example, 30 s gives 30000 ms. The long multiplication
            // avoids int overflow for large limits.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeUp();
                }
            }, timeoutSeconds * 1000L);
        } catch (Exception e) {
            AnySignLogger.error("video recording could not start: " + e);
            // Any failure while opening or preparing releases whatever was created and still
            // reports onVideoEnded.
            stop();
        }
    }

    private void timeUp() {
        // Finalises the current file first.
        stop();
        new AlertDialog.Builder(context)
                .setMessage(restartPrompt)
                .setPositiveButton("重新开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts a new recording on the same surface, which overwrites the file;
                        // the negative button only closes the dialog.
                        start(surfaceView.getHolder());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
