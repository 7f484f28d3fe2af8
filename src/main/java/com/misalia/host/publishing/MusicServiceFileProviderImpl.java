/*
 * Downloads the files of songs that come from a music service other than the music library. For
 * each requested song it starts one MusicServiceFileDownloaderImpl and saves what that downloader
 * emits through the inherited saveSongFile, filed under the song's id. A new request cancels the
 * previous one: the downloader and all its callbacks sit in a single subscription manager, which
 * is cancelled and then replaced. New audio segments also extend the queued song and rebuild the
 * party script. A failed download removes the song from the queue.
 */
package com.misalia.host.publishing;

import com.misalia.host.party.Party;
import com.misalia.host.party.PartyHelper;
import com.misalia.host.party.PartyScriptRebuilding;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.host.storage.StorageHelper;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.InputStream;

public class MusicServiceFileProviderImpl extends SongFileProvider implements MusicServiceFileProvider {
    final PartyScriptRebuilding partyScriptRebuilding;
    PartyHelper partyHelper;
    /**
     * Holds the active downloader and its callbacks, and is replaced as a whole, so it never keeps
     * subscriptions from an earlier request.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final PartyInfo partyInfo;
    /**
     * The upload handlers read this to name files, so they always file under the song that was
     * requested last.
     */
    private Song currentSong;

    /**
     * The party must also implement PartyScriptRebuilding, or the cast below throws
     * ClassCastException.
     */
    public MusicServiceFileProviderImpl(AmpDiskStorage ampDiskStorage, AmpOnlineStorage ampOnlineStorage, Party party) {
        super(ampDiskStorage, ampOnlineStorage, party.queue());
        partyInfo = party.partyInfo();
        partyScriptRebuilding = (PartyScriptRebuilding) party;
        partyHelper = new PartyHelper(party);
    }

    @Override
    public boolean isSongSupported(Song song) {
        // This is the exact negation of SegmentProviderImpl.isSongSupported, so each song matches
        // exactly one of the two providers.
        return song.musicServiceType() != null && song.musicServiceType() != MusicService.Type.MUSICLIBRARY;
    }

    @Override

    public void requestSongFiles(Song song) {
        // The base call runs first so that saveSongFile accepts the files this downloader produces
        // for the song.
        super.requestSongFiles(song);
        // Uses the same monitor as cancelCurrentDownloader, so swapping the manager and
        // registering the new downloader happen as one step.
        synchronized (this) {
            currentSong = song;
            cancelCurrentDownloader();
            MusicServiceFileDownloaderImpl downloader = new MusicServiceFileDownloaderImpl(currentSong, partyInfo.code());
            // Added to the manager so that the next cancelCurrentDownloader also cancels the
            // downloader itself.
            subscriptionManager.add(downloader);
            registerDownloaderEvents(downloader);
            downloader.start();
        }
    }

    @Override
    public void cancelSongFilesRequest(Song song) {
        super.cancelSongFilesRequest(song);
        // Clears the base upload gate and drops the active downloader, whichever song is passed.
        cancelCurrentDownloader();
    }

    private void registerDownloaderEvents(MusicServiceFileDownloaderImpl downloader) {
        subscriptionManager.add(downloader.onCover().subscribe(new SCRATCHObservable.Callback<InputStream>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, InputStream cover) {
                coverUploaded(cover);
            }
        }));

        subscriptionManager.add(downloader.onSegment().subscribe(new SCRATCHObservable.Callback<UploadedSongSegment>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, UploadedSongSegment segment) {
                segmentUploaded(segment);
            }
        }));

        subscriptionManager.add(downloader.onVideo().subscribe(new SCRATCHObservable.Callback<InputStream>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, InputStream videoInputStream) {
                videoFileUploaded(videoInputStream);
            }
        }));

        subscriptionManager.add(downloader.onVideoSegment().subscribe(new SCRATCHObservable.Callback<UploadedVideoSegment>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, UploadedVideoSegment videoSegment) {
                videoSegmentUploaded(videoSegment);
            }
        }));

        subscriptionManager.add(downloader.onLyrics().subscribe(new SCRATCHObservable.Callback<InputStream>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, InputStream lyricsInputStream) {
                lyricsFileUploaded(lyricsInputStream);
            }
        }));

        subscriptionManager.add(downloader.onFailed().subscribe(new SCRATCHObservable.Callback<Song>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Song song) {
                // The failed song leaves the queue silently; one of the two calls below then
                // publishes the change.
                queue().removeSongWithoutNotifyingQueueChange(song);
                Song currentSong = partyHelper.getCurrentSong();
                // Compares by reference. If another song is current, the queue is truncated before
                // it; otherwise listeners are only told that the queue changed.
                if (currentSong != null && currentSong != song) {
                    queue().truncateBeforeSong(currentSong, true);
                } else {
                    queue().notifySongQueueChanged();
                }
                partyScriptRebuilding.rebuildFromCurrentSong();
            }
        }));
    }

    /**
     * Cancelling stops the downloader and every callback at once; the fresh manager is the one the
     * next request registers into.
     */
    private synchronized void cancelCurrentDownloader() {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    final void segmentUploaded(UploadedSongSegment segment) {
        String storageId = StorageHelper.storageId(segment.getSongId(), segment.getSegmentId());
        // Saved to disk only, because this overload never uploads online. continueUpload is true,
        // so later segments of the song are still accepted.
        saveSongFile(segment.getSongId(), segment.getSongStream(), storageId, true);
        // Checks this class's currentSong, not the returned song. A segment already listed is
        // saved again but not added twice, and only a new segment rebuilds the script.
        if (currentSong != null && queue().getSongAudioSegmentById(currentSong, segment.audioSegment().id()) == null) {
            queue().addAudioSegment(currentSong, segment.audioSegment());
            partyScriptRebuilding.rebuildFromStart();
        }
    }

    final void coverUploaded(InputStream coverInputStream) {
        // Uses one fixed storage id per song for its cover; lyrics follow the same pattern.
        String storageId = StorageHelper.storageId(currentSong.id(), "cover");
        saveSongFile(currentSong.id(), coverInputStream, storageId, true);
    }

    final void videoFileUploaded(InputStream videoInputStream) {
        String storageId = StorageHelper.storageId(currentSong.id(), currentSong.videoUrl());
        saveSongFile(currentSong.id(), videoInputStream, storageId, true);
    }

    final void videoSegmentUploaded(UploadedVideoSegment videoSegment) {
        String storageId = StorageHelper.storageId(currentSong.id(), videoSegment.getFilename());
        saveSongFile(currentSong.id(), videoSegment.getVideoStream(), storageId, true);
    }

    final void lyricsFileUploaded(InputStream lyricsInputStream) {
        String storageId = StorageHelper.storageId(currentSong.id(), "lyrics");
        saveSongFile(currentSong.id(), lyricsInputStream, storageId, true);
    }
}
