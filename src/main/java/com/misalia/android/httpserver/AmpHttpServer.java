/*
 * Forwards port, start and stop to an NHttpServerWrapper built from the given router, after the
 * application component injects the PreferencesStore field.
 */
package com.misalia.android.httpserver;

import com.misalia.android.AmpApplication;

import app.platform.PreferencesStore;
import app.server.Server;
import app.request.router.RequestRouter;

import javax.inject.Inject;

public class AmpHttpServer implements Server {

    private Server delegate;

    @Inject
    PreferencesStore component;

    public AmpHttpServer(RequestRouter router) {
        AmpApplication.getAppComponent().inject(this);
        delegate = new NHttpServerWrapper(router);
    }

    @Override
    public int port() {
        if (delegate != null) {
            return delegate.port();
        } else {
            return -1;
        }
    }

    @Override
    public void start() {
        // Stopping first means a repeated start halts the running delegate before starting it
        // again.
        stop();
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }
}
