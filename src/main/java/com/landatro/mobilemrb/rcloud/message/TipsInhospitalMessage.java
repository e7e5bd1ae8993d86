/*
 * Adds its tag to CardMessage and nothing else, so content and extra carry all its data.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 住院提醒 ("Mocire:TipsInHospitalMsg").
 */
@MessageTag(value = "Mocire:TipsInHospitalMsg", flag = 3)
public class TipsInhospitalMessage extends CardMessage {

    public static final Parcelable.Creator<TipsInhospitalMessage> CREATOR = new Parcelable.Creator<TipsInhospitalMessage>() {
        @Override
        public TipsInhospitalMessage createFromParcel(Parcel source) {
            return new TipsInhospitalMessage(source);
        }

        @Override
        public TipsInhospitalMessage[] newArray(int size) {
            return new TipsInhospitalMessage[size];
        }
    };

    /**
     * Used for received bytes. Present keys fill the fields, absent ones leave them null, and
     * unparsable JSON yields a message with content and extra null.
     */
    public TipsInhospitalMessage(byte[] data) {
        super(data);
    }

    public TipsInhospitalMessage(Parcel in) {
        super(in);
    }
}
