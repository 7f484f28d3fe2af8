/*
 * Static factories, exposed as static methods for Java callers, that create this package's
 * launchers and builders. The Activity-based factories launch from the activity passed in.
 * newAppIntentBuilder and newIntentBuilder use the application context from AmpApplication, so
 * their start relies on the NEW_TASK flag that IntentBuilder adds.
 */
package com.misalia.android.common.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.misalia.android.AmpApplication

object Navigator {

    @JvmStatic
    fun newActivityLauncher(currentActivity: Activity, activityToLaunch: Class<out Activity>): ActivityLauncher {
        val intent = Intent(currentActivity, activityToLaunch)
        return ActivityLauncher(intent, currentActivity)
    }

    @JvmStatic
    fun newTaskStackLauncher(activity: Activity, intent: Intent): TaskStackLauncher {
        return TaskStackLauncher(intent, activity)
    }

    @JvmStatic
    fun newActionLauncher(currentActivity: Activity, action: String): ActivityLauncher {
        // The Intent has an action but no component, so the system resolves which activity handles
        // it.
        return ActivityLauncher(Intent(action), currentActivity)
    }

    @JvmStatic
    fun newIntentLauncher(currentActivity: Activity, intent: Intent): ActivityLauncher {
        return ActivityLauncher(intent, currentActivity)
    }

    @JvmStatic
    fun newAppIntentBuilder(activityToLaunch: Class<out Activity>): IntentBuilder {
        // The same application context is used both to name the target component and later to
        // start it.
        return Intent(AmpApplication.getContext(), activityToLaunch).let {
            IntentBuilder(it, AmpApplication.getContext())
        }
    }

    @JvmStatic
    fun newIntentBuilder(intent: Intent): IntentBuilder {
        val context = AmpApplication.getContext()
        return IntentBuilder(intent, context)
    }

    @JvmStatic
    fun newFragmentNavigator(containerId: Int, newFragment: Fragment, fragmentManager: FragmentManager): FragmentNavigator {
        return FragmentNavigator(containerId, newFragment, fragmentManager)
    }
}
