/*
 * Contract for the service that keeps the current latency offsets. Callers feed it manual,
 * multi-device and per-speaker values and party join and leave events, read the computed
 * LatencyOffsets directly or through an observable, and send analytics reports about the audio
 * setup.
 */
package app.client.main.offset;

import com.misalia.shared.model.stream.SpeakerDevice;
import com.dralanor.scratch.listeners.Observable;

import app.tracking.TriggerSource;
import app.async.Option;
import app.party.PartySession;
import e.a.a.t0.device.DeviceOffset;

public interface OffsetService {
    Option<Double> getSpeakerOffset(SpeakerDevice speakerDevice);

    LatencyOffsets getOffsets();

    void setManualOffset(double offset);

    void setMultiDeviceLatency(Option<Double> latency);

    Observable<LatencyOffsets> offsetObservable();

    void reportOffset(TriggerSource triggerSource, String str);

    void onPartyJoined(PartySession partySession);

    void onPartyLeft();

    LatencyOffsets getEstimatedOffsets();

    Option<DeviceOffset> getPlaybackState();

    void setSpeakerOffset(SpeakerDevice speakerDevice, Double offset);
}
