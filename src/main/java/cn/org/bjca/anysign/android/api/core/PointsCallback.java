/*
 * Handles confirm and clear from the points-based signature view for the double-signature flow.
 * onConfirm composes the confirmed pages into one bitmap sized from doubleParams and hashes the
 * encoded image and the stroke text into doubleParams. It then fills packageInfo with pen color,
 * point count and device fields and passes a fresh SignImage to doubleListener. onClear clears
 * signApi and reports a cancel, and onCancel does nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.hash.HashItems;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PackageInfo2;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureInfo;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignImage;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.ScreenLock;
import cn.org.bjca.anysign.android.api.core.util.ScriptEncoder;
import cn.org.bjca.anysign.android.api.core.util.digest.DigestUtil;
import cn.org.bjca.anysign.core.UI.listeners.SignatureCallback;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

class PointsCallback implements SignatureCallback {

    final SignatureActivity activity;

    PointsCallback(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClear() {
        this.activity.signApi = null;
        if (this.activity.doubleListener != null) {
            this.activity.doubleListener.onSignCancel(this.activity.index, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onConfirm(ArrayList<SignaturePage> result) {
        BJCAAnysignUtils extTools = new BJCAAnysignUtils(this.activity);
        // The pages are drawn at doubleParams' width, height, pen width and pen color;
        // getFinalPoints is then read from the same utility instance to build the stroke text.
        Bitmap bitmap = extTools.composePages(result, this.activity.doubleParams.width, this.activity.doubleParams.height,
                this.activity.doubleParams.penWidth, this.activity.doubleParams.penColor);
        String sign_result_points = extTools.pointsToText(extTools.getFinalPoints());

        // The stored image is a mutable copy, so setting signBitmap to null later leaves the
        // bitmap given to the listener intact.
        this.activity.doubleParams.signBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Encoding must come before decodeImage, because the hash stored with index 1 under
        // hash/script covers the decoded bytes of this encoding.
        this.activity.doubleParams.encodeImage();
        String strSignJPGData = DigestUtil.digest(this.activity.doubleParams.decodeImage());
        this.activity.doubleParams.fillElementData(this.activity.doubleParams,1, strSignJPGData, DataType.IMAGE_PNG,"hash/script");
        if (this.activity.doubleParams.packageInfo == null) {
            this.activity.doubleParams.packageInfo = new PackageInfo2();
        }

        // Only the RGB bits of the pen color are kept, so an opaque white pen (-1) is stored as
        // "16777215".
        this.activity.doubleParams.packageInfo.fileName = Integer.toString(this.activity.doubleParams.penColor & 0x00FFFFFF);
        this.activity.doubleParams.packageInfo.fileHash = ScriptEncoder.encode(sign_result_points);
        // filePath is the line count of the stroke text; split drops trailing empty strings, so
        // "a\nb\n" counts as 2.
        this.activity.doubleParams.packageInfo.filePath = String.valueOf(sign_result_points.split("\n").length);
        // The scriptdata hash covers the bytes that fileHash decodes to and is stored at index 0
        // with the scriptData kind.
        String hash_scriptData = DigestUtil.digest(Base64.decode(this.activity.doubleParams.packageInfo.fileHash, Base64.NO_WRAP));
        this.activity.doubleParams.hashData.items.put(0, hash_scriptData, DataType.IMAGE_PNG,
                "hash/scriptdata", HashItems.scriptDataKind);
        // fileInfo is rebuilt on each confirm; width, height, type and id are fixed constants, and
        // the maximum size is fixed at 200 by 400.
        this.activity.doubleParams.packageInfo.fileInfo = new SignatureInfo();
        this.activity.doubleParams.packageInfo.fileInfo.width = 99999;
        this.activity.doubleParams.packageInfo.fileInfo.height = 99999;
        this.activity.doubleParams.packageInfo.fileInfo.format = ScreenLock.getDeviceInfo(this.activity);
        this.activity.doubleParams.packageInfo.fileInfo.name = "ANDROID_PAD_" + Build.MODEL;
        this.activity.doubleParams.packageInfo.fileInfo.path = "Android_miniCoreV2.6.0";
        this.activity.doubleParams.packageInfo.fileInfo.type = "1024";
        this.activity.doubleParams.packageInfo.fileInfo.id = "1024";
        this.activity.doubleParams.packageInfo.maxHeight = 400;
        this.activity.doubleParams.packageInfo.maxWidth = 200;
        // A new SignImage replaces the previous result on every confirm, so signerName or data set
        // earlier is not carried into this result.
        this.activity.doubleSignResult = new SignImage();
        if (this.activity.doubleListener != null) {
            this.activity.doubleSignResult.pageNo = this.activity.index;
            this.activity.doubleSignResult.type = SignatureType.SIGN_TYPE_SIGN;
            this.activity.doubleSignResult.signWidth = 0;
            this.activity.doubleSignResult.bitmap = bitmap;
            // signBitmap and signApi are released only inside this branch, and reset runs before
            // the listener is notified.
            this.activity.doubleParams.signBitmap = null;
            this.activity.signApi = null;
            this.activity.reset();
            this.activity.doubleListener.onSignResult(this.activity.doubleSignResult);
        }
    }

}
