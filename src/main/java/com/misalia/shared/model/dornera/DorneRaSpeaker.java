package com.misalia.shared.model.dornera;

/**
 * A speaker device taking part in a sync session, named by its hostname and owned by the
 * participant whose device drives it.
 */
public interface DorneRaSpeaker {
    String hostname();

    String ownerParticipantKey();
}
