/*
 * Describes a party member by combining party-item and profile data with role, join and register
 * times, device, proximity flags, audio routes and the DorneRa candidate values.
 */
package app.social.party.item;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.PartyRole;

import app.async.Option;

import java.io.Serializable;

public interface PartyParticipant extends PartyItem, UserProfile, Serializable {
  PartyRole getRole();

  long getJoinTime();

  long getLastRegisterTime();

  boolean isLocal();

  boolean isNearby();

  boolean canPlaySpotify();

  String deviceId();

  @Override
  Option<Color> getAssignedColor();

  AudioRoutes.Input getAudioRouteInput();

  AudioRoutes.Output getAudioRouteOutput();

  boolean isFollowedByHost();

  /**
   * The serializer still writes and reads this flag.
   */
  @Deprecated
  boolean isDorneRaReferenceCandidate();

  long getDorneRaReferenceCandidateScore();
}
