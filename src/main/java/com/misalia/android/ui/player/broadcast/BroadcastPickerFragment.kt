/*
 * Lists broadcast devices from an injected SpeakerDevicesLiveData and passes row taps back to it.
 * Injection happens in onCreateView, before onViewCreated first reads the lateinit live data. Each
 * non-null list it emits is handed to the adapter on the UI thread. Two tutorial rows open
 * tutorial screens through fragment navigators with fade animations.
 */
package com.misalia.android.ui.player.broadcast

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.navigation.ActivityLauncher
import com.misalia.android.ui.activity.AmpBaseFragment
import com.misalia.android.ui.activity.SingleFragmentToolbarActivity
import javax.inject.Inject

class BroadcastPickerFragment : AmpBaseFragment(), SpeakerDeviceAdapter.OnDeviceClickListener {

    companion object {

        @JvmStatic
        fun buildActivity(activity: Activity): ActivityLauncher {
            // Returns a launcher rather than starting anything, with SingleFragmentToolbarActivity
            // as the host that will hold this fragment.
            return SingleFragmentToolbarActivity.newFragmentBuilder(activity, BroadcastPickerFragment::class.java, true)
        }
    }

    @Inject
    lateinit var broadcastDevicesLiveData: SpeakerDevicesLiveData
    /**
     * Lives as long as the fragment, so the same adapter is reattached whenever the view is
     * rebuilt; row taps arrive through onDeviceClicked.
     */
    private val adapter = SpeakerDeviceAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before onViewCreated reads broadcastDevicesLiveData, or that lateinit access
        // would throw.
        AmpApplication.getAppComponent().inject(this)
        return inflater.inflate(R.layout.fragment_broadcast_picker, container, false)
    }

    override fun onDeviceClicked(speakerDevice: BroadcastDevice) {
        // Selection is delegated to the live data; this fragment keeps no selection state of its
        // own.
        broadcastDevicesLiveData.selectSpeakerUi(speakerDevice)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Installs this layout's toolbar as the action bar and shows only an up arrow with the
        // back icon, with no home icon or title.
        hostActivity.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        hostActivity.supportActionBar?.also {
            it.setHomeAsUpIndicator(R.drawable.ic_back_transparent)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }
        // Attaches the fragment-lifetime adapter to a vertical linear list.
        view.findViewById<RecyclerView>(R.id.broadcastRecyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.broadcastRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        // The fragment is the lifecycle owner, so this observer stays registered until the
        // fragment is destroyed, not just its view; null values are skipped.
        broadcastDevicesLiveData.observe(this, {
            it?.also {
                showDevices(it)
            }
        })

        // Replaces the current screen with the tutorial using fade animations.
        view.findViewById<FrameLayout>(R.id.tutorialComputerLayout).setOnClickListener { _ ->
            val navigator = PlayerTutorialFragment.showIn(requireFragmentManager())
            navigator.setFadeAnimations()
            navigator.replace()
        }

        // Skips straight to the done screen, which buildTutorialDone puts on the back stack so
        // that Back returns here.
        view.findViewById<FrameLayout>(R.id.tutorialSyncLayout).setOnClickListener { _ ->
            val navigator = TutorialDoneFragment.buildTutorialDone(requireFragmentManager())
            navigator.setFadeAnimations()
            navigator.replace()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showDevices(list: List<BroadcastDevice>) {
        // setDevices is posted to the UI thread, and the update is dropped when activity is null.
        activity?.runOnUiThread { adapter.setDevices(list) }
    }
}
