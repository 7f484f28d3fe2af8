/*
 * Wraps the Play Billing client for subscription work. Each public method first asks
 * BillingConnectionManager.connect() for a connected client, then chains the query or billing flow
 * onto the returned Future. Query helpers turn the client's callbacks into Futures: an OK response
 * code succeeds, and any other code fails with a BillingException built from that code. SKU
 * details are mapped to UIBillingPackage objects. The promoted-package path keeps only the first
 * result, while the experiment product path returns them all.
 */
package com.misalia.android.common.billing

import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsReporter
import app.async.Future
import app.async.FutureImpl
import app.async.Option
import app.configuration.ExperimentsProvider
import app.util.helpers.DurationParser
import com.misalia.android.extensions.toSuccess
import com.misalia.android.ui.paywall.UIBillingPackage
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dralanor.scratch.logging.Logger
import java.util.Collections

class BillingClientManager(private val billingConnectionManager: BillingConnectionManager) {

    /**
     * Throws SDK_ITEM_UNAVAILABLE for an empty list and otherwise returns the first element. For
     * example, a query for one promoted SKU that the store does not know ends here with an empty
     * list.
     */
    private fun pickFirstPackage(packages: List<UIBillingPackage>): UIBillingPackage {
        return if (packages.isEmpty()) {
            throw BillingException(BillingExceptionReason.SDK_ITEM_UNAVAILABLE, "")
        } else {
            packages.first()
        }
    }

