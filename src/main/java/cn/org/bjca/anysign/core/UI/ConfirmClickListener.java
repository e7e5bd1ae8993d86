/*
 * Handles the confirm button: with a listener set and at least one recorded page, it passes the
 * pages on, then releases the signature view and closes its activity.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class ConfirmClickListener implements View.OnClickListener {
    private BJCADoubleSignatureView signatureView;

    ConfirmClickListener(BJCADoubleSignatureView signatureView) {
        this.signatureView = signatureView;
    }

    @Override
    public final void onClick(View view) {
        if(signatureView.doubleListener==null){
            return;
        }
        // With a null or empty page list it shows a centered short toast asking for a signature
        // and leaves the screen open.
        if(signatureView.pointList==null||signatureView.pointList.size()==0){
            Toast toast = Toast.makeText(signatureView.activity, "请输入签名信息", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        signatureView.doubleListener.onConfirm(signatureView.pointList);
        signatureView.release();
        signatureView.activity.finish();
    }
}
