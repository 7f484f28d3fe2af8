/*
 * Implements the server factory by wrapping the given request router in a new AmpHttpServer on
 * every create call.
 */
package com.misalia.android.video.injection;

import com.misalia.android.httpserver.AmpHttpServer;

import app.request.router.RequestRouter;
import app.server.Server;
import app.server.ServerFactory;

public class SessionFactory implements ServerFactory {

    @Override
    public Server create(final RequestRouter router) {
        return new AmpHttpServer(router);
    }
}
