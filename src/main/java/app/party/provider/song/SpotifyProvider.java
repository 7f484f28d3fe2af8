/*
 * Handles Spotify songs only. onSongReady asks the SongHandler to play the song next in the party,
 * and onSongFinished cancels the song's download through the handler. Updates and starts are
 * ignored. The public constructor takes the handler from the shared container, and the
 * package-private one accepts it directly.
 */
package app.party.provider.song;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.party.download.AbstractDownloadManager;
import app.shared.SharedContainerHolder;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

public class SpotifyProvider extends AbstractDownloadManager {
    private final SongHandler handler;
    private final PartyInfo partyInfo;

    public SpotifyProvider(PersistentStorage persistentStorage,
                           PersistedFileStore persistedFileStore,
                           PartyInfo partyInfo) {
        this(
                persistentStorage,
                persistedFileStore,
                partyInfo,
                SharedContainerHolder.sharedContainer().getInstance(SongHandler.class)
        );
    }

    SpotifyProvider(PersistentStorage persistentStorage,
                    PersistedFileStore persistedFileStore,
                    PartyInfo partyInfo,
                    SongHandler handler) {
        super(persistentStorage, persistedFileStore);
        this.partyInfo = partyInfo;
        this.handler = handler;
    }

    @Override
    public void onSongReady(Song song) {
        handler.playSongNext(song, partyInfo);
    }

    @Override
    public void onSongFinished(Song song) {
        handler.cancelSongDownload(song);
    }

    /**
     * A song with a null service type never matches here.
     */
    @Override
    public boolean accepts(Song song) {
        return song.musicServiceType() == MusicService.Type.SPOTIFY;
    }

    @Override
    public void onSongUpdated(Song song) {
        // No-op
    }

    @Override
    public void startSong(Song song) {
        // No-op
    }
}
