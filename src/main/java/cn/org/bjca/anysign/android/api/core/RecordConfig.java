package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.TitleInfo;
import android.graphics.Bitmap;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

/**
 * Capture options: board type, AV type defaulting to photo, 30 s timeout and prompt texts.
 * signatureHelper is transient and left out of Java serialization.
 */
public class RecordConfig extends BioSignElement {
    public String hint = "", message = "";
    public int frameWidth, frameHeight;
    public BJCASignatureBoardType boardType = BJCASignatureBoardType.
                                                      BJCAAnySignWordNumberTransformType;
    public boolean mirror = false, autoCapture = false, showPreview = true;
    public int timeoutSeconds = 30, countdown = 0, sampleCount = 0, frameCount = 0;
    public BJCAAnySignAVType avType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
    public boolean failed = false;
    public String restartPromptText = "录制结束是否重新开始", recognizeFailedText = "识别失败", faceNotFoundText = "系统检测不到人脸图像或照片模糊，请重新拍照";
    public transient BJCAAnySignAbsSingleInputApi signatureHelper;
    @Deprecated public int legacyWidth = 800, legacyHeight = 600;
    @Deprecated public boolean legacyFlag = false;
    public RecordConfig() { }
    /**
     * Sets only the identity fields; all others keep the defaults above.
     */
    public RecordConfig(int id, SignRule rule, Signer signer) {
        sealId = id;
        this.rule = rule;
        this.signer = signer;
        this.titleInfo = new TitleInfo(signer == null ? "" : signer.name);
    }

    /** Pen of the signature board. */
    public int penColor = 0xff000000, penSize = 6, penWidth = 6;
    /** Size of one hand-written character box (px), from the request. */
    public float boxWidth = 150, boxHeight = 120;
    /** Size of the signing board. */
    public float boardWidth = 150.0f, boardHeight = 120.0f;
    /** Size the composed double-view signature is drawn at, and its scale for the evidence. */
    public float width = 600, height = 300, scale = 1.0f;
    /** Height ratio of the double-view board. */
    public double signHeight = 0.5;
    public boolean useStamp = false, useCustomText = false, flipImage = false;
    /** How many recognition attempts the board allows (0: the board's default). */
    public int attemptCount = 0;
    /** The text the signer writes, shown as the board's title: the signer's name. */
    public TitleInfo titleInfo;
    /** The captured signature, kept until the result is dispatched. */
    public transient Bitmap signBitmap, cachedImage;
}
