/*
 * Opens a song's page in the in-app web view when the song comes from one of four listed services
 * and has an external URL. The screen is titled with that service's name resource. Returns true
 * when the page was launched and false otherwise.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.AmpApplication;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

public class ExternalSongUrlActivity extends AmpMeWebViewActivity {
    public static boolean openExternalSong(Song song) {
        if ((song.musicServiceType() == MusicService.Type.SOUNDCLOUD ||
                song.musicServiceType() == MusicService.Type.YOUTUBE ||
                song.musicServiceType() == MusicService.Type.SPOTIFY ||
                song.musicServiceType() == MusicService.Type.DEEZER) &&
                song.externalUrl() != null) {
            createLauncher(
                    song.externalUrl(),
                    AmpApplication.getContext().getString(ServiceTheme.forService(song.musicServiceType()).getTitleRes())
            ).start();

            return true;
        }

        return false;
    }
}
