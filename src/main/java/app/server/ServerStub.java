/*
 * Both constructors and handle have empty bodies, so every argument is ignored.
 */
package app.server;

import app.party.session.LocalSessionRegistry;
import app.party.session.SessionRegistry;

public class ServerStub {
    public ServerStub() {
        this(null);
    }

    public ServerStub(SessionRegistry sessionRegistry) {
    }

    public void handle(LocalSessionRegistry mockSessionRegistry) {
    }
}
