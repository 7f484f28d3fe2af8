/*
 * Request body for generateVideoRoomToken, holding only a party code.
 */
package app.renritor;

public interface PartyCodeRequest {

  String getPartyCode();

}
