/*
 * Caches the user's premium status as a Future for five minutes after each backend validation.
 * premiumStatus reuses the cached Future while it is unexpired and either pending or successful.
 * Otherwise it queries Play Billing purchases and validates the first one against the entitlements
 * backend. Validation failures resolve to true, so a backend failure does not block the user.
 */
package com.misalia.android.common.billing

import android.content.Context
import app.entitlements.EntitlementsService
import app.async.Future
import com.misalia.android.extensions.toSuccess
import com.android.billingclient.api.Purchase
import com.dralanor.scratch.time.Clock
import com.dralanor.scratch.logging.Logger
import java.util.Calendar

private const val LOG_TAG = "PaywallPremiumManager"

open class PremiumManager(
    private val billingClientManager: BillingClientManager,
    private val subscriptionService: EntitlementsService,
    private val scratchDateProvider: Clock,
    private val context: Context
) {

    private var cachedSubscriptionFuture: Future<Boolean>? = null
    /**
     * Starts at construction time, so the cache counts as expired once the clock moves past it.
     */
    private var expiryCalendar: Calendar = currentCalendar

    private val isCachedFutureExpired: Boolean
        get() = expiryCalendar.before(currentCalendar)

    private val currentCalendar: Calendar
        get() {
            val now = Calendar.getInstance()
            now.time = scratchDateProvider.now()
            return now
        }

    val premiumStatus: Future<Boolean>
        get() {
            val hasExpired = isCachedFutureExpired
            if (hasExpired) {
                Logger.debug(LOG_TAG, "Future has expired")
            }
            // A still-pending future is reused too, so callers during one validation share the
            // same request.
            var hasValidFuture =
                cachedSubscriptionFuture?.takeUnless { hasExpired }
                    ?.takeIf { !it.isDone || it.result.get().isSuccess() }

            hasValidFuture?.let {
                Logger.debug(LOG_TAG, "Returning valid future")
                return it
            }

            Logger.debug(LOG_TAG, "Getting subscription + validating them if any found")
            return billingClientManager
                .queryPurchases()
                .then { validateCachedPurchases(it) }
        }

    @Synchronized
    private fun validateCachedPurchases(purchases: List<Purchase>): Future<Boolean> {
        // Caches false without moving expiryCalendar, so it is reused only until the previous
        // expiry passes.
        if (purchases.isEmpty()) {
            return false.toSuccess().also {
                cachedSubscriptionFuture = it
            }
        }
        val purchase = purchases.first()
        // Only the first purchase and its first SKU are checked; a purchase without SKUs yields
        // false and nothing is cached.
        val sku = purchase.skus.firstOrNull() ?: return Future.succeeded(false)
        return validateSubscription(purchase.purchaseToken, sku)
    }

    @Synchronized
    fun validateSubscription(token: String, sku: String): Future<Boolean> {
        Logger.debug(LOG_TAG, "Validating subscription against backend for SKU $sku")
        // @Synchronized on both validators serializes their writes to the cached future and its
        // expiry.
        cachedSubscriptionFuture = subscriptionService
            .validateAndroidReceipt(
                token,
                context.packageName,
                sku
            )
            .map { subscriptions -> subscriptions.firstOrNull()?.isActive ?: false }
            .recoverWith { failure ->
                Logger.error(LOG_TAG, "Failed while validating subscription, letting the user pass", failure)
                true.toSuccess()
            }
        // Expiry becomes now plus five minutes: validated at 10:00, the future is reused until
        // 10:05.
        expiryCalendar = currentCalendar
        expiryCalendar.add(Calendar.MINUTE, 5)
        return cachedSubscriptionFuture!!
    }

}
