/*
 * Shows a tutorial in the bottom sheet container with a close-style toolbar, a download link and a
 * done button. showIn builds a back-stacked fragment navigator and returns it to the caller.
 * onViewCreated then installs the toolbar as the host activity's action bar and wires the link and
 * button taps.
 */
package com.misalia.android.ui.player.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.navigation.FragmentNavigator
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.extensions.appendUnderlinedText
import com.misalia.android.ui.activity.AmpBaseFragment
import com.misalia.android.ui.activity.AmpMeWebViewActivity

class PlayerTutorialFragment : AmpBaseFragment() {

    companion object TutorialFactory {
        fun showIn(fragmentManager: FragmentManager): FragmentNavigator {
            val fragment = PlayerTutorialFragment()
            val navigator = Navigator
                .newFragmentNavigator(R.id.bottomSheetContainer, fragment, fragmentManager)
            // The back-stack entry is named after the class, so it can be found or popped by that
            // name.
            navigator.addToBackStack(PlayerTutorialFragment::class.java.simpleName)
            return navigator
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131492983, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.tutorialToolbar)
        hostActivity.setSupportActionBar(toolbar)
        // The icon and title are hidden, leaving the replaced up indicator as the toolbar's only
        // visible control.
        hostActivity.supportActionBar?.apply {
            // Close icon as the up indicator
            setHomeAsUpIndicator(2131165533)

            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(false)
        }

        val stepOne = requireView().findViewById<TextView>(R.id.tutorialStepOne)
        // The URL goes on a new line, underlined, and a tap anywhere on this text opens the same
        // URL in a web view.
        stepOne.appendUnderlinedText(AmpApplication.getEnvironment().downloadUrl(), "\n")
        stepOne.setOnClickListener {
            AmpMeWebViewActivity.createLauncher(
                    AmpApplication.getEnvironment().downloadUrl(),
                    getString(R.string.broadcast_device_server_link_title)
            ).start()
        }

        val doneButton = requireView().findViewById<Button>(R.id.doneButton)
        doneButton.setOnClickListener {
            // Leaves dismissal to the activity's back handling; activity is null once detached, so
            // a late tap does nothing.
            activity?.onBackPressed()
        }
    }
}
