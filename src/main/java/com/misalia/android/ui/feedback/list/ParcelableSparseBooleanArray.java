/*
 * Lets a SparseBooleanArray travel through a Parcel. writeToParcel writes the entry count and then
 * each key/value pair, and the private constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.misalia.android.ui.feedback.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseBooleanArray extends SparseBooleanArray implements Parcelable {

    public static Creator<ParcelableSparseBooleanArray> CREATOR = new Creator<ParcelableSparseBooleanArray>() {

        @Override
        public ParcelableSparseBooleanArray createFromParcel(Parcel in) {
            return new ParcelableSparseBooleanArray(in);
        }

        @Override
        public ParcelableSparseBooleanArray[] newArray(int size) {
            return new ParcelableSparseBooleanArray[size];
        }
    };

    public ParcelableSparseBooleanArray() {
        //Default constructor
    }

    /**
     * Must mirror writeToParcel exactly: one int count, then alternating int keys and boxed
     * values.
     */
    private ParcelableSparseBooleanArray(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Each value was written with writeValue from a boolean, so it reads back as a
            // Boolean. The null class loader is enough for a platform type.
            put(in.readInt(), (Boolean) in.readValue(null));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The count goes first so the reader knows how many key/value pairs follow.
        parcel.writeInt(this.size());

        for (int i = 0; i < this.size(); i++) {
            parcel.writeInt(this.keyAt(i));
            parcel.writeValue(this.valueAt(i));
        }
    }
}
