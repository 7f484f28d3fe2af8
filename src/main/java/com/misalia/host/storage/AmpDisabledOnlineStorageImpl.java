/*
 * Storage used when uploads are off. Every save or delete returns the same observable, notified
 * true, without reading the stream, JSON or URL, so callers see success.
 */
package com.misalia.host.storage;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.json.JsonObject;

import java.io.InputStream;

public class AmpDisabledOnlineStorageImpl implements AmpOnlineStorage {
    private final SCRATCHObservableImpl<Boolean> fakeStorageAnswer = new SCRATCHObservableImpl<>(true);

    public AmpDisabledOnlineStorageImpl() {
        // Emitted once here, so every caller of the three methods shares this single true event.
        fakeStorageAnswer.notifyEvent(true);
    }


    @Override
    public SCRATCHObservable<Boolean> saveInputStream(InputStream inputStream, String relativeURL) {
        return fakeStorageAnswer;
    }

    @Override
    public SCRATCHObservable<Boolean> saveJsonNode(JsonObject jsonNode, String relativeURL) {
        return fakeStorageAnswer;
    }

    @Override
    public SCRATCHObservable<Boolean> deleteResource(String relativeUrl) {
        return fakeStorageAnswer;
    }
}
