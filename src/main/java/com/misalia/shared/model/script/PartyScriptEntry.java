/*
 * Base contract shared by parts and actions: an ampSequence and a frameCount, both ints.
 */
package com.misalia.shared.model.script;

public interface PartyScriptEntry {
    int ampSequence();
    int frameCount();
}
