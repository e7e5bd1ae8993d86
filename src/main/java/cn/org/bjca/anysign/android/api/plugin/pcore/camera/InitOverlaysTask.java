/*
 * Creates the focus and face indicators, sized to the overlay's width and height at the moment it
 * runs, and adds them to its overlay list. The focus indicator goes first, so the face indicator
 * draws over it; the overlay's constructor posts this task to the view's queue.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

final class InitOverlaysTask implements Runnable
{
    private CameraOverlayView overlayView;

    InitOverlaysTask(CameraOverlayView overlayView)
    {
        this.overlayView = overlayView;
    }

    @Override
    public final void run()
    {
        int overlayWidth = this.overlayView.getWidth();
        int overlayHeight = this.overlayView.getHeight();
        this.overlayView.overlays.add(this.overlayView.focusIndicator = new FocusIndicator(overlayWidth, overlayHeight));
        this.overlayView.overlays.add(this.overlayView.faceIndicator = new FaceIndicator(overlayWidth, overlayHeight));
    }
}
