/*
 * Wraps an NHttpServer so that start and stop each act only when the server is in the opposite
 * state, making repeated calls harmless.
 */
package com.misalia.android.server;

import android.util.Log;

import com.misalia.host.router.RequestRouter;
import com.misalia.host.webserver.AmpWebServer;
import com.misalia.shared.model.PartyClient;

public class NHttpServerWrapper implements AmpWebServer{

    private static final String LOG_TAG = "NHttpServerWrapper";
    private final NHttpServer nHttpServer;
    /**
     * Set by start and cleared by stop on this instance only.
     */
    private boolean running = false;

    public NHttpServerWrapper(final RequestRouter router, final PartyClient partyClient) {
        nHttpServer = new NHttpServer (router, partyClient);
    }

    @Override
    public void start() {
        if (!running) {
            Log.d(LOG_TAG, "Starting...");
            nHttpServer.start();
            running = true;
            Log.d(LOG_TAG, "Started!");
        }
    }

    @Override
    public void stop() {
        if (running) {
            Log.d(LOG_TAG, "Stopping...");
            nHttpServer.stop();
            running = false;
            Log.d(LOG_TAG, "Stopped!");
        }
    }

    @Override
    public int port() {
        // Reports 0 until the server binds a port, and again after stop.
        return nHttpServer.port();
    }
}
