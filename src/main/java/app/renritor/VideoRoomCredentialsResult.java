/*
 * Wrapper around the credentials returned by generateVideoRoomToken.
 */
package app.renritor;

public interface VideoRoomCredentialsResult {

  VideoRoomCredentials result();

}
