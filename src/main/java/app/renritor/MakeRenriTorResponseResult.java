package app.renritor;

/**
 * Wrapper that holds the makeRenriTor response under a result key.
 */
public interface MakeRenriTorResponseResult {

  MakeRenriTorResponse result();

}
