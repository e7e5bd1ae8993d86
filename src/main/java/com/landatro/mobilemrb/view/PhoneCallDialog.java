/*
 * A bottom-sheet dialog that confirms a call to the number given in the constructor. The
 * constructor makes the window full width and anchors it to the bottom. onCreate sets the layout
 * and binds the two actions. onClick either cancels with a toast or starts a direct call when the
 * CALL_PHONE permission is granted.
 */
package com.landatro.mobilemrb.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ToastUtils;

/**
 * 拨打电话提示dialog
 */

public class PhoneCallDialog extends Dialog implements View.OnClickListener {
    private TextView quitView;
    private TextView callView;

    /**
     * Appended to "tel:" to form the call URI; for example, "12345" becomes tel:12345.
     */
    private String phoneNumber;
    private Context context;

    public PhoneCallDialog(String phoneNumber,Context context) {
        super(context, R.style.BottomDialogStyle);
        this.phoneNumber = phoneNumber;
        this.context = context;
        //获取对话框所在的窗体
        Window window = getWindow();
        //去掉窗体内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗体宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗体显示位置—>底部
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //将属性设置给窗体
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_phone_dialog);

        bindViews();

        initData();
    }

    private void bindViews() {
        quitView = (TextView)findViewById(R.id.tv_quit);

        callView = (TextView)findViewById(R.id.tv_call_phone);


        quitView.setOnClickListener(this);
        callView.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quit:
                ToastUtils.show("取消拨打");
                dismiss();
                break;
            case R.id.tv_call_phone:
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
                // ACTION_CALL dials with no further confirmation and needs CALL_PHONE. Without
                // that permission, a toast is shown and the dialog stays open. The check uses the
                // constructor's context, while the call is started from getContext().
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("权限异常");
                    return;
                }
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }
}
