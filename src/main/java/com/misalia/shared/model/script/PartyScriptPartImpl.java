/*
 * Mutable holder of a part: the two base entry numbers plus its list of actions, compared by value
 * over all three.
 */
package com.misalia.shared.model.script;

import java.util.List;

public class PartyScriptPartImpl implements PartyScriptPart {
    /**
     * Stored by reference through setActions, so outside changes to the list also change equals
     * and hashCode.
     */
    private List<PartyScriptAction> actions;
    private int frameCount;
    private int ampSequence;

    @Override
    public List<PartyScriptAction> actions() {
        return actions;
    }

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so a plain PartyScriptEntryImpl with equal numbers never matches a
        // part.
        if (o == null || PartyScriptPartImpl.class != o.getClass()) return false;
        PartyScriptPart object = (PartyScriptPart) o;
        if (ampSequence() != object.ampSequence()) {
            return false;
        }
        if (frameCount() != object.frameCount()) {
            return false;
        }
        // Compared with List.equals, so actions must match in order; two null lists count as
        // equal.
        if (actions() != null ? !actions().equals(object.actions()) : object.actions() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int frameCount() {
        return frameCount;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + ampSequence();
        result = 31 * result + frameCount();
        // Example: ampSequence 1, frameCount 2 and actions null give 1, then 33, then 31*33+0 =
        // 1023.
        result = 31 * result + (actions() != null ? actions().hashCode() : 0);
        return result;
    }

    public void setActions(List<PartyScriptAction> actions) {
        this.actions = actions;
    }

    public void setAmpSequence(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    @Override
    public String toString() {
        return "PartyScriptPart{" +
                "ampSequence=" + ampSequence +
                ", frameCount=" + frameCount +
                ", actions=" + actions +
                "}";
    }
}
