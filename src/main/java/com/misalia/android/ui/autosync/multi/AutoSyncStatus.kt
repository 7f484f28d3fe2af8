/*
 * Immutable, Parcelable description of an auto-sync status screen: string, icon and button
 * resources, the session status, an optional progress bar resource, an in-progress flag and an
 * alpha. writeToParcel and the Parcel constructor must handle the eight fields in the same order,
 * and CREATOR rebuilds instances through that constructor. equals and hashCode use every field, so
 * two statuses with identical values compare equal.
 */
package com.misalia.android.ui.autosync.multi

import android.os.Parcel
import android.os.Parcelable

class AutoSyncStatus(
    val titleRes: Int,
    val descRes: Int,
    val iconRes: Int,
    val buttonTextRes: Int,
    val sessionStatus: AutoSyncSessionStatus,
    val progressBarRes: Int? = null,
    val isInProgress: Boolean = false,
    val alpha: Float = 1f
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. The session status is rebuilt
     * from its integer code, and a null progressBarRes survives because writeValue and readValue
     * can carry null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        AutoSyncSessionStatus.fromCode(parcel.readInt()),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readByte() != 0.toByte(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleRes)
        parcel.writeInt(descRes)
        parcel.writeInt(iconRes)
        parcel.writeInt(buttonTextRes)
        parcel.writeInt(sessionStatus.getCode())
        parcel.writeValue(progressBarRes)
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isInProgress) 1 else 0)
        parcel.writeFloat(alpha)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoSyncStatus) return false
        if (titleRes != other.titleRes) return false
        if (descRes != other.descRes) return false
        if (iconRes != other.iconRes) return false
        if (buttonTextRes != other.buttonTextRes) return false
        if (sessionStatus != other.sessionStatus) return false
        if (progressBarRes != other.progressBarRes) return false
        if (isInProgress != other.isInProgress) return false
        // compareTo treats NaN as equal to NaN, which keeps equals consistent with the bit-based
        // Float hashCode below.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = titleRes
        result = 31 * result + descRes
        result = 31 * result + iconRes
        result = 31 * result + buttonTextRes
        result = 31 * result + sessionStatus.hashCode()
        result = 31 * result + (progressBarRes?.hashCode() ?: 0)
        result = 31 * result + if (isInProgress) 1 else 0
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "AutoSyncStatus(titleRes=$titleRes, descRes=$descRes, iconRes=$iconRes, buttonTextRes=$buttonTextRes, sessionStatus=$sessionStatus, progressBarRes=$progressBarRes, isInProgress=$isInProgress, alpha=$alpha)"
    }


    companion object CREATOR : Parcelable.Creator<AutoSyncStatus> {
        override fun createFromParcel(parcel: Parcel): AutoSyncStatus {
            return AutoSyncStatus(parcel)
        }

        override fun newArray(size: Int): Array<AutoSyncStatus?> {
            return arrayOfNulls(size)
        }
    }
}
