/*
 * Exposes three observables, each publishing lists of one party script action type: song info,
 * player and segment actions.
 */
package com.misalia.core.partyscript;

import com.misalia.shared.model.script.PartyScriptPlayerAction;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface PartyScriptManager {
    SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfoActionsChanged();
    SCRATCHObservable<List<PartyScriptPlayerAction>> onPlayerActionsChanged();
    SCRATCHObservable<List<PartyScriptSegmentAction>> onSegmentActionsChanged();
}
