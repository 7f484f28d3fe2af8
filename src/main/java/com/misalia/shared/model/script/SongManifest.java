/*
 * A party script that also carries a Status of pending, errored or completed.
 */
package com.misalia.shared.model.script;

public interface SongManifest extends PartyScript {

    public enum Status {
        PENDING, ERRORED, COMPLETED
    }

    Status state();
}
