/*
 * Serves library songs, including songs with no service type, by passing song lifecycle events to
 * a SongHandler and by writing the segments and covers it is given into storage. Each lifecycle
 * callback forwards to one handler method, adding the party info where the handler needs it.
 * downloadSegment and saveCover store a stream under a key and a path built from the song id, then
 * publish on progressSignal or stateSignal.
 */
package app.party.provider.song;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import app.party.download.AbstractDownloadManager;
import app.party.download.CoverData;
import app.party.download.SongSegment;
import app.storage2.KeyJoiner;
import app.shared.SharedContainerHolder;
import app.party.script.PartyPaths;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

import java.io.InputStream;

public class LibraryProvider extends AbstractDownloadManager {
    private final SongHandler handler;
    private final PartyInfo partyInfo;

    /**
     * Takes the SongHandler from the shared container; the package-private constructor accepts one
     * directly.
     */
    public LibraryProvider(PersistentStorage persistentStorage, PersistedFileStore persistedFileStore, PartyInfo partyInfo) {
        this(persistentStorage, persistedFileStore, partyInfo, SharedContainerHolder.sharedContainer().getInstance(SongHandler.class));
    }

    LibraryProvider(PersistentStorage persistentStorage,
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

    /**
     * The key is the song id joined with the segment id, and the path from PartyPaths loses its
     * first character. The last write argument is true for every segment except the last. Each
     * distinct write result pushes the segment on progressSignal.
     */
    public void downloadSegment(SongSegment songSegment, String prefix) {
        String segmentKey = KeyJoiner.join(songSegment.getSongId(), songSegment.getSegmentId());
        String segmentPath = PartyPaths.segmentPath(songSegment.getSongId(), songSegment.getSegmentId(), prefix).substring(1);

        taskGroup.add(writeWithCallback(
                songSegment.getSongId(),
                songSegment.getStream(),
                segmentKey,
                segmentPath,
                !songSegment.isLast()
        ).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription subscription, Boolean value) {
                progressSignal.onNext(songSegment);
            }
        }));
    }

    /**
     * Songs without a service type are accepted here, next to explicit library songs.
     */
    @Override
    public boolean accepts(Song song) {
        return song.musicServiceType() == null || song.musicServiceType() == MusicService.Type.MUSICLIBRARY;
    }

    @Override
    public void onSongUpdated(Song song) {
        handler.addSongToParty(song, partyInfo);
    }

    @Override
    public void startSong(Song song) {
        handler.removeSong(song);
    }

    @Override
    public void onSongFinished(Song song) {
        handler.cancelSongDownload(song);
    }

    /**
     * Same as downloadSegment, but with the key suffix "cover", a cover path and a false last
     * argument. Each distinct write result publishes CoverData with the same stream on
     * stateSignal.
     */
    public void saveCover(String songId, InputStream stream, String prefix) {
        final String coverKey = KeyJoiner.join(songId, "cover");
        final String coverPath = PartyPaths.coverPath(songId, prefix).substring(1);

        taskGroup.add(writeWithCallback(
                songId,
                stream,
                coverKey,
                coverPath,
                false
        ).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription subscription, Boolean value) {
                stateSignal.onNext(new CoverData(songId, stream));
            }
        }));
    }
}
