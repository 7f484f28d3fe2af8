/*
 * Contract for deciding whether songs and music services can be used in the current party. It adds
 * a start/stop lifecycle, a session setter, and a Unit stream that tells observers when answers
 * may have changed.
 */
package app.music.availability;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import app.async.Unit;
import app.social.party.PartySession;
import app.util.lifecycle.SyncLifecycle;

public interface MusicAvailabilityPolicy extends SyncLifecycle {
    public enum RestrictionReason {
        YT_RED_LOGIN_REQUIRED,
        YT_RED_UNAVAILABLE,
        SPOTIFY_LOGIN_REQUIRED,
        SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED,
        SOUNDCLOUD_LOGIN_REQUIRED,
        SOUNDCLOUD_GO_GOP_REQUIRED,
        SOUNDCLOUD_GOP_REQUIRED,
        SOUNDCLOUD_GOP_UNAVAILABLE,
        DEEZER_LOGIN_REQUIRED,
        DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED,
        ML_NEARBY_REQUIRED,
        ML_SAME_NETWORK_REQUIRED,
        ML_HOST_REQUIRED,
    };

    AvailabilityResult availabilityForSong(Song song);

    void setSession(PartySession session);

    boolean isPlayable(Song song);

    /**
     * Emits Unit only, so observers run their queries again on each emission.
     */
    Observable<Unit> onChange();

    AvailabilityResult availabilityForService(MusicService.Type service);

    AvailabilityResult availabilityForSongAny(Song song);
}
