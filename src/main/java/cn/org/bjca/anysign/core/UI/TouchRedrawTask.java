/*
 * On each tick, finishes a stroke on touchView: it smooths the bitmap, invalidates only the
 * stroke's bounding box, pauses the draw thread, clears touched and tells the listener the stroke
 * is complete. The bounds fields are shared with touchView and are reset here for the next stroke.
 */
package cn.org.bjca.anysign.core.UI;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import cn.org.bjca.anysign.core.utils.PeriodicTask;

final class TouchRedrawTask extends PeriodicTask {
    private BJCAAnySignCmd526TouchViewForApi touchView;

    TouchRedrawTask(BJCAAnySignCmd526TouchViewForApi touchView, int interval) {
        // The interval argument is ignored; the period is always 900.
        super(900);
        this.touchView = touchView;
    }

    @Override
    public final void onTick() {
        GraphicUtil.smoothBitmap(this.touchView.bitmap);
        // The tracked bounds are rounded and padded by 16 px on each side; for example, minX 100.4
        // and maxX 300.6 give left 84 and right 317.
        this.touchView.dirtyRect.set(Math.round(this.touchView.dirtyMinX) - 16, Math.round(this.touchView.dirtyMinY) - 16, Math.round(this.touchView.dirtyMaxX) + 16, Math.round(this.touchView.dirtyMaxY) + 16);
        this.touchView.dirtyMaxX = 0.0F;
        // The maximums reset to 0 and the minimums to the full size, so the next stroke's points set them afresh.
        this.touchView.dirtyMinX = this.touchView.width;
        this.touchView.dirtyMaxY = 0.0F;
        this.touchView.dirtyMinY = this.touchView.height;
        // postInvalidate can be called from a thread other than the UI thread, and it redraws only
        // the padded rectangle.
        this.touchView.postInvalidate(this.touchView.dirtyRect.left, this.touchView.dirtyRect.top, this.touchView.dirtyRect.right, this.touchView.dirtyRect.bottom);
        this.touchView.drawThread.pause();
        this.touchView.touched = false;
        if(this.touchView.listener != null) {
            this.touchView.listener.onComplete();
        }

    }
}
