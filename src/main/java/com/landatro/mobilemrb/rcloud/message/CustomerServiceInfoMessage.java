/*
 * A card whose data lives entirely in CardMessage's content and extra strings. This class only
 * adds its tag, a creator and constructors that pass through.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 客服信息卡片 ("Hessian:CustomerServiceInfo").
 */
@MessageTag(value = "Hessian:CustomerServiceInfo", flag = 3)
public class CustomerServiceInfoMessage extends CardMessage {

    public static final Parcelable.Creator<CustomerServiceInfoMessage> CREATOR = new Parcelable.Creator<CustomerServiceInfoMessage>() {
        @Override
        public CustomerServiceInfoMessage createFromParcel(Parcel source) {
            return new CustomerServiceInfoMessage(source);
        }

        @Override
        public CustomerServiceInfoMessage[] newArray(int size) {
            return new CustomerServiceInfoMessage[size];
        }
    };

    /**
     * Decodes received bytes in CardMessage. A key absent from the JSON leaves its field null
     * rather than failing.
     */
    public CustomerServiceInfoMessage(byte[] data) {
        super(data);
    }

    public CustomerServiceInfoMessage(Parcel in) {
        super(in);
    }
}
