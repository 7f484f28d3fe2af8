/*
 * Loads and saves streams or JSON nodes at URLs, and deletes resources by URL. Each save and
 * delete returns a String.
 */
package com.misalia.shared.storage;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.io.InputStream;

public interface AmpOnlineStorage {
    InputStream loadInputStream(String pResourceUrl);

    String saveInputStream(InputStream pInputStream, String pUrl);

    String deleteResource(String pResourceUrl);

    SCRATCHJsonNode loadJsonNode(String pResourceUrl);

    String saveJsonNode(SCRATCHJsonNode pJsonNode, String pUrl);
}
