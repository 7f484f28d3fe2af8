/*
 * Connects and disconnects speaker devices and prepares a stream source from a URL, returning a
 * Try that carries any failure.
 */
package app.playback.output;

import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.Try;
import app.dornera.DorneRaSource;

public interface SpeakerRouter {
    void connect(final SpeakerDevice device);

    void disconnect(final SpeakerDevice device);

    Try<DorneRaSource> prepareStream(final String streamUrl, final boolean testAudio);
}
