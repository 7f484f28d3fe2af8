/*
 * Inner makeRenriTor reply payload, pairing room info with its credentials.
 */
package app.renritor;

public interface MakeRenriTorResponse {

  VideoRoomInfo getRoom();

  VideoRoomCredentials getCredentials();

}
