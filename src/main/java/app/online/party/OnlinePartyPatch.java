/*
 * Mutable holder for the subset of party fields that an update sends: music service type, current
 * song, location, participant count and list, playback state and privacy.
 * OnlinePartyPatchMapper.deserialize fills it through the setters, and the OnlinePartyPatchable
 * accessors expose it to that mapper for writing. equals and hashCode cover the same seven values.
 */
package app.online.party;

import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.model.parse.ParseGeoPoint2;
import app.social.party.item.UserProfile;

import java.util.List;

public class OnlinePartyPatch implements OnlinePartyPatchable {
    private MusicService.Type musicServiceType;
    private Song currentSong;
    private ParseGeoPoint2 location;
    /**
     * Primitive, so an unset count is 0 and an unset isPrivate is false; the patch mapper writes
     * both either way.
     */
    private int numberOfParticipants;
    private PlayerState playbackState;
    private boolean isPrivate;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here and
     * in equals and hashCode.
     */
    private List<UserProfile> participants;

@Override
public boolean isPrivate() {
    return isPrivate;
}

@Override
public ParseGeoPoint2 location() {
    return location;
}

@Override
public MusicService.Type musicServiceType() {
    return musicServiceType;
}

@Override
public int numberOfParticipants() {
    return numberOfParticipants;
}

@Override
public List<UserProfile> participants() {
    return participants;
}

@Override
public PlayerState playbackState() {
    return playbackState;
}

@Override
public Song currentSong() {
    return currentSong;
}

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setLocation(ParseGeoPoint2 location) {
        this.location = location;
    }

    public void setMusicServiceType(MusicService.Type musicServiceType) {
        this.musicServiceType = musicServiceType;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact class, so a subclass or any other OnlinePartyPatchable implementation
        // never equals a patch, even with equal values.
        if (obj == null || OnlinePartyPatch.class != obj.getClass()) return false;

        // The class check above guarantees this cast; the comparisons below use accessors on both
        // sides.
        OnlinePartyPatchable that = (OnlinePartyPatchable) obj;

        if (musicServiceType() != null ? !musicServiceType().equals(that.musicServiceType()) : that.musicServiceType() != null)
            return false;
        if (currentSong() != null ? !currentSong().equals(that.currentSong()) : that.currentSong() != null) return false;
        if (location() != null ? !location().equals(that.location()) : that.location() != null) return false;
        if (numberOfParticipants() != that.numberOfParticipants()) return false;
        if (playbackState() != null ? !playbackState().equals(that.playbackState()) : that.playbackState() != null)
            return false;
        if (isPrivate() != that.isPrivate()) return false;
        // List.equals compares elements pairwise in order, so the same participants in a different
        // order make two patches unequal.
        if (participants() != null ? !participants().equals(that.participants()) : that.participants() != null)
            return false;

        return true;
    }

    public void setParticipants(List<UserProfile> participants) {
        this.participants = participants;
    }

    public void setPlaybackState(PlayerState playbackState) {
        this.playbackState = playbackState;
    }

@Override
public int hashCode() {
    // Folds the seven values that equals compares, in the same order, with multiplier 31. With
    // only isPrivate true the result is 1 after that step and 31 after participants. Changing a
    // field while the patch is in a hash set or map key changes its hash.
    int result = musicServiceType() != null ? musicServiceType().hashCode() : 0;
    result = 31 * result + (currentSong() != null ? currentSong().hashCode() : 0);
    result = 31 * result + (location() != null ? location().hashCode() : 0);
    result = 31 * result + numberOfParticipants();
    result = 31 * result + (playbackState() != null ? playbackState().hashCode() : 0);
    result = 31 * result + (isPrivate() ? 1 : 0);
    result = 31 * result + (participants() != null ? participants().hashCode() : 0);
    return result;
}

@Override
public String toString() {
    return "OnlinePartyPatch{" +
            "musicServiceType=" + musicServiceType +
            ", currentSong=" + currentSong +
            ", location=" + location +
            ", numberOfParticipants=" + numberOfParticipants +
            ", playbackState=" + playbackState +
            ", isPrivate=" + isPrivate +
            ", participants=" + participants +
            '}';
}
}
