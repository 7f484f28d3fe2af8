/*
 * Mutable holder for one Song list, compared and hashed by that list only.
 */
package e.a.d.payload;

import com.misalia.shared.model.Song;

import java.util.List;

public class RemoveSongsPayloadImpl implements RemoveSongsPayload {
    private List<Song> songs;

    /**
     * Getter for songs
     */
    @Override
    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Setter for songs
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Only this exact class can be equal, so an AddSongsPayloadImpl with the same songs is
        // never equal to this object.
        if (other == null || RemoveSongsPayloadImpl.class != other.getClass()) {
            return false;
        }

        RemoveSongsPayload castedOther = (RemoveSongsPayload) other;


        if (getSongs() != null ? !getSongs().equals(castedOther.getSongs()) : castedOther.getSongs() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        // Uses the list's hash, or 0 for null, so two null lists hash alike, as equals requires.
        hashCode += getSongs() != null ? getSongs().hashCode() : 0;

        return hashCode;
    }

    @Override
    public String toString() {
        return "RemoveSongsPayload{" +
        "songs=" + songs +
        '}';
    }
}
