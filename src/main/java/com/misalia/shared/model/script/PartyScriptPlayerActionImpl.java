/*
 * Mutable holder of a player action: ampSequence, frameCount, the Type tag and the Action, with
 * equals and hashCode computed over all four.
 */
package com.misalia.shared.model.script;

public class PartyScriptPlayerActionImpl implements PartyScriptPlayerAction {
    private int frameCount;
    private int ampSequence;
    /**
     * Set independently of action; nothing here ties this field to a particular Type constant.
     */
    private Type type;
    private Action action;

    @Override
    public Action action() {
        return action;
    }

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so a PartyScriptActionImpl with the same first three fields never
        // equals this one.
        if (o == null || PartyScriptPlayerActionImpl.class != o.getClass()) return false;
        PartyScriptPlayerAction object = (PartyScriptPlayerAction) o;
        if (ampSequence() != object.ampSequence()) {
            return false;
        }
        if (frameCount() != object.frameCount()) {
            return false;
        }
        if (type() != null ? !type().equals(object.type()) : object.type() != null) {
            return false;
        }
        // Null-tolerant: two null actions count as equal.
        if (action() != null ? !action().equals(object.action()) : object.action() != null) {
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
        // Example: ampSequence 1, frameCount 0, and type and action both null give 1, then 31,
        // then 961, then 31*961 = 29791.
        int result = 0;
        result = 31 * result + ampSequence();
        result = 31 * result + frameCount();
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (action() != null ? action().hashCode() : 0);
        return result;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAmpSequence(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists all four fields, so in logs a player action is told apart from a plain one by its
        // prefix and its action field.
        return "PartyScriptPlayerAction{" +
                "ampSequence=" + ampSequence +
                ", frameCount=" + frameCount +
                ", type=" + type +
                ", action=" + action +
                "}";
    }

    @Override
    public Type type() {
        return type;
    }
}
