/*
 * Publishes the speakers a party can stream to, with the local device always first, and tracks the
 * name of the connected one. While observed, and only for a host or when the guest stream server
 * experiment is on, it starts discovery and subscribes to discovery, stream-server and party
 * changes. Each of these changes either rebuilds the list through refreshDevices or, on a stop,
 * disconnects every speaker. onInactive stops discovery and drops the subscriptions, guarded by
 * streaming so it does nothing if onActive returned early.
 */
package com.misalia.android.ui.player.broadcast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.misalia.android.extensions.toOption
import com.misalia.android.party.ConnectionState
import com.misalia.android.party.PartyRole2
import com.misalia.android.party.PlayerService
import com.misalia.shared.model.stream.SpeakerDevice
import com.dralanor.scratch.listeners.ValueSubject
import app.party.discovery.NativeStreamableDeviceDiscoverer
import app.playback.stream.PlayerComponents
import app.playback.output.SpeakerController
import app.shared.DisposableBag
import app.shared.SharedContainerHolder
import app.configuration.ExperimentsProvider
import app.async.ImmutableList
import app.async.Option

class SpeakerDevicesLiveData(private val androidPartyFacade: PlayerService,
                             private val experimentMonitor: ExperimentsProvider) : LiveData<List<BroadcastDevice>>() {

    private val subscriptions: DisposableBag = DisposableBag()
    private var streaming = false
    private val selectedDeviceName = ValueSubject<Option<String>>(true)
    private val localDevice = DefaultSpeakerDevice(true)
    private val guestStreamServerEnabled = experimentMonitor.experiments.guestStreamServerEnabled()

    private val isHost: Boolean
        get() = androidPartyFacade.role == PartyRole2.HOST

    /**
     * These getters resolve again on each access. When the facade offers no player, streamServer
     * is empty and every method that uses it skips its work.
     */
    private val devicesFound: Option<NativeStreamableDeviceDiscoverer>
        get() = Option.some(SharedContainerHolder.sharedContainer().getInstance(NativeStreamableDeviceDiscoverer::class.java))

    private val nativePlayer: Option<PlayerComponents>
        get() = androidPartyFacade.observeErrors()
                .map { it.playbackInfo }

    private val streamServer: Option<SpeakerController>
        get() = nativePlayer.map { it.events }

    private val devices: List<BroadcastDevice>
        get() {
            // Each read builds fresh SelectableSpeakerDevice objects, all unselected, so selection
            // is never carried over; refreshDevices recomputes it.
            return devicesFound
                    .map { it.discoverSpeakers() }
                    .map { speakerDevices -> speakerDevices.map { SelectableSpeakerDevice(it, false) } }
                    .orElse(ImmutableList.empty())
                    .toMutableList()
        }

    fun getSelectedDeviceNameLiveData(): ValueSubject<Option<String>> {
        return selectedDeviceName
    }

    /**
     * Devices with extraFlags 0 are ignored. Every connected speaker is removed first, so tapping
     * a selected one leaves nothing connected, with no refresh on that path. Any other device is
     * then passed to selectDevice and the list is refreshed.
     */
    fun selectSpeakerUi(speakerDeviceUi: BroadcastDevice) {
        if (speakerDeviceUi.extraFlags == 0) {
            return
        }

        disconnectAll()
        if (speakerDeviceUi.isSelected) {
            return
        }

        streamServer.forEach {
            it.selectDevice(speakerDeviceUi.speakerDevice)
            refreshDevices()
        }
    }

    override fun onActive() {
        super.onActive()

        if (!canStream()) {
            return
        }

        streaming = true
        startDiscoverers()
        refreshDevices()
        observePartyState()
        observeStreamServerState()
        observeDiscoveredDevices()
        subscribeToStreamServer()
    }

    override fun onInactive() {
        super.onInactive()
        if (!streaming) {
            return
        }
        streaming = false

        stopDiscoverers()
        subscriptions.cancel()
        cancelSubscriptions()
    }

    private fun canStream(): Boolean {
        return isHost || guestStreamServerEnabled
    }

    private fun startDiscoverers() {
        for (discoverer in devicesFound) {
            discoverer.start()
        }
    }

    private fun stopDiscoverers() {
        for (discoverer in devicesFound) {
            discoverer.stop()
        }
    }

    private fun cancelSubscriptions() {
        subscriptions.cancel()
    }

    private fun observeDiscoveredDevices() {
        devicesFound.map { it.observeSpeakers() }.forEach {
            subscriptions.add(
                    it.subscribeWith { refreshDevices() }
            )
        }
    }


    private fun observeStreamServerState() {
        streamServer.forEach { streamServer ->
            subscriptions.add(
                    streamServer.observeState()
                            .subscribe { _, state ->
                                if (state != null &&
                                        state == SpeakerController.ControllerState.STOPPED) {
                                    disconnectAll()
                                }
                            }
            )
        }
    }

    private fun subscribeToStreamServer() {
        streamServer.forEach { streamServer ->
            subscriptions.add(
                    streamServer.observeDevices()
                            .subscribeWith { refreshDevices() }
            )
        }
    }

    private fun observePartyState() {
        subscriptions.add(
                androidPartyFacade.stateChanged()
                        .subscribe { _, state ->
                            if (state.connectionState == ConnectionState.STOPPED) {
                                disconnectAll()
                            }
                        }
        )
    }

    /**
     * Example: discovered A and B, with the stream server reporting B's token, yields [local, A
     * unselected, B selected]. Nothing is published when there is no stream server.
     */
    private fun refreshDevices() {
        val list = devices

        streamServer.forEach {
            for (speakerDevice: SpeakerDevice in it.device) {
               list.find { device -> device.id == speakerDevice.token() }?.isSelected = true
            }
            publishDevices(ImmutableList.from(list))
        }
    }

    private fun publishDevices(devices: ImmutableList<BroadcastDevice>) {
        val list = ArrayList<BroadcastDevice>()
        list.add(0, localDevice)
        list.addAll(devices)

        // postValue hands the list to the main thread, so callbacks on any thread may call this.
        // If several posts arrive before it runs, only the last is delivered.
        postValue(list)

        // Emits the name of the first device the stream server reports, or none when it reports
        // none.
        selectedDeviceName.onNext(
                streamServer.map { it.device }.flatMap { it.firstOrNull().toOption() }.map { it.name() }
        )
    }

    /**
     * Called by both stop observers and by selectSpeakerUi before each selection.
     */
    fun disconnectAll() {
        streamServer.forEach {
            for (device in it.device) {
                it.removeDevice(device)
            }
        }

    }

    // Drops an earlier registration of the same observer before observing again.
    override fun observe(owner: LifecycleOwner, observer: Observer<in List<BroadcastDevice>>) {
        // LiveData rejects one observer registered under two different owners; removing it first
        // lets a caller register it again with a new owner.
        removeObserver(observer)
        super.observe(owner, observer)
    }
}
