/*
 * Makes a SparseBooleanArray passable through a Parcel by writing its size, then each key and
 * boxed boolean value in index order.
 */
package com.misalia.android.feedback.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseBooleanArray extends SparseBooleanArray implements Parcelable {
	public static Creator<ParcelableSparseBooleanArray> CREATOR = new SparseBooleanArrayCreator();
	
	public ParcelableSparseBooleanArray() {
		super();
	}
	
	ParcelableSparseBooleanArray(Parcel in) {
		int size = in.readInt();
		for(int i = 0; i < size; i++) {
			// Reads each key and value in the same order that writeToParcel wrote them.
			put(in.readInt(), (Boolean) in.readValue(null));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size());
		for(int i = 0; i < size(); i++) {
			dest.writeInt(keyAt(i));
			dest.writeValue(valueAt(i));
		}
	}
}
