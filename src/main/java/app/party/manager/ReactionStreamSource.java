/*
 * Declares a single accessor that returns a SyncRequestHandler.
 */
package app.party.manager;

import app.party.sync.SyncRequestHandler;

public interface ReactionStreamSource {
    SyncRequestHandler handler();
}
