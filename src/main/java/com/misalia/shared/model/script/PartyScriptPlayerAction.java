/*
 * An action that also names one Action constant: PAUSE, RESUME or SKIP.
 */
package com.misalia.shared.model.script;

public interface PartyScriptPlayerAction extends PartyScriptAction {

    enum Action {
        PAUSE,
        RESUME,
        SKIP;
    }

    Action action();

}
