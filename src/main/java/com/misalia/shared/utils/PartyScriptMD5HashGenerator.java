/*
 * Builds a hash string for a PartyScript by concatenating each part's hashCode followed by the
 * hashCodes of its actions, then passing that text to the supplied MD5HashGenerator.
 */
package com.misalia.shared.utils;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPart;

public class PartyScriptMD5HashGenerator {
    private PartyScript partyScript;
    private MD5HashGenerator md5HashGenerator;

    public PartyScriptMD5HashGenerator(PartyScript partyScript, MD5HashGenerator md5HashGenerator) {
        this.partyScript = partyScript;
        this.md5HashGenerator = md5HashGenerator;
    }

    public String generateMD5Hash() {
        if (partyScript == null || md5HashGenerator == null) {
            // If either dependency is missing, the method returns null rather than a hash.
            return null;
        }
        String md5DataString = "";
        if (partyScript.parts() != null) {
            for (PartyScriptPart partyScriptPart : partyScript.parts()) {
                // For a part with hash 12 and actions hashing to 3 and -4, the input grows by
                // "123-4".
                md5DataString += partyScriptPart.hashCode();
                // Append the hash code of each action of the part
                for (PartyScriptAction partyScriptAction : partyScriptPart.actions()) {
                    md5DataString += partyScriptAction.hashCode();
                }
            }
        }

        return md5HashGenerator.generate(md5DataString);
    }
}
