package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for NewbieGuide's Controller (not served by the registry): puts the guide's pages one
 * after another over the activity's decor view, a dimmed layer with holes over the highlighted
 * views, and remembers the label once the guide has been shown.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xb2000000;

    private final Builder builder;
    private FrameLayout guideLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing label is still shown once here, saved under an empty key, whereas NewbieGuide
        // itself requires setLabel and raises an error when the label is missing.
        String key = builder.label == null ? "" : builder.label;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        showPage(activity, 0);
    }

    private void showPage(Activity activity, int index) {
        remove();
        if (index >= builder.pages.size()) {
            return;
        }
        current = index;
        GuidePage page = builder.pages.get(index);
        guideLayout = new GuideLayout(activity, page);
        guideLayout.setOnClickListener(v -> showPage(activity, current + 1));
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(activity).inflate(page.getLayoutRes(), guideLayout, false);
            guideLayout.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View close = content.findViewById(id);
                if (close != null) {
                    close.setOnClickListener(v -> showPage(activity, current + 1));
                }
            }
            OnLayoutInflatedListener listener = page.getOnLayoutInflatedListener();
            if (listener != null) {
                listener.onLayoutInflated(content, this);
            }
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guideLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the shown page off the screen.
     */
    public void remove() {
        if (guideLayout != null && guideLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout = null;
    }

    /** The dimmed layer of one page, with a clear hole over each highlighted view. */
    @SuppressLint("ViewConstructor")
    private static final class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            int[] origin = new int[2];
            getLocationInWindow(origin);
            int[] at = new int[2];
            for (View view : page.getHighLights()) {
                view.getLocationInWindow(at);
                float left = at[0] - origin[0];
                float top = at[1] - origin[1];
                canvas.drawRect(left, top, left + view.getWidth(), top + view.getHeight(), clear);
            }
        }
    }
}
