/*
 * Carries one sync request: the speaker state outcome as a Try, whether the request was manual,
 * and a callback that runs the sync when trigger is called. SpeakerState holds a speaker's name,
 * an optional source id and gain, and gains per speaker device.
 */
package app.dornera;

import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.Option;
import app.async.Try;

import java.io.Serializable;
import java.util.Map;

public class SyncTrigger {

    private final Try<SpeakerState> speakers;
    private final SyncCallback callback;
    private final boolean manual;

    public SyncTrigger(final Try<SpeakerState> speakers, final SyncCallback callback, final boolean manual) {
        this.speakers = speakers;
        this.callback = callback;
        this.manual = manual;
    }

    public Try<SpeakerState> getSpeakers() {
        return speakers;
    }

    public boolean isManual() {
        return manual;
    }

    /**
     * Runs the callback directly on the calling thread, and runs it again on each further call.
     */
    public void trigger() {
        callback.execute();
    }

    public interface SyncCallback {
        void execute();
    }

    /**
     * Serialization succeeds only if the Option and map instances passed in are themselves
     * serializable.
     */
    public static class SpeakerState implements Serializable {

        private final String name;
        private final Option<String> sourceId;
        private final Option<Double> gain;
        private final Map<SpeakerDevice, Double> speakerGains;

        public SpeakerState(final String name, final Option<String> sourceId, final Option<Double> gain, final Map<SpeakerDevice, Double> speakerGains) {
            this.name = name;
            this.sourceId = sourceId;
            this.gain = gain;
            // The map is stored as given, so later changes the caller makes to it show through
            // getSpeakerGains.
            this.speakerGains = speakerGains;
        }

        public Option<Double> getGain() {
            return gain;
        }

        public Option<String> getSourceId() {
            return sourceId;
        }

        public String getName() {
            return name;
        }

        public Map<SpeakerDevice, Double> getSpeakerGains() {
            return speakerGains;
        }
    }
}
