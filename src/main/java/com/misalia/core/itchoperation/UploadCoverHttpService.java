/*
 * Declares the cover upload call for one song of a party, which returns a PartyScript.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

public interface UploadCoverHttpService {
    SCRATCHOperation<PartyScript> upload(String partyCode, String songId, InputStream file);
}
