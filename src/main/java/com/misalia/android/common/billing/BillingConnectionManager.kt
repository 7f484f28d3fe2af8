/*
 * Shares one BillingClient across callers, asking BillingConnectionFactory for a new one only when
 * there is no ready client and no connection attempt in progress. It is the client's
 * purchase-update listener and fans each update out to its registered listeners. Every connect
 * call restarts a three-minute idle timer that ends the connection. That timer is only armed while
 * no listeners are registered, so registered listeners keep the connection open.
 */
package com.misalia.android.common.billing

import app.async.Future
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dralanor.scratch.logging.Logger
import com.dralanor.scratch.core.timer.CancellableTask
import com.dralanor.scratch.core.timer.TimerCallback

class BillingConnectionManager(
    private val billingConnectionFactory: BillingConnectionFactory,
    private val timerFactory: CancellableTask.TaskScheduler
) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Set only when a connect Future succeeds. It can stay non-null after the connection ends, so
     * callers also check isReady.
     */
    private var billingClient: BillingClient? = null
    /**
     * Kept so that concurrent connect calls share one pending attempt rather than opening several
     * clients.
     */
    private var connectFuture: Future<BillingClient>? = null
    private var autoDisconnectTimer: CancellableTask? = null
    private val purchasesUpdatedListeners: MutableList<PurchasesUpdatedListener> = ArrayList()

    /**
     * Ends the connection only if the client is still ready. After that, isReady is false and the
     * next connect builds a new client.
     */
    private inner class AutoDisconnectTask : TimerCallback {
        override fun onTimeout() {
            val billingClient = this@BillingConnectionManager.billingClient?.takeIf { it.isReady }
            if (billingClient != null) {
                Logger.debug(TAG, "Oh no, connection just timed out after 180000ms.")
                billingClient.endConnection()
            }
        }
    }

    @Synchronized
    private fun cancelAutoDisconnect() {
        Logger.debug(TAG, "Cancelling current auto disconnect")
        autoDisconnectTimer?.cancel()
        autoDisconnectTimer = null
    }

    /**
     * Callers cancel first, because this overwrites autoDisconnectTimer without cancelling any
     * earlier task.
     */
    @Synchronized
    private fun scheduleAutoDisconnect() {
        if (purchasesUpdatedListeners.isEmpty()) {
            Logger.debug(TAG, "Setting up auto disconnect")
            autoDisconnectTimer = timerFactory.createTask().apply {
                schedule(AutoDisconnectTask(), AUTO_DISCONNECT_DELAY_MS)
            }
        }
    }

    /**
     * Forwards each update unchanged, including failures and null purchase lists, to every
     * registered listener in registration order.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        for (listener in purchasesUpdatedListeners) {
            listener.onPurchasesUpdated(billingResult, purchases)
        }
    }

    @Synchronized
    fun acknowledgePurchase(purchase: Purchase) {
        // Only purchased, unacknowledged purchases are sent. Nothing happens if no client has been
        // stored yet, and the response is ignored in onAcknowledgePurchaseResponse.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient?.acknowledgePurchase(params.build(), this)
            }
        }
    }

    @Synchronized
    fun addPurchasesUpdatedListener(purchasesUpdatedListener: PurchasesUpdatedListener) {
        // The list is non-empty by the time connect runs, so connect cancels the idle timer and
        // does not re-arm it.
        purchasesUpdatedListeners.add(purchasesUpdatedListener)
        connect()
    }

    @Synchronized
    fun connect(): Future<BillingClient> {
        // Cancel then reschedule, so every call pushes a pending disconnect three minutes further
        // out.
        cancelAutoDisconnect()
        scheduleAutoDisconnect()

        val currentClient = billingClient
        if (currentClient != null && currentClient.isReady) {
            Logger.debug(TAG, "Already connected, just returning BillingClient")
            return Future.succeeded(currentClient)
        }

        // A finished attempt, whether it succeeded or failed, is not reused, so a failed
        // connection is retried on the next call.
        connectFuture?.takeIf { !it.isDone() }?.let {
            Logger.debug(TAG, "Already connecting, returning existing future")
            return it
        }

        val future = billingConnectionFactory.connect(this)
        // Only success stores the client. A failed attempt leaves the previous client value in
        // place.
        future.addSuccessListener { billingClient ->
            this@BillingConnectionManager.billingClient = billingClient
        }
        connectFuture = future
        return future
    }

    @Synchronized
    fun removePurchasesUpdatedListener(purchasesUpdatedListener: PurchasesUpdatedListener) {
        purchasesUpdatedListeners.remove(purchasesUpdatedListener)
        // Removing the last listener re-arms the idle timer, so the connection ends three minutes
        // after the last listener leaves.
        cancelAutoDisconnect()
        scheduleAutoDisconnect()
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
    }

    companion object {
        private const val TAG = "BillingConnectionManager"
        /**
         * 1000 × 60 × 3 = 180000 ms, which is three minutes.
         */
        private const val AUTO_DISCONNECT_DELAY_MS = 1000L * 60 * 3
    }
}
