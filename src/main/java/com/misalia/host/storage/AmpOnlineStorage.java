package com.misalia.host.storage;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.io.InputStream;

/**
 * Each call returns an observable that reports true on success and false on failure.
 */
public interface AmpOnlineStorage {
    SCRATCHObservable<Boolean> saveInputStream(InputStream inputStream, String relativeURL);

    SCRATCHObservable<Boolean> saveJsonNode(SCRATCHJsonNode jsonNode, String relativeURL);

    SCRATCHObservable<Boolean> deleteResource(String relativeUrl);
}
