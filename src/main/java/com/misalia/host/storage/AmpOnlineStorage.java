/*
 * Asynchronous save and delete operations on relative URLs, each reporting success or failure
 * through a Boolean observable.
 */
package com.misalia.host.storage;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.json.JsonObject;

import java.io.InputStream;

public interface AmpOnlineStorage {
    SCRATCHObservable<Boolean> saveInputStream(InputStream inputStream, String relativeURL);

    SCRATCHObservable<Boolean> saveJsonNode(JsonObject jsonNode, String relativeURL);

    SCRATCHObservable<Boolean> deleteResource(String relativeUrl);
}
