/*
 * A tagged card with no fields of its own. Every field, its JSON encoding and its parcelling come
 * from CardMessage.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 门诊号卡片 ("Mocire:ClinicAppointNoMsg").
 */
@MessageTag(value = "Mocire:ClinicAppointNoMsg", flag = 3)
public class ClinicAppointNoMessage extends CardMessage {

    /**
     * Each rebuilt message goes through the Parcel constructor, which reads content, extra and
     * user info in the order CardMessage wrote them.
     */
    public static final Parcelable.Creator<ClinicAppointNoMessage> CREATOR = new Parcelable.Creator<ClinicAppointNoMessage>() {
        @Override
        public ClinicAppointNoMessage createFromParcel(Parcel source) {
            return new ClinicAppointNoMessage(source);
        }

        @Override
        public ClinicAppointNoMessage[] newArray(int size) {
            return new ClinicAppointNoMessage[size];
        }
    };

    public ClinicAppointNoMessage(byte[] data) {
        super(data);
    }

    public ClinicAppointNoMessage(Parcel in) {
        super(in);
    }
}
