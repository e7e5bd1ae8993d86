/*
 * Tags a CardMessage and adds nothing more, so whatever the card shows must be carried in the
 * content or extra strings.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 处方卡片 ("Mocire:PrescribeMsg").
 */
@MessageTag(value = "Mocire:PrescribeMsg", flag = 3)
public class PrescribeMessage extends CardMessage {

    public static final Parcelable.Creator<PrescribeMessage> CREATOR = new Parcelable.Creator<PrescribeMessage>() {
        @Override
        public PrescribeMessage createFromParcel(Parcel source) {
            return new PrescribeMessage(source);
        }

        @Override
        public PrescribeMessage[] newArray(int size) {
            return new PrescribeMessage[size];
        }
    };

    /**
     * Takes received bytes. JSON that fails to parse is logged and leaves content and extra null.
     */
    public PrescribeMessage(byte[] data) {
        super(data);
    }

    public PrescribeMessage(Parcel in) {
        super(in);
    }
}
