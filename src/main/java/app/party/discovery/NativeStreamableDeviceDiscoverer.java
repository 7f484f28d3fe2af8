/*
 * Exposes speakers with the ampme_speaker capability from a SpeakerDeviceProvider, gated by the
 * online configuration's desktop streaming flag. Its lifecycle only starts and stops the provider.
 */
package app.party.discovery;

import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.logging.Logger;

import app.playback.output.SpeakerDeviceProvider;
import app.async.ImmutableList;
import app.async.Observable;
import app.configuration.OnlineConfigurationManager;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.Locale;

public class NativeStreamableDeviceDiscoverer extends AbstractSyncLifecycle {

    private final SpeakerDeviceProvider nativeDiscovery;

    public NativeStreamableDeviceDiscoverer(final SpeakerDeviceProvider nativeDiscovery) {
        this.nativeDiscovery = nativeDiscovery;
    }

    private AppLimitationFlags readLimitationFlags() {
        // Goes through the OnlineConfigurationManager singleton on each call, with no caching.
        return OnlineConfigurationManager.getInstance().getConfiguration().appConfiguration().appLimitationFlags();
    }

    private ImmutableList<SpeakerDevice> filterDevices(ImmutableList<SpeakerDevice> devices) {
        return discoverSpeakers();
    }

    @Override
    protected void onStart() {
        Logger.verbose("NativeStreamableDeviceDiscoverer", "Calling start");
        nativeDiscovery.start();
    }

    @Override
    protected void onStop() {
        Logger.verbose("NativeStreamableDeviceDiscoverer", "Calling stop");
        nativeDiscovery.stop();
    }

    /**
     * The flag is read on every call, so a change takes effect the next time speakers are listed.
     * When desktop streaming is unsupported, the list is empty.
     */
    public ImmutableList<SpeakerDevice> discoverSpeakers() {
        final AppLimitationFlags flags = readLimitationFlags();

        if (!flags.supportDesktopStream()) {
            return ImmutableList.empty();
        }

        final ImmutableList<SpeakerDevice> remoteSpeakers = nativeDiscovery.getSelectedSpeaker()
                .filter(d -> SpeakerCapabilities.hasCapability(d, "ampme_speaker"));

        Logger.debug("NativeStreamableDeviceDiscoverer", String.format(Locale.US,
                "Found %d devices.", remoteSpeakers.size()));
        return remoteSpeakers;
    }

    /**
     * Each provider emission runs filterDevices, which calls discoverSpeakers. That recomputes the
     * list from the provider's current selection and the current flags rather than from the
     * emitted list.
     */
    public Observable<ImmutableList<SpeakerDevice>> observeSpeakers() {
        return nativeDiscovery.observeSelectedSpeakers().map(this::filterDevices);
    }
}
