/*
 * Opens the gallery or camera after asking for permissions, and converts picked images to Base64
 * strings. openGallery and openCamera each hand a Runnable to a helper. That Runnable refills the
 * shared PermissionUtils description map, requests CAMERA and READ_EXTERNAL_STORAGE, and starts an
 * activity for result once they are granted. The calling activity gets the outcome in
 * onActivityResult, with request code 1 for the gallery and 2 for the camera. uriToBase64 decodes
 * the stream behind a URI and passes the Bitmap to bitmapToBase64.
 */
package com.landatro.mobilemrb.common.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePicker {
    public volatile static ImagePicker instance;

    /**
     * This is double-checked locking: the volatile field makes a fully built instance visible to
     * other threads once the inner check has created it.
     */
    public static ImagePicker getInstance() {
        if (null == instance) {
            synchronized (ImagePicker.class) {
                if (null == instance) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /**
     * 打开相册
     */
    public void openGallery(Activity activity) {
        com.lzy.okgo.f.b_2.a(new Runnable() {
            @Override
            public void run() {
                // The description map is static and shared, so it is cleared first and ends up
                // holding only the two entries set here.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(activity.getString(R.string.photo_permission), activity.getString(R.string.photo_permission_desc));
                PermissionUtils.permissionDescriptions.put(activity.getString(com.easygroup.ngaripatient.beijinggc.R.string.write_external_storage_permission), activity.getString(com.easygroup.ngaripatient.beijinggc.R.string.image_write_external_storage_permission_desc));
                // The activity must be a FragmentActivity or this cast throws. When the
                // permissions are refused, nothing happens.
                PermissionUtils.requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted, List<String> permissionsToShow, List<String> permissionsToRequest) {
                        if (granted) {
                            Intent intent = new Intent("android.intent.action.PICK", null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, 1);
                        }

                    }
                });

            }
        });
    }


    /**
     * 打开照相机
     */
    public void openCamera(Activity activity) {
        com.lzy.okgo.f.b_2.a(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(activity.getString(R.string.photo_permission), activity.getString(R.string.photo_permission_desc));
                PermissionUtils.permissionDescriptions.put(activity.getString(com.easygroup.ngaripatient.beijinggc.R.string.write_external_storage_permission), activity.getString(com.easygroup.ngaripatient.beijinggc.R.string.image_write_external_storage_permission_desc));
                PermissionUtils.requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted, List<String> permissionsToShow, List<String> permissionsToRequest) {
                        if (granted) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The capture starts only when some app can handle the intent;
                            // otherwise no result is delivered. No output URI is supplied, so the
                            // camera returns its result in the intent's extras rather than writing
                            // a file.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivityForResult(intent, 2);
                            }
                        }

                    }
                });

            }
        });
    }


    /**
     * Uri转Base64
     */
    public String uriToBase64(Activity activity, Uri imageUri) {
        // Returns "" when the URI cannot be opened or decoded, so callers must treat an empty
        // string as no image.
        Bitmap bitmap = null;
        String imageBase64 = "";
        try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
            // The stream is closed by try-with-resources. The image is decoded at full size with
            // no sampling, so a 4000x3000 photo takes 4000*3000*4 = 48,000,000 bytes.
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                imageBase64 = bitmapToBase64(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBase64;
    }

    /**
     * Bitmap转Base64
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 50 gives a smaller string at the cost of detail. Base64 grows the bytes by
        // 4/3, and DEFAULT adds a line break every 76 characters: 300,000 JPEG bytes become
        // 400,000 characters plus newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

}
