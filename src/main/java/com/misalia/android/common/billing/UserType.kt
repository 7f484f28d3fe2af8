/*
 * User categories compared with the stored playbackState; only NEW_USER and OLD_USER can enable
 * the paywall.
 */
package com.misalia.android.common.billing

enum class UserType {
    UNDEFINED,
    NEW_USER,
    OLD_USER
}
