/*
 * Read-only view of the seven party fields a patch carries. OnlinePartyPatch implements it,
 * updateParty accepts it and OnlinePartyPatchMapper reads it.
 */
package app.online.party;

import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.model.parse.ParseGeoPoint2;
import app.social.party.item.UserProfile;

import java.util.List;

public interface OnlinePartyPatchable {

boolean isPrivate();
ParseGeoPoint2 location();
MusicService.Type musicServiceType();
int numberOfParticipants();
List<UserProfile> participants();
PlayerState playbackState();
Song currentSong();
}
