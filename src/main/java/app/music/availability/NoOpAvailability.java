/*
 * Permissive policy that allows every song and service, reports every song playable and ignores
 * sessions. Its start and stop hooks are empty.
 */
package app.music.availability;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Unit;
import app.social.party.PartySession;
import app.util.lifecycle.AbstractSyncLifecycle;

public final class NoOpAvailability extends AbstractSyncLifecycle implements MusicAvailabilityPolicy {

    /**
     * Static and shared by all instances; nothing in this class ever emits on it.
     */
    private static final Observable<Unit> changes = new ValueSubject<>(true);

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        return AvailabilityResult.allowed();
    }

    @Override
    public void setSession(PartySession session) {
    }

    /**
     * Null songs are included, unlike in MusicAvailabilityManager, which returns false for them.
     */
    @Override
    public boolean isPlayable(Song song) {
        return true;
    }

    @Override
    public Observable<Unit> onChange() {
        return changes;
    }

    @Override
    public AvailabilityResult availabilityForService(MusicService.Type service) {
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSongAny(Song song) {
        return AvailabilityResult.allowed();
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

}
