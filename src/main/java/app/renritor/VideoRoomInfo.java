/*
 * Read-only view of a video room's identity, provider and participant limits.
 */
package app.renritor;

public interface VideoRoomInfo {
    int getMaxParticipants();
    int getMaxParticipantsUpgrade();
    Provider getProvider();
    int getMaxParticipantsDowngrade();
    int getMinParticipants();
    String id();

    String name();

    String type();

    String url();

}
