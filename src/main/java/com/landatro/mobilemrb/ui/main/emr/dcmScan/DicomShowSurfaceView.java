package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.landatro.mociremrb.bean.DcmImg;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.common.FilePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the images of one DICOM series, one at a time, scaled to fit. Each image is the file that
 * the presenter caches under the patient and the image row key; an image not on disk yet is asked
 * for and drawn once it arrives. Playing steps through the series like a film; stepping past
 * either end moves to the neighbouring series.
 */
public class DicomShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    /** Time each image stays on screen while playing. */
    private static final long FRAME_MILLIS = 200;
    /** Time between looks for an image that is still being fetched. */
    private static final long RETRY_MILLIS = 300;

    public interface StatusChangeListener {
        void onStatusChanged(int status);

        void onPositionChanged(int position);

        void onPreviousGroup();

        void onNextGroup();
    }

    public interface MonStateChangeListener {
        /** 1 when the series has more than one image and can play, 0 otherwise. */
        void onPlayableChanged(int playable);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DcmScanPresenter presenter;
    private DocIndex docIndex;
    private List<DcmImg> images = new ArrayList<>();
    private int position;
    private int status = STATUS_PAUSED;
    private StatusChangeListener statusChangeListener;
    private MonStateChangeListener monStateChangeListener;
    private boolean surfaceReady;
    /** Row keys already asked for, so each image is fetched once. */
    private final Set<String> requested = new HashSet<>();

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (status != STATUS_PLAYING) {
                return;
            }
            if (position + 1 >= images.size()) {
                setStatus(STATUS_STOPPED);
                return;
            }
            showPosition(position + 1);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            drawCurrent();
        }
    };

    public DicomShowSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public DicomShowSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPresenter(DcmScanPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDcmIndex(DocIndex docIndex) {
        this.docIndex = docIndex;
    }

    public void setStatusChangeListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setMonSateChangeListener(MonStateChangeListener listener) {
        this.monStateChangeListener = listener;
    }

    /** A new series: shown from its first image, paused. */
    public void setDcmImages(List<DcmImg> dcmImages) {
        handler.removeCallbacks(frameTask);
        images = dcmImages == null ? new ArrayList<DcmImg>() : dcmImages;
        position = 0;
        setStatus(STATUS_PAUSED);
        if (monStateChangeListener != null) {
            monStateChangeListener.onPlayableChanged(images.size() > 1 ? 1 : 0);
        }
        drawCurrent();
    }

    public int getCurrentPlayStatus() {
        return status;
    }

    /**
     * Shows the image at the given index. Unless keepStatus is set, a series that was playing
     * pauses there.
     */
    public void seekTo(int index, boolean keepStatus) {
        if (index < 0 || index >= images.size()) {
            return;
        }
        if (!keepStatus && status == STATUS_PLAYING) {
            setPlaying(false);
        }
        if (index != position) {
            showPosition(index);
        }
    }

    public void setPlaying(boolean playing) {
        handler.removeCallbacks(frameTask);
        if (playing && images.size() > 1) {
            if (position + 1 >= images.size()) {
                showPosition(0);
            }
            setStatus(STATUS_PLAYING);
            handler.postDelayed(frameTask, FRAME_MILLIS);
        } else {
            setStatus(STATUS_PAUSED);
        }
    }

    /** One image on; past the last image, the next series. */
    public void playNext() {
        if (position + 1 < images.size()) {
            showPosition(position + 1);
        } else if (statusChangeListener != null) {
            statusChangeListener.onNextGroup();
        }
    }

    /** One image back; before the first image, the previous series. */
    public void playPrevious() {
        if (position > 0) {
            showPosition(position - 1);
        } else if (statusChangeListener != null) {
            statusChangeListener.onPreviousGroup();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        statusChangeListener = null;
        monStateChangeListener = null;
        presenter = null;
        images = new ArrayList<>();
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(newStatus);
        }
    }

    private void showPosition(int index) {
        position = index;
        if (statusChangeListener != null) {
            statusChangeListener.onPositionChanged(index);
        }
        drawCurrent();
    }

    private void drawCurrent() {
        handler.removeCallbacks(retryTask);
        if (images.isEmpty() || docIndex == null) {
            return;
        }
        String rowkey = images.get(position).getImgRowkey();
        String path = FilePaths.getPatientPicPath(docIndex.getPatientId(), rowkey);
        if (!new File(path).exists()) {
            if (presenter != null && requested.add(rowkey)) {
                presenter.cacheDcmReportValue(docIndex, rowkey);
            }
            handler.postDelayed(retryTask, RETRY_MILLIS);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || !surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            float scale = Math.min((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale);
            int h = Math.round(bitmap.getHeight() * scale);
            int left = (canvas.getWidth() - w) / 2;
            int top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        drawCurrent();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawCurrent();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
