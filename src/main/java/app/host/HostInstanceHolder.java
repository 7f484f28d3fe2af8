/*
 * Holds one process-wide ServiceProvider: getInstance throws a RuntimeException until setInstance
 * has stored a non-null provider, and each setInstance call replaces the previous one.
 */
package app.host;

import e.a.d.services.ServiceProvider;

public class HostInstanceHolder {
    private static ServiceProvider instance;

    public static ServiceProvider getInstance() {
        if (instance == null) {
            throw new RuntimeException("No instance of AmpHostInstanceProvider has been set yet");
        }
        return instance;
    }

    public static void setInstance(ServiceProvider instance) {
        HostInstanceHolder.instance = instance;
    }

}
