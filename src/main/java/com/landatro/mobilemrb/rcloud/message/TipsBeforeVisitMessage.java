/*
 * A tagged card whose content, extra and sender info, with their JSON and Parcel forms, all come
 * from CardMessage.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 门诊就诊前提醒 ("Mocire:TipsBeforeVisitMsg").
 */
@MessageTag(value = "Mocire:TipsBeforeVisitMsg", flag = 3)
public class TipsBeforeVisitMessage extends CardMessage {

    /**
     * Reads a parcelled message back through the Parcel constructor, which must follow the order
     * writeToParcel used.
     */
    public static final Parcelable.Creator<TipsBeforeVisitMessage> CREATOR = new Parcelable.Creator<TipsBeforeVisitMessage>() {
        @Override
        public TipsBeforeVisitMessage createFromParcel(Parcel source) {
            return new TipsBeforeVisitMessage(source);
        }

        @Override
        public TipsBeforeVisitMessage[] newArray(int size) {
            return new TipsBeforeVisitMessage[size];
        }
    };

    public TipsBeforeVisitMessage(byte[] data) {
        super(data);
    }

    public TipsBeforeVisitMessage(Parcel in) {
        super(in);
    }
}
