/*
 * Adds only a tag to CardMessage, so a message of this type is sent and stored as the shared JSON
 * of content, extra and optional user.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 会诊结束通知 ("Mocire:TipsAfterClinicMsg").
 */
@MessageTag(value = "Mocire:TipsAfterClinicMsg", flag = 3)
public class NotesAfterConsultationMessage extends CardMessage {

    /**
     * Lets the platform recreate the message from a Parcel in the same content, extra, user order
     * that writeToParcel used.
     */
    public static final Parcelable.Creator<NotesAfterConsultationMessage> CREATOR = new Parcelable.Creator<NotesAfterConsultationMessage>() {
        @Override
        public NotesAfterConsultationMessage createFromParcel(Parcel source) {
            return new NotesAfterConsultationMessage(source);
        }

        @Override
        public NotesAfterConsultationMessage[] newArray(int size) {
            return new NotesAfterConsultationMessage[size];
        }
    };

    public NotesAfterConsultationMessage(byte[] data) {
        super(data);
    }

    public NotesAfterConsultationMessage(Parcel in) {
        super(in);
    }
}
