/*
 * Wraps one video chat item so the tile grid can query its status, video track and media flags,
 * and send media toggles through the item's participant. Equality and hashing both come from the
 * participant's id, which lets VideoTileGrid match a tile's stored participant against a freshly
 * built participant list.
 */
package com.misalia.android.ui.player.video;

import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.video.service.participant.ParticipantState;
import com.twilio.video.VideoTrack;

import app.async.Option;
import app.configuration.OnlineConfigurationManager;
import app.party.video.VideoChatItem;

public class Participant {
    /**
     * The wrapped item; every getter reads it live, so results follow the item's current state
     * rather than a snapshot.
     */
    private final VideoChatItem<ParticipantState> source;

    public Participant(VideoChatItem<ParticipantState> source){
        this.source = source;
    }

    public String getDisplayName(){
        String url = UserProfile.buildPictureUrl(
                source.getRoom().getUser(),
                OnlineConfigurationManager.getInstance().getConfiguration());
        return url;
    }

    public VideoChatItem.ParticipantStatus getState(){
        return source.getStatus();
    }


    public Option<? extends VideoTrack> getVideoTrack() {
        return source.getParticipant().getVideoTracks();
    }

    public boolean isVideoEnabled(){
        return source.getParticipant().isAudioEnabled();
    }

    public boolean isConnected(){
        return source.isLocalItem();
    }

    public boolean isActive(){
        return isConnected();
    }

    public boolean isAudioEnabled(){
        return source.getParticipant().isVideoEnabled();
    }

    public void toggleVideo(){
        source.getParticipant().toggleAudio();
    }

    public void toggleAudio(){
        source.getParticipant().toggleVideo();
    }

    // participants are equal when the hashes of their ids match
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Participant.class != o.getClass()) return false;
        return hashCode() != ((Participant)o).hashCode() ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the id of the wrapped participant; a null id hashes to 0, so all participants
        // without an id compare equal to each other.
        String id = source.getParticipant().getId();
        return id == null ? 0 : id.hashCode();
    }
}
