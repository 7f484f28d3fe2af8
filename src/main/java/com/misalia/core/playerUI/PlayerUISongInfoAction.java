/*
 * Treats an action as new when its songId differs from the last reported one, even at the same
 * ampSequence.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.script.PartyScriptSongInfoAction;

public class PlayerUISongInfoAction extends PlayerUIAction<PartyScriptSongInfoAction> {
    @Override
    public boolean isActionDifferentThenLastAction(PartyScriptSongInfoAction action) {
        PartyScriptSongInfoAction lastAction = getLastAction();
        return lastAction != null && !lastAction.songId().equals(action.songId());
    }
}
