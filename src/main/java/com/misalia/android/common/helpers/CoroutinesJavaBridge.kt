/*
 * Runs a Java callback in a GlobalScope coroutine on the default dispatcher and returns a
 * Cancellable that cancels its Job. run() does not suspend, so cancelling stops it only if it has
 * not started.
 */
package com.misalia.android.common.helpers

import com.dralanor.scratch.listeners.Cancellable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutinesJavaBridge {
    @JvmStatic
    fun launch(callback: Callback): Cancellable {
        return GlobalScope.launch {
            callback.run()
        }.toScratchCancelable()
    }

    private fun Job.toScratchCancelable(): Cancellable {
        return Cancellable { this.cancel() }
    }

    interface Callback {
        fun run()
    }
}
