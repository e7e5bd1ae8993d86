/*
 * The tagged notice that NotifyItemProvider draws. Its text is CardMessage's content, and this
 * class adds no fields.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 通知消息 ("Mocire:NotifyMsg").
 */
@MessageTag(value = "Mocire:NotifyMsg", flag = 3)
public class NotifyMessage extends CardMessage {

    public static final Parcelable.Creator<NotifyMessage> CREATOR = new Parcelable.Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel source) {
            return new NotifyMessage(source);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };

    /**
     * Decodes received bytes. A notice with no content key keeps a null text, which the provider's
     * summary turns into an empty one.
     */
    public NotifyMessage(byte[] data) {
        super(data);
    }

    public NotifyMessage(Parcel in) {
        super(in);
    }
}
