/*
 * Downloads the files of songs from a supported set of music services and stores them through the
 * inherited write helpers. onSongReady starts one SingleFileDownloader per song and wraps it, with
 * its subscriptions, in a DisposableBag kept in downloadsBySongId. onSongFinished or a failure
 * cancels that bag and drops the entry. Each asset the downloader emits (cover, segment, playlist,
 * named asset or lyrics) goes to a save method. That method writes it under a key built from the
 * song id, then publishes a value on one of the inherited signals. The song callbacks read and
 * change the map inside synchronized blocks.
 */
package app.party.provider.download;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.party.download.AbstractDownloadManager;
import app.party.download.CoverData;
import app.party.download.CoverDownload;
import app.party.download.NamedStream;
import app.party.download.SongDownload;
import app.party.download.SongSegment;
import app.storage2.KeyJoiner;
import app.shared.DisposableBag;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MusicServiceFileProvider extends AbstractDownloadManager {

    /**
     * Maps song id to the bag that owns that song's downloader and its subscriptions. There is at
     * most one entry per id, because onSongReady cancels any earlier one first.
     */
    private Map<String, CancellableComposite> downloadsBySongId = new HashMap<>();
    private final PartyInfo partyInfo;
    /**
     * Copied into an unmodifiable set, so later changes to the caller's collection do not change
     * which songs accepts admits; duplicate types collapse.
     */
    private final Set<MusicService.Type> supportedServiceTypes;

    public MusicServiceFileProvider(PersistentStorage persistentStorage,
                       PersistedFileStore persistedFileStore,
                       PartyInfo partyInfo,
                       Collection<MusicService.Type> types) {
        super(persistentStorage, persistedFileStore);
        this.partyInfo = partyInfo;
        this.supportedServiceTypes = Collections.unmodifiableSet(new HashSet<>(types));
    }

    /**
     * Cancelling first means a repeated onSongReady for the same id replaces the running download
     * instead of running two. The downloader joins the bag before the callbacks are bound, and
     * start is called last. So no asset can be emitted before its consumer is registered, and
     * cancelling the bag also cancels the downloader.
     */
    @Override
    public void onSongReady(Song song) {
        synchronized (this) {
            cancelPendingDownload(song);
            SingleFileDownloader singleFileDownloader = new SingleFileDownloader(song, partyInfo.code());
            DisposableBag songDownloadDisposable = new DisposableBag();
            downloadsBySongId.put(song.id(), songDownloadDisposable);
            songDownloadDisposable.add(singleFileDownloader);
            bindDownloadCallbacks(songDownloadDisposable, singleFileDownloader);
            singleFileDownloader.start();
        }
    }

    /**
     * A song with no music service type is rejected; only the types given to the constructor pass.
     */
    @Override
    public boolean accepts(Song song) {
        return song.musicServiceType() != null &&
                supportedServiceTypes.contains(song.musicServiceType());
    }

    @Override
    public void onSongUpdated(Song song) {
        // No-op
    }

    @Override
    public void startSong(Song song) {
        // No-op
    }

    /**
     * Also reached from onDownloadFailed, so a failed download is torn down the same way as a
     * finished song.
     */
    @Override
    public void onSongFinished(Song song) {
        synchronized (this) {
            cancelPendingDownload(song);
        }
    }

    /**
     * Cancels the inherited work, then every per-song bag still in the map, which in turn cancels
     * each downloader.
     */
    @Override
    public void cancel() {
        super.cancel();
        for (CancellableComposite connection : downloadsBySongId.values())
            connection.cancel();
    }

    /**
     * A no-op when no download is registered for the song id, so an unknown or already finished
     * song needs no check by the caller.
     */
    private void cancelPendingDownload(Song song) {
        CancellableComposite connection = downloadsBySongId.get(song.id());
        if (connection != null) {
            connection.cancel();
            downloadsBySongId.remove(song.id());
        }
    }

    /**
     * Writes the cover under the song id joined with "cover". For each distinct Boolean the write
     * reports, whatever its value, it publishes the song id and the same stream as CoverData on
     * stateSignal. The subscription is added to taskGroup, so it lives and ends with the inherited
     * task group.
     */
    private void saveCover(SingleFileDownloader fileDownloader, final InputStream data) {
        Song song = fileDownloader.getSong();
        final String coverKey = KeyJoiner.join(song.id(), "cover");
        taskGroup.add(writeSilently(song.id(), data, coverKey, true).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription disposable, Boolean value) {
                stateSignal.onNext(new CoverData(fileDownloader.getSong().id(), data));
            }
        }));
    }

    /**
     * Reached through the downloader's song notifier, which fires on an errored manifest or a
     * failed download request. The song's bag is cancelled first, then the song is pushed on
     * songSignal.
     */
    private void onDownloadFailed(Song song) {
        Logger.info("MusicServiceFileProvider", "One download of assets for song " + song.id() + " has fail. Cancelling downloads...");
        onSongFinished(song);
        songSignal.onNext(song);
    }

    /**
     * Same pattern as saveCover, with the key suffix "lyrics". Each distinct write result
     * publishes a CoverDownload holding the song id and the lyrics stream on coverSignal.
     */
    private void saveLyrics(SingleFileDownloader fileDownloader, final InputStream data) {
        Song song = fileDownloader.getSong();
        final String lyricsKey = KeyJoiner.join(song.id(), "lyrics");
        taskGroup.add(writeSilently(song.id(), data, lyricsKey, true).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription disposable, Boolean value) {
                coverSignal.onNext(new CoverDownload(fileDownloader.getSong().id(), data));
            }
        }));
    }

    /**
     * Subscribes one consumer per downloader notifier and adds each subscription to the song's
     * bag, so cancelling that bag detaches them all. Each consumer receives this provider as an
     * argument. It forwards the value together with the downloader, whose song supplies the id for
     * the storage key.
     */
    private void bindDownloadCallbacks(DisposableBag songDownloadDisposable, final SingleFileDownloader singleFileDownloader) {
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getCoverNotifier(), this,
                new DisposableBag.SubscriptionConsumer<InputStream, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, InputStream data, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.saveCover(singleFileDownloader, data);
                    }
                });
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getSegmentNotifier(), this,
                new DisposableBag.SubscriptionConsumer<SongSegment, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, SongSegment data, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.saveSegment(singleFileDownloader, data);
                    }
                });
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getPlaylistNotifier(), this,
                new DisposableBag.SubscriptionConsumer<InputStream, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, InputStream data, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.saveVideo(singleFileDownloader, data);
                    }
                });
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getNamedAssetNotifier(), this,
                new DisposableBag.SubscriptionConsumer<NamedStream, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, NamedStream data, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.saveNamedStream(singleFileDownloader, data);
                    }
                });
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getLyricsNotifier(), this,
                new DisposableBag.SubscriptionConsumer<InputStream, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, InputStream data, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.saveLyrics(singleFileDownloader, data);
                    }
                });
        songDownloadDisposable.subscribeWeakConsumer(singleFileDownloader.getSongNotifier(), this,
                new DisposableBag.SubscriptionConsumer<Song, MusicServiceFileProvider>() {
                    @Override
                    public void accept(Observable.Subscription disposable, Song song, MusicServiceFileProvider musicServiceFileProvider) {
                        musicServiceFileProvider.onDownloadFailed(song);
                    }
                });
    }

    /**
     * The key is the song id joined with the segment id, so each segment of a song is stored
     * separately. Each distinct write result pushes the segment on progressSignal.
     */
    private void saveSegment(SingleFileDownloader fileDownloader, final SongSegment songSegment) {
        Song song = fileDownloader.getSong();
        Logger.info("MusicServiceFileProvider", "Segment #" + songSegment.getSegmentId() + " downloaded for song " + songSegment.getSongId());
        String segmentKey = KeyJoiner.join(song.id(), songSegment.getSegmentId());
        taskGroup.add(writeSilently(song.id(), songSegment.getStream(), segmentKey, true).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription disposable, Boolean data) {
                progressSignal.onNext(songSegment);
            }
        }));
    }
    /**
     * Stores the playlist text, which the downloader hands over as a fresh stream, under the song
     * id joined with the song's videoUrl. Each distinct write result publishes a SongDownload with
     * that stream on errorSignal.
     */
    private void saveVideo(SingleFileDownloader fileDownloader, final InputStream stream) {
        String key = KeyJoiner.join(fileDownloader.getSong().id(), fileDownloader.getSong().videoUrl());
        taskGroup.add(writeSilently(fileDownloader.getSong().id(), stream, key, true).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription disposable, Boolean data) {
                errorSignal.onNext(new SongDownload(fileDownloader.getSong().id(), stream));
            }
        }));
    }

    /**
     * Stores one playlist asset under the song id joined with the asset's path as written in the
     * playlist. Each distinct write result pushes the NamedStream on completionSignal.
     */
    private void saveNamedStream(SingleFileDownloader fileDownloader, final NamedStream namedStream) {
        String key = KeyJoiner.join(fileDownloader.getSong().id(), namedStream.getName());
        taskGroup.add(writeSilently(fileDownloader.getSong().id(), namedStream.getStream(), key, true).distinctUntilChanged().subscribe(new Observable.ValueEmitter<Boolean>() {
            @Override
            public void onNext(Observable.Subscription disposable, Boolean data) {
                completionSignal.onNext(namedStream);
            }
        }));
    }
}
