/*
 * Gives Android the Parcelable creator that turns parcels back into ParcelableSparseBooleanArray
 * objects, leaving all field reading to that class's Parcel constructor.
 */
package com.misalia.android.feedback.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ParcelableSparseBooleanArray from the layout its writeToParcel writes.
 */
class SparseBooleanArrayCreator implements Parcelable.Creator<ParcelableSparseBooleanArray> {

    @Override
    public ParcelableSparseBooleanArray createFromParcel(Parcel in) {
        return new ParcelableSparseBooleanArray(in);
    }

    @Override
    public ParcelableSparseBooleanArray[] newArray(int size) {
        // Every slot starts as null.
        return new ParcelableSparseBooleanArray[size];
    }
}
