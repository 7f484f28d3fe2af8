/*
 * Holds a list of script actions and picks the one whose sequence window contains a given sequence
 * number. It reports each action only once until the last action is invalidated or a subclass rule
 * marks the action as different. Access to the list is synchronized on the instance.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.script.PartyScriptAction;

import java.util.List;

public class PlayerUIAction<T extends PartyScriptAction> {
    private List<T> actions;
    private T lastAction;

    public void updateActions(List<T> listActions) {
        synchronized (this) {
            this.actions = listActions;
        }
    }

    /**
     * The first action whose window contains the sequence decides the result. For example,
     * ampSequence 100 with frameCount 10 covers 100 through 110 inclusive. If that action was
     * already reported, the result is null and later actions are not checked.
     */
    public T actionForSequence(int sequence) {
        synchronized (this) {
            if (actions != null) {
                for (T action : actions) {
                    int start = action.ampSequence();
                    int end = start + action.frameCount();
                    if (sequence >= start && sequence <= end) {
                        if (shouldBroadcastAction(action)) {
                            lastAction = action;
                            return action;
                        } else {
                            return null;
                        }
                    }
                }
            }
            return null;
        }
    }

    public boolean shouldBroadcastAction(T action) {
        // An action is new when nothing was reported yet, when its ampSequence differs, or when a
        // subclass says it differs.
        return lastAction == null || lastAction.ampSequence() != action.ampSequence() || isActionDifferentThenLastAction(action);
    }

    public boolean isActionDifferentThenLastAction(T action) {
        return false;
    }

    public boolean isLastActionInList(T action) {
        return actions == null || actions.indexOf(action) == actions.size() - 1;
    }
    
    public T getLastAction() {
        return lastAction;
    }

    /**
     * Clears lastAction if any given action is not reported as different. With the base rule, any
     * non-empty list clears it.
     */
    public void invalidateActions(List<T> actions) {
        for (T action : actions) {
            if (!isActionDifferentThenLastAction(action)) {
                lastAction = null;
            }
        }
    }
}
