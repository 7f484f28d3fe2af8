/*
 * Turns the speaker devices a SpeakerDeviceProvider reports into discovered parties. Each device
 * list is filtered to devices with the ampme_discovery capability and valid data, converted, then
 * diffed by deviceId against the previous list. Additions and removals go out on separate streams,
 * and the baseline lastDevices persists across stop and start.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import app.playback.output.SpeakerDeviceProvider;
import app.async.ImmutableList;
import app.async.Option;
import app.platform.AppMode;
import app.music.loader.Cancellable;
import app.music.loader.EndpointUrls;
import app.music.loader.ListDiffer;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps party discovery behaviors.
 */
public class NativePartyDiscoverer extends AbstractSyncLifecycle
        implements PartyDiscoverer {

    private final ValueSubject<List<DiscoveredParty>> addedSubject = new ValueSubject<>(true);
    private final ValueSubject<List<DiscoveredParty>> removedSubject = new ValueSubject<>(true);

    private Option<Cancellable> discoverySubscription = Option.none();
    private final SpeakerDeviceProvider nativeDiscovery;
    /**
     * The previous converted list, used as the left side of each diff. It starts empty, so the
     * first list reports every party as added.
     */
    private ImmutableList<DiscoveredParty> lastDevices = ImmutableList.empty();

    public NativePartyDiscoverer(final SpeakerDeviceProvider nativeDiscovery) {
        this.nativeDiscovery = nativeDiscovery;
    }

    private static Option<DiscoveredParty> toDiscoveredParty(final SpeakerDevice device) {
        final Map<String, String> data = device.data();
        if (!isValidDeviceData(data)) {
            return Option.none();
        }

        final String host = data.get("host");
        final int lastThree = Integer.valueOf(data.get("port"));
        final String deviceId = data.get("deviceId");
        final String application = data.get("application");

        final DiscoveredPartyImpl.Builder builder = new DiscoveredPartyImpl.Builder();
        builder.application(AppMode.fromLabel(application));
        builder.host(host);
        builder.port(lastThree);
        builder.hostName(device.name());
        builder.deviceId(deviceId);
        builder.timeURI(EndpointUrls.ensureHttpScheme(host) + ":" + lastThree + "/time");
        builder.source(DiscoveredParty.Source.NATIVE);
        builder.code("0");
        return Option.some(builder.build());
    }

    /**
     * Example: a previous list [A, B] and a new list [B, C] give added [C] and removed [A]. The
     * baseline is replaced before publishing, and an empty added or removed list is not emitted.
     */
    private synchronized void onDevicesChanged(final ImmutableList<SpeakerDevice> devices) {
        final ImmutableList<DiscoveredParty> currentDevices = devices
                .filter(input -> SpeakerCapabilities.hasCapability(input, "ampme_discovery"))
                .map(NativePartyDiscoverer::toDiscoveredParty)
                .filter(Option::isPresent)
                .map(Option::get);

        Logger.verbose("NativePartyDiscoverer", String.format(Locale.US, "Handling %d DiscoveredParty.", currentDevices.size()));

        final ImmutableList<ListDiffer.Change<DiscoveredParty>> changes = ListDiffer.diff(
                lastDevices,
                currentDevices,
                PartyInfo::deviceId
        );

        final List<DiscoveredParty> added = changes.filter(c ->
                c.type == ListDiffer.ChangeType.ADDED
        ).map(c ->
                c.newItem
        ).toMutableList();

        final List<DiscoveredParty> removed = changes.filter(c ->
                c.type == ListDiffer.ChangeType.REMOVED
        ).map(c ->
                c.oldItem
        ).toMutableList();

        lastDevices = currentDevices;

        if (!added.isEmpty()) {
            Logger.verbose("NativePartyDiscoverer", String.format(Locale.US, "Found %d new parties.", added.size()));
            addedSubject.onNext(added);
        }
        if (!removed.isEmpty()) {
            Logger.verbose("NativePartyDiscoverer", String.format(Locale.US, "Lost %d parties.", removed.size()));
            removedSubject.onNext(removed);
        }
    }

    /**
     * The data must be non-null and hold at least three entries, including host, port and deviceId
     * keys; application may be absent.
     */
    private static boolean isValidDeviceData(final Map<String, String> data) {
        return (data != null)
                && !data.isEmpty()
                && data.size() >= 3
                && data.containsKey("host")
                && data.containsKey("port")
                && data.containsKey("deviceId");
    }

    // Overrides
    // SyncLifeCycle

    @Override
    protected void onStart() {
        Logger.debug("NativePartyDiscoverer", "Service discovery start called");
        // It subscribes, starts the provider, then handles the current selection at once, so
        // devices already selected before any change event are still reported.
        discoverySubscription = Option.some(nativeDiscovery.observeSelectedSpeakers()
                .subscribeWith(this::onDevicesChanged));
        this.nativeDiscovery.start();
        this.onDevicesChanged(nativeDiscovery.getSelectedSpeaker());
    }

    @Override
    protected void onStop() {
        Logger.debug("NativePartyDiscoverer", "Service discovery stop called");
        // Only the change subscription and the provider are stopped. lastDevices is kept, so after
        // a restart, devices still present are not reported as added again.
        discoverySubscription.forEach(com.dralanor.scratch.listeners.Cancellable::cancel);
        this.nativeDiscovery.stop();
    }

    // PartyDiscoverer

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return removedSubject;
    }

    /**
     * Always enabled and available, whatever the provider's state.
     */
    @Override
    public boolean isEnabled() { return true; }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return addedSubject;
    }

}
