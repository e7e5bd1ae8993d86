package com.landatro.mociremrb.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.HospitalData;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.net.model.BaseModel;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * Helpers shared by the screens: session (logout, login check), the current hospital and patient,
 * the cached static page configuration, device facts and small view and image tasks.
 */
public class AppUtils {

    /** The login screen, started by name (it lives in the app module). */
    private static final String LOGIN_ACTIVITY = "com.landatro.mobilemrb.ui.login.LoginActivity";
    /** Services whose consultation opens the Tencent IM chat. */
    private static final List<String> CONSULT_SERVICES =
            Arrays.asList("10011", "10117", "10049", "10125", "10180", "10181", "10186");
    private static long lastClickTime;

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /** errCode "0" and a non-empty list in data. */
    public static boolean isListDataRight(BaseModel model) {
        return isDataRight(model) && model.getData() instanceof List && !((List) model.getData()).isEmpty();
    }

    /** errCode "0" and some data. */
    public static boolean isDataRight(BaseModel model) {
        return model != null && model.isDataRight() && model.getData() != null;
    }

    /**
     * Ends the session: shows the reason, forgets the user and opens the login screen on a new task,
     * with the user's phone (encrypted) to fill in again.
     */
    public static void forceLogout(Activity activity, User user, String title, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
        PreferenceStore.getInstance().put("ticket", "");
        BusinessApplication.setUser(null);
        Context context = activity != null ? activity : BaseApplication.appContext;
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            intent.putExtra("phone", CryptoHelper.getInstance().encrypt(user.getMobile()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** True (and the login screen opens) when no one is signed in. */
    public static boolean checkLoginAndRedirect(Activity activity) {
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket", ""))) {
            return false;
        }
        activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
        return true;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The hospital the app works with: the first of the hospitals MainPresenter.loadHospitalData
     * caches as "hospitalData"; "" until they are loaded.
     */
    public static String getHospitalNo2() {
        HospitalData data = KeyValueCache.getInstance().get("hospitalData", HospitalData.class);
        if (data == null || data.getPageInfo() == null || isListEmpty(data.getPageInfo().getList())) {
            return "";
        }
        Object hospitalNo = ((Map) data.getPageInfo().getList().get(0)).get("hospitalNo");
        return hospitalNo == null ? "" : hospitalNo.toString();
    }

    /** Remembers the patient whose records are open ("currentPid", "currentPatientName"). */
    public static void saveCurrentPatient(String pid, String name) {
        PreferenceStore.getInstance().put("currentPid", pid);
        PreferenceStore.getInstance().put("currentPatientName", name);
    }

    /** The value of a key of the static page configuration cached as "staticPage". */
    public static String getStaticPage(String key) {
        return findPageValue(AppCache.getInstance().getList("staticPage", PageConf.class), key);
    }

    /** The value of the first entry with this key, or "". */
    public static String findPageValue(List<PageConf> pages, String key) {
        if (pages != null) {
            for (PageConf page : pages) {
                if (page != null && key.equals(page.getKey())) {
                    return page.getValue() == null ? "" : page.getValue();
                }
            }
        }
        return "";
    }

    public static boolean isConsultService(String serviceCode) {
        return CONSULT_SERVICES.contains(serviceCode);
    }

    public static boolean isActivityAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True for a second call within a second of the first. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    public static void dismissDialogSafely(Dialog dialog, Context context) {
        if (dialog != null && dialog.isShowing() && isActivityAlive(context)) {
            dialog.dismiss();
        }
    }

    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Height of the system navigation bar in pixels, 0 when there is none. */
    public static int getNavBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Popup windows close on a touch outside them. */
    public static void initPopupWindow(PopupWindow popupWindow) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /** A hint in its own text size (a dimension resource), smaller than the field's text. */
    public static void setHintWithSize(Context context, EditText editText, String hint, int dimenRes) {
        SpannableString text = new SpannableString(hint);
        text.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenRes), false),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(text);
    }

    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    public static String maskIdCard(String idNo) {
        return mask(idNo, 4, 4);
    }

    private static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - tail)).toString();
    }

    /** An id for one payment transaction. */
    public static String createTransId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The bytes of a Base64 image (a "data:...;base64," prefix allowed), null when unreadable. */
    public static byte[] base64Decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            return Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The image scaled to at most 1080 pixels a side, as JPEG in Base64; "" when unreadable. */
    public static String compressBase64Image(String base64) {
        byte[] bytes = base64Decode(base64);
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return "";
        }
        float scale = Math.min(1f, 1080f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Downloads an image (call off the main thread); null when it can't be had. */
    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