    /**
     * Asks only for subscription purchases. The Future is completed later from the callback: OK
     * passes the purchase list through, and any other code fails it with a BillingException.
     */
    private fun queryPurchasesWithClient(billingClient: BillingClient): Future<List<Purchase>> {
        val returnFuture = FutureImpl<List<Purchase>>()

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchases ->
            val responseCode = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                returnFuture.succeed(purchases)
            } else {
                val errorMessage = "Could not get purchases with error code $responseCode"
                val error = BillingException.fromResponseCode(errorMessage, responseCode)
                Logger.error(TAG, "Purchases query failed with error code $responseCode", error)
                returnFuture.fail(error)
            }
        }

        return returnFuture
    }

    /**
     * Queries one subscription SKU. On OK, the Future carries every returned SkuDetails mapped by
     * mapToPackage2. On failure, it carries a BillingException that also records how long the
     * query took.
     */
    private fun querySkuDetails2(billingClient: BillingClient, skuId: String): Future<List<UIBillingPackage>> {
        Logger.debug(TAG, "Querying sku details for following SKU: $skuId")
        val future = FutureImpl<List<UIBillingPackage>>()
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(Collections.singletonList(skuId))
            .setType(BillingClient.SkuType.SUBS)
            .build()

        // Taken before the async call, so the failure branch can compute elapsed milliseconds.
        // That value is truncated to Int for the exception.
        val startTimeMs = SystemClock.elapsedRealtime()

        billingClient.querySkuDetailsAsync(params) { billingResult, skuPackages ->
            val responseCode = billingResult.responseCode

            Logger.debug(TAG, "Sku details query done with responseCode $responseCode and sku packages: ${skuPackages.orEmpty().joinToString()}")
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // A null list with OK becomes an empty list, so the Future still succeeds. For the
                // promoted path, pickFirstPackage then turns the empty list into an error.
                val packages = skuPackages.orEmpty().map { skuDetail -> mapToPackage2(skuDetail) }
                future.succeed(packages)
            } else {
                val queryTimeMs = SystemClock.elapsedRealtime() - startTimeMs
                val errorMessage = "Could not query SKU details with error code $responseCode"
                val error = BillingException.fromResponseCode(errorMessage, responseCode, queryTimeMs.toInt())
                Logger.error(TAG, "Sku details query failed with error code $responseCode", error)
                future.fail(error)
            }
        }

        return future
    }

    /**
     * Works the same way as querySkuDetails2, but sends all ids in one subscription request and
     * returns every mapped result.
     */
    private fun querySkuDetailsByIds(billingClient: BillingClient, skuIds: List<String>): Future<List<UIBillingPackage>> {
        Logger.debug(TAG, "Querying sku details for following SKUS: $skuIds")
        val future = FutureImpl<List<UIBillingPackage>>()
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuIds)
            .setType(BillingClient.SkuType.SUBS)
            .build()

        val startTimeMs = SystemClock.elapsedRealtime()

        billingClient.querySkuDetailsAsync(params) { billingResult, skuPackages ->
            val responseCode = billingResult.responseCode

            // orEmpty guards the log line as well, because the client may hand back a null list.
            Logger.debug(TAG, "Sku details query done with responseCode $responseCode and sku packages: ${skuPackages.orEmpty().joinToString()}")
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                val packages = skuPackages.orEmpty().map { skuDetail -> mapToPackage2(skuDetail) }
                future.succeed(packages)
            } else {
                val queryTimeMs = SystemClock.elapsedRealtime() - startTimeMs
                val errorMessage = "Could not query SKU details with error code $responseCode"
                val error = BillingException.fromResponseCode(errorMessage, responseCode, queryTimeMs.toInt())
                Logger.error(TAG, "Sku details query failed with error code $responseCode", error)
                future.fail(error)
            }
        }

        return future
    }

    /**
     * Connects, then launches the purchase UI. The Future only reports whether the flow launched.
     * The purchase outcome arrives later through the PurchasesUpdatedListener chain that
     * BillingConnectionManager forwards to its registered listeners.
     */
    @Synchronized
    fun purchase(
        uiBillingPackage: UIBillingPackage,
        activity: AppCompatActivity
    ): Future<Int> {
        return billingConnectionManager.connect().then {
            launchBillingFlow(it, uiBillingPackage, activity)
        }
    }

    @Synchronized
    fun removePurchasesUpdatedListener(purchasesUpdatedListener: PurchasesUpdatedListener) {
        billingConnectionManager.removePurchasesUpdatedListener(purchasesUpdatedListener)
    }

    /**
     * Builds the UI model from one SkuDetails and keeps the original object, because
     * launchBillingFlow needs it to start a purchase.
     */
    private fun mapToPackage2(skuDetails: SkuDetails): UIBillingPackage {
        val skuTitle = skuDetails.title
        val localizedPrice = skuDetails.price
        val billingPeriod = DurationParser.toBillingPeriod(skuDetails.subscriptionPeriod)
        val periodsCount = DurationParser.parseDays(skuDetails.freeTrialPeriod)
        val billingPackageId = skuDetails.sku
        // Prices arrive in micros, so dividing by one million gives currency units. For example,
        // 4990000 micros becomes 4.99.
        val priceValue = skuDetails.priceAmountMicros.toDouble() / 1_000_000.0
        val priceCurrencyCode = skuDetails.priceCurrencyCode

        return UIBillingPackage(
            billingPackageId,
            skuTitle,
            localizedPrice,
            priceValue,
            priceCurrencyCode,
            "",
            billingPeriod,
            periodsCount,
            skuDetails
        )
    }

    /**
     * Connects first so that the manager's billingClient is set before it acknowledges. The
     * manager itself skips purchases that are not PURCHASED or are already acknowledged.
     */
    @Synchronized
    fun acknowledgePurchase(purchase: Purchase) {
        billingConnectionManager.connect().subscribe { billingClient ->
            billingConnectionManager.acknowledgePurchase(purchase)
        }
    }

    @Synchronized
    fun addPurchasesUpdatedListener(purchasesUpdatedListener: PurchasesUpdatedListener) {
        billingConnectionManager.addPurchasesUpdatedListener(purchasesUpdatedListener)
    }

    /**
     * Resolves to a single package: the promoted SKU of the given paywall object, after the client
     * is connected.
     */
    @Synchronized
    fun getPremiumPackages2(paywallObject: Option<SimplifiedPaywallObject>): Future<UIBillingPackage> {
        return billingConnectionManager.connect().then { billingClient ->
            getPremiumPackagesForPaywall(paywallObject, billingClient)
        }
    }

    /**
     * Chains three steps: find the promoted id, query its details, then take the first package. A
     * failure at any step leaves the later steps unrun.
     */
    private fun getPremiumPackagesForPaywall(paywallObject: Option<SimplifiedPaywallObject>, billingClient: BillingClient): Future<UIBillingPackage> {
        return getPromotedPackageId(paywallObject)
            .then { packageId ->
                querySkuDetails2(billingClient, packageId)
            }.map { billingPackages: List<UIBillingPackage> ->
                pickFirstPackage(billingPackages)
            }
    }

    private fun getPromotedPackageId(paywallObject: Option<SimplifiedPaywallObject>): Future<String> {
        // An empty Option stays empty after map, so a missing paywall object falls through to the
        // failed Future below.
        val packageId = paywallObject.map { it.promotedBillingPackageId() }
        return if (packageId.isPresent()) {
            packageId.get().toSuccess()
        } else {
            Future.failed(Exception("No package id found"))
        }
    }

    /**
     * Connects, reads the SKU ids from the current experiments, and queries them all in one
     * request.
     */
    @Synchronized
    fun getProducts2(): Future<List<UIBillingPackage>> {
        return billingConnectionManager.connect().then { billingClient ->
            val productIds = getExperimentPackageIds()
            if (productIds.isEmpty()) {
                // Reports the failure to analytics before failing the Future. This makes a missing
                // experiment configuration visible even though no SKU query is made.
                AnalyticsReporter.getInstance().reportPaywallFailureProduct("", 0.0, 0)
                return@then FutureImpl<List<UIBillingPackage>>().apply {
                    fail(Exception("No package found from experiment"))
                }
            }
            queryProductsByIds(productIds, billingClient)
        }
    }

    /**
     * Picks ids from whichever paywall experiment is active. The simplified paywall yields at most
     * one id, the multi-package paywall yields one id per package, and absent configuration yields
     * an empty list.
     */
    private fun getExperimentPackageIds(): List<String> {
        val experiments = ExperimentsProvider.getInstance().experiments
        if (experiments.useSimplifiedPaywall()) {
            return experiments.androidSimplifiedPaywall()
                .orNull()?.let { listOf(it.promotedBillingPackageId()) } ?: emptyList()
        } else {
            return experiments.androidMultiPackagesPaywall()
                .orNull()
                ?.let { paywallObject -> paywallObject.packages().map { it.packageId() } } ?: emptyList()
        }
    }

    private fun queryProductsByIds(
        productIds: List<String>,
        billingClient: BillingClient
    ): Future<List<UIBillingPackage>> {
        return querySkuDetailsByIds(billingClient, productIds)
    }

    /**
     * Connects, then lists the subscription purchases that the client currently knows about.
     */
    @Synchronized
    fun queryPurchases(): Future<List<Purchase>> {
        return billingConnectionManager.connect().then { billingClient ->
            queryPurchasesWithClient(billingClient)
        }
    }

    /**
     * Starts the purchase UI using the SkuDetails stored on the package. The response code is
     * returned synchronously, so the Future is already complete when it is returned.
     */
    private fun launchBillingFlow(
        billingClient: BillingClient,
        uiBillingPackage: UIBillingPackage,
        activity: AppCompatActivity
    ): Future<Int> {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(uiBillingPackage.originalSkuDetail)
            .build()
        val responseCode = billingClient.launchBillingFlow(activity, flowParams).responseCode
        Logger.debug(TAG, "Launch Billing Flow Response Code: $responseCode")

        val returnFuture = FutureImpl<Int>()
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            returnFuture.succeed(responseCode)
        } else {
            val errorMessage = "Could not launch billing flow with error code $responseCode"
            val error = BillingException.fromResponseCode(errorMessage, responseCode)
            Logger.error(TAG, "Billing flow launch failed with error code $responseCode", error)

            returnFuture.fail(error)
        }

        return returnFuture
    }

    companion object {
        private const val TAG = "BillingClientManager"
    }
}
