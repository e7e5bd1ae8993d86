package com.yzq.zxinglibrary.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the yzq zxing library's code formats (not served by the registry): the formats
 * {@link DecodeThread} hands to zxing's reader.
 */
public final class DecodeFormats {

    /** One-dimensional bar codes. */
    public static final Set<BarcodeFormat> BAR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    /** QR codes. */
    public static final Set<BarcodeFormat> COMMON_FORMATS = Collections.unmodifiableSet(
            EnumSet.of(BarcodeFormat.QR_CODE));

    /** The other two-dimensional codes. */
    public static final Set<BarcodeFormat> EXTRA_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417));

    private DecodeFormats() {
    }
}
