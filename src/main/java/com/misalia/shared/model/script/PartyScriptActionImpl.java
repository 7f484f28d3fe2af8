/*
 * Mutable value holder for an action: setters fill ampSequence, frameCount and type, and the
 * accessors expose them through the PartyScriptAction interface. equals and hashCode use the same
 * three fields, so two instances decoded from identical JSON compare equal and hash alike.
 */
package com.misalia.shared.model.script;

public class PartyScriptActionImpl implements PartyScriptAction {
    private int frameCount;
    private int ampSequence;
    private Type type;

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a PartyScriptPlayerActionImpl with the same three fields is never
        // equal to this object.
        if (o == null || PartyScriptActionImpl.class != o.getClass()) return false;
        PartyScriptAction object = (PartyScriptAction) o;
        if (ampSequence() != object.ampSequence()) {
            return false;
        }
        if (frameCount() != object.frameCount()) {
            return false;
        }
        // Null-tolerant comparison: two null types are equal, and a null type against a non-null
        // one is not.
        if (type() != null ? !type().equals(object.type()) : object.type() != null) {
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
        // Example: ampSequence 2, frameCount 5 and type null give 2, then 31*2+5 = 67, then
        // 31*67+0 = 2077.
        int result = 0;
        result = 31 * result + ampSequence();
        result = 31 * result + frameCount();
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        return result;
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
        return "PartyScriptAction{" +
                "ampSequence=" + ampSequence +
                ", frameCount=" + frameCount +
                ", type=" + type +
                "}";
    }

    @Override
    public Type type() {
        return type;
    }
}
