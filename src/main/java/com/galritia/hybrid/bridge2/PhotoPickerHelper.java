/*
 * Shows a bottom popup offering camera, album and cancel choices, and hands image picking to
 * PictureSelector, which delivers results to the activity's onActivityResult. It can also save an
 * image, given as a URL or as base64 data, into the app's external cache and the MediaStore after
 * checking camera and storage permissions. One shared instance keeps the activity, the parsed JSON
 * input, the button flags and the popup between calls. So init must run before any button click,
 * and init builds and shows the popup at once. readFileAsBase64 is a separate static helper that
 * turns a file's bytes into unwrapped base64.
 */
package com.galritia.hybrid.bridge2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galritia.hybrid.AppResources;
import com.galritia.hybrid.bean.SelectPicInputData;
import com.galritia.hybrid.engine.ImageEngineProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Singleton whose instance fields are overwritten by each call to init or pickImage, so only the
 * most recent caller's activity and input are kept.
 */
public class PhotoPickerHelper implements View.OnClickListener {

    private TextView cameraButton, albumButton, cancelButton;
    private PopupWindow popupWindow;
    /**
     * Set by both init and pickImage; the permission callbacks read this field when they fire, not
     * when they were created.
     */
    private Activity activity;

    private boolean cameraEnabled, albumEnabled;
    private String inputJson;
    /**
     * Null when init got an empty or missing JSON string; openGallery2 then keeps its default
     * count.
     */
    private SelectPicInputData inputData;
    private static PhotoPickerHelper instance;

    private PhotoPickerHelper() {

    }

    /**
     * Synchronized so two threads calling it for the first time at once still share a single
     * object.
     */
    public synchronized static PhotoPickerHelper getInstance() {

        if (instance == null) {
            instance = new PhotoPickerHelper();
        }

        return instance;

    }

    /**
     * The flags follow sourceType: ["camera"] gives camera only, and an empty or missing list or
     * empty JSON gives both. A list with neither value, such as ["video"], leaves both off, so the
     * popup shows only cancel.
     */
    public void init(Activity activity, String inputJson) {
        if (instance == null) {
            instance = new PhotoPickerHelper();
        }

        this.activity = activity;
        this.inputJson = inputJson;

        if (!StringUtils.isEmpty(inputJson)) {
            // A parse failure is not caught here, so it reaches the caller before any popup is
            // built.
            inputData = JSON.parseObject(inputJson, SelectPicInputData.class);
            // 读取 sourceType
            List<String> sourceTypes = inputData.getSourceType();
            if (sourceTypes != null && sourceTypes.size() > 0) {
                if (sourceTypes.contains("album")) {
                    albumEnabled = true;
                } else {
                    albumEnabled = false;
                }
                if (sourceTypes.contains("camera")) {
                    cameraEnabled = true;
                } else {
                    cameraEnabled = false;
                }
            } else {
                albumEnabled = true;
                cameraEnabled = true;
            }
        } else {
            inputData = null;
            albumEnabled = true;
            cameraEnabled = true;
        }

        // Called last, because createPopup reads the two flags set above to decide which buttons
        // to show.
        createPopup();
    }

