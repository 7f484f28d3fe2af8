/*
 * Bridges a Future into LiveData while it is observed. The completion is pushed as a single event,
 * with a success going to this LiveData's value and a failure's exception going to errors.
 */
package com.misalia.android.extensions

import androidx.lifecycle.MutableLiveData
import app.async.Future
import app.async.Try
import com.misalia.android.livedata.SingleLiveEvent
import com.dralanor.scratch.listeners.Cancellable
class FutureLiveData<T>(private val future: Future<T>) : SingleLiveEvent<T>() {

    val errors: MutableLiveData<Exception> = SingleLiveEvent()
    private var subscription: Cancellable? = null

    private fun handleResult(result: Try<T>) {
        when {
            result.isSuccess -> value = result.get()
            result.isFailure -> errors.value = result.exception.get()
        }
    }

    override fun onActive() {
        super.onActive()
        // Subscribes again on each activation. onInactive cancels the subscription, so listening
        // stops while no observer is active.
        subscription = future.addCompletionListener(::handleResult)
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.cancel()
    }
}
