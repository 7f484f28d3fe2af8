/*
 * Makes a sparse position-to-boolean map writable to a Parcel as a count followed by key/value
 * pairs.
 */
package com.misalia.android.ui.feedback.selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseArray extends SparseBooleanArray implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (int i = 0; i < size(); i++) {
            dest.writeInt(keyAt(i));
            // writeValue tags each boolean with its type before the value.
            dest.writeValue(valueAt(i));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
