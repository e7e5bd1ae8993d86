package cn.org.bjca.anysign.android.api.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;

/**
 * Opens the signature screen of one template: first asks for the permissions the screen's evidence
 * needs (camera, storage), then starts SignatureActivity with the extras it reads ("index", "type")
 * whether or not they were granted, and closes.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_TYPE = "type";
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Starts the signature screen of template {@code index}. {@code type} is the screen kind
     * ("sps" single, "sds" double view); empty means "sps".
     */
    public static void start(Context context, int index, String type) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_TYPE, type == null || type.isEmpty() ? "sps" : type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A signer's name: 1 to 30 letters (any script), with spaces and the middle dot allowed inside. */
    public static boolean isNameValid(String name) {
        if (name == null) {
            return false;
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 30) {
            return false;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (!Character.isLetter(c) && ((c != ' ' && c != '·') || i == 0 || i == trimmed.length() - 1)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the screen is wide enough (600 dp) to show a board at less than full size. */
    public static boolean supportsRatio(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            openSignature();
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            openSignature();
        }
    }

    private void openSignature() {
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra(EXTRA_INDEX, getIntent().getIntExtra(EXTRA_INDEX, 0));
        intent.putExtra(EXTRA_TYPE, getIntent().getStringExtra(EXTRA_TYPE));
        startActivity(intent);
        finish();
    }
}
