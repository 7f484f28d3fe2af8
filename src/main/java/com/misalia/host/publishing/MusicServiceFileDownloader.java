/*
 * Downloads the files for one song from a music service and reports each one through its own event
 * stream. Call start() to begin. onFailed reports the song if the download cannot go on.
 */
package com.misalia.host.publishing;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.InputStream;

public interface MusicServiceFileDownloader extends SCRATCHCancelable {
    SCRATCHObservable<InputStream> onCover();

    SCRATCHObservable<UploadedSongSegment> onSegment();

    SCRATCHObservable<InputStream> onVideo();

    SCRATCHObservable<InputStream> onLyrics();

    SCRATCHObservable<UploadedVideoSegment> onVideoSegment();

    SCRATCHObservable<Song> onFailed();

    void start();
}
