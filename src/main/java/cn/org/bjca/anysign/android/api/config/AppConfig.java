package cn.org.bjca.anysign.android.api.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display metrics, unit conversions, the manifest's permissions and activities, and the plain
 * drawables of the signing and comment screens (the SDK builds its screens in code). One instance
 * per process; each getInstance with a context refreshes the context it reads from.
 */
public class AppConfig {
    /** Permissions the SDK's screens need. */
    private static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /** Activities of the SDK that the app's manifest must declare. */
    private static final String[] REQUIRED_ACTIVITIES = {
            "cn.org.bjca.anysign.android.api.core.SignatureActivity",
            "cn.org.bjca.anysign.android.api.core.CommentActivity",
            "cn.org.bjca.anysign.android.api.plugin.CameraActivity"
    };
    /** Width in dp of the pad the SDK's sizes are laid out for. */
    private static final float BASE_WIDTH_DP = 800f;

    private static volatile AppConfig instance;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    private float density = 1f;
    private float xdpi = DisplayMetrics.DENSITY_DEFAULT;
    private float ydpi = DisplayMetrics.DENSITY_DEFAULT;
    private int reservedHeight;
    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> activities = new ArrayList<>();
    private Bitmap bitmap;

    private AppConfig() {
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        if (context != null) {
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    /** Reads the display metrics and the status bar height. */
    public void init() {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        xdpi = dm.xdpi > 0 ? dm.xdpi : densityDpi;
        ydpi = dm.ydpi > 0 ? dm.ydpi : densityDpi;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        reservedHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Reads the permissions and activities the app's manifest declares. */
    public void load() {
        permissions = new ArrayList<>();
        activities = new ArrayList<>();
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES);
            if (info.requestedPermissions != null) {
                permissions.addAll(Arrays.asList(info.requestedPermissions));
            }
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    activities.add(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        bitmap = null;
        permissions = new ArrayList<>();
        activities = new ArrayList<>();
    }

    /** The permissions the manifest declares (after {@link #load}). */
    public ArrayList<String> getPermissions() {
        return permissions;
    }

    /** The SDK's permissions that the manifest does not declare. */
    public ArrayList<String> getMissingPermissions() {
        return missing(REQUIRED_PERMISSIONS, permissions);
    }

    /** The SDK's activities that the manifest does not declare. */
    public ArrayList<String> getMissingActivities() {
        return missing(REQUIRED_ACTIVITIES, activities);
    }

    private static ArrayList<String> missing(String[] required, List<String> declared) {
        ArrayList<String> result = new ArrayList<>();
        for (String name : required) {
            if (!declared.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** Height of the status bar. */
    public int getReservedHeight() {
        return reservedHeight;
    }

    /** Screen height less the status bar. */
    public int getAvailableHeight() {
        return screenHeight - reservedHeight;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /** The display's scale factor (1 at 160 dpi). */
    public float getScreenSize() {
        return density;
    }

    /** Screen width and height in pixels, as distances for the evidence's drawing area. */
    public float getHorizontalDistance() {
        return screenWidth;
    }

    public float getVerticalDistance() {
        return screenHeight;
    }

    /** Whether the screen's diagonal is 7 inches or more (a pad). */
    public boolean isLargeScreen() {
        double inches = Math.hypot(screenWidth / xdpi, screenHeight / ydpi);
        return inches >= 7.0;
    }

    /** Pixels to dp. */
    public int pixelsToDp(int pixels) {
        return Math.round(pixels / density);
    }

    /** Pixels to points (1/72 inch). */
    public int pixelsToPt(int pixels) {
        return Math.round(pixels * 72f / densityDpi);
    }

    /** dp to pixels. */
    public int toPixels(int dp) {
        return Math.round(dp * density);
    }

    /** A margin in dp to pixels, scaled down on phones. */
    public int toMarginPixels(int dp) {
        return isLargeScreen() ? toPixels(dp) : Math.round(toPixels(dp) / 2f);
    }

    /** An icon size in dp to pixels, scaled down on phones. */
    public int toIconPixels(int dp) {
        return isLargeScreen() ? toPixels(dp) : Math.round(toPixels(dp) * 2f / 3f);
    }

    /** A text size in sp, scaled down on phones. */
    public float toTextSize(float sp) {
        return isLargeScreen() ? sp : sp * 2f / 3f;
    }

    /** Scales a size laid out for the SDK's base pad to this screen's width. */
    public float scale(float size) {
        float widthDp = screenWidth / density;
        return widthDp <= 0 ? size : size * Math.min(widthDp, BASE_WIDTH_DP) / BASE_WIDTH_DP * density;
    }

    public int scaleSize(int size) {
        return Math.round(scale(size));
    }

    public float scaleStroke(float width) {
        return Math.max(1f, scale(width));
    }

    public float scaleToFloat(int size) {
        return scale(size);
    }

    public int scaleToInt(int size) {
        return Math.round(scale(size));
    }

    /** Keeps the last composed comment bitmap (null releases it). */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getCancelButtonDrawable() {
        return button(0xFF9E9E9E, 0xFF616161);
    }

    public Drawable getCleanButtonDrawable() {
        return button(0xFFFFA726, 0xFFEF6C00);
    }

    public Drawable getClearButtonDrawable() {
        return button(0xFFFFA726, 0xFFEF6C00);
    }

    public Drawable getConfirmButtonDrawable() {
        return button(0xFF43A047, 0xFF1B5E20);
    }

    public Drawable getRewriteButtonDrawable() {
        return button(0xFF1E88E5, 0xFF0D47A1);
    }

    public Drawable getNextPageDrawable() {
        return shape(0xFF1E88E5);
    }

    public Drawable getNextPagePressedDrawable() {
        return shape(0xFF0D47A1);
    }

    public Drawable getPrevPageDrawable() {
        return shape(0xFF1E88E5);
    }

    public Drawable getPrevPagePressedDrawable() {
        return shape(0xFF0D47A1);
    }

    public Drawable getConfirmNormal() {
        return shape(0xFF43A047);
    }

    public Drawable getConfirmPressed() {
        return shape(0xFF1B5E20);
    }

    public Drawable getClearNormal() {
        return shape(0xFFFFA726);
    }

    public Drawable getClearPressed() {
        return shape(0xFFEF6C00);
    }

    public Drawable getUndoNormal() {
        return shape(0xFF1E88E5);
    }

    public Drawable getUndoPressed() {
        return shape(0xFF0D47A1);
    }

    public Drawable getDeleteNormal() {
        return shape(0xFFE53935);
    }

    public Drawable getDeletePressed() {
        return shape(0xFFB71C1C);
    }

    public Drawable getUndoDrawable() {
        return button(0xFF1E88E5, 0xFF0D47A1);
    }

    /** The camera screen's shutter: a round white button, grey while pressed. */
    public Drawable getShutterButtonDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, circle(0xFF9E9E9E));
        drawable.addState(new int[]{}, circle(Color.WHITE));
        return drawable;
    }

    /** The camera screen's face detection switch: green when on, grey when off. */
    public Drawable getSwitchDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, circle(0xFF43A047));
        drawable.addState(new int[]{}, circle(0xFF9E9E9E));
        return drawable;
    }

    public Drawable getConfirmBackground() {
        return button(0xFF43A047, 0xFF1B5E20);
    }

    public Drawable getNormalIcon() {
        return icon(0xFF90CAF9);
    }

    public Drawable getPressedIcon() {
        return icon(0xFF1E88E5);
    }

    public Drawable getEditBackground() {
        return frame(Color.WHITE, 0xFFBDBDBD);
    }

    public Drawable getPageBarBackground() {
        return shape(0xFFEEEEEE);
    }

    public Drawable getPanelBackground() {
        return frame(Color.WHITE, 0xFF9E9E9E);
    }

    public Drawable getPopupBackground() {
        return frame(0xFFFAFAFA, 0xFF757575);
    }

    public Drawable getPreviewBackground() {
        return frame(0xFFF5F5F5, 0xFFBDBDBD);
    }

    /** A rounded solid shape. */
    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * density);
        return drawable;
    }

    /** A small plain bitmap of one colour (the comment grid scales it to its icon size). */
    private BitmapDrawable icon(int color) {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        return new BitmapDrawable(context.getResources(), icon);
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private GradientDrawable frame(int fill, int border) {
        GradientDrawable drawable = shape(fill);
        drawable.setStroke(Math.max(1, Math.round(density)), border);
        return drawable;
    }

    /** A button background: one colour at rest, a darker one while pressed. */
    private Drawable button(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(pressed));
        drawable.addState(new int[]{}, shape(normal));
        return drawable;
    }
}
