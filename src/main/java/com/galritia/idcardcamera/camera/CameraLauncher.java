/*
 * Starts the two capture screens for a result and turns a saved image file into a Base64 string. A
 * launcher keeps weak references to an activity and a fragment, so it must be used while that
 * activity is alive. Each start method builds an Intent that carries the request code as the
 * "take_type" extra, which the capture screen reads to choose its card type. The result is
 * delivered to the fragment when one is held, otherwise to the activity.
 */
package com.galritia.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class CameraLauncher {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef ;


    /**
     * This is the only public way to create a launcher, and it sets the fragment reference to
     * null, so results go to the activity.
     */
    public static CameraLauncher of(Activity activity) {
        return new CameraLauncher(activity);
    }


    private CameraLauncher(Activity activity) {
        this(activity, null);
    }

    private CameraLauncher(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void startCameraActivity(int requestCode) {

        Activity activity     = activityRef.get();
        Fragment ignoreFragment = fragmentRef.get();

        Intent intent = new Intent(activity, com.galritia.idcardcamera.camera.CameraActivity.class);

        intent.putExtra("take_type",requestCode);

        if (ignoreFragment != null) {

            ignoreFragment.startActivityForResult(intent, requestCode);

        } else {

            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Also passes typeName as "take_type_name"; the portrait screen shows it as the title and in
     * the hint text when the request code is 3.
     */
    public void startPortraitCameraActivity(int requestCode,String typeName) {
        Activity activity     = activityRef.get();
        Fragment ignoreFragment = fragmentRef.get();

        Intent intent = new Intent(activity, com.galritia.idcardcamera.camera.PortraitCameraActivity.class);

        intent.putExtra("take_type",requestCode);
        intent.putExtra("take_type_name",typeName);
        if (ignoreFragment != null) {

            ignoreFragment.startActivityForResult(intent, requestCode);

        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Decodes the file, re-encodes it as JPEG at quality 100 and returns the bytes as Base64 with
     * line breaks (DEFAULT flag). A null or empty path, or a file that cannot be decoded, leaves
     * bitmap null, so compress throws, the catch swallows it and null is returned.
     */
    public static String encodeBitmapFileToBase64(String bitmapPath) {

        Bitmap bitmap = null;

        if (bitmapPath != null && bitmapPath.length() > 0) {

            bitmap = decodeBitmapFile(bitmapPath);

        }


        ByteArrayOutputStream ostream = null;
        try {
            ostream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

            ostream.flush();
            ostream.close();

            byte[] bt = ostream.toByteArray();

            return Base64.encodeToString(bt, Base64.DEFAULT);

        } catch (Exception ex) {
        } finally {
            // ostream is created before anything that can throw, so it is non-null here, and
            // closing a ByteArrayOutputStream a second time has no effect.
            try {

                ostream.flush();

                ostream.close();

            } catch (IOException ex) {

                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the file cannot be decoded or decoding throws.
     */
    private static Bitmap decodeBitmapFile(String bitmapPath) {

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(bitmapPath);
        } catch (Exception e) {

        }
        return bitmap;
    }
}
