/*
 * Builds an AmpWebServer that serves requests through the given RequestRouter.
 */
package com.misalia.host.webserver;

import com.misalia.host.router.RequestRouter;

public interface AmpWebServerFactory {
    AmpWebServer createNew(RequestRouter router);
}
