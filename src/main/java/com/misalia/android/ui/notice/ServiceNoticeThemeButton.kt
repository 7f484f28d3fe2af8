/*
 * Holds a notice button's icon, colour and text as resource ids, with the text defaulting to 0
 * when a caller gives none. It is Parcelable so it can be nested inside ServiceNoticeTheme. The
 * three ints are read back in the same order they are written.
 */
package com.misalia.android.ui.notice

import android.os.Parcel
import android.os.Parcelable

data class ServiceNoticeThemeButton(
    val buttonLogoRes: Int,
    val buttonColorRes: Int,
    val buttonResText: Int = 0
) : Parcelable {

    /**
     * The read order must match writeToParcel: logo, colour, then text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(buttonLogoRes)
        parcel.writeInt(buttonColorRes)
        parcel.writeInt(buttonResText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceNoticeThemeButton> {
        override fun createFromParcel(parcel: Parcel): ServiceNoticeThemeButton {
            return ServiceNoticeThemeButton(parcel)
        }

        override fun newArray(size: Int): Array<ServiceNoticeThemeButton?> {
            return arrayOfNulls(size)
        }
    }
}
