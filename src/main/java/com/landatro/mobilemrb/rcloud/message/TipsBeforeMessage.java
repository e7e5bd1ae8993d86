/*
 * Binds its tag to CardMessage without adding fields, so it travels as the shared content, extra
 * and user JSON.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 入院前/出院后提醒 ("Mocire:TipsBeforeClinicMsg").
 */
@MessageTag(value = "Mocire:TipsBeforeClinicMsg", flag = 3)
public class TipsBeforeMessage extends CardMessage {

    public static final Parcelable.Creator<TipsBeforeMessage> CREATOR = new Parcelable.Creator<TipsBeforeMessage>() {
        @Override
        public TipsBeforeMessage createFromParcel(Parcel source) {
            return new TipsBeforeMessage(source);
        }

        @Override
        public TipsBeforeMessage[] newArray(int size) {
            return new TipsBeforeMessage[size];
        }
    };

    /**
     * Decoding is left to CardMessage. A missing key leaves that field null, and invalid JSON is
     * only logged.
     */
    public TipsBeforeMessage(byte[] data) {
        super(data);
    }

    public TipsBeforeMessage(Parcel in) {
        super(in);
    }
}
