package com.dalrivio.publik.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Parcelables kept as text (e.g. in SharedPreferences): the parcel's bytes in Base64.
 */
public class ParcelableUtils {

    public static String toParcelStr(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            // Read the text back only with the same class's creator, since the bytes follow that
            // class's own write order.
            return Base64.encodeToString(parcel.marshall(), Base64.DEFAULT);
        } finally {
            // Recycling returns the parcel to the pool. By now the string already holds the
            // encoded bytes.
            parcel.recycle();
        }
    }

    public static <T> T toParcelObj(String data, Parcelable.Creator<T> creator) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end. Without the rewind, createFromParcel
            // would read past the data.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
