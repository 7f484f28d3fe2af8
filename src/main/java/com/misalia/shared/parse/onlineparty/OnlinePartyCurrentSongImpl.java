/*
 * Mutable holder for one Song, with equality and hashing based only on that Song and a builder
 * that fills one instance.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.Song;

public class OnlinePartyCurrentSongImpl implements OnlinePartyCurrentSong {

    private Song currentSong;

    @Override
    public Song currentSong() {
        return currentSong;
    }

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The classes were already checked to be identical, so this cast always succeeds. Two
        // holders with null songs compare equal.
        final OnlinePartyCurrentSong that = (OnlinePartyCurrentSong) o;
        if (!(currentSong() != null ? currentSong().equals(that.currentSong()) : that.currentSong() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null song contributes 0, so an empty holder hashes to 0. Otherwise the value is the
        // Song's own hash, because 31 times 0 adds nothing.
        result = 31 * result + (currentSong() != null ? currentSong().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnlinePartyCurrentSong{" +
                "currentSong=" + currentSong +
                '}';
    }

    public static class Builder {

        /**
         * build hands back this same object, so it is not a snapshot. Later builder calls keep
         * changing it.
         */
        private OnlinePartyCurrentSongImpl instance = new OnlinePartyCurrentSongImpl();

        public Builder currentSong(Song currentSong) {
            instance.setCurrentSong(currentSong);
            return this;
        }

        public OnlinePartyCurrentSongImpl build() {
            return instance;
        }

    }
}
