/*
 * Sets an AmpHttpServer's injected preferences field directly, bypassing the application
 * component.
 */
package com.misalia.android.httpserver;

import app.platform.PreferencesStore;

public final class ServerBinder {

    public static void setComponent(AmpHttpServer server, PreferencesStore store) {
        server.component = store;
    }
}
