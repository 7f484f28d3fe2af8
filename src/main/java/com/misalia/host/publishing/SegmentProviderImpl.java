/*
 * Stores the audio segments of music-library songs, or of songs with no service type, as a
 * SegmentUploading produces them. Each segment is saved to disk, then uploaded online, and added
 * to the queued song.
 */
package com.misalia.host.publishing;

import com.misalia.host.publishing.uploading.SegmentUploading;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.host.storage.StorageHelper;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptSongHelper;
import com.misalia.shared.storage.AmpDiskStorage;

public class SegmentProviderImpl extends SongFileProvider implements SegmentProvider {
    private final SegmentUploading uploader;

    public SegmentProviderImpl(AmpDiskStorage diskStorage, AmpOnlineStorage onlineStorage, Queue queue, SegmentUploading uploader) {
        super(diskStorage, onlineStorage, queue);
        this.uploader = uploader;
    }

    @Override
    public boolean isSongSupported(Song song) {
        return song.musicServiceType() == null || song.musicServiceType() == MusicService.Type.MUSICLIBRARY;
    }

    @Override
    public void requestSongFiles(Song song) {
        super.requestSongFiles(song);
        // The base call first sets the song that saveSongFile accepts; the uploader then starts
        // producing its segments.
        uploader.requestSongSegments(song);
    }

    @Override
    public void addUploadedSegment(UploadedSongSegment segment, String segmentUploadUrl) {
        String storageId = StorageHelper.storageId(segment.getSongId(), segment.getSegmentId());
        // The online key is the song's segment URI from PartyScriptSongHelper with its first
        // character dropped.
        String onlineStorageKey = new PartyScriptSongHelper().songAudioSegmentURI(segment.getSongId(), segment.getSegmentId(), segmentUploadUrl).substring(1);
        // A completed segment clears the accepted song, so later segments for that song return
        // null and are ignored until it is requested again.
        Song song = saveSongFile(segment.getSongId(), segment.getSongStream(), storageId, onlineStorageKey, !segment.isCompleted());
        if (song != null && queue().getSongAudioSegmentById(song, segment.audioSegment().id()) == null) {
            queue().addAudioSegment(song, segment.audioSegment());
        }
    }
}
