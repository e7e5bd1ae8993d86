/*
 * A card bound to its tag with no fields of its own. CardMessage handles its content, extra and
 * user in both JSON and Parcel form.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 缴费单卡片 ("Mocire:PaymentSlipMsg").
 */
@MessageTag(value = "Mocire:PaymentSlipMsg", flag = 3)
public class PaymentSlipMessage extends CardMessage {

    /**
     * Goes through the Parcel constructor so fields come back in the order they were written.
     */
    public static final Parcelable.Creator<PaymentSlipMessage> CREATOR = new Parcelable.Creator<PaymentSlipMessage>() {
        @Override
        public PaymentSlipMessage createFromParcel(Parcel source) {
            return new PaymentSlipMessage(source);
        }

        @Override
        public PaymentSlipMessage[] newArray(int size) {
            return new PaymentSlipMessage[size];
        }
    };

    public PaymentSlipMessage(byte[] data) {
        super(data);
    }

    public PaymentSlipMessage(Parcel in) {
        super(in);
    }
}
