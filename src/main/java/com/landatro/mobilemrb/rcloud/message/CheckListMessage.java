/*
 * A card message under the tag shown below that adds no fields. CardMessage decodes, encodes and
 * parcels its content, extra and sender info.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 检查单卡片 ("Mocire:SurveyReportMsg").
 */
@MessageTag(value = "Mocire:SurveyReportMsg", flag = 3)
public class CheckListMessage extends CardMessage {

    /**
     * Rebuilds a parcelled message through the Parcel constructor, keeping CardMessage's field
     * order.
     */
    public static final Parcelable.Creator<CheckListMessage> CREATOR = new Parcelable.Creator<CheckListMessage>() {
        @Override
        public CheckListMessage createFromParcel(Parcel source) {
            return new CheckListMessage(source);
        }

        @Override
        public CheckListMessage[] newArray(int size) {
            return new CheckListMessage[size];
        }
    };

    public CheckListMessage(byte[] data) {
        super(data);
    }

    public CheckListMessage(Parcel in) {
        super(in);
    }
}
