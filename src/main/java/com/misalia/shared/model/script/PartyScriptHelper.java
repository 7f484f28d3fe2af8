/*
 * Read-only queries over one party script: where its last audio segment ends, whether it contains
 * a pause, and a flattened list of all its actions. A null script or a null parts list gives 0,
 * false or an empty list.
 */
package com.misalia.shared.model.script;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PartyScriptHelper {
    private PartyScript partyScript;

    public PartyScriptHelper(PartyScript partyScript) {
        this.partyScript = partyScript;
    }

    public int getLastAmpSequence() {
        int lastAmpSequence = 0;

        if ((partyScript != null) && (partyScript.parts() != null) && (partyScript.parts().size() > 0)) {
            // Go through the last ordered part, which has the highest amp sequence number
            PartyScriptPart partyScriptPart = partyScript.parts().get(partyScript.parts().size() - 1);

            // Adds the part's own sequence to the end of its last segment. A part at 100 whose
            // last segment starts at 130 with 20 frames gives 250; a part with no segment gives
            // 100.
            lastAmpSequence = partyScriptPart.ampSequence() + getLastAmpSequenceOfPart(partyScriptPart);
        }

        return lastAmpSequence;
    }

    private int getLastAmpSequenceOfPart(PartyScriptPart partyScriptPart) {
        int lastAmpSequence = 0;

        // Go backwards through the list of segments to find the last one.
        ListIterator<PartyScriptAction> listIterator = partyScriptPart.actions().listIterator(partyScriptPart.actions().size());
        while (listIterator.hasPrevious()) {
            PartyScriptAction partyScriptAction = listIterator.previous();
            if (partyScriptAction.type().equals(PartyScriptAction.Type.SEGMENT)) {
                PartyScriptSegmentAction segmentAction = (PartyScriptSegmentAction) partyScriptAction;

                lastAmpSequence = segmentAction.ampSequence() + segmentAction.frameCount();

                break;
            }
        }
        // Stays 0 when the part holds no segment action.
        return lastAmpSequence;
    }

    public boolean isPartyScriptPaused() {
        if (partyScript != null) {
            List<PartyScriptAction> actions = getPartyScriptActions();
            // Any PAUSE player action in any part makes this true, even when other player actions
            // follow it.
            for (PartyScriptAction action : actions) {
                if (action.type() == PartyScriptAction.Type.PLAYER) {
                    PartyScriptPlayerAction playerAction = (PartyScriptPlayerAction)action;
                    if (playerAction.action() == PartyScriptPlayerAction.Action.PAUSE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<PartyScriptAction> getPartyScriptActions() {
        // Returns a new list on each call, in part order and then action order, so changing it
        // does not touch the script.
        List<PartyScriptAction> actions = new ArrayList<>();
        if ((partyScript != null) && (partyScript.parts() != null)) {
            for (PartyScriptPart part : partyScript.parts()) {
                actions.addAll(part.actions());
            }
        }
        return actions;
    }
}
