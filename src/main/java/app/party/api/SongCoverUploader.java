/*
 * Contract for building an operation that uploads a song's cover stream.
 */
package app.party.api;

import com.misalia.shared.model.script.PartyScript;

import java.io.InputStream;

public interface SongCoverUploader  {

    com.dralanor.scratch.dispatch.Operation<PartyScript> uploadSongCover(String partyCode, String songId, InputStream body);

}
