/*
 * Builds a video session for a room and starts connecting it, choosing the implementation from the
 * room's provider. LOCAL rooms get a fake session that uses the stored context. TWILIO rooms get a
 * Twilio session whose connect options carry the credential token, the room name and automatic
 * track subscription. Connection starts before the session is returned, so callers always receive
 * a session that has already begun connecting.
 */
package com.misalia.android.video.service;

import android.content.Context;

import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.video.session.FakeVideoSession;
import com.misalia.android.video.session.TwilioVideoSession;
import com.misalia.android.video.session.VideoSession;
import com.dralanor.scratch.logging.Logger;
import com.twilio.video.ConnectOptions;

import app.party.video.VideoChatSession;
import app.party.video.VideoChatPlayerFactory;
import app.renritor.Provider;
import app.renritor.VideoRoomCredentials;
import app.renritor.VideoRoomInfo;

public class VideoSessionProvider implements VideoChatPlayerFactory<ParticipantState> {

    private final Context context;

    public VideoSessionProvider(final Context context) {
        this.context = context;
    }

    @Override
    public VideoChatSession<ParticipantState> create(
            final VideoRoomInfo info,
            final VideoRoomCredentials credentials)
    {
        VideoSession session;
        Provider provider = info.getProvider();

        // Any provider other than LOCAL or TWILIO throws a RuntimeException whose message includes
        // the room info, so no session is created or connected in that case.
        switch (provider) {
        case LOCAL :
            Logger.debug("AndroidVideoService", "Creating a Fake/Local Session");
            session = new FakeVideoSession(this.context);
            break;
        case TWILIO :
            Logger.debug("AndroidVideoService", "Creating a Twilio Session");
            ConnectOptions.Builder builder = new ConnectOptions.Builder(credentials.token());
            builder.roomName(info.name());
            // Automatic subscription lets remote tracks be subscribed without explicit calls, and
            // RemoteParticipantState returns only subscribed tracks.
            builder.enableAutomaticSubscription(true);
            session = new TwilioVideoSession(this.context, builder.build());
            break;
        default :
            throw new RuntimeException("Unknown video room provider for room: " + info);
        }

        // Runs for both branches, so the fake session and the Twilio session are each connected
        // here.
        session.connect();

        return session;
    }
}
