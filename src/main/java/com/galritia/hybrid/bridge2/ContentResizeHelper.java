/*
 * Keeps the activity's first content child as tall as the visible part of the window, so the child
 * shrinks when a soft keyboard covers the bottom. attach creates an instance that listens for
 * global layout passes on that child. On each pass it compares the visible frame height with the
 * last one seen and, when it has changed, sets the child's height and requests a new layout.
 */
package com.galritia.hybrid.bridge2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据窗口可见区域高度（如软键盘弹出时）调整内容布局高度
 */
public class ContentResizeHelper {

    private View contentView;
    private int visibleHeight;
    private FrameLayout.LayoutParams contentParams;

    public static void attach(Activity activity){
        new ContentResizeHelper(activity);
    }

    /**
     * Expects android.R.id.content to have a child whose layout params are
     * FrameLayout.LayoutParams. The registered listener keeps this instance reachable.
     */
    private ContentResizeHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int currentHeight = getVisibleHeight();
        if (currentHeight != visibleHeight) {

            int contentHeight = contentView.getRootView().getHeight();
            int heightDiff = contentHeight - currentHeight;
            // Both branches give currentHeight, since contentHeight - heightDiff equals it. For
            // example, a root of 2000 and a visible height of 1200 give a diff of 800, which is
            // above 500, so the height becomes 1200.
            if (heightDiff > contentHeight / 4) {
                // show keyboard
                contentParams.height = contentHeight - heightDiff;
            } else {
                contentParams.height = currentHeight;
            }
            contentView.requestLayout();
            visibleHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }
}
