/*
 * Ties its tag to CardMessage, which stores, encodes and parcels the content, extra and user
 * fields for it.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 检验单卡片 ("Mocire:WMedicalReMsg").
 */
@MessageTag(value = "Mocire:WMedicalReMsg", flag = 3)
public class WMedicalReMessage extends CardMessage {

    public static final Parcelable.Creator<WMedicalReMessage> CREATOR = new Parcelable.Creator<WMedicalReMessage>() {
        @Override
        public WMedicalReMessage createFromParcel(Parcel source) {
            return new WMedicalReMessage(source);
        }

        @Override
        public WMedicalReMessage[] newArray(int size) {
            return new WMedicalReMessage[size];
        }
    };

    /**
     * Passes received bytes to CardMessage. A malformed payload is logged rather than thrown,
     * leaving content and extra null.
     */
    public WMedicalReMessage(byte[] data) {
        super(data);
    }

    public WMedicalReMessage(Parcel in) {
        super(in);
    }
}
