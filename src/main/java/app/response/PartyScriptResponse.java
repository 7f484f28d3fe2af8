/*
 * A 200 reply with the script serialized in the constructor, so any exception raised while mapping
 * is thrown from new PartyScriptResponse.
 */
package app.response;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;

public class PartyScriptResponse extends TextResponse {
    @SuppressWarnings("unused")
    private PartyScript script;

    public PartyScriptResponse(PartyScript script) {
        super(new PartyScriptMapper().objectToString(script));
        this.script = script;
    }
}
