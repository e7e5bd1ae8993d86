/*
 * Overlay view drawn above the camera preview: it paints a list of overlay drawables, passes
 * detected faces to the face indicator and turns a tap into a focus run on the CameraSource. The
 * focus and face indicators are created by a task posted from the constructor, so they are null
 * until it runs. The low byte of touchState is set to 1 when a tap starts focusing and cleared by
 * FocusEndHandler when focusing ends, so taps during a run are ignored.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraCover;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.CameraSource;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.api.OverlayDrawable;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;

public final class CameraOverlayView extends View implements CameraCover {
	FaceIndicator faceIndicator;
	FocusIndicator focusIndicator;
	/**
	 * Only the low byte is used, 0 idle and 1 focusing; every update keeps the upper bits.
	 */
	int touchState = 0;
	ArrayList<OverlayDrawable> overlays = new ArrayList<OverlayDrawable>();
	/**
	 * Reused on each frame so no Rect is allocated per draw.
	 */
	private Rect dirtyRect = new Rect();
	private CameraSource cameraSource;

	public CameraOverlayView(Context context) {
		super(context);
		this.addIndicators();
	}

	private void addIndicators() {
		this.post(new InitOverlaysTask(this));
	}

	public final void setCameraSource(CameraSource cameraSource) {
		this.cameraSource = cameraSource;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect dirty = this.dirtyRect;
		dirty.setEmpty();
		ArrayList<OverlayDrawable> overlays = this.overlays;
		int len = overlays.size();

		// Overlays draw in list order, so later ones paint on top; each returns the area it wants
		// redrawn, or null.
		for (int i = 0; i < len; ++i) {
			OverlayDrawable overlay = overlays.get(i);
			Rect rect = overlay.draw(canvas);
			if (rect != null) {
				dirty.union(rect);
			}
		}

		// Schedules a redraw of only the combined area about 33 ms later, roughly 30 frames a
		// second, which keeps the indicators animating.
		this.postInvalidateDelayed(33L, dirty.left, dirty.top, dirty.right,
				dirty.bottom);
	}

	@Override
	public final void onFacesDetected(Camera.Face[] faces) {
		if (this.faceIndicator != null) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// cameraSource must already be set here; the facing check tells the indicator whether
			// the faces come from the front camera.
			Camera.getCameraInfo(this.cameraSource.getCameraId(), info);
			this.faceIndicator.setFaces(faces, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
			this.invalidate();
		}

	}

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            if (event.getActionMasked() == MotionEvent.ACTION_UP)
            {
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                // the low byte marks a focus run in progress
                if ((255 & touchState) == 0 && cameraSource != null) {
                    // Keep the upper bits and set the low byte to 1, so later taps are ignored
                    // until FocusEndHandler clears it.
                    touchState = -256 & touchState | 1;
                    focusIndicator.moveTo(x, y);
                    focusIndicator.startFocus();
                    cameraSource.autoFocus(FocusIndicator.getFocusArea(), new FocusEndHandler(this));
                }
            }
        } catch (Exception e) {
        	// Reached when a tap comes before the indicators exist; the low byte is cleared so a
        	// later tap can try again.
        	AnySignLogger.info("Please wait for the page to load before your operation");
        	touchState &= -256;
		}

        this.invalidate();
        // Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
        // ACTION_UP to this view.
        return true;
    }

}
