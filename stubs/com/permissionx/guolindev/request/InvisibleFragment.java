package com.permissionx.guolindev.request;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Part of the PermissionX stand-in (not served by the registry): a fragment with no view that
 * asks the system for the runtime permissions, then opens the settings screen for
 * WRITE_SETTINGS if that was asked for too, and hands the outcome back to the builder.
 */
public class InvisibleFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_WRITE_SETTINGS = 2;

    private PermissionBuilder builder;
    private boolean writeSettings;

    @SuppressWarnings("deprecation")
    void request(PermissionBuilder builder, String[] runtime, boolean writeSettings) {
        this.builder = builder;
        this.writeSettings = writeSettings;
        if (runtime.length > 0) {
            requestPermissions(runtime, REQUEST_PERMISSIONS);
        } else {
            requestWriteSettings();
        }
    }

    @SuppressWarnings("deprecation")
    private void requestWriteSettings() {
        if (!writeSettings) {
            builder.finish();
            return;
        }
        writeSettings = false;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + builder.context().getPackageName()));
        if (intent.resolveActivity(builder.context().getPackageManager()) == null) {
            builder.finish();
            return;
        }
        startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && builder != null) {
            requestWriteSettings();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WRITE_SETTINGS && builder != null) {
            builder.finish();
        }
    }
}
