/*
 * A card with no fields of its own beyond CardMessage's content, extra and user, registered under
 * its tag.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 就诊记录卡片 ("Mocire:VisitMsg").
 */
@MessageTag(value = "Mocire:VisitMsg", flag = 3)
public class VisitMessage extends CardMessage {

    /**
     * Rebuilds messages from a Parcel in the content, extra, user order CardMessage writes.
     */
    public static final Parcelable.Creator<VisitMessage> CREATOR = new Parcelable.Creator<VisitMessage>() {
        @Override
        public VisitMessage createFromParcel(Parcel source) {
            return new VisitMessage(source);
        }

        @Override
        public VisitMessage[] newArray(int size) {
            return new VisitMessage[size];
        }
    };

    public VisitMessage(byte[] data) {
        super(data);
    }

    public VisitMessage(Parcel in) {
        super(in);
    }
}
