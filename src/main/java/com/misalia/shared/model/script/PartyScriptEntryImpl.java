/*
 * Mutable holder of the two base entry fields, with value equality over both of them.
 */
package com.misalia.shared.model.script;

public class PartyScriptEntryImpl implements PartyScriptEntry {
    private int ampSequence;
    private int frameCount;

    @Override
    public int ampSequence() {
        return ampSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so a part or action implementation with the same two numbers is never
        // equal to a plain entry.
        if (o == null || PartyScriptEntryImpl.class != o.getClass()) return false;
        PartyScriptEntry object = (PartyScriptEntry) o;
        if (ampSequence() != object.ampSequence()) {
            return false;
        }
        if (frameCount() != object.frameCount()) {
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
        // Example: ampSequence 3 and frameCount 4 give 3, then 31*3+4 = 97; equal entries always
        // yield the same value.
        int result = 0;
        result = 31 * result + ampSequence();
        result = 31 * result + frameCount();
        return result;
    }

    public void setAmpSequence(int ampSequence) {
        this.ampSequence = ampSequence;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    @Override
    public String toString() {
        return "PartyScriptEntry{" +
                "ampSequence=" + ampSequence +
                ", frameCount=" + frameCount +
                "}";
    }
}
