package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.Song;

/**
 * build returns the one shared instance, so later calls to currentSong still change it.
 */
public class OnlinePartyCurrentSongImpl$Builder {

    private OnlinePartyCurrentSongImpl instance = new OnlinePartyCurrentSongImpl();

    public OnlinePartyCurrentSongImpl$Builder currentSong(Song currentSong) {
        instance.setCurrentSong(currentSong);
        return this;
    }

    public OnlinePartyCurrentSongImpl build() {
        return instance;
    }

}
