/*
 * Per-service rules behind MusicAvailabilityManager. The manager chooses the session-aware or
 * session-free method depending on whether a current session and local participant exist.
 */
package app.music.availability;

import com.misalia.shared.model.Song;

import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;

interface ServiceAvailability {

    AvailabilityResult availabilityForParty(PartyParticipant user);

    AvailabilityResult availabilityForSong(Song song);
    
    AvailabilityResult availabilityForSongInSession(Song song, PartySession session, PartyParticipant user);

    boolean isAvailable(Song song, PartySession session, PartyParticipant user);

    AvailabilityResult availabilityInSession(Song song, PartySession session, PartyParticipant user);
}
