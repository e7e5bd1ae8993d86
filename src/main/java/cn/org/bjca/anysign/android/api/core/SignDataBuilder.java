/*
 * Fills a signing envelope with the signer's seal, the encoded stroke text, the RGB pen color, the
 * point count, the given distances and device information. Any missing nested part is created
 * first. Existing objects are reused and their other fields are left as they were, while fileInfo
 * is replaced on each call. It returns the envelope it was given, or a new one when null was
 * passed.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.Envelope;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.EvidenceBundle;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.LimitConfig;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PackageInfo2;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureRequest;
import cn.org.bjca.anysign.android.api.core.util.ScreenLock;
import cn.org.bjca.anysign.android.api.core.util.ScriptEncoder;

/**
 * 签名数据构建器
 *
 * 将签名坐标点文本、设备信息等组装到 Envelope / EvidenceBundle / PackageInfo2。
 */
public class  SignDataBuilder {

    /**
     * 填充签名信封数据
     *
     * @param ctx            上下文，用于获取设备信息
     * @param signer         当前签署方对象，提供印章数据与印章 ID
     * @param sign           原始信封模型，可为 null
     * @param sign_color     画笔颜色，最终仅取 RGB 部分
     * @param pointsLog      坐标点文本，用于计算 fileHash
     * @param pointsCount    有效坐标点数量
     * @param xMaxDistance   横向距离，映射为 maxWidth
     * @param verMaxDistance 纵向距离，映射为 maxHeight
     * @return 填充数据后的信封对象
     */
    public static final Envelope fillEnvelope(
            Context ctx,
            Signer signer,
            Envelope sign,
            int sign_color,
            String pointsLog,
            int pointsCount,
            int xMaxDistance,
            int verMaxDistance) {

        // Each level is created only when null, so a caller's envelope keeps its existing config,
        // request and attachment contents across calls.
        if (sign == null) {
            sign = new Envelope();
        }

        if (sign.config == null) {
            sign.config = new LimitConfig();
        }

        if (sign.request == null) {
            sign.request = new SignatureRequest();
        }
        // The seal data and seal id are overwritten on every call, and signer is dereferenced
        // here, so it must be non-null.
        sign.request.sealData = signer.sealData;
        sign.request.sealId = signer.sealId;

        if (sign.request.attachments == null) {
            sign.request.attachments = new EvidenceBundle();
        }

        if (sign.request.attachments.packageInfo == null) {
            sign.request.attachments.packageInfo = new PackageInfo2();
        }

        // Masking keeps the RGB bits only: a color of -1 (0xFFFFFFFF) becomes 0xFFFFFF and is
        // stored as "16777215".
        sign.request.attachments.packageInfo.fileName = Integer.toString(sign_color & 0x00FFFFFF);
        sign.request.attachments.packageInfo.fileHash = ScriptEncoder.encode(pointsLog);
        // filePath takes pointsCount as passed; it is not derived from pointsLog, so callers
        // decide whether it counts lines or points.
        sign.request.attachments.packageInfo.filePath = String.valueOf(pointsCount);

        // A new SignatureInfo replaces any earlier one; width, height, type and id are fixed
        // constants, and name adds the device model.
        sign.request.attachments.packageInfo.fileInfo = new SignatureInfo();
        sign.request.attachments.packageInfo.fileInfo.width = 99999;
        sign.request.attachments.packageInfo.fileInfo.height = 99999;
        sign.request.attachments.packageInfo.fileInfo.format = ScreenLock.getDeviceInfo(ctx);
        sign.request.attachments.packageInfo.fileInfo.name = "ANDROID_PAD_" + Build.MODEL;
        sign.request.attachments.packageInfo.fileInfo.path = /*提交方软件版本号*/"AnySignMiniCoreV2.6.0";
        sign.request.attachments.packageInfo.fileInfo.type = /*提交方标识*/"1024";
        sign.request.attachments.packageInfo.fileInfo.id = /*提交方标识*/"1024";

        // The distances are stored as given, with no clamping or unit conversion.
        sign.request.attachments.packageInfo.maxWidth = xMaxDistance;
        sign.request.attachments.packageInfo.maxHeight = verMaxDistance;

        // Unlike the other nested parts, device is not created when missing, so request.device
        // must be non-null when this line runs.
        sign.request.device.info = ScreenLock.getDeviceInfo(ctx);
        return sign;
    }
}
