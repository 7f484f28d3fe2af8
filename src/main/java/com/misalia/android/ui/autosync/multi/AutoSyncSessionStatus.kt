/*
 * Status of an auto-sync session, with an integer code that AutoSyncStatus uses to write it to a
 * Parcel and read it back.
 */
package com.misalia.android.ui.autosync.multi

enum class AutoSyncSessionStatus(private val code: Int) {
    PROGRESS(0),
    FAIL(1),
    SUCCESS(2);

    fun getCode(): Int {
        return code
    }

    companion object {
        /**
         * Any code other than 0 or 1, such as 2, 7 or -1, maps to SUCCESS.
         */
        fun fromCode(code: Int): AutoSyncSessionStatus {
            return when (code) {
                0 -> PROGRESS
                1 -> FAIL
                else -> SUCCESS
            }
        }
    }
}
