/*
 * Creates a fresh BillingClient for each connect call and exposes its asynchronous setup as a
 * Future. A new BillingSetupListener builds the client on the main thread, registers itself as the
 * client's state listener, and completes the Future from onBillingSetupFinished. Purchase updates
 * from that client go to the listener passed in.
 */
package com.misalia.android.common.billing

import app.async.Future
import app.async.FutureImpl
import com.misalia.android.AmpApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dralanor.scratch.logging.Logger
class BillingConnectionFactory {

    fun connect(purchasesUpdatedListener: PurchasesUpdatedListener): Future<BillingClient> =
        BillingSetupListener(purchasesUpdatedListener).start()

    /**
     * Serves a single connection attempt. It owns one client and the one Future returned for it.
     */
    private class BillingSetupListener(
        private val purchasesUpdatedListener: PurchasesUpdatedListener
    ) : BillingClientStateListener {
        private var billingClient: BillingClient? = null
        private val connectionFuture = FutureImpl<BillingClient>()

        private fun buildConnectionError(responseCode: Int): BillingException {
            val errorMessage = "Could not connect to Billing service with error code $responseCode"
            return BillingException.fromResponseCode(errorMessage, responseCode)
        }

        fun start(): Future<BillingClient> {
            Logger.debug(TAG, "Initiating new billing connection")
            // Construction is posted to the main thread, and start returns the Future right away.
            // The client field may therefore still be unset when the caller gets the Future.
            AmpApplication.runOnMainThread {
                billingClient = BillingClient
                    .newBuilder(AmpApplication.getContext())
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build().apply {
                        startConnection(this@BillingSetupListener)
                    }
            }
            return connectionFuture
        }

        @Synchronized
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val responseCode = billingResult.responseCode
            Logger.debug(TAG, "onBillingSetupFinished called with responseCode $responseCode")
            // Copies the mutable field into a local so that it is checked and used as the same
            // value.
            val billingClient = billingClient
            when {
                responseCode != BillingClient.BillingResponseCode.OK -> connectionFuture.fail(buildConnectionError(responseCode))
                // Fails instead of succeeding with nothing if setup reports OK before the client
                // field has been assigned.
                billingClient == null -> connectionFuture.fail(Exception("Unexpected null future"))
                else -> connectionFuture.succeed(billingClient)
            }
        }

        // Disconnections are not reported here. BillingConnectionManager notices a dropped client
        // on its next connect because isReady is false.
        override fun onBillingServiceDisconnected() {}
    }

    companion object {
        private const val TAG = "BillingConnection"
    }
}
