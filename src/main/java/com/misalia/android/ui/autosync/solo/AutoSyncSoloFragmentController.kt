/*
 * Drives the solo auto-sync flow. For each AutoSyncSoloState, showSyncProgress builds a
 * FragmentPlan that picks a fragment class from the step, the microphone permission and the stored
 * session state, reuses or creates that fragment, and commits it into containerId. When the plan
 * has no fragment, handleSyncAction acts instead: it requests the microphone permission, opens app
 * settings or finishes the activity. Back stack entries are named after each fragment's simple
 * class name, and clearBackStackAndShow relies on that name to pop earlier copies.
 */
package com.misalia.android.ui.autosync.solo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsReporter
import com.misalia.android.R
import com.misalia.android.common.AppSessionState
import com.misalia.android.common.helpers.DeviceUtils2
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.ui.autosync.solo.AutoSyncSoloState.AutoSyncSoloResult
import com.misalia.android.ui.autosync.solo.AutoSyncSoloState.AutoSyncSoloStep

/**
 * Manages fragment transactions for the auto sync solo feature.
 * Handles switching between various stages of auto sync process.
 */
internal class AutoSyncSoloFragmentController(
    private val containerId: Int,
    private val persistentStorage: AppSessionState
) {

    /**
     * Several fragment choices below depend on this check.
     */
    fun hasRecordAudioPermission(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Commits a fragment when the step resolves to one, and otherwise runs the step's side action.
     * Passing addToBackStack false makes commitFragment first pop any earlier entry for the same
     * fragment.
     */
    fun showSyncProgress(
        syncProgress: AutoSyncSoloState,
        activity: FragmentActivity,
        addToBackStack: Boolean = true
    ) {
        val plan = createFragmentPlan(syncProgress, activity, addToBackStack)
        if (plan.fragment != null) {
            commitFragment(plan, activity)
        } else {
            handleSyncAction(syncProgress, activity)
        }
    }

    /**
     * On API 23 and later without the microphone grant, the result depends on two checks. If the
     * system would show no rationale and persistentStorage.isSyncing is set, it returns the
     * need-microphone step. Otherwise it enables vibration and returns null, so handleSyncAction
     * requests the permission. On older versions, or once the permission is granted, the volume
     * step follows.
     */
    @SuppressLint("NewApi")
    private fun resolveGetStartedFragment(activity: FragmentActivity): Class<out Fragment>? {
        val micPermissionGranted = hasRecordAudioPermission(activity)
        if (DeviceUtils2.isMarshmallowOrLater() && !micPermissionGranted) {
            val shouldShowPermissionRationale =
                activity.shouldShowRequestPermissionRationale(
                    Manifest.permission.RECORD_AUDIO
                )

            return if (!shouldShowPermissionRationale && persistentStorage.isSyncing) {
                AutoSyncNeedMicrophoneStep::class.java
            } else {
                persistentStorage.setVibrationEnabled(true)
                null
            }
        }
        return AutoSyncVolumeFragment::class.java
    }

    /**
     * Returns null while the permission is still missing, which makes handleSyncAction call
     * DeviceUtils2.openAppSettings.
     */
    private fun resolveNeedMicrophoneFragment(activity: FragmentActivity): Class<out Fragment>? {
        return if (hasRecordAudioPermission(activity)) {
            AutoSyncVolumeFragment::class.java
        } else {
            null
        }
    }

    /**
     * Only a SUCCESS result shows the success fragment; every other result shows the failure
     * fragment.
     */
    private fun resolveInProgressFragment(syncProgress: AutoSyncSoloState): Class<out Fragment>? {
        return if (AutoSyncSoloResult.SUCCESS == syncProgress.result) {
            AutoSyncSoloSuccessFragment::class.java
        } else {
            AutoSyncFailFragment::class.java
        }
    }

    /**
     * Works by side effect while the plan is built. It pops to back stack entries named after
     * AutoSyncStartedStep with flags 0, which leaves such an entry on top, and empties the
     * fragment layout. Its null result makes handleSyncAction do nothing for SYNC_FAIL.
     */
    private fun resolveSyncFailFragment(activity: FragmentActivity): Class<out Fragment>? {
        clearBackStackAndShow(activity, AutoSyncStartedStep(), 0)
        return null
    }

    /**
     * With the microphone permission the sync starts; without it the user is asked for the
     * microphone.
     */
    private fun resolveAdjustVolumeFragment(activity: FragmentActivity): Class<out Fragment>? {
        return if (hasRecordAudioPermission(activity)) {
            AutoSyncSoloInProgressFragment::class.java
        } else {
            AutoSyncNeedMicrophoneStep::class.java
        }
    }

    /**
     * Reached only when the plan has no fragment. The permission answer comes back to the activity
     * under request code 1016, and steps not listed here do nothing.
     */
    private fun handleSyncAction(syncProgress: AutoSyncSoloState, activity: FragmentActivity) {
        when (syncProgress.step) {
            AutoSyncSoloStep.GET_STARTED -> {
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1016
                )
                AnalyticsReporter.getInstance().reportPromptShowMicrophonePermission()
            }
            AutoSyncSoloStep.NEED_MICROPHONE ->
                DeviceUtils2.openAppSettings(activity, 1015)
            AutoSyncSoloStep.SYNC_SUCCESSFUL -> activity.finish()
            else -> {
            }
        }
    }

    /**
     * The when expression has no else branch, so it must handle every step. Each FragmentPlan
     * resolves and instantiates its fragment in its constructor, so side effects in the resolvers,
     * such as SYNC_FAIL's back stack clearing, happen here. SYNC_SUCCESSFUL never has a fragment
     * and so always ends in activity.finish().
     */
    private fun createFragmentPlan(
        syncProgress: AutoSyncSoloState,
        activity: FragmentActivity,
        addToBackStack: Boolean
    ): FragmentPlan {
        return when (syncProgress.step) {
            AutoSyncSoloStep.NONE -> FragmentPlan(
                AutoSyncStartedStep::class.java,
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.GET_STARTED -> FragmentPlan(
                resolveGetStartedFragment(activity),
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.QUIET_PLACE -> FragmentPlan(
                AutoSyncVolumeFragment::class.java,
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.ADJUST_VOLUME -> FragmentPlan(
                resolveAdjustVolumeFragment(activity),
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.NEED_MICROPHONE -> FragmentPlan(
                resolveNeedMicrophoneFragment(activity),
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.IN_PROGRESS -> FragmentPlan(
                resolveInProgressFragment(syncProgress),
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.SYNC_FAIL -> FragmentPlan(
                resolveSyncFailFragment(activity),
                addToBackStack,
                activity
            )
            AutoSyncSoloStep.SYNC_SUCCESSFUL -> FragmentPlan(
                null,
                addToBackStack,
                activity
            )
        }
    }

    /**
     * Checks every back stack entry and pops to each one whose name equals the fragment's simple
     * class name, the same name commitFragment gives when adding to the back stack. flags 0 keeps
     * the matched entry, while POP_BACK_STACK_INCLUSIVE removes it as well. All views in
     * R.id.fragment_layout are then removed.
     */
    private fun clearBackStackAndShow(activity: FragmentActivity, fragment: Fragment, flags: Int) {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val fmBackCount = fragmentManager.backStackEntryCount
            (0 until fmBackCount).forEach { backStackIndex ->
                val entry = fragmentManager.getBackStackEntryAt(backStackIndex)
                if (entry.name == fragment::class.java.simpleName) {
                    fragmentManager.popBackStack(entry.id, flags)
                }
            }
        }
        (activity.findViewById<View>(R.id.fragment_layout) as ViewGroup).removeAllViews()
    }

    /**
     * Requires plan.fragment to be non-null, which showSyncProgress checks first. On the back
     * stack path, setFadeAnimations applies only when entries already exist, so the first screen
     * gets none. On the other path, earlier entries for this fragment are popped inclusively, and
     * the fragment is then still added under its name with explicit animations.
     */
    private fun commitFragment(plan: FragmentPlan, activity: FragmentActivity) {
        val fragment = plan.fragment!!
        val fragmentManager = activity.supportFragmentManager

        val navigator = Navigator
            .newFragmentNavigator(containerId, fragment, fragmentManager)
        navigator.allowStateLoss()

        if (plan.addToBackStack) {
            navigator.addToBackStack(fragment.javaClass.simpleName)

            if (fragmentManager.backStackEntryCount > 0) {
                navigator.setFadeAnimations()
            }

        } else {
            clearBackStackAndShow(activity, fragment, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            navigator.addToBackStack(fragment.javaClass.simpleName)
            // enter, exit, pop enter and pop exit animation resources
            navigator.setCustomAnimations(
                R.anim.medium_fade_in,
                R.anim.medium_fade_out,
                R.anim.slide_in_left_faded,
                R.anim.slide_out_right_faded
            )
        }
        navigator.replace()
    }


    /**
     * Resolves the fragment as soon as the plan is created. It reuses a fragment found by tag,
     * using the class's simple name as the tag, and otherwise creates one by reflection, which
     * needs a public no-argument constructor. A null class never creates an instance, so
     * showSyncProgress falls back to handleSyncAction.
     */
    private class FragmentPlan(
        fragmentClass: Class<out Fragment>?,
        val addToBackStack: Boolean,
        activity: FragmentActivity
    ) {
        val fragment: Fragment? = instantiateFragment(fragmentClass, activity)

        private fun instantiateFragment(
            fragmentClass: Class<out Fragment>?,
            activity: FragmentActivity
        ): Fragment? {
            var autoSyncStartedStep =
                activity.supportFragmentManager.findFragmentByTag(fragmentClass?.simpleName)
            if (autoSyncStartedStep == null && fragmentClass != null) {
                autoSyncStartedStep = fragmentClass.newInstance()
            }
            return autoSyncStartedStep
        }

    }

    /**
     * Same as showSyncProgress with addToBackStack left at true.
     */
    fun show(syncProgress: AutoSyncSoloState, activity: FragmentActivity) {
        this.showSyncProgress(syncProgress, activity)
    }

}
