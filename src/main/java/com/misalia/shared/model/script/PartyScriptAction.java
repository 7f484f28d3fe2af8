/*
 * An entry that is also tagged with one of the three Type constants below.
 */
package com.misalia.shared.model.script;

public interface PartyScriptAction extends PartyScriptEntry {

    enum Type {
        SONGINFO,
        SEGMENT,
        PLAYER;
    }

    Type type();
}
