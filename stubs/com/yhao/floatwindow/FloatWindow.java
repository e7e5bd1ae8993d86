package com.yhao.floatwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Stand-in for FloatWindow (com.yhao.floatwindow, not served by the registry), with the
 * obfuscated builder names the code calls: one view floating over every screen in an overlay
 * window of the WindowManager, dragged by touch and slid to the nearest side edge when let go.
 */
public final class FloatWindow {

    /** Move type: the window follows the finger and slides to the nearest side edge when let go. */
    private static final int MOVE_SLIDE = 3;
    /** Screen dimension for {@link Builder#a(int, float)}: the screen's width. */
    private static final int SCREEN_WIDTH = 0;

    private static FloatWindow window;

    private final Builder builder;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    private FloatWindow(Builder builder) {
        this.builder = builder;
        this.windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Starts describing the floating window.
     */
    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /**
     * Removes the floating window, if one is shown.
     */
    public static void destroy() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }

    private void show() {
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        if (builder.moveType != 0) {
            builder.view.setOnTouchListener(new DragListener());
        }
        try {
            windowManager.addView(builder.view, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window manager refuses the window.
            Log.e("FloatWindow", "the floating window could not be shown", e);
            return;
        }
        if (builder.listener != null) {
            builder.listener.onShow();
        }
    }

    private void dismiss() {
        if (builder.view.getParent() != null) {
            windowManager.removeView(builder.view);
        }
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        if (builder.view.getParent() != null) {
            windowManager.updateViewLayout(builder.view, params);
        }
        if (builder.listener != null) {
            builder.listener.onPositionUpdate(x, y);
        }
    }

    private int screenWidth() {
        return builder.context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Drags the window; a touch that does not move stays a click on the view. */
    private final class DragListener implements View.OnTouchListener {

        private final int touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop();
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        v.setPressed(false);
                    }
                    if (dragging) {
                        moveTo(startX + (int) dx, startY + (int) dy);
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && builder.moveType == MOVE_SLIDE) {
                        slideToEdge(v);
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        private void slideToEdge(View v) {
            int left = builder.slideLeftMargin;
            int right = screenWidth() - v.getWidth() - builder.slideRightMargin;
            int target = params.x + v.getWidth() / 2 < screenWidth() / 2 ? left : right;
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue(), params.y));
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (builder.listener != null) {
                        builder.listener.onMoveAnimEnd();
                    }
                }
            });
            if (builder.listener != null) {
                builder.listener.onMoveAnimStart();
            }
            animator.start();
        }
    }

    /**
     * What the floating window shows, its size, place and how it moves.
     */
    public static final class Builder {

        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private ViewStateListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width in pixels. */
        public Builder a(int width) {
            this.width = width;
            return this;
        }

        /** Height in pixels. */
        public Builder b(int height) {
            this.height = height;
            return this;
        }

        /** Left edge in pixels from the screen's left. */
        public Builder c(int x) {
            this.x = x;
            return this;
        }

        /**
         * Top edge as a share of a screen dimension: 0 the screen's width, 1 its height.
         */
        public Builder a(int screenType, float ratio) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.y = (int) ((screenType == SCREEN_WIDTH ? metrics.widthPixels : metrics.heightPixels) * ratio);
            return this;
        }

        /**
         * How the window moves: 0 fixed; otherwise dragged by touch, and with 3 slid to the
         * nearest side edge, kept the given margins away from it, when let go.
         */
        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        /**
         * Whether the window stays on screen over other apps. The window here is an overlay
         * window, always shown over other apps too, so only {@code true} is honoured.
         */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the floating window, replacing the one shown before.
         */
        public void build() {
            destroy();
            window = new FloatWindow(this);
            window.show();
        }
    }
}
