/*
 * When run, smoothly scrolls the signature view's scroll view to the given horizontal offset at
 * vertical position zero.
 */
package cn.org.bjca.anysign.core.UI;

final class ScrollRunnable implements Runnable {
    private SignatureHandler handler;
    private int scrollX;

    ScrollRunnable(SignatureHandler handler, int scrollX) {
        this.handler = handler;
        this.scrollX = scrollX;
    }

    @Override
    public final void run() {
        ((handler.signatureView)).scrollView.smoothScrollTo(scrollX, 0);
    }
}
