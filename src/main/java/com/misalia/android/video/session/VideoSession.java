/*
 * Adds connect to VideoChatSession, with ParticipantState as the participant type.
 */
package com.misalia.android.video.session;

import app.party.video.VideoChatSession;
import com.misalia.android.video.service.participant.ParticipantState;

public interface VideoSession extends VideoChatSession<ParticipantState> {
    void connect();
}
