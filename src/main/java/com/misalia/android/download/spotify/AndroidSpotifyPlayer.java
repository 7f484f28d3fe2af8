// Stand-in for the Spotify player, which needs Spotify's SDK and service; neither can be had here.
// Only what the injector builds and fills is kept.
package com.misalia.android.download.spotify;

import android.content.Context;

public class AndroidSpotifyPlayer {

    private final Context context;

    public AndroidSpotifyPlayer(Context context) {
        this.context = context;
    }
}
