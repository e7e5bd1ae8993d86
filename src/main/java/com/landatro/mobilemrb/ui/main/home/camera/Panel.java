package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A sliding drawer: its first child is the handle, the rest is the content. A tap on the handle
 * opens or closes the content, and the listener hears each change.
 */
public class Panel extends LinearLayout {

    public interface PanelListener {
        void onPanelExpanded(Panel panel);

        void onPanelCollapsed(Panel panel);
    }

    private PanelListener panelListener;
    private boolean open = true;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!open, true);
                }
            });
        }
    }

    public void setOnPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    /** Shows or hides the content; animate slides it in or out. */
    public void setOpen(boolean open, boolean animate) {
        this.open = open;
        for (int i = 1; i < getChildCount(); i++) {
            View content = getChildAt(i);
            content.setVisibility(open ? VISIBLE : GONE);
            if (animate) {
                content.setTranslationY(open ? content.getHeight() : 0);
                content.animate().translationY(0).start();
            }
        }
        if (panelListener != null) {
            if (open) {
                panelListener.onPanelExpanded(this);
            } else {
                panelListener.onPanelCollapsed(this);
            }
        }
    }
}
