/*
 * Runs a full-screen camera screen where the user takes photos and sees each saved file as a
 * deletable thumbnail in a horizontal row inside a sliding panel. CameraPreview reports each saved
 * path through its callback, which appends it to photo_filelist; showPicCount and showPhotoPreview
 * then bring the confirm label and the thumbnail row in line with that list. Tapping a thumbnail
 * opens PhotoScanActivity with the whole list, and a returned list replaces the current one and
 * rebuilds the row. Confirming wraps each path in an RNPicInfo, emits the JSON to the React Native
 * side as "sendImgsToRN" and finishes. Each capture first asks for write-storage permission.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mociremrb.bean.RNPicInfo;
import com.landatro.mociremrb.common.glide.GlideImageLoader2;
import com.easygroup.ngaripatient.beijinggc.R;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseAppActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView camera_capture;
    private ImageView iv_opencameraflash;
    private ImageView iv_open_camera_album;
    private FrameLayout cameraLayout;
    private TextView camera_cancel;
    private TextView camera_ok;
    private ImageView indicatorImg;
    private LinearLayout photo_switch;
    private Panel rl_photo_preview;
    private LinearLayout ll_horiz_preview;
    private HorizontalScrollView horiz_preview;
    private CameraPreview cameraPreview;
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 0x01;
    public static final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * Paths of the photos taken so far, in capture order; the count label, thumbnail index
     * lookups, the scan screen and the emitted payload all read this one list.
     */
    public ArrayList<String> photo_filelist = new ArrayList<String>();
    protected String mPageName = "BaseActivity";

    private boolean isClickable = true;

    /**
     * Request code used when opening PhotoScanActivity and matched again in onActivityResult.
     */
    private static int REQUEST_FEEDBACK_PREVIEW = 10;
    private int isCameraPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before a content view is set, so this and the
        // fullscreen flag come ahead of super.onCreate whatever the base class does there.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        photo_filelist.clear();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_custom_camera;
    }

    @Override
    public void initView() {
        camera_capture = findViewById(R.id.camera_capture);
        iv_opencameraflash = findViewById(R.id.iv_opencameraflash);
        iv_open_camera_album = findViewById(R.id.iv_open_camera_album);
        cameraLayout = findViewById(R.id.camera_preview_layout);
        camera_cancel = findViewById(R.id.camera_cancel);
        camera_ok = findViewById(R.id.camera_ok);
        photo_switch = findViewById(R.id.photo_switch);
        horiz_preview = findViewById(R.id.horiz_priview);
        rl_photo_preview = findViewById(R.id.rl_photo_preview);
        ll_horiz_preview = findViewById(R.id.ll_horiz_preview);
        indicatorImg = findViewById(R.id.indicator_img);
    }

    @Override
    public void initData() {
        // Running this first shows the plain confirm label and hides the switch while no photo
        // exists yet.
        showPicCount();
        if (photo_filelist == null) {
            photo_filelist = new ArrayList<String>();
            photo_switch.setVisibility(View.INVISIBLE);
        }
        camera_capture.setOnClickListener(this);
        camera_cancel.setOnClickListener(this);
        camera_ok.setOnClickListener(this);
        iv_opencameraflash.setImageResource(R.drawable.photo_flash_auto);
        iv_opencameraflash.setOnClickListener(this);
        iv_open_camera_album.setOnClickListener(this);
        initCameraPreview();

        rl_photo_preview.setOnPanelListener(new Panel.PanelListener() {
            @Override
            public void onPanelExpanded(Panel panel) {
                indicatorImg.setImageResource(R.drawable.photo_up);
            }

            @Override
            public void onPanelCollapsed(Panel panel) {
                indicatorImg.setImageResource(R.drawable.photo_down);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // grantResults can come back empty when the request is interrupted, so its length
                // is checked before index 0 is read; anything but a grant only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCameraPreview();
                } else {
                    ToastUtils.show("相机授权被拒绝");
                }
                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initCameraPreview() {
        // Each call builds a new preview and adds it to cameraLayout; the field keeps only the
        // latest one, and onClick uses that one for flash and capture.
        cameraPreview = new CameraPreview(this);
        cameraLayout.addView(cameraPreview);
        cameraPreview.setFileCallBack(new CameraPreview.PhotoCallback() {
            @Override
            public void onPhotoSaved(String filePath) {
                // A path already in the list is ignored, so the same file never gets a second
                // thumbnail or raises the count twice.
                if (!photo_filelist.contains(filePath)) {
                    photo_filelist.add(filePath);
                    showPicCount();
                    showPhotoPreview(filePath);
                }
            }

            @Override
            public void onFlashModeChanged(String modeName) {
                // Only the on, auto and off modes change the icon; any other mode name leaves the
                // current icon as it is.
                if (modeName.equals(Camera.Parameters.FLASH_MODE_ON)) {
                    iv_opencameraflash.setImageResource(R.drawable.selector_camera_flash);
                } else if (modeName.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                    iv_opencameraflash.setImageResource(R.drawable.photo_flash_auto_selector);
                } else if (modeName.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    iv_opencameraflash.setImageResource(R.drawable.photo_flash_close_selector);
                }
            }
        });
        rl_photo_preview.setOnPanelListener(new Panel.PanelListener() {
            @Override
            public void onPanelExpanded(Panel panel) {
                indicatorImg.setImageResource(R.drawable.photo_up);
            }

            @Override
            public void onPanelCollapsed(Panel panel) {
                indicatorImg.setImageResource(R.drawable.photo_down);
            }
        });
    }

    private void showPicCount() {
        // With an empty list the label loses its count and the switch is hidden; with two photos
        // the label reads the confirm text followed by "(2)" and the switch is visible.
        if (photo_filelist != null && photo_filelist.size() > 0) {
            camera_ok.setText("确定(" + photo_filelist.size() + ")");
            camera_ok.invalidate();
            if (photo_filelist.size() == 0) {
                photo_switch.setVisibility(View.INVISIBLE);
            } else {
                photo_switch.setVisibility(View.VISIBLE);
            }
        } else {
            camera_ok.setText("确定");
            camera_ok.invalidate();
            photo_switch.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A tap on the thumbnail looks its photo's index up in the current list, so deleting an
     * earlier thumbnail does not shift it.
     */
    private void showPhotoPreview(final String filePath) {
        final DeleteablePhotoView photoView = new DeleteablePhotoView(this);
        // The path kept in the tag is what the delete handler reads back to find which entry to
        // remove from the list.
        photoView.setTag(filePath);
        // Full width and height with small margins, so thumbnails sit side by side in the
        // horizontal row with a gap between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = 2;
        params.topMargin = 2;
        params.leftMargin = 4;
        photoView.setLayoutParams(params);

        final ImageView scalePreview = photoView.getScalePreview();
        final ImageButton deleteButton = photoView.getDeletePreview();

        // The image loads asynchronously from the file into the thumbnail view.
        GlideImageLoader2.getInstance().loadImage(this, new File(filePath), scalePreview);

        scalePreviewToScan(scalePreview, filePath);
        // Deleting removes the view from its row, then removes the tagged path from the list and
        // refreshes the count; once the last photo is gone the panel is closed.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) deleteButton.getParent().getParent().getParent()).removeView(photoView);
                String filePath = (String) photoView.getTag();
                if (null != filePath && photo_filelist.contains(filePath)) {
                    photo_filelist.remove(filePath);
                    showPicCount();
                }

                if (photo_filelist.isEmpty()) {
                    hidePannel();
                }
            }
        });
        ll_horiz_preview.addView(photoView);
    }

    private void hidePannel() {
        // The panel is only closed when it is currently open, so calling this on an already closed
        // panel does nothing.
        if (rl_photo_preview.isOpen()) {
            rl_photo_preview.setOpen(false, true);
        }
    }

    private void scalePreviewToScan(ImageView scalePreview, final String filePath) {
        scalePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraActivity.this, PhotoScanActivity.class);
                intent.putExtra("images", photo_filelist);
                intent.putExtra("position", photo_filelist.indexOf(filePath));
                // PhotoScanActivity may send an edited list back under "M_LIST", which
                // onActivityResult reads.
                intent.putExtra("isdel", true);
                startActivityForResult(intent, REQUEST_FEEDBACK_PREVIEW);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_opencameraflash: {
                // Flash can only be toggled once a preview has been created.
                if (cameraPreview != null)
                    cameraPreview.toggleFlash();
                break;
            }
            case R.id.camera_capture: {
                if (cameraPreview != null) {
                    // at most four photos per burst; offer to save them first
                    if (photo_filelist.size() == 4) {
                        // The dialog's callback sends the current photos and closes the screen;
                        // either way this tap takes no new photo because of the return below.
                        DialogHelper.showMaterialDialog(CameraActivity.this,
                                "单次连拍最多四张",
                                "请先保存再继续拍摄.",
                                "确定",
                                "取消", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        confirmPhotos();
                                    }
                                }, null);
                        return;
                    }
                    // The actual capture runs only after the storage permission check grants
                    // access.
                    checkExternalStoragePermission();
                }
                break;
            }
            case R.id.camera_cancel: {
                // Cancelling finishes without emitting anything, so the React Native side receives
                // no event.
                finish();
                break;
            }
            case R.id.camera_ok: {
                confirmPhotos();
                break;
            }
        }
    }

    private void confirmPhotos() {
        // Each path becomes one RNPicInfo with that path as its uri; for two photos the emitted
        // string is a JSON array of two objects, and an empty list still emits an empty array.
        List<RNPicInfo> selectedImUrl = new ArrayList<>();
        for (String uriStr : photo_filelist) {
            RNPicInfo RNPicInfo = new RNPicInfo();
            RNPicInfo.setUri(uriStr);
            selectedImUrl.add(RNPicInfo);
        }

        // The event is emitted before finish, through the React context held statically in
        // MocireApp.
        MocireApp.mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("sendImgsToRN", GsonUtils.toJson(selectedImUrl));
        finish();
    }

    private void checkExternalStoragePermission() {
        // The description map is static and shared, so it is cleared first to leave only the
        // storage entry for this request.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.write_external_storage_permission),
                getString(R.string.image_write_external_storage_permission_desc));
        PermissionUtils.requestPermissions(this
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , (isAllGranted1, permission, permissions) -> {
                    // A refusal opens the settings prompt; a grant triggers focusing and taking
                    // the photo on the current preview.
                    if (!isAllGranted1) {
                        alertSetPermission();
                    } else {
                        cameraPreview.focusAndCapture();
                    }
                });
    }

    private void alertSetPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside it, so the user must choose: cancel
        // closes this screen, while the other button opens the system settings.
        builder.setCancelable(false).setTitle("获取存储空间")
                .setMessage("我们需要获取存取空间，为你存储个人信息；" +
                        "否则，你将无法正常使用示例应用\r\n设置路径：设置->应用->示例应用->权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraActivity.this.finish();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From GINGERBREAD on, the app-details settings screen for this package is opened;
                // the older branch covers every lower level, so exactly one of the two sets up the
                // intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the scan screen returned no data, and the current list and
        // thumbnails are left as they were.
        if (requestCode == REQUEST_FEEDBACK_PREVIEW && data != null) {
            ArrayList<String> dataList = data.getStringArrayListExtra("M_LIST");
            if (dataList != null) {
                // Clears and rebuilds both the list and the thumbnail row.
                photo_filelist.clear();
                photo_filelist.addAll(dataList);
                // showPhotoPreview appends to the row, so the old thumbnails must be removed first
                // or every photo would appear twice.
                ll_horiz_preview.removeAllViews();
                for (int i = 0; i < photo_filelist.size(); i++) {
                    showPhotoPreview(photo_filelist.get(i));
                }
                // The switch is shown unconditionally here, and the showPicCount call right after
                // hides it again when the returned list is empty.
                photo_switch.setVisibility(View.VISIBLE);
                showPicCount();
                if (photo_filelist.isEmpty()) {
                    hidePannel();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so the normal click handling of the
        // view still runs.
        return false;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
