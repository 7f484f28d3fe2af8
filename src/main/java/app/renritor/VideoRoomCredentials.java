/*
 * Credentials for a video room: type, token, identifier and an expiry value.
 */
package app.renritor;

public interface VideoRoomCredentials {

  String type();

  String token();

  String getIdentifier();

  long expiresOn();

}
