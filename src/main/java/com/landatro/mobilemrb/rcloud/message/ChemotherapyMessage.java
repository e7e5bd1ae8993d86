/*
 * Binds its tag to CardMessage and adds nothing else, so its JSON and Parcel forms are the shared
 * content, extra and user fields.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 化疗方案卡片 ("Mocire:ChemotherapyMsg").
 */
@MessageTag(value = "Mocire:ChemotherapyMsg", flag = 3)
public class ChemotherapyMessage extends CardMessage {

    public static final Parcelable.Creator<ChemotherapyMessage> CREATOR = new Parcelable.Creator<ChemotherapyMessage>() {
        @Override
        public ChemotherapyMessage createFromParcel(Parcel source) {
            return new ChemotherapyMessage(source);
        }

        @Override
        public ChemotherapyMessage[] newArray(int size) {
            return new ChemotherapyMessage[size];
        }
    };

    /**
     * Used for received bytes. Malformed JSON still yields a message, with content and extra left
     * null.
     */
    public ChemotherapyMessage(byte[] data) {
        super(data);
    }

    public ChemotherapyMessage(Parcel in) {
        super(in);
    }
}
