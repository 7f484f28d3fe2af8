package com.misalia.shared.keystone;

import com.misalia.shared.keystone.model.KeystoneAnalytics;
import com.misalia.shared.keystone.model.KeystoneResponse;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * KeystoneHttpService sends the queued up keystone events/data
 * to keystone.
 */

public interface KeystoneHttpService {

    /**
     * Returns an operation that has not been started. Callers create a new one for every attempt.
     */
    SCRATCHOperation<KeystoneResponse> send(String keystoneURI, KeystoneAnalytics keystoneAnalytics);

}
