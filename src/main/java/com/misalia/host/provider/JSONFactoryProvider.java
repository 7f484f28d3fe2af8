/*
 * Holds one process-wide JSON factory. setInstance must run before any call to getInstance, which
 * throws a RuntimeException while none is set, including after setInstance(null).
 */
package com.misalia.host.provider;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;

public class JSONFactoryProvider {

    private static SCRATCHJsonFactory instance = null;

    public static SCRATCHJsonFactory getInstance() {
        if (instance == null) {
            throw new RuntimeException("No instance of SCRATCHSystemTimeProvider has been set yet");
        }

        return instance;
    }

    public static void setInstance(SCRATCHJsonFactory jsonFactory) {
        instance = jsonFactory;
    }
}
