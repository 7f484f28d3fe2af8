/*
 * Wraps billing failures in one exception carrying a BillingExceptionReason, a message, an
 * optional cause and an integer errorCode that defaults to 0. One factory classes thrown
 * exceptions as backend failures, and the other turns a Play Billing response code into the
 * matching SDK reason.
 */
package com.misalia.android.common.billing

import com.android.billingclient.api.BillingClient

class BillingException(
    val reason: BillingExceptionReason,
    message: String,
    cause: Throwable? = null,
    val errorCode: Int = 0
) : Exception(message, cause) {

    companion object {
        /**
         * The caught exception becomes the cause, so its stack trace stays attached; the reason is
         * fixed whatever the exception's type.
         */
        fun fromException(message: String, cause: Exception, errorCode: Int): BillingException {
            return BillingException(BillingExceptionReason.BACKEND_FAILED, message, cause, errorCode)
        }

        fun fromResponseCode(message: String, responseCode: Int, errorCode: Int = 0): BillingException {
            // Each listed response code maps to one SDK reason; any other value, including OK,
            // falls to SDK_UNKNOWN.
            val reason = when (responseCode) {
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> BillingExceptionReason.SDK_SERVICE_TIMEOUT
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> BillingExceptionReason.SDK_FEATURE_NOT_SUPPORTED
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingExceptionReason.SDK_SERVICE_DISCONNECTED
                BillingClient.BillingResponseCode.USER_CANCELED -> BillingExceptionReason.SDK_USER_CANCELED
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingExceptionReason.SDK_SERVICE_UNAVAILABLE
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingExceptionReason.SDK_BILLING_UNAVAILABLE
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingExceptionReason.SDK_ITEM_UNAVAILABLE
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingExceptionReason.SDK_DEVELOPER_ERROR
                BillingClient.BillingResponseCode.ERROR -> BillingExceptionReason.SDK_ERROR
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingExceptionReason.SDK_ITEM_ALREADY_OWNED
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> BillingExceptionReason.SDK_ITEM_NOT_OWNED
                else -> BillingExceptionReason.SDK_UNKNOWN
            }
            // Built without a cause because only a response code is known; errorCode is separate
            // from responseCode and defaults to 0.
            return BillingException(reason, message, errorCode = errorCode)
        }
    }
}
