/*
 * Adapts PromptLogger events to the Facebook AppEventsLogger by copying the event's map into a
 * Bundle, keeping each entry's key as its Bundle key.
 */
package com.misalia.android.common.helpers

import android.os.Bundle
import app.analytics.PromptLogger
import com.facebook.appevents.AppEventsLogger

class FacebookEventLogger(private val facebookLogger: AppEventsLogger) : PromptLogger {

    override fun logEvent(key: String, data: Map<String, Any>) {
        facebookLogger.logEvent(
            key,
            data.toBundle()
        )
    }

    private fun Map<String, Any>.toBundle(): Bundle {
        val speans = Bundle()
        entries.forEach {
            // Only String, Int, Double and Boolean values are copied. Entries of any other type,
            // such as Long, Float or a nested map, fall through the when and are left out of the
            // Bundle.
            when (it.value) {
                is String -> {
                    speans.putString(it.key, it.value as String)
                }
                is Int -> {
                    speans.putInt(it.key, it.value as Int)
                }
                is Double -> {
                    speans.putDouble(it.key, it.value as Double)
                }
                is Boolean -> {
                    speans.putBoolean(it.key, it.value as Boolean)
                }
            }
        }
        return speans
    }
}
