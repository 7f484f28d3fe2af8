package app.renritor;

/**
 * Body of the makeRenriTor call; either field may be null.
 */
public interface MakeRenriTorRequest {

  String getPartyCode();

  Integer getMaxParticipants();

}
