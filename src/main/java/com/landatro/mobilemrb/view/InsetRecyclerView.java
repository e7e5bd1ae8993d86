package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontally paged grid set inside a vertical scroll: while the user drags sideways the parent
 * may not take the gesture, so the pages turn instead of the screen scrolling.
 */
public class InsetRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public InsetRecyclerView(Context context) {
        super(context);
    }

    public InsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Prepares the grid to turn page by page from its first page. */
    public void initPagerSize2Scroll() {
        setNestedScrollingEnabled(false);
        scrollToPosition(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean sideways = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(sideways);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
