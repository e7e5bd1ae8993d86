/*
 * Turns the signing view's callbacks for the single-signature flow into an envelope and image data
 * on the activity's singleParams. onStart first builds the envelope through SignDataBuilder from
 * either the engine's options or the activity config. It then renders the bitmaps, converts the
 * rule and unit size, and encodes the image before reporting to singleListener. After that it
 * drops the bitmaps and signApi. The other callbacks forward to singleListener, or record
 * signerName, data and bio digests on the shared activity state.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Log;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.digest.DigestUtil;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.callback.SignCallback;
import cn.org.bjca.anysign.core.BJCAAnySignOptions;
import cn.org.bjca.anysign.resource.DisplayResources;

class SignEventListener implements SignCallback {

    final SignatureActivity activity;

    SignEventListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Clearing signApi makes any later onStart return at once; the cancel reports page index
        // minus 200.
        this.activity.signApi = null;
        if (this.activity.singleListener != null) {
            this.activity.singleListener.onCancel(this.activity.index - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onStart() {
        // Only signApi is checked here; singleParams is read right after.
        if (this.activity.signApi == null) return;
        RecordConfig single = this.activity.singleParams;

        if (this.activity.singleParams == null) {
            Log.e("tmp_signatureObj", "tmp_signatureObj为null");
        }

        // The envelope's maximum width is the screen width, and its maximum height is the screen
        // height minus scaleForDevice(100); for example, 1920 − 150 = 1770 when that call returns
        // 150.
        DisplayResources dr = DisplayResources.getInstance(this.activity);

        if (this.activity.config == null) {
            BJCAAnySignOptions mToShow = this.activity.signApi.getmToShow_sign();
            // Without a config, pen color and stroke text come from the engine's options, and the
            // point count is the number of text lines.
            single.envelope = SignDataBuilder.fillEnvelope(
                    this.activity,
                    this.activity.singleParams.signer,
                    single.envelope,
                    mToShow.penColor,
                    mToShow.pointsText,
                    mToShow.pointsText.toString().split("\n").length,
                    dr.getScreenWidth(),
                    dr.getScreenHeight() - dr.scaleForDevice(100)
            );

        } else {
            // Because the envelope is built outside the try below, exceptions here reach the
            // caller instead of ending in onCancel.
            single.envelope = SignDataBuilder.fillEnvelope(
                    this.activity,
                    this.activity.singleParams.signer,
                    single.envelope,
                    this.activity.config.penColor,
                    this.activity.config.pointsText,
                    this.activity.config.pointsText.toString().split("\n").length,
                    dr.getScreenWidth(),
                    dr.getScreenHeight() - dr.scaleForDevice(100)
            );
        }
        // 屏幕尺寸小于 2.9 时按配置比例截取签名图片，否则按原比例截取
        float screenW = this.activity.unitConverter.getScreenSize();
        try {
            Bitmap bitmap;
            if (screenW < 2.9f) {
                // Small screens keep a pictureScale image as signBitmap, while the bitmap reported
                // to the listener is always rendered at scale 1.0.
                single.signBitmap = this.activity.signApi.createSignBitmap(SignConfig.pictureScale);
                bitmap = this.activity.signApi.createSignBitmap(1.0f);
            } else {
                single.signBitmap = this.activity.signApi.createSignBitmap(1.0f);
                bitmap = single.signBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }


            // The rule and unit size use the reported bitmap's pixels, which on small screens
            // differ from the scaled signBitmap.
            single.rule.applyRuleUnits(
                    this.activity.unitConverter,
                    bitmap.getWidth(),
                    bitmap.getHeight()
            );
            single.unitSize.applyUnitSize(this.activity.unitConverter, bitmap.getWidth(), bitmap.getHeight());
            // Encoding runs after the unit conversion and before signBitmap and cachedImage are
            // cleared below.
            single.encodeImage();

            if (this.activity.singleListener != null) {
                // The result is filled, reset is called and the listener is notified last; both
                // config branches do the same.
                this.activity.signResult.pageNo = this.activity.index - 200;
                this.activity.signResult.type = SignatureType.SIGN_TYPE_SIGN;
                this.activity.signResult.signWidth = 0;
                this.activity.signResult.bitmap = bitmap;

                if (this.activity.config == null) {
                    this.activity.reset();
                    this.activity.singleListener.onSignResult(this.activity.signResult);
                } else {
                    this.activity.reset();
                    this.activity.singleListener.onSignResult(this.activity.signResult);
                }
            }
            // Releasing cachedImage, signBitmap and signApi frees the images and makes a repeated
            // onStart a no-op.
            single.cachedImage = null;
            single.signBitmap = null;
            this.activity.signApi = null;

        } catch (Throwable e) {
            // Only OutOfMemoryError produces a result, with signWidth 31000404 instead of 0. Any
            // other failure is logged, only when it has a message, and then ends as a cancel.
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.error(msg);
            }

            if (e instanceof OutOfMemoryError) {
                if (this.activity.singleListener != null) {
                    this.activity.signResult.pageNo = this.activity.index - 200;
                    this.activity.signResult.type = SignatureType.SIGN_TYPE_SIGN;
                    this.activity.signResult.signWidth = 31000404;
                    this.activity.reset();
                    this.activity.singleListener.onSignResult(this.activity.signResult);
                }
            } else {
                // Non-memory failures go through onCancel, which clears signApi and reports a
                // cancel to singleListener.
                onCancel();
            }
        }
    }

    @Override
    public void onFinish() {
        if (this.activity.singleListener != null) {
            // Finishing is reported as onDismiss with the same index offset of 200.
            this.activity.singleListener.onDismiss(this.activity.index - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onMessage(String message) {
        // The text is stored as signerName only once a result object exists.
        if (this.activity.signResult == null || message == null) {
            return;
        }
        this.activity.signResult.signerName = message;
        // With showPreview set, the digest of the message bytes is added as VIDEO_SIGNER_ACTIVE
        // bio data, typed MP4, at the index given by getBioCount.
        if (this.activity.singleParams.showPreview) {
            byte[] data = message.getBytes();
            String base64Data = DigestUtil.digest(data);
            int index = this.activity.singleParams.getBioCount();
            this.activity.singleParams.fillBioData(this.activity.singleParams,index, base64Data, BioType.VIDEO_SIGNER_ACTIVE, DataType.MEDIA_MP4);
        }
    }

    @Override
    public void onData(byte[] data) {
        // The raw bytes are stored; with showPreview set, their digest is added as
        // SIGNATURE_ACTION_PHOTO bio data, typed PNG.
        this.activity.signResult.data = data;
        if (this.activity.singleParams.showPreview) {
            String base64Data = DigestUtil.digest(data);
            int index = this.activity.singleParams.getBioCount();
            this.activity.singleParams.fillBioData(this.activity.singleParams,index, base64Data, BioType.SIGNATURE_ACTION_PHOTO, DataType.IMAGE_PNG);
        }
    }

}
