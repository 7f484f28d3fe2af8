package com.misalia.shared.model.script;

import java.util.List;

/**
 * An entry that also holds the ordered list of actions belonging to it.
 */
public interface PartyScriptPart extends PartyScriptEntry {
    List<PartyScriptAction> actions();
}
