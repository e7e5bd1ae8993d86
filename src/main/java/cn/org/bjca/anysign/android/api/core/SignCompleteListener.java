/*
 * Handles confirm and clear from the points-based signature view for the single-signature flow,
 * working on singleParams and signResult. onConfirm composes the pages into a bitmap and converts
 * the rule and unit size from the bitmap's pixel size. It then encodes the image, builds the
 * envelope through SignDataBuilder and reports the bitmap to singleListener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.UI.listeners.SignatureCallback;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

class SignCompleteListener implements SignatureCallback {

    final SignatureActivity activity;

    SignCompleteListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClear() {
        if (this.activity.singleListener != null) {
            // Single-flow page numbers are the activity index minus 200, so an index of 203 is
            // reported as page 3.
            this.activity.singleListener.onCancel(this.activity.index - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onConfirm(ArrayList<SignaturePage> pageXys) {
        BJCAAnysignUtils utils = new BJCAAnysignUtils(this.activity);
        // Width and height are truncated to int before composing, so 120.9 becomes 120.
        Bitmap bitmap = utils.composePages(pageXys, (int) this.activity.singleParams.width, (int) this.activity.singleParams.height,
                this.activity.singleParams.penWidth, this.activity.singleParams.penColor);
        String sign_result_points = utils.pointsToText(utils.getFinalPoints());
        this.activity.singleParams.signBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // 按位图尺寸换算签名规则
        this.activity.singleParams.rule.applyRuleUnits(
                this.activity.unitConverter,
                bitmap.getWidth(),
                bitmap.getHeight()
        );

        // The unit size follows the composed bitmap's pixel size, not the configured width and
        // height.
        this.activity.singleParams.unitSize.applyUnitSize(this.activity.unitConverter, bitmap.getWidth(), bitmap.getHeight());
        this.activity.singleParams.encodeImage();

        // Unlike the other flows, the point count is the size of the final point list; the maximum
        // width and height are the converter's distances times scale, truncated, so 150.7 × 2.0 =
        // 301.4 becomes 301.
        this.activity.singleParams.envelope = SignDataBuilder.fillEnvelope(
                this.activity,
                this.activity.singleParams.signer,
                this.activity.singleParams.envelope,
                this.activity.singleParams.penColor,
                sign_result_points,
                utils.getFinalPoints().size(),
                (int) (this.activity.unitConverter.getHorizontalDistance() * this.activity.singleParams.scale),
                (int) (this.activity.unitConverter.getVerticalDistance() * this.activity.singleParams.scale)
        );
        if (this.activity.singleListener != null) {
            // signResult is reused rather than recreated, and its type is not set here.
            this.activity.signResult.pageNo = this.activity.index - 200;
            this.activity.signResult.bitmap = bitmap;
            this.activity.signResult.signWidth = 0;
            this.activity.singleListener.onSignResult(this.activity.signResult);
        }
    }
}
