/*
 * Provides files for library songs and adds cover images to them. It takes songs that have no
 * music service type or the music library type. When song files are requested, the superclass does
 * its part first and then the cover uploader is asked for the cover. An uploaded cover is saved
 * through the superclass under a storage id built from the song id and "cover".
 */
package com.misalia.host.publishing;

import com.misalia.host.publishing.uploading.CoverUploading;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.host.storage.StorageHelper;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptSongHelper;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.io.InputStream;

public class CoverProviderImpl extends SongFileProvider implements CoverProvider, SCRATCHCancelable {
    private final CoverUploading uploader;

    public CoverProviderImpl(AmpDiskStorage diskStorage, AmpOnlineStorage onlineStorage, Queue queue,
            CoverUploading uploader) {
        super(diskStorage, onlineStorage, queue);
        this.uploader = uploader;
    }

    @Override
    public boolean isSongSupported(Song song) {
        // A null service type counts as supported, so songs with no service set are handled here
        // too.
        return song.musicServiceType() == null || song.musicServiceType() == MusicService.Type.MUSICLIBRARY;
    }

    @Override
    public void requestSongFiles(Song song) {
        super.requestSongFiles(song);
        // Runs after the superclass request, so the cover request comes second.
        uploader.requestCover(song);
    }

    @Override
    public void addUploadedCover(final String songId, InputStream songCoverInputStream, String musicServiceType) {
        // The save path is the song's cover URI with its first character dropped by substring(1).
        saveSongFile(songId, songCoverInputStream, StorageHelper.storageId(songId, "cover"),
                new PartyScriptSongHelper().songCoverURI(songId, musicServiceType).substring(1), false);
    }
}
