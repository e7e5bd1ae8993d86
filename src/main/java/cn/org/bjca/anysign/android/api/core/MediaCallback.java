/*
 * Turns the signing view's callbacks for the double-signature flow into hashes and package data
 * stored on the activity's doubleParams element. onStart renders the signature bitmaps, records a
 * hash of the encoded image and a hash of the stroke data, and fills packageInfo with pen color,
 * point count and device fields. It then hands the bitmap to doubleListener and clears signApi.
 * onCancel and onFinish only forward to doubleListener. onMessage and onData store text or bytes
 * on doubleSignResult and, when recordEvidence is set, add their digests as evidence entries. All
 * state is read from and written to the shared activity instance.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.hash.HashItems;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PackageInfo2;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureInfo;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.ScreenLock;
import cn.org.bjca.anysign.android.api.core.util.ScriptEncoder;
import cn.org.bjca.anysign.android.api.core.util.digest.DigestUtil;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.callback.SignCallback;
import cn.org.bjca.anysign.core.BJCAAnySignOptions;

class MediaCallback implements SignCallback {

    /**
     * Holds no state of its own: every field it touches, such as signApi, doubleParams,
     * doubleSignResult and index, lives on this activity and is changed in place.
     */
    final SignatureActivity activity;

    MediaCallback(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Clearing signApi makes a later onStart return at its first check, so a cancelled capture
        // is never turned into a result.
        this.activity.signApi = null;
        if (this.activity.doubleListener != null) {
            this.activity.doubleListener.onSignCancel(this.activity.index, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onStart() {
        SignElement ele = this.activity.doubleParams;
        // Both the capture engine and the target element are needed; if either is null nothing is
        // built and no listener is called.
        if (this.activity.signApi == null || ele == null) return;

        // 屏幕尺寸小于 2.9 时按配置比例截取签名图片，否则按原比例截取
        float screenW = this.activity.unitConverter.getScreenSize();
        try {
            Bitmap bitmap;
            if (screenW < 2.9f) {
                // Small screens render twice: the stored image uses SignConfig.pictureScale, while
                // the bitmap handed to the listener is always rendered at scale 1.0.
                ele.signBitmap = this.activity.signApi.createSignBitmap(SignConfig.pictureScale);
                bitmap = this.activity.signApi.createSignBitmap(1.0f);
            } else {
                ele.signBitmap = this.activity.signApi.createSignBitmap(1.0f);
                // A mutable ARGB_8888 copy goes to the listener, so its bitmap stays usable after
                // signBitmap is set to null further down.
                bitmap = ele.signBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // encodeImage must run before decodeImage, because the digest is taken over the
            // decoded bytes of the image just encoded; the hash is stored with index 1 under
            // hash/script.
            ele.encodeImage();
            String signIMGData = DigestUtil.digest(ele.decodeImage());
            ele.fillElementData(ele,1, signIMGData, DataType.IMAGE_PNG,"hash/script");

            if (ele.packageInfo == null) {
                ele.packageInfo = new PackageInfo2();
            }
            if (this.activity.config == null) {
                // Only the RGB part of the pen color is kept: 0xFF112233 & 0x00FFFFFF is 0x112233,
                // stored as the decimal text "1122867".
                ele.packageInfo.fileName = Integer.toString(ele.penColor & 0x00FFFFFF);
                // Without an activity config the stroke text comes from the engine's own options;
                // if those are null, fileHash stays unset and no scriptdata entry is added.
                BJCAAnySignOptions mToShow = this.activity.signApi.getmToShow_sign();
                if (mToShow != null) {
                    ele.packageInfo.fileHash = ScriptEncoder.encode(mToShow.pointsText);
                    // filePath holds the number of newline-separated lines in the stroke text, for
                    // example "3" for three point lines; an empty text still counts as 1, because
                    // split returns one empty element.
                    ele.packageInfo.filePath = String.valueOf(mToShow.pointsText.toString().split("\n").length);
                    // The scriptdata hash is taken over the bytes that fileHash decodes to, not
                    // over its text, and is stored at index 0 with the scriptData kind.
                    String hash_scriptData = DigestUtil.digest(Base64.decode(ele.packageInfo.fileHash, Base64.NO_WRAP));
                    ele.hashData.items.put(0, hash_scriptData, DataType.IMAGE_PNG,
                            "hash/scriptdata", HashItems.scriptDataKind);
                }
            } else {
                ele.packageInfo.fileName = Integer.toString(ele.penColor & 0x00FFFFFF);
                // With a config present, the same fields are filled from config.pointsText instead
                // of the engine's options.
                ele.packageInfo.fileHash = ScriptEncoder.encode(this.activity.config.pointsText);
                ele.packageInfo.filePath = String.valueOf(this.activity.config.pointsText.toString().split("\n").length);
                String hash_scriptData = DigestUtil.digest(Base64.decode(ele.packageInfo.fileHash, Base64.NO_WRAP));
                ele.hashData.items.put(0, hash_scriptData, DataType.IMAGE_PNG,
                        "hash/scriptdata", HashItems.scriptDataKind);
            }

            // fileInfo is replaced on every run, so no value from an earlier signature carries
            // over; its width, height, type and id are fixed constants.
            ele.packageInfo.fileInfo = new SignatureInfo();
            ele.packageInfo.fileInfo.width = 99999;
            ele.packageInfo.fileInfo.height = 99999;
            ele.packageInfo.fileInfo.format = ScreenLock.getDeviceInfo(this.activity);
            ele.packageInfo.fileInfo.name = "ANDROID_PAD_" + Build.MODEL;
            ele.packageInfo.fileInfo.path = "Android_miniCoreV2.5.4";
            ele.packageInfo.fileInfo.type = "1024";
            ele.packageInfo.fileInfo.id = "1024";
            // The maximum width and height are fixed here, whereas SignDataBuilder takes them from
            // its arguments in the single-signature flow.
            ele.packageInfo.maxHeight = 400;
            ele.packageInfo.maxWidth = 200;
            if (this.activity.doubleListener != null) {
                this.activity.doubleSignResult.pageNo = this.activity.index;
                this.activity.doubleSignResult.type = SignatureType.SIGN_TYPE_SIGN;
                this.activity.doubleSignResult.signWidth = 0;
                this.activity.doubleSignResult.bitmap = bitmap;
                // The result fields are filled first, and reset is called before onSignResult, so
                // the listener is the last step.
                this.activity.reset();
                this.activity.doubleListener.onSignResult(this.activity.doubleSignResult);
            }
            // Dropping signBitmap and signApi releases the rendered bitmap and turns any repeated
            // onStart into a no-op.
            ele.signBitmap = null;
            this.activity.signApi = null;

        } catch (Throwable e) {
            // Only OutOfMemoryError produces a result, with signWidth 31010404 instead of 0. Other
            // failures are logged only when they have a message and then end as a cancel.
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.error(msg);
            }

            if (e instanceof OutOfMemoryError) {
                if (this.activity.doubleListener != null) {
                    this.activity.doubleSignResult.pageNo = this.activity.index;
                    this.activity.doubleSignResult.type = SignatureType.SIGN_TYPE_SIGN;
                    this.activity.doubleSignResult.signWidth = 31010404;
                    this.activity.reset();
                    this.activity.doubleListener.onSignResult(this.activity.doubleSignResult);
                }
            } else {
                // Non-memory failures reuse onCancel, which also clears signApi and reports a
                // cancel to doubleListener.
                onCancel();
            }
        }
    }

    @Override
    public void onFinish() {
        if (this.activity.doubleListener != null) {
            this.activity.doubleListener.onSignFinish(this.activity.index, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onMessage(String message) {
        // Messages are dropped until a result object exists; the text is kept as signerName.
        if (this.activity.doubleSignResult == null || message == null) {
            return;
        }
        this.activity.doubleSignResult.signerName = message;
        if (this.activity.doubleParams.recordEvidence) {
            // getBytes uses the platform default charset, which is UTF-8 on Android; the digest is
            // added at the element's current page offset and typed MEDIA_MP4.
            byte[] data = message.getBytes();
            String base64Data = DigestUtil.digest(data);
            int index = this.activity.doubleParams.getPageOffset();
            this.activity.doubleParams.fillElementData(this.activity.doubleParams,index, base64Data, DataType.MEDIA_MP4, "hash/evidence");
        }
    }

    @Override
    public void onData(byte[] data) {
        // Raw bytes are kept on the result; with recordEvidence set, their digest is added at the
        // current page offset and typed IMAGE_PNG.
        this.activity.doubleSignResult.data = data;
        if (this.activity.doubleParams.recordEvidence) {
            String base64Data = DigestUtil.digest(data);
            int index = this.activity.doubleParams.getPageOffset();
            this.activity.doubleParams.fillElementData(this.activity.doubleParams,index, base64Data, DataType.IMAGE_PNG, "hash/evidence");
        }
    }

}
