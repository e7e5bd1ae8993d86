/*
 * A Runnable that DisplayResources posts to an Activity's content view; when it runs, it reads the
 * window's visible display frame into a Rect and takes its top edge.
 */
package cn.org.bjca.anysign.resource;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

final class WindowFrameReader implements Runnable {
    private DisplayResources owner;
    private Window window;
    
    WindowFrameReader(DisplayResources display, Window window) {
        this.owner = display;
        this.window = window;
    }
    
    @Override
    public final void run() {
        Rect rect = new Rect();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
    }
}
