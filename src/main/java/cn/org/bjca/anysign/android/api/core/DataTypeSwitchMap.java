/*
 * Lookup table from each DataType ordinal to a fixed case number. The ten media types take 1 to
 * 10, in the order MEDIA_AU through MEDIA_3GPP, and the three image types take 11 to 13. Because
 * the table is indexed by ordinal, the numbers stay the same whatever order the enum declares its
 * constants in.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.DataType;

class DataTypeSwitchMap {
    /**
     * The table is sized to DataType.values(), so every constant has a slot, and any constant not
     * assigned below reads as 0.
     */
    static final int[] $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType = new int[DataType.values().length];

    static {
        // A constant that does not exist at run time throws NoSuchFieldError. Catching it for each
        // entry separately leaves only that slot at 0 and lets the class finish loading with the
        // other entries filled in.
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_AU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_AIFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_WAVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_MIDI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_MP4.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_M4V.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_3G2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_3GP2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_3GP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.MEDIA_3GPP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.IMAGE_GIF.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.IMAGE_PNG.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$domain$DataType[DataType.IMAGE_JPEG.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
