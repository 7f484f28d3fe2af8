/*
 * Launches an intent together with its declared parent activities as a built-up back stack, then
 * finishes and animates the way ActivityLauncher does.
 */
package com.misalia.android.common.navigation

import android.app.Activity
import android.content.Intent
import androidx.core.app.TaskStackBuilder

class TaskStackLauncher(intent: Intent, activity: Activity) : ActivityLauncher(intent, activity) {

    private val taskStackBuilder: TaskStackBuilder = TaskStackBuilder.create(activity).addNextIntentWithParentStack(intent)

    override fun start() {
        taskStackBuilder.startActivities()
        finishAndAnimate()
    }

    fun withParentIntent(parentIntent: Intent): TaskStackLauncher {
        // This intent is appended after the target intent, so it becomes the topmost activity
        // started.
        taskStackBuilder.addNextIntent(parentIntent)
        return this
    }

}
