package com.zhuxing.baseframe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions: asks for the ones not yet granted and reports the outcome, showing the
 * explanations set in {@link #permissionDescriptions} while the system asks.
 */
public class PermissionUtils {

    /**
     * Explanations shown while permissions are asked for: title to description. Callers fill it just
     * before a request.
     */
    public static final Map<String, String> permissionDescriptions = new LinkedHashMap<>();

    private static final String FRAGMENT_TAG = "com.zhuxing.baseframe.permissions";

    /** Told the outcome of a request. */
    public interface PermissionCallback {

        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not yet granted; the callback gets the outcome on the main thread (at once
     * when all are granted already).
     */
    public static void requestPermissions(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            (hasPermission(activity, permission) ? granted : missing).add(permission);
        }
        if (missing.isEmpty()) {
            callback.onResult(true, granted, missing);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.alreadyGranted = granted;
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * The mode (AppOpsManager.MODE_*) of the app operation with the given name (for example
     * "android:fine_location"); op is the operation's number, which names the same operation.
     */
    public static int checkAppOpMode(Activity activity, int op, String opName) {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.unsafeCheckOpNoThrow(opName, Process.myUid(), activity.getPackageName());
    }

    /** True when the device's location service (GPS or network) is on. */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system settings page of this app. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Invisible fragment that makes one request and hands its result to the callback.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5e1;

        String[] permissions;
        List<String> alreadyGranted;
        PermissionCallback callback;
        private AlertDialog explanation;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            showExplanation();
            requestPermissions(permissions, REQUEST_CODE);
        }

        private void showExplanation() {
            if (permissionDescriptions.isEmpty()) {
                return;
            }
            StringBuilder text = new StringBuilder();
            String title = null;
            for (Map.Entry<String, String> entry : permissionDescriptions.entrySet()) {
                if (title == null) {
                    title = entry.getKey();
                } else {
                    text.append(entry.getKey()).append('\n');
                }
                text.append(entry.getValue()).append('\n');
            }
            explanation = new AlertDialog.Builder(requireActivity())
                    .setTitle(title)
                    .setMessage(text.toString().trim())
                    .create();
            explanation.show();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (explanation != null) {
                explanation.dismiss();
            }
            List<String> granted = new ArrayList<>(alreadyGranted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(names[i]);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
