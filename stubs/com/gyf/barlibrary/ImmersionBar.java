package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by the registry), with the
 * obfuscated builder names the code calls. The settings of each activity are kept from
 * {@link #with(Activity)} until {@link #destroy()}; {@link #b()} applies them to the activity's
 * window: status and navigation bar colours, dark status-bar text, hidden bars, and the soft-input
 * mode. As with the library, the content is laid out under the status bar unless {@link #a()} keeps
 * it below.
 */
public final class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private Integer statusBarColor;
    private Integer navigationBarColor;
    private float statusBarAlpha;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private boolean fullScreen;
    private boolean keyboardEnable;
    private BarHide barHide;
    private View statusBarView;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * The bar settings of {@code activity}, created on first use.
     */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /**
     * Forgets the settings of this activity; called when it is destroyed.
     */
    public void destroy() {
        BARS.remove(activity);
    }

    /**
     * Status bar colour, from a colour resource.
     */
    public ImmersionBar a(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Status bar and navigation bar colour, from a colour resource.
     */
    public ImmersionBar c(int colorRes) {
        a(colorRes);
        navigationBarColor = statusBarColor;
        return this;
    }

    /**
     * How far the status bar colour is darkened towards black (0 keeps it, 1 is black).
     */
    public ImmersionBar a(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    /**
     * Keeps the content below the status bar instead of under it.
     */
    public ImmersionBar a() {
        fitsSystemWindows = true;
        return this;
    }

    /**
     * Dark status bar text and icons (API 23 and above).
     */
    public ImmersionBar b(boolean dark) {
        darkFont = dark;
        return this;
    }

    /**
     * Lays the content out under the navigation bar too.
     */
    public ImmersionBar a(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Resizes the window for the soft keyboard, so input fields at the bottom stay visible.
     */
    public ImmersionBar c(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * Hides the given bars.
     */
    public ImmersionBar a(BarHide hide) {
        barHide = hide;
        return this;
    }

    /**
     * A view of the layout that stands in the status bar's place: it gets the status bar's height.
     */
    public ImmersionBar a(View view) {
        statusBarView = view;
        return this;
    }

    /**
     * Applies the settings to the activity's window.
     */
    public void b() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor == null ? Color.TRANSPARENT : statusBarColor;
        window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, statusBarAlpha));
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows || barHide != null) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (fullScreen || barHide != null) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = statusBarHeight();
                statusBarView.setLayoutParams(lp);
            }
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
