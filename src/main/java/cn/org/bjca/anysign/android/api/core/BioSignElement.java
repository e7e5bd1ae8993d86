/*
 * Holds the settings and captured data of one biometric signature element and packs its evidence
 * for Gson serialisation. fillBioData builds the envelope, request and attachment bundle on demand
 * and files each piece of evidence by index, with a MIME type taken from its DataType. encodeImage
 * turns a held Bitmap into Base64 PNG text. Only fields marked @Expose take part when Gson is set
 * to honour that annotation, so bitmap and text stay out.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BioSignElement {
    @Expose
    protected int sealId;
    @Expose
    public Signer signer;
    public float boundsWidth = -1;
    public float boundsHeight = -1;

    @Expose
    public cn.org.bjca.anysign.android.api.core.SignRule rule;
    @Expose
    protected String mimeType;
    @Expose
    protected String imageData						= null;
    @Expose
    protected UnitSize unitSize						= new UnitSize(600, 50);
    @Expose
    public boolean enabled =false;
    @Expose
    protected cn.org.bjca.anysign.android.api.core.core.bean.signature.Envelope envelope                      = null;

    protected Bitmap bitmap						= null;
    protected String text							= null;

    @Deprecated
    public boolean visible = true;
    /**
     * ARGB ints: opaque black ink on an opaque white background.
     */
    public int color                                = 0xff000000;
    public int backgroundColor                      = 0xffffffff;
    public boolean locked                           = false;
    public int offset                               = 0;
    /**
     * Starts at 1000 and only grows, because fillBioData raises it to any larger index it
     * receives; getBioCount therefore reports the greater of 1000 and the highest index seen.
     */
    private int bioCount 					= 1000;
    public double ratio                   = 1.0;
    public boolean hidden                           = false;
    @Deprecated
    public int index						= -1;
    public int page						= 0;

    public int getBioCount() {
        return this.bioCount;
    }

    /**
     * Returns 0 when the evidence is stored and 31000503 when dataType is of no listed kind. The
     * nested containers are created on the passed element, and a null bioType falls back to
     * OTHER_TYPES_OF_EVIDENCE.
     */
    protected int fillBioData(BioSignElement element, int index, String text, BioType bioType, DataType dataType) {

        String mime;

        if(element.envelope == null) {
            element.envelope = new cn.org.bjca.anysign.android.api.core.core.bean.signature.Envelope();
        }

        if(element.envelope.request == null) {
            element.envelope.request = new cn.org.bjca.anysign.android.api.core.core.bean.signature.SignatureRequest();
        }

        if(element.envelope.request.attachments == null) {
            element.envelope.request.attachments = new cn.org.bjca.anysign.android.api.core.core.bean.signature.EvidenceBundle();
        }

        if(bioType == null) {
            bioType = BioType.OTHER_TYPES_OF_EVIDENCE;
        }

        if(index > this.bioCount) {
            this.bioCount = index;
        }

        synchronized (this) {

            // The MIME type is built from the enum name split at its underscore, so IMAGE_PNG
            // gives image/png and MEDIA_MP4 gives media/mp4.
            mime = dataType.toString().split("_")[0].toLowerCase() + "/" +
                    dataType.toString().split("_")[1].toLowerCase();

            switch(dataType) {
                case IMAGE_PNG:
                case IMAGE_GIF:
                case IMAGE_JPEG:
                    element.envelope.request.attachments.upsertEvidence(index, text, bioType, mime);
                    break;
                case MEDIA_MP4:
                case MEDIA_3GP:
                case MEDIA_3GPP:
                case MEDIA_3G2:
                case MEDIA_3GP2:
                case MEDIA_M4V:
                    // Video formats go to upsertFace, while images and audio go to upsertEvidence.
                    element.envelope.request.attachments.upsertFace(index, text, bioType, mime);
                    break;
                case MEDIA_AU:
                case MEDIA_AIFF:
                case MEDIA_WAVE:
                case MEDIA_MIDI:
                    element.envelope.request.attachments.upsertEvidence(index, text, bioType, mime);
                    break;
                default: return 31000503;
            }
        }

        return 0;
    }

    protected void encodeImage() {
        if(bitmap == null) {
            return;
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compression must run before recycle, which frees the pixels. Clearing bitmap
            // afterwards makes a second call return at once and keeps the earlier imageData.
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
}
