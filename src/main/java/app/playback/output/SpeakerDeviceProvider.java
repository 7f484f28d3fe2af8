/*
 * A lifecycle-managed source of the currently selected speakers, readable directly or as an
 * observable list.
 */
package app.playback.output;

import com.misalia.shared.model.stream.SpeakerDevice;

import app.async.ImmutableList;
import app.async.Observable;
import app.util.lifecycle.SyncLifecycle;

public interface SpeakerDeviceProvider extends SyncLifecycle {
    ImmutableList<SpeakerDevice> getSelectedSpeaker();

    Observable<ImmutableList<SpeakerDevice>> observeSelectedSpeakers();
}
