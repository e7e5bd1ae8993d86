package com.permissionx.guolindev.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.permissionx.guolindev.a.a_2;
import com.permissionx.guolindev.a.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for PermissionX's permission builder (not served by the registry): the permissions of
 * one request, asked for through a headless fragment of the activity ({@link InvisibleFragment});
 * {@link Manifest.permission#WRITE_SETTINGS} through the system's settings screen.
 */
public class PermissionBuilder {

    private static final String FRAGMENT_TAG = "PermissionX.InvisibleFragment";

    private final FragmentActivity activity;
    private List<String> permissions = new ArrayList<>();
    private boolean explainBeforeRequest;
    private a_2 explainCallback;
    private d callback;

    public PermissionBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The permissions to request. */
    public PermissionBuilder a(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    /** Explains the permissions before they are requested, through the explain callback. */
    public PermissionBuilder a() {
        explainBeforeRequest = true;
        return this;
    }

    /** The callback that explains the permissions (used when {@link #a()} was called). */
    public PermissionBuilder a(a_2 explainCallback) {
        this.explainCallback = explainCallback;
        return this;
    }

    /**
     * Requests the permissions not granted yet; the outcome goes to {@code callback}.
     */
    public void a(d callback) {
        this.callback = callback;
        List<String> denied = denied(permissions);
        if (denied.isEmpty()) {
            finish();
        } else if (explainBeforeRequest && explainCallback != null) {
            explainCallback.a(new c_2(this), denied);
        } else {
            request(denied);
        }
    }

    /** Asks the user for those of {@code toRequest} not granted yet. */
    void request(List<String> toRequest) {
        List<String> runtime = new ArrayList<>();
        boolean writeSettings = false;
        for (String permission : denied(toRequest)) {
            if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                writeSettings = true;
            } else {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty() && !writeSettings) {
            finish();
            return;
        }
        fragment().request(this, runtime.toArray(new String[0]), writeSettings);
    }

    /** Reports which of the permissions are granted now, and which are not. */
    void finish() {
        List<String> denied = denied(permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        removeFragment();
        if (callback != null) {
            callback.a(denied.isEmpty(), granted, denied);
        }
    }

    Context context() {
        return activity;
    }

    private List<String> denied(List<String> list) {
        List<String> denied = new ArrayList<>();
        for (String permission : list) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private boolean isGranted(String permission) {
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private InvisibleFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        InvisibleFragment fragment = (InvisibleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new InvisibleFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private void removeFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        InvisibleFragment fragment = (InvisibleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
