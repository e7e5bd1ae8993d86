/*
 * Builds and shows two kinds of dialog: a one-button result notice, and a two-button confirmation
 * that cancels a consult order through ConsultApi. A single shared instance keeps the last built
 * dialog in one field. Every button handler reads that field when clicked, so it dismisses
 * whichever dialog was built most recently.
 */
package com.landatro.mobilemrb.qcloud.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.landatro.mobilemrb.qcloud.module.consult.ConsultApi;
import com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;

public class ResultDialogManager {

    private static ResultDialogManager instance;

    private ResultDialogManager() {
    }

    public static synchronized ResultDialogManager getInstance() {
        if (instance == null)
            instance = new ResultDialogManager();
        return instance;
    }

    private CustomDialog dialog;

    public void showResultDialog(Activity context, boolean isSuccess, String msg) {

        // A successful result gets a fixed title, while a failure gets an empty title, leaving
        // only msg.
        String title = isSuccess ? "报到成功" : "";
        dialog = new CustomDialog.Builder(context)
                .setMessage(msg)
                .setSingleButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title)
                .buildSingleButtonDialog();

        dialog.show();
    }

    public void showCancelDialog(final NetReexConversationActivity context, final String consultBillId) {

        dialog = new CustomDialog.Builder(context)
                .setTitle("")
                .setMessage("取消后不可预约同科室同一时段其他医生，确定取消该预约？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is dismissed before the cancel request starts. The activity
                        // is passed as both the first and the last argument of cancelOrder.
                        dialog.dismiss();
                        ConsultApi.cancelOrder(context, consultBillId, context);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .buildTwoButtonDialog();

        dialog.show();

    }


}
