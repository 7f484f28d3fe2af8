/*
 * Builds and commits one fragment transaction that either adds newFragment to the container or
 * replaces the container's contents with it. The chained options (back stack, state loss,
 * animations) are only stored in fields and read when add or replace runs, so they must be called
 * first. Each add or replace opens a fresh transaction. The fragment's class simple name becomes
 * its tag.
 */
package com.misalia.android.common.navigation

import com.misalia.android.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class FragmentNavigator(
    private val containerId: Int,
    private val newFragment: Fragment,
    private val fragmentManager: FragmentManager
) {

    private var tag: String? = null
    private var backStackEnabled = false
    private var stateLossAllowed = false

    /**
     * A value of 0 means no animation for that slot. These stay 0 unless an animation setter is
     * called.
     */
    private var enterAnim: Int = 0
    private var exitAnim: Int = 0
    private var popEnterAnim: Int = 0
    private var popExitAnim: Int = 0

    fun add() {
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Two instances of the same fragment class get the same tag.
        val simpleName = newFragment::class.java.simpleName
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        fragmentTransaction.add(containerId, newFragment, simpleName)
        applyTransaction(fragmentTransaction)
    }

    /**
     * This tag names the back-stack entry, not the fragment. A null tag is accepted.
     */
    fun addToBackStack(tag: String?): FragmentNavigator {
        this.tag = tag
        backStackEnabled = true
        return this
    }

    fun allowStateLoss(): FragmentNavigator {
        stateLossAllowed = true
        return this
    }

    // animation resource ids
    fun setSlideAnimations(): FragmentNavigator {
        // Enter and exit play on commit. The pop pair plays when this back-stack entry is popped.
        setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right

        )
        return this
    }

    // animation resource ids
    fun setFadeAnimations(): FragmentNavigator {
        setCustomAnimations(
            R.anim.slide_in_right_faded, R.anim.slide_out_left_faded,
            R.anim.slide_in_left_faded, R.anim.slide_out_right_faded
        )
        return this
    }

    private fun applyTransaction(fragmentTransaction: FragmentTransaction) {
        if (backStackEnabled) {
            // Without a back-stack entry, pressing back does not undo this transaction.
            fragmentTransaction.addToBackStack(tag)
        }
        if (stateLossAllowed) {
            // commit throws if the host's state has already been saved. commitAllowingStateLoss
            // does not throw, but the change can be lost when the state is restored.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            fragmentTransaction.commit()
        }
    }

    fun replace() {
        val fragmentTransaction = fragmentManager.beginTransaction()
        val simpleName = newFragment::class.java.simpleName
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        fragmentTransaction.replace(containerId, newFragment, simpleName)
        applyTransaction(fragmentTransaction)
    }

    /**
     * Any argument left out defaults to 0, which clears an animation set earlier for that slot.
     */
    fun setCustomAnimations(
        enterAnim: Int = 0,
        exitAnim: Int = 0,
        popEnterAnim: Int = 0,
        popExitAnim: Int = 0
    ): FragmentNavigator {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
        this.popEnterAnim = popEnterAnim
        this.popExitAnim = popExitAnim
        return this
    }
}