    /**
     * 打开相册
     */
    private void openGallery2() {

        // Default maximum selection. A count of "5" becomes 5, while "abc" makes parseInt throw
        // before the assignment, the empty catch swallows it and 3 stays.
        int count = 3;
        try {
            if (inputData != null) {
                if (!StringUtils.isEmpty(inputData.getCount())) {
                    count = Integer.parseInt(inputData.getCount());
                }
            }
        } catch (Exception e) {

        }

        try {
            // Results come back to the activity's onActivityResult with request code
            // PictureConfig.CHOOSE_REQUEST (the camera uses PictureConfig.REQUEST_CAMERA).
            // Whatever handles them must check the same codes.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .compress(true)
                    .maxSelectNum(count)
                    .withAspectRatio(1, 1)
                    .freeStyleCropEnabled(true)
                    .loadImageEngine(ImageEngineProvider.getEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } catch (Exception e) {
            // A launch failure is only logged; onClick still dismisses the popup afterwards.
            Log.e("-", e.toString());
        }
    }

    private void openCamera2() {

        // No selection limit is set, and nothing here catches exceptions, so a failure propagates
        // into onClick before the popup is dismissed.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .loadImageEngine(ImageEngineProvider.getEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);

    }

    // 创建底部弹窗
    private void createPopup() {
        // 设置布局文件
        View view = activity.getLayoutInflater()
                .inflate(AppResources.LayoutResources.pop_btn, null);
        // 为弹出窗口实例化宽高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fully transparent color, so the layout's own background is what shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0X00000000));
        // 点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        cameraButton = view.findViewById(AppResources.IdResources.tv_camera);
        albumButton = view.findViewById(AppResources.IdResources.tv_gallery);
        cancelButton = view.findViewById(AppResources.IdResources.tv_cancel);

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The office option in the shared layout is always hidden for this picker.
        TextView tv_office = view.findViewById(AppResources.IdResources.tv_office);
        tv_office.setVisibility(View.GONE);
        // Button visibility mirrors the flags from init; a hidden button can never reach its
        // onClick branch.
        if (cameraEnabled) {
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
        if (albumEnabled) {
            albumButton.setVisibility(View.VISIBLE);
        } else {
            albumButton.setVisibility(View.GONE);
        }
        // 弹窗关闭时恢复背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失时
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1.0f; // 背景透明度
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
        });
        // Shown right after building, so each init call pops the picker up immediately.
        showPopup();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the camera path checks permissions. The gallery path launches without a check.
        if (id == AppResources.IdResources.tv_camera) {
            // 检查相机与存储权限
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
            boolean hasPermission =
                    rxPermissions.isGranted(Manifest.permission.CAMERA)
                            && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With both permissions already held, the camera opens at once; otherwise the popup
            // stays open until the request result arrives.
            if (hasPermission) {
                openCamera2();
                popupWindow.dismiss();
            } else {
                // The static map is shared, so it is cleared first and holds only these two label
                // and description pairs, keyed by the permission label strings, for this request.
                PermissionHelper.permissionMessages.clear();
                PermissionHelper.permissionMessages.put(
                        activity.getString(AppResources.StringResources.photo_permission),
                        activity.getString(AppResources.StringResources.photo_permission_desc));
                PermissionHelper.permissionMessages.put(
                        activity.getString(AppResources.StringResources.write_external_storage_permission),
                        activity.getString(
                                AppResources.StringResources.image_write_external_storage_permission_desc));
                // This request list covers the same CAMERA and WRITE_EXTERNAL_STORAGE as the check
                // above.
                PermissionHelper.requestPermissions(
                        (FragmentActivity) activity,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(
                                    boolean result,
                                    List<String> deniedPermissionList,
                                    List<String> grantedPermissionList) {
                                // On denial nothing happens, and the popup stays visible for
                                // another choice or cancel.
                                if (result) {
                                    // 调用相机
                                    openCamera2();
                                    popupWindow.dismiss();
                                }
                            }
                        });
            }
        } else if (id == AppResources.IdResources.tv_gallery) {
            openGallery2();
            popupWindow.dismiss();
        } else if (id == AppResources.IdResources.tv_cancel) {
            popupWindow.dismiss();
        }
    }

    // 在底部显示
    private void showPopup() {
        // 设置背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity window behind the popup; the dismiss listener sets alpha back to 1.0.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // 弹窗位置（底部）
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    /**
     * Null or empty path returns null. Any failure to open or read is printed and also yields
     * null, and the stream is closed in finally either way.
     */
    public static String readFileAsBase64(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        String base64 = null;
        //将文件转换为字节数组字符串，并对其进行Base64编码处理
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            // NO_WRAP produces one line with no line breaks, suitable for embedding in a single
            // JSON string value.
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return base64;
    }

    /**
     *  @param type base64,url
     * @param imageData
     */
    public void pickImage(Activity activity,String imageData,String type) {
        // Replaces the stored activity. type must be "url" (imageData is a loadable address) or
        // "base64" (imageData is encoded image bytes).
        this.activity = activity;
        //检查相机与存储权限
        RxPermissions permissions = new RxPermissions((FragmentActivity) this.activity);
        boolean result = false;
        // If the permission check itself throws, result stays false and the code falls through to
        // requesting permissions.
        try {
            result = permissions.isGranted(Manifest.permission.CAMERA)
                    && permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            Log.e("-----", e.toString());
        }
        if (result) {
            loadImage(this.activity,imageData,type);
        } else {
            PermissionHelper.permissionMessages.clear();
            PermissionHelper.permissionMessages.put(
                    this.activity.getString(AppResources.StringResources.photo_permission),
                    this.activity.getString(AppResources.StringResources.photo_permission_desc));
            PermissionHelper.permissionMessages.put(
                    this.activity.getString(AppResources.StringResources.write_external_storage_permission),
                    this.activity.getString(
                            AppResources.StringResources.image_write_external_storage_permission_desc));
            PermissionHelper.requestPermissions(
                    (FragmentActivity) this.activity,
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(
                                boolean result,
                                List<String> deniedPermissionList,
                                List<String> grantedPermissionList) {
                            if (result) {
                                // Reads the helper's activity field at callback time, which a
                                // later pickImage or init call may have replaced.
                                loadImage(PhotoPickerHelper.this.activity,imageData,type);

                            }


                        }
                    });
        }


    }

    //加载图片
    private void loadImage(Activity activity,String imageData, String type){
        // A null type throws here; any string other than "url" or "base64" does nothing and shows
        // no toast.
        if(type.equals("url")) {
            // Glide loads asynchronously, and saving happens in the callback once the drawable is
            // ready. This method returns before the file is written.
            Glide.with(activity).load(imageData).into(new SimpleTarget(){
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onDrawableReady((Drawable) resource,transition);
                }

                public void onDrawableReady(Drawable drawable, Transition<? super Drawable> Transition) {
                    // The loaded drawable is cast to BitmapDrawable to get the pixels that
                    // saveBitmap compresses.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    saveBitmap(activity,bitmap);
                }
            });
        }else if(type.equals("base64")) {
            byte[] bitmapArray;
            // Bytes that decode as base64 but are not an image make decodeByteArray return null,
            // which the check below reports as a failed save without writing a file.
            bitmapArray = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
            if (bitmap == null) {
                Toast.makeText(activity,"图片保存失败",Toast.LENGTH_LONG).show();
                return;
            }
            saveBitmap(activity,bitmap);
        }
    }

    //保存图片到相册，并通知相册更新
    public void saveBitmap(Activity activity, Bitmap bitmap) {
        String savePath;
        File filePic;
        // Files go under <external cache>/HyBrid/ named image_<current millis>.jpg. mkdir creates
        // only that last directory, so its parent must already exist.
        savePath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "HyBrid" + File.separator;
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        filePic = new File(file, fileName);

        String code="0";
        String writeCode;
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 JPEG. The boolean result of compress is not checked, so writeCode
            // becomes "1" whenever no IOException is thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            writeCode="1";
        } catch (IOException e) {
            e.printStackTrace();
            writeCode="0";
        }
        try {
            // Copies the written file into the MediaStore images collection. If this throws
            // FileNotFoundException, code stays "0" even when the file write succeeded.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePic.getAbsolutePath(), fileName, null);
            // 写文件与插入相册都成功才算保存成功
            code=writeCode;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(code.equals("1")){
            Toast.makeText(activity,"图片已保存",Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(activity,"图片保存失败",Toast.LENGTH_LONG).show();
        }

        // Sent whether or not the save succeeded, asking the media scanner to pick up the file
        // path.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filePic.getAbsolutePath())));
    }
}
