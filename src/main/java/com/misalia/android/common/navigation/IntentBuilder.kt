/*
 * Chainable wrapper that writes extras, flags and data into an Intent and starts it from a
 * Context. ActivityLauncher extends it and overrides start so the launch comes from an Activity
 * instead.
 */
package com.misalia.android.common.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import java.io.Serializable

open class IntentBuilder(open val intent: Intent, private val context: Context) {

    open fun putBoolean(key: String, value: Boolean): IntentBuilder {
        intent.putExtra(key, value)
        return this
    }

    open fun addFlag(flags: Int): IntentBuilder {
        intent.addFlags(flags)
        return this
    }

    open fun putIntent(key: String, newIntent: Intent): IntentBuilder {
        intent.putExtra(key, newIntent)
        return this
    }

    open fun putParcelable(key: String, value: Parcelable?): IntentBuilder {
        intent.putExtra(key, value)
        return this
    }

    open fun putSerializable(key: String, serializable: Serializable): IntentBuilder {
        intent.putExtra(key, serializable)
        return this
    }

    open fun putString(key: String, value: String?): IntentBuilder {
        intent.putExtra(key, value)
        return this
    }

    open fun start() {
        // NEW_TASK is required because the context may not be an Activity; Navigator passes the
        // application context. Starting an activity from a non-activity context without this flag
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    open fun setData(uri: Uri): IntentBuilder {
        intent.data = uri
        return this
    }

    open fun setFlags(flags: Int): IntentBuilder {
        // Replaces every flag on the Intent, including any added earlier through addFlag or start.
        intent.flags = flags
        return this
    }
}
