/*
 * Holds the songs list of a RemoveSongsPayload with value semantics: equals and hashCode both read
 * songs(), so holders with equal lists, or both null, compare equal and hash alike.
 */
package com.misalia.shared.payload;

import com.misalia.shared.model.Song;
import java.util.List;

/**
 * Mutable holder with one field per accessor of RemoveSongsPayload; the mapper fills it through the setters.
 */
public class RemoveSongsPayloadImpl implements RemoveSongsPayload {

    private List<Song> songs;

    @Override
    public List<Song> songs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-cut first; then getClass() rather than instanceof, so only another
        // RemoveSongsPayloadImpl can be equal, never another implementation of the interface.
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final RemoveSongsPayload that = (RemoveSongsPayload) o;
        if (!(songs() != null ? songs().equals(that.songs()) : that.songs() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null list hashes to 0, as equals treats two nulls as equal.
        result = 31 * result + (songs() != null ? songs().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RemoveSongsPayload{" +
                "songs=" + songs +
                '}';
    }

}
