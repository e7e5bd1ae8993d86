/*
 * Shows four runtime permission groups (location, storage, camera, microphone) with their current
 * grant state and lets the user act on each row. refreshData rebuilds the shared permissionInfos
 * list from live permission checks. The adapter holds that same list object, so each rebuild
 * followed by notifyDataSetChanged redraws the rows. Tapping a granted row opens the app settings
 * screen; tapping an ungranted row records a request description in PermissionUtils and requests
 * that row's permissions. The row is then marked granted, or, on denial, the user is offered
 * settings. onResume repeats the refresh so changes made in system settings appear on return.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.adapter.PermisManagerAdapter;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean.PermissionInfo;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.tencent.qcloud.tim.uikit.R;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/*
    权限管理
 */
public class PermissionManagerActivity extends BaseAppActivity {

    /**
     * The adapter shares this list by reference, and refreshData clears and refills it in place
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<PermissionInfo> permissionInfos = new ArrayList<>();

    @BindView(com.easygroup.ngaripatient.beijinggc.R.id.recycler_permissions)
    RecyclerView recyclerView;

    private PermisManagerAdapter permisManagerAdapter;

    ToolbarHelper mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;


    /**
     * Intent extra key that onCreate puts with the value true on the relaunch intent.
     */
    public static String FLAG_PERMISSION_MANAGER_RESTART = "flag_permission_manager_restart";

    @Override
    public int getContentViewId() {
        return com.easygroup.ngaripatient.beijinggc.R.layout.activity_permission_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //页面被重建时，重新从启动页进入
        if (savedInstanceState != null) {
            // The combined NEW_TASK and CLEAR_TASK flags remove every activity in the existing
            // task, including this one, so the user starts again from FlashActivity and Back
            // cannot return to the restored screen.
            Intent mStartActivity = new Intent(this, FlashActivity.class);
            mStartActivity.putExtra(FLAG_PERMISSION_MANAGER_RESTART, true);
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mStartActivity);
        }

        // Runs on both paths, after any relaunch has been queued.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this,mStatusBar,com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_permission_manager_activity_title));
    }

    @Override
    public void initData() {

        // Fills permissionInfos before the adapter exists, so the adapter's first getItemCount
        // already returns four rows.
        refreshData();

        permisManagerAdapter = new PermisManagerAdapter(permissionInfos);

        permisManagerAdapter.setOnItemClickListener(new PermisManagerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(final PermissionInfo permissionInfo, final boolean isGrant) {
                // isGrant is the state captured when the row was last bound; it is not rechecked
                // here.
                if (isGrant) {
                    //跳转到系统设置
                    PermissionUtils.openAppSettings(PermissionManagerActivity.this);
                } else {
                    //拿到权限声明
                    PermissionUtils.permissionDescriptions.clear();
                    // For the camera row the label "相机" gives the title "申请相机权限". Clearing the
                    // static map first leaves this row's title and declaration as its only entry.
                    String title = String.format("申请%s权限", permissionInfo.getPermissionDes());
                    PermissionUtils.permissionDescriptions.put(title, permissionInfo.getPermissionDeclaration());

                    // All names of the row are requested in one call, so the location row asks for
                    // coarse and fine together.
                    PermissionUtils.requestPermissions(PermissionManagerActivity.this, permissionInfo.getPermissionNames(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean allPermissionsGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                            // Any result other than all granted shows a dialog. The first callback
                            // opens app settings and the second is null.
                            if (!allPermissionsGranted) {
                                DialogHelper.showMaterialDialogByResId(PermissionManagerActivity.this,
                                        com.easygroup.ngaripatient.beijinggc.R.string.dialog_permission_cancle_title,
                                        com.easygroup.ngaripatient.beijinggc.R.string.dialog_permission_cancle_des,
                                        com.easygroup.ngaripatient.beijinggc.R.string.dialog_permission_cancle_positivetxt,
                                        com.easygroup.ngaripatient.beijinggc.R.string.dialog_permission_cancle_negativetxt,
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                PermissionUtils.openAppSettings(PermissionManagerActivity.this);
                                            }
                                        }, null
                                );
                            } else {
                                // Only this row is flipped, with no fresh hasPermission check. The
                                // whole list is then redrawn.
                                permissionInfo.setGrantPermission(true);
                                permisManagerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1 dp divider in the bg_home color between the rows.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(this,
                ResourceUtils.getColor(com.easygroup.ngaripatient.beijinggc.R.color.bg_home),
                DensityUtils.dp2px(1.0F)));
        recyclerView.setAdapter(permisManagerAdapter);
    }

    /**
     * Rebuilds the rows in a fixed order: location, storage, camera, microphone. Each grant flag
     * comes from a live hasPermission check at the time of the call.
     */
    private void refreshData() {

        permissionInfos.clear();

        //获取位置权限
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.setPermissionNames(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        });
        permissionInfo.setPermissionDes("位置");
        permissionInfo.setPermissionDeclaration(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.location_permission_desc));
        // The shown grant state for the two-permission location row is taken from
        // ACCESS_COARSE_LOCATION alone.
        permissionInfo.setGrantPermission(PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION));
        permissionInfos.add(permissionInfo);

        //存储权限
        PermissionInfo permissionInfo1 = new PermissionInfo();
        permissionInfo1.setPermissionNames(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
        permissionInfo1.setPermissionDes("存储");
        permissionInfo1.setPermissionDeclaration(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.image_write_external_storage_permission_desc));
        permissionInfo1.setGrantPermission(PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionInfos.add(permissionInfo1);

        //相机权限
        PermissionInfo permissionInfo2 = new PermissionInfo();
        permissionInfo2.setPermissionNames(new String[]{
                Manifest.permission.CAMERA
        });
        permissionInfo2.setPermissionDes("相机");
        permissionInfo2.setPermissionDeclaration(ResourceUtils.getString(R.string.photo_permission_desc));
        permissionInfo2.setGrantPermission(PermissionUtils.hasPermission(this, Manifest.permission.CAMERA));
        permissionInfos.add(permissionInfo2);

        //麦克风权限
        PermissionInfo permissionInfo3 = new PermissionInfo();
        permissionInfo3.setPermissionNames(new String[]{
                Manifest.permission.RECORD_AUDIO
        });
        permissionInfo3.setPermissionDes("麦克风");
        permissionInfo3.setPermissionDeclaration(ResourceUtils.getString(R.string.record_permission_desc));
        permissionInfo3.setGrantPermission(PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO));
        permissionInfos.add(permissionInfo3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; this screen handles no result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks every permission on each resume, so a change made in system settings after
        // openAppSettings shows when the user comes back. Because the list is refilled in place,
        // notifyDataSetChanged is enough to redraw it.
        refreshData();
        permisManagerAdapter.notifyDataSetChanged();
    }
}
