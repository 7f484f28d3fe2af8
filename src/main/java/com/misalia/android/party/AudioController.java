package com.misalia.android.party;

import com.misalia.android.video.service.participant.ParticipantState;

import app.async.Option;
import app.party.video.VideoChatController;
import app.party.video.VideoChatItem;
import app.party.video.VideoChatRoom;

import java.util.function.Supplier;

/**
 * The microphone of the local video chat tile. Auto sync listens through the microphone, so its
 * screen suspends the local audio while it runs; resumeAudio turns it back on only once the
 * suspension is lifted. With no joined video room every call does nothing and the audio reads as
 * off.
 */
public class AudioController {

    private final Supplier<Option<VideoChatController<ParticipantState>>> videoChats;
    private boolean suspended;

    /**
     * @param videoChats the party's current video chat, read at every call (observeParticipants)
     */
    AudioController(Supplier<Option<VideoChatController<ParticipantState>>> videoChats) {
        this.videoChats = videoChats;
    }

    private Option<ParticipantState> localParticipant() {
        VideoChatController<ParticipantState> videoChat = videoChats.get().orNull();
        VideoChatRoom<ParticipantState> room = videoChat == null ? null : videoChat.currentState().chatRoom;
        if (room == null) {
            return Option.none();
        }
        return room.getLocalRoomItem().map(VideoChatItem::getParticipant);
    }

    public synchronized boolean isAudioEnabled() {
        return localParticipant().map(ParticipantState::isAudioEnabled).orElse(false);
    }

    /**
     * Suspending turns the local audio off; lifting the suspension leaves it off until resumeAudio.
     */
    public synchronized void setAudioSuspended(boolean suspended) {
        this.suspended = suspended;
        if (suspended) {
            localParticipant().forEach(participant -> participant.setAudioEnabled(false));
        }
    }

    public synchronized void resumeAudio() {
        if (!suspended) {
            localParticipant().forEach(participant -> participant.setAudioEnabled(true));
        }
    }
}
