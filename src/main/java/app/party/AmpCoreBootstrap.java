/*
 * Keeps one static ServiceLocator: setInstance replaces it, and getInstance returns it or throws a
 * RuntimeException while none is set.
 */
package app.party;

import e.a.d.services.ServiceLocator;

public class AmpCoreBootstrap {

    private static ServiceLocator instance;

    public static ServiceLocator getInstance() {
        ServiceLocator current = instance;
        if (current == null) {
            throw new RuntimeException("No instance of AmpCoreBootstrap has been set yet");
        }

        return current;
    }

    public static void setInstance(ServiceLocator serviceLocator) {
        instance = serviceLocator;
    }
}
