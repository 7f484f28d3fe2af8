/*
 * Computes the playback latency offsets for the current audio output and pushes each new result to
 * the party connection and to an observable. computeOffsets picks one source per call: a set
 * multi-device latency wins, then any routed device whose type is not SPEAKER, then the device
 * offset and position estimate; a fixed VERSION entry is always added. Setters and the party join
 * event end in updateOffsets. Route changes arrive through the subscription made in the
 * constructor and run refreshRoute, which reports analytics and resets state when the device
 * identity changes.
 */
package app.client.main.offset;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.platform.AudioRouteType;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.analytics.AnalyticsReporter;
import app.tracking.TriggerSource;
import app.async.Option;
import app.party.PartyController;
import app.party.PartySession;
import app.client.main.offset.LatencyOffsets.LatencyOffsetsBuilder;
import app.client.main.offset.LatencyOffsets.OffsetType;
import e.a.a.t0.bluetooth.BluetoothSpeakerLatencyService;
import e.a.a.t0.bluetooth.BluetoothSpeakerOffset;
import e.a.a.t0.device.DeviceLatencyService;
import e.a.a.t0.device.DeviceOffset;
import app.playback.output.StreamPlayer;
import app.routes.AudioRouteState;
import app.routes.RoutesHolder;
import app.di.Container;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffsetServiceImpl implements OffsetService {
    /**
     * Route types whose own reported latency is used when no stored speaker offset exists for the
     * device.
     */
    private static final List<AudioRouteType> BLUETOOTH_ROUTE_TYPES = Arrays.asList(new AudioRouteType[]{AudioRouteType.AIRPLAY, AudioRouteType.BT_A2DP});
    private final DeviceLatencyService latencyService;
    private final BluetoothSpeakerLatencyService speakerLatencyStore;
    /**
     * True only while joined with the HOST role; the host gets a MANUAL part of 0 in both offset
     * paths.
     */
    private boolean isHost;
    private double manualOffset;
    /**
     * Connection of the joined party whatever the role; present between onPartyJoined and
     * onPartyLeft, and the receiver of each published snapshot.
     */
    private Option<PartyController> hostSession = Option.none();
    private Option<Double> multiDeviceLatency = Option.none();
    private LatencyOffsets offsets = LatencyOffsets.empty();
    private final ValueSubject<LatencyOffsets> offsetSubject = new ValueSubject<>(true);
    private Option<RoutedDeviceInfo> lastSpeakerInfo = Option.none();
    private final AudioRouteState audioRouteProvider;
    private final StreamPlayer latencyEstimator;
    /**
     * Per-speaker values from setSpeakerOffset; read only by getSpeakerOffset, not by
     * computeOffsets, and cleared on leaving a party.
     */
    private final Map<SpeakerDevice, Double> speakerOffsets = new HashMap();

    public OffsetServiceImpl(Container container) {
        this.latencyService = container.getInstance(DeviceLatencyService.class);
        this.speakerLatencyStore = container.getInstance(BluetoothSpeakerLatencyService.class);
        this.latencyEstimator = container.getInstance(RoutesHolder.class).getState().getStatusSource();
        this.audioRouteProvider = container.getInstance(RoutesHolder.class).getRoutes();
        // No subscription handle is kept here; every route change runs refreshRoute.
        this.audioRouteProvider.onChange().subscribe((subscription, audioRoutes) -> onRoutesChanged(subscription, audioRoutes));
    }

    private void addBluetoothOffsets(LatencyOffsetsBuilder latencyOffsetsBuilder, RoutedDeviceInfo routedDeviceInfo) {
        double manualPart;
        double speakerPart = 0.0d;
        // Non-hosts read the manual value saved under this device name, stored as an int by
        // setManualOffset; a name with no saved value gives 0.
        if (!this.isHost) {
            manualPart = (double) this.speakerLatencyStore.getSavedOffset(routedDeviceInfo.name()).orElse(0).intValue();
        } else {
            manualPart = 0.0d;
        }
        // A stored offset for the named speaker takes priority; only without it does an AIRPLAY or
        // BT_A2DP route fall back to its reported latency, and any other route type gets 0. Both
        // entries are always added, even when 0.
        Option speakerLatency = this.speakerLatencyStore.offsetForSpeaker(routedDeviceInfo.name()).flatMap(BluetoothSpeakerOffset::getOffset);
        if (speakerLatency.isPresent()) {
            speakerPart = ((Double) speakerLatency.get()).doubleValue();
        } else if (BLUETOOTH_ROUTE_TYPES.contains(routedDeviceInfo.routeType())) {
            speakerPart = (Double) routedDeviceInfo.reportedLatency().map(ToDoubleConverter.INSTANCE).orElse(0.0d);
        }
        latencyOffsetsBuilder.add(OffsetType.BLUETOOTH_SPEAKER, speakerPart);
        latencyOffsetsBuilder.add(OffsetType.MANUAL, manualPart);
    }

    private void addPartyOffsets(LatencyOffsetsBuilder latencyOffsetsBuilder) {
        double manualPart;
        Option<DeviceOffset> playbackState = getPlaybackState();
        String offsetSource = playbackState.map(DeviceOffset::getSource).orElse("");
        Option<Integer> estimatedLatency = this.latencyEstimator.observePosition();
        // Three cases: no device offset gives ESTIMATED_LATENCY from the current position; source
        // RT with an observed position also gives ESTIMATED_LATENCY; otherwise the device offset
        // value is filed by source, compared ignoring case. For example source "rt" with no
        // observed position yields RT_OFFSET, while source "xyz" yields AMP_OFFSET.
        if (!playbackState.isPresent()) {
            latencyOffsetsBuilder.add(OffsetType.ESTIMATED_LATENCY, this.latencyEstimator.getCurrentPosition());
        } else if (!offsetSource.equalsIgnoreCase("RT") || !estimatedLatency.isPresent()) {
            // When the device offset carries no value, nothing is added for this part and only
            // MANUAL remains.
            Option<Double> offset = playbackState.get().getOffset();
            if (offset.isPresent()) {
                double doubleValue = offset.get().doubleValue();
                if (offsetSource.equalsIgnoreCase("RT")) {
                    latencyOffsetsBuilder.add(OffsetType.RT_OFFSET, doubleValue);
                } else if (offsetSource.equalsIgnoreCase("ASRT")) {
                    latencyOffsetsBuilder.add(OffsetType.ASRT_OFFSET, doubleValue);
                } else {
                    latencyOffsetsBuilder.add(OffsetType.AMP_OFFSET, doubleValue);
                }
            }
        } else {
            latencyOffsetsBuilder.add(OffsetType.ESTIMATED_LATENCY, this.latencyEstimator.getCurrentPosition());
        }
        // Unlike the route path, this uses the in-memory manual offset rather than a per-device
        // saved one.
        if (!this.isHost) {
            manualPart = this.manualOffset;
        } else {
            manualPart = 0.0d;
        }
        latencyOffsetsBuilder.add(OffsetType.MANUAL, manualPart);
    }

    /**
     * Synchronized with the mutators so the inputs read here come from one state; the three
     * sources are exclusive, so a set multi-device latency leaves out both route and manual
     * offsets.
     */
    private synchronized LatencyOffsets computeOffsets() {
        LatencyOffsetsBuilder latencyOffsetsBuilder;
        latencyOffsetsBuilder = new LatencyOffsetsBuilder();
        RoutedDeviceInfo currentSpeakerRoute = currentSpeakerRoute();
        if (this.multiDeviceLatency.isPresent()) {
            latencyOffsetsBuilder.add(OffsetType.MULTI_DEVICE_LATENCY, this.multiDeviceLatency.get().doubleValue());
        } else if (currentSpeakerRoute != null) {
            addBluetoothOffsets(latencyOffsetsBuilder, currentSpeakerRoute);
        } else {
            addPartyOffsets(latencyOffsetsBuilder);
        }
        // Added after whichever source branch ran, so total() always includes this fixed value.
        latencyOffsetsBuilder.add(OffsetType.VERSION, -232.19953536987305d);
        LatencyOffsets build = latencyOffsetsBuilder.build();
        com.dralanor.scratch.logging.Logger.debug("OffsetService", "Using the offset " + build.total() + ", with a [" + currentSpeakerRoute + "] external output");
        return build;
    }

    private RoutedDeviceInfo currentSpeakerRoute() {
        // Null when there is no device or its route type is SPEAKER.
        return (RoutedDeviceInfo) this.audioRouteProvider.getDevices().filter(info -> !info.routeType().equals(AudioRouteType.SPEAKER)).orNull();
    }

    private synchronized void refreshRoute() {
        reportAutomatic();
        Option<RoutedDeviceInfo> devices = this.audioRouteProvider.getDevices();
        // On a change of device uuid the multi-device latency is cleared, which recomputes and
        // publishes offsets to the session before it is disconnected; a route change that keeps
        // the same uuid does not recompute offsets.
        if (!this.lastSpeakerInfo.flatMap(RoutedDeviceInfo::uuid).equals(devices.flatMap(RoutedDeviceInfo::uuid))) {
            setMultiDeviceLatency(Option.none());
            this.hostSession.forEach(PartyController::disconnect);
        }
        this.lastSpeakerInfo = devices;
    }

    private void applyOffsets(PartyController partyController) {
        partyController.setState(this.offsets);
    }

    private synchronized void reportLatency(TriggerSource triggerSource, Option<String> option) {
        RoutedDeviceInfo routedDeviceInfo = this.audioRouteProvider.getDevices().orNull();
        // With no routed device the report names the SPEAKER route and leaves device name, uuid
        // and latency null.
        if (routedDeviceInfo == null) {
            AnalyticsReporter.getInstance().reportAudioConfiguration(triggerSource, AudioRouteType.SPEAKER, null, null, null, option);
        } else {
            AnalyticsReporter.getInstance().reportAudioConfiguration(triggerSource, routedDeviceInfo.routeType(), routedDeviceInfo.name(), routedDeviceInfo.uuid().orNull(), routedDeviceInfo.reportedLatency().orNull(), option);
        }
    }

    private void reportAutomatic() {
        if (this.hostSession.isPresent()) {
            reportLatency(TriggerSource.AUTOMATIC, Option.none());
        }
    }

    @Override
    public Option<Double> getSpeakerOffset(SpeakerDevice speakerDevice) {
        return Option.some(this.speakerOffsets.get(speakerDevice));
    }

    @Override
    public LatencyOffsets getOffsets() {
        return this.offsets;
    }

    @Override
    public synchronized void setManualOffset(double offset) {
        // With an external route the value is truncated to an int and saved under the device name,
        // so 42.7 is saved as 42; otherwise it replaces the in-memory manual offset used by the
        // party path.
        RoutedDeviceInfo currentSpeakerRoute = currentSpeakerRoute();
        if (currentSpeakerRoute != null) {
            this.speakerLatencyStore.saveOffset((int) offset, currentSpeakerRoute.name());
        } else {
            this.manualOffset = offset;
        }
        updateOffsets();
    }

    @Override
    public synchronized void setMultiDeviceLatency(Option<Double> latency) {
        this.multiDeviceLatency = latency;
        updateOffsets();
    }

    @Override
    public synchronized void reportOffset(TriggerSource triggerSource, String str) {
        reportLatency(triggerSource, Option.some(str));
    }

    @Override
    public synchronized void onPartyJoined(PartySession partySession) {
        // Role and connection are set before updateOffsets so the first snapshot already follows
        // the host rule and reaches the new connection.
        this.isHost = partySession.getRole() == PartyRole.HOST;
        this.hostSession = Option.some(partySession.getConnection());
        updateOffsets();
        reportLatency(TriggerSource.INITIAL, Option.none());
    }

    @Override
    public synchronized void onPartyLeft() {
        this.hostSession = Option.none();
        this.isHost = false;
        this.multiDeviceLatency = Option.none();
        this.speakerOffsets.clear();
    }

    @Override
    public LatencyOffsets getEstimatedOffsets() {
        // Runs only the party path on a fresh builder: no multi-device or route entries, no
        // VERSION entry, and the result is neither stored nor published.
        LatencyOffsetsBuilder latencyOffsetsBuilder = new LatencyOffsetsBuilder();
        addPartyOffsets(latencyOffsetsBuilder);
        return latencyOffsetsBuilder.build();
    }

    @Override
    public Option<DeviceOffset> getPlaybackState() {
        return this.latencyService.getDeviceOffset();
    }

    @Override
    public synchronized void setSpeakerOffset(SpeakerDevice speakerDevice, Double offset) {
        this.speakerOffsets.put(speakerDevice, offset);
    }

    @Override
    public ValueSubject<LatencyOffsets> offsetObservable() {
        return this.offsetSubject;
    }

    private void onRoutesChanged(Observable.Subscription subscription, AudioRoutes audioRoutes) {
        refreshRoute();
    }

    public synchronized LatencyOffsets updateOffsets() {
        // The field is assigned first, so getOffsets and the session see the same snapshot that
        // observers receive next.
        this.offsets = computeOffsets();
        this.hostSession.forEach(partyController -> applyOffsets(partyController));
        this.offsetSubject.onNext(this.offsets);
        return this.offsets;
    }
}
