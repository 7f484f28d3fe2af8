/*
 * Declares one factory method that turns a RequestRouter into a Server.
 */
package app.server;

import app.request.router.RequestRouter;

public interface ServerFactory {
    Server create(RequestRouter requestRouter);
}
