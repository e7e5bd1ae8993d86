/*
 * Describes one signing element: its placement and appearance on screen, the signer, a captured
 * image and the evidence that goes with it. fillElementData adds entries to an EvidencePackage
 * that it builds lazily, filling the header fields from HashConfig, SignConfig and the signer on
 * first use. encodeImage and decodeImage convert between a held Bitmap and Base64 PNG text in
 * imageData. Fields marked @Expose are the ones Gson writes when set to honour that annotation,
 * and Gson skips transient ones by default.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.TitleInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.evidence.EvidenceData;
import cn.org.bjca.anysign.android.api.core.core.bean.evidence.EvidencePackage;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.HashConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignElement {
    @Expose
    public Signer signer;
    public String name;
    @Expose
    public int elementType;
    @Expose
    public cn.org.bjca.anysign.android.api.core.core.bean.signature.PackageInfo2 packageInfo;

    @Expose
    protected EvidencePackage bundle;

    public transient BJCAAnySignAbsSingleInputApi inputApi;
    public boolean locked;
    public int width;
    public int height;
    public int padding;
    public boolean required;

    public String text;
    public String hint;
    public boolean visible;
    public boolean selected;
    public boolean editable;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int rotation;

    protected Bitmap bitmap;

    @Expose
    protected String imageData;
    @Expose
    protected String mimeType;

    public BJCASignatureBoardType boardType;
    public BJCAAnySignAVType avType;

    public int index;
    public int elementIndex;

    public String label;
    public float scaleX;
    public float scaleY;
    private int pageOffset;
    public double ratio;

    public int getPageOffset() {
        return pageOffset;
    }

    /**
     * Adds evidence data to the element, creating its evidence package on first use.
     */
    protected int fillElementData(SignElement element, int page, String imageData, DataType type, String text) {

        // The evidence header is written only when the evidence object is first created, and later
        // calls keep it, so signer or config changes made after that point are not picked up. The
        // first call needs element.signer to be set.
        if(element.bundle == null) {
            element.bundle = new EvidencePackage();
        }

        if(element.bundle.evidence == null) {
            element.bundle.evidence = new EvidenceData();
            element.bundle.evidence.remark = "";
            element.bundle.evidence.version = HashConfig.protocolVersion;

            // A non-empty SignConfig.prefix overwrites the global SignConfig.algorithm, which
            // changes the choice for every later element too.
            if (!SignConfig.prefix.equals("")) {
                SignConfig.algorithm = SignConfig.prefix;
            }
            String algo = SignConfig.algorithm;
            // RSA in any letter case picks HashConfig.hashAlgorithm and an empty name picks
            // smHashAlgorithm; any other name leaves hashAlgorithm unassigned here.
            if (algo.equalsIgnoreCase("RSA") || algo == "RSA") {
                element.bundle.evidence.hashAlgorithm = HashConfig.hashAlgorithm;
            } else if (algo.equalsIgnoreCase("") || algo == ""){
                element.bundle.evidence.hashAlgorithm = HashConfig.smHashAlgorithm;
            }

            element.bundle.evidence.cardType = element.signer.cardTypeCode;
            element.bundle.evidence.idNumber = element.signer.idNumber;
        }

        synchronized (this) {

            // The header is created before this check, so a call rejected with 31010502 still
            // leaves an initialised evidence package behind.
            if(imageData == null) {
                return 31010502;
            }

            // Each call adds one entry tagged with its page, data type and text, using
            // EvidenceData.DEFAULT_FORMAT.
            element.bundle.evidence.addEntry(page, imageData, type, text, EvidenceData.DEFAULT_FORMAT);
            return 0;
        }
    }

    protected void encodeImage() {
        if(bitmap == null) {
            return;
        }

        try {
            // Compress first, then recycle, because recycling frees the pixels. Nulling bitmap
            // makes a repeat call a no-op that keeps the earlier imageData.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();

            bitmap.recycle();
            bitmap = null;

            imageData = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            mimeType = "image/png";

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encodeImage by decoding imageData back to PNG bytes, or returns null when nothing
     * has been encoded or set.
     */
    protected byte[] decodeImage() {
        if(imageData == null) {
            return null;
        }

        return Base64.decode(imageData,
                Base64.NO_WRAP);
    }

    public String subtitle = "";
    public double signHeight = 0.5;
    public int penColor = 0xff000000, penSize = 6, penWidth = 6;
    public transient BJCAAnySignAbsSingleInputApi signApi;
    public TitleInfo titleInfo;
    public String failMessage = "识别失败", noFaceMessage = "系统检测不到人脸图像或照片模糊，请重新拍照";
    public String restartPrompt = "录制结束是否重新开始";
    public boolean useCustomText = false, flipImage = false, showGuide = false, autoCapture2 = false;
    public boolean autoDetect = true, recordEvidence = true;
    public int attemptCount = 0, minLength = 0, maxLength = 0, imageWidth = 0, imageHeight = 0;
    public int timeoutSeconds = 30;
    public float boardWidth = 150.0f, boardHeight = 120.0f;
    /** The captured signature, kept until the result is dispatched. */
    public transient Bitmap signBitmap;
    /** Digests of the signature script, sent with the evidence. */
    @Expose
    public EvidenceData hashData = new EvidenceData();

    /** The template id this element belongs to. */
    public int sealId;
}
