/*
 * Shows the last tutorial screen, which closes back to the previous one. buildTutorialDone wraps a
 * new instance in a navigator that targets R.id.container and records a back-stack entry. This is
 * why Done, which reuses back navigation, brings back whatever the container held before. The
 * caller chooses the animations and runs the transaction.
 */
package com.misalia.android.ui.player.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.misalia.android.R
import com.misalia.android.common.navigation.FragmentNavigator
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.ui.activity.AmpBaseFragment

class TutorialDoneFragment : AmpBaseFragment() {

    companion object {

        fun buildTutorialDone(fragmentManager: FragmentManager): FragmentNavigator {
            val wrapperFragment = TutorialDoneFragment()
            val navigator = Navigator.newFragmentNavigator(R.id.container, wrapperFragment, fragmentManager)
            // Without this entry, going back would not restore the fragment that this one
            // replaced.
            navigator.addToBackStack(TutorialDoneFragment::class.java.simpleName)
            return navigator
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Installs this layout's toolbar as the action bar, with a close icon as the up indicator
        // and no title.
        hostActivity.setSupportActionBar(view.findViewById<Toolbar>(R.id.tutorialToolbar))
        hostActivity.supportActionBar?.also {
            it.setHomeAsUpIndicator(R.drawable.ic_close_grey)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        view.findViewById<Button>(R.id.doneButton).setOnClickListener {
            // Done reuses back navigation to pop this entry, and does nothing when activity is
            // null.
            activity?.onBackPressed()
        }
    }
}
