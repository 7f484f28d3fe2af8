/*
 * Fluent launcher that fills an Intent, starts it from the given Activity, and may then finish
 * that activity and apply a transition. The clear-history, finish-affinity and three animation
 * options live both in private fields and as extras in the Intent. The fields start from whatever
 * extras the Intent already carries. start or startForResult launches first and then calls
 * finishAndAnimate, which acts on those fields.
 */
package com.misalia.android.common.navigation

import com.misalia.android.R
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import java.io.Serializable

open class ActivityLauncher(final override val intent: Intent, private val currentActivity: Activity) : IntentBuilder(intent, currentActivity) {

    private var clearHistory = intent.getBooleanExtra("CLEAR_HISTORY", false)
    /**
     * No method here sets this to true. It is true only when the Intent arrived already carrying
     * FINISH_AFFINITY.
     */
    private var finishAffinity = intent.getBooleanExtra("FINISH_AFFINITY", false)
    private var leftToRightAnim = intent.getBooleanExtra("LEFT_TO_RIGHT_ANIM", false)
    private var fadeInAnim = intent.getBooleanExtra("FADE_IN_ANIM", false)
    private var slideUpAnim = intent.getBooleanExtra("SLIDE_UP_ANIM", false)

    /**
     * Each put/add wrapper delegates to IntentBuilder and returns this as ActivityLauncher. That
     * way a chain keeps access to the animation and start methods.
     */
    open fun putBooleanExtra(key: String, value: Boolean): ActivityLauncher {
        super.putBoolean(key, value)
        return this
    }

    open fun addFlagExtra(flags: Int): ActivityLauncher {
        super.addFlag(flags)
        return this
    }

    open fun putIntentExtra(key: String, newIntent: Intent): ActivityLauncher {
        super.putIntent(key, newIntent)
        return this
    }

    open fun putParcelableExtra(key: String, value: Parcelable?): ActivityLauncher {
        super.putParcelable(key, value)
        return this
    }

    open fun putSerializableExtra(key: String, serializable: Serializable): ActivityLauncher {
        super.putSerializable(key, serializable)
        return this
    }

    open fun putStringExtra(key: String, value: String?): ActivityLauncher {
        super.putString(key, value)
        return this
    }

    fun fadeIn(): ActivityLauncher {
        fadeInAnim = true
        // Writing the extra as well as the field means any ActivityLauncher later built on this
        // same Intent starts with fadeInAnim already true.
        intent.putExtra("FADE_IN_ANIM", true)
        return this
    }

    fun slideUp(): ActivityLauncher {
        slideUpAnim = true
        intent.putExtra("SLIDE_UP_ANIM", true)
        return this
    }

    fun leftToRight(): ActivityLauncher {
        leftToRightAnim = true
        intent.putExtra("LEFT_TO_RIGHT_ANIM", true)
        return this
    }

    fun enableClearHistory(): ActivityLauncher {
        clearHistory = true
        intent.putExtra("CLEAR_HISTORY", true)
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of creating a
        // new one. The current activity itself is finished later, in finishAndAnimate.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return this
    }

    /**
     * CLEAR_TOP: an existing instance of the target comes forward with the activities above it
     * closed.
     */
    fun clearTop(): ActivityLauncher {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return this
    }

    fun startForResult(requestCode: Int) {
        currentActivity.startActivityForResult(intent, requestCode)
        finishAndAnimate()
    }

    override fun start() {
        // Transitions must be overridden right after startActivity or finish, which is why
        // finishAndAnimate runs only after the launch call.
        currentActivity.startActivity(intent)
        finishAndAnimate()
    }

    fun setRecentsFlag(): ActivityLauncher {
        // Adds only NO_ANIMATION. The animation fields are left as they are, so finishAndAnimate
        // still calls overridePendingTransition for any animation that was chosen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        return this
    }

    // finishes the current activity if requested and applies the selected transition
    fun finishAndAnimate() {
        if (clearHistory) {
            currentActivity.finish()
        }
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        if (finishAffinity) {
            currentActivity.finishAffinity()
        }
        // If several animations are enabled, every call runs and the last one wins. Slide up
        // overrides fade in, which overrides left to right.
        if (leftToRightAnim) {
            currentActivity.overridePendingTransition(ARG_ENTER_LEFT_TO_RIGHT, ARG_EXIT_LEFT_TO_RIGHT)
        }
        if (fadeInAnim) {
            currentActivity.overridePendingTransition(ARG_ENTER_FADE_IN, ARG_EXIT_FADE_IN)
        }
        if (slideUpAnim) {
            currentActivity.overridePendingTransition(ARG_ENTER_SLIDE_UP, ARG_EXIT_SLIDE_UP)
        }
    }

    /**
     * Disables the auto clearing of history when you launch the activity
     */
    fun disableClearHistory(): ActivityLauncher {
        clearHistory = false
        intent.putExtra("CLEAR_HISTORY", false)
        // addFlags only sets bits. The reorder flag is therefore added here too, and once
        // enableClearHistory has added it, it stays.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return this
    }

    private companion object {
        // animation resource ids
        private const val ARG_ENTER_LEFT_TO_RIGHT: Int = R.anim.right_in
        private const val ARG_EXIT_LEFT_TO_RIGHT: Int = R.anim.left_out

        private const val ARG_ENTER_FADE_IN: Int = R.anim.medium_fade_in
        private const val ARG_EXIT_FADE_IN: Int = R.anim.medium_fade_out

        private const val ARG_ENTER_SLIDE_UP: Int = R.anim.pop_window_in
        private const val ARG_EXIT_SLIDE_UP: Int = R.anim.short_fade_out
    }

    /**
     * The override narrows the return type so a chain can continue with ActivityLauncher methods.
     */
    override fun setData(uri: Uri): ActivityLauncher {
        super.setData(uri)
        return this
    }
}
