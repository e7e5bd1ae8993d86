package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for RongCloud IMLib message types (not served by the registry): JSON-encoded contents. */
public class ParcelUtils {

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static <T extends Parcelable> void writeToParcel(Parcel dest, T value) {
        dest.writeParcelable(value, 0);
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return in.readParcelable(type.getClassLoader());
    }
}
