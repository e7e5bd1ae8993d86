/*
 * A card with only its tag on top of CardMessage, which owns the content, extra and user fields
 * and their encoding.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 报告卡片 ("Mocire:ReportMsg").
 */
@MessageTag(value = "Mocire:ReportMsg", flag = 3)
public class ReportMessage extends CardMessage {

    /**
     * Recreates messages from a Parcel via the Parcel constructor, reading fields in the written
     * order.
     */
    public static final Parcelable.Creator<ReportMessage> CREATOR = new Parcelable.Creator<ReportMessage>() {
        @Override
        public ReportMessage createFromParcel(Parcel source) {
            return new ReportMessage(source);
        }

        @Override
        public ReportMessage[] newArray(int size) {
            return new ReportMessage[size];
        }
    };

    public ReportMessage(byte[] data) {
        super(data);
    }

    public ReportMessage(Parcel in) {
        super(in);
    }
}
