/*
 * A card that only supplies its tag. CardMessage carries its content, extra and sender info in
 * JSON and in a Parcel.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 问卷卡片 ("Mocire:QuestionnaireMsg").
 */
@MessageTag(value = "Mocire:QuestionnaireMsg", flag = 3)
public class XieHeFormMessage extends CardMessage {

    /**
     * Recreates a message through the Parcel constructor, reading fields in the order they were
     * written.
     */
    public static final Parcelable.Creator<XieHeFormMessage> CREATOR = new Parcelable.Creator<XieHeFormMessage>() {
        @Override
        public XieHeFormMessage createFromParcel(Parcel source) {
            return new XieHeFormMessage(source);
        }

        @Override
        public XieHeFormMessage[] newArray(int size) {
            return new XieHeFormMessage[size];
        }
    };

    public XieHeFormMessage(byte[] data) {
        super(data);
    }

    public XieHeFormMessage(Parcel in) {
        super(in);
    }
}
