/*
 * Adapts NHttpServer to the lifecycle base class: start and stop come from that base class, the
 * onStart and onStop hooks log around calls to the wrapped server's start and stop, and port is
 * read straight from the server built from the router.
 */
package com.misalia.android.httpserver;

import app.util.lifecycle.AbstractSyncLifecycle;
import app.server.Server;
import app.request.router.RequestRouter;

import com.dralanor.scratch.logging.Logger;
public class NHttpServerWrapper extends AbstractSyncLifecycle implements Server {

    private static final String TAG = "NHttpServerWrapper";

    private final NHttpServer server;

    public NHttpServerWrapper(RequestRouter router) {
        server = new NHttpServer(router);
    }

    @Override
    protected void onStart() {
        Logger.debug(TAG, "Starting...");
        server.start();
        Logger.debug(TAG, "Started!");
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "Stopping...");
        server.stop();
        Logger.debug(TAG, "Stopped!");
    }

    @Override
    public int port() {
        return server.port();
    }

}
