/*
 * Exposes the native AmpPlayer speaker discovery as a SpeakerDeviceProvider with a start and stop
 * lifecycle. onStart and onStop turn native discovery on and off and log any exception instead of
 * throwing. Every native discovery state change republishes the full discovered list on
 * devicesSource. Every connection type change from the shared container calls restartIfStarted.
 * getSelectedSpeaker and the stream both read the list fresh from AmpPlayer and convert each
 * native device to a SpeakerDevice.
 */
package com.misalia.android.nativebridge;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.DiscoveredDevice;
import com.misalia.ampplayer.DiscoveryState;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.misalia.shared.model.stream.SpeakerDeviceImpl;
import com.dralanor.scratch.logging.Logger;
import app.shared.SharedContainerHolder;
import app.async.ImmutableList;
import app.async.Observable;
import reactive.stream.operator.Subject;
import app.util.lifecycle.AbstractSyncLifecycle;
import app.connection.ConnectionType;
import app.connection.ConnectionTypeProvider;
import app.playback.output.SpeakerDeviceProvider;

/**
 * Bridge from the native AmpPlayer speaker discovery to the library.
 */
public class NativeSpeakerDeviceDiscovererBridge extends AbstractSyncLifecycle implements SpeakerDeviceProvider {

    private final Subject<ImmutableList<SpeakerDevice>> devicesSource = Observable.createBehaviorSubject();

    private final Observable<ImmutableList<SpeakerDevice>> devicesObservable = Observable.fromSubject(devicesSource);

    public NativeSpeakerDeviceDiscovererBridge() {
        // Both subscriptions are made here, apart from onStart and onStop, so discovery changes
        // are republished whether or not this provider has been started.
        AmpPlayer.getInstance().addOnDiscoveryStateChange(this::onDiscoveryStateChanged);
        SharedContainerHolder.sharedContainer().getInstance(ConnectionTypeProvider.class)
                .getTypeObservable().subscribe(this::onDiscoveryEvent);
    }

    /**
     * Converts a DiscoveredDevice to SpeakerDevice.
     *
     * @param device the DiscoveredDevice
     * @return the converted SpeakerDevice
     */
    private static SpeakerDevice toSpeakerDevice(final DiscoveredDevice device) {
        // Only address, capabilities, data, name and token are copied from the native device.
        SpeakerDeviceImpl.Builder builder = new SpeakerDeviceImpl.Builder()
                .address(device.getAddress())
                .capabilities(device.getCapabilities())
                .data(device.getData())
                .name(device.getName())
                .token(device.getToken());
        return builder.build();
    }

    private void onDiscoveryStateChanged(final DiscoveryState state) {
        // The passed state is not read; getSelectedSpeaker takes the list again from AmpPlayer.
        devicesSource.onNext(getSelectedSpeaker());
    }

    private void onDiscoveryEvent(final ConnectionType event) {
        restartIfStarted();
    }

    @Override
    protected void onStart() {
        Logger.info("NativeSpeakerDeviceDiscovererBridge", "Asking native player to start discovery");
        try {
            AmpPlayer.getInstance().ampDiscoveryStart(true);
        } catch (final Exception e) {
            Logger.error("NativeSpeakerDeviceDiscovererBridge", "Exception calling AmpPlayer.ampDiscoveryStart(true)", e);
        }
    }

    @Override
    protected void onStop() {
        Logger.info("NativeSpeakerDeviceDiscovererBridge", "Asking native player to stop discovery");
        try {
            AmpPlayer.getInstance().ampDiscoveryStop();
        } catch (final Exception e) {
            Logger.error("NativeSpeakerDeviceDiscovererBridge", "Exception calling AmpPlayer.ampDiscoveryStop()", e);
        }
    }

    @Override
    public ImmutableList<SpeakerDevice> getSelectedSpeaker() {
        // Builds a new list on each call from the current native discovery state.
        return ImmutableList.copyOf(AmpPlayer.getInstance().getDiscoveryState().getDiscoveredDevices())
                .map(NativeSpeakerDeviceDiscovererBridge::toSpeakerDevice);
    }

    @Override
    public Observable<ImmutableList<SpeakerDevice>> observeSelectedSpeakers() {
        return devicesObservable;
    }
}
