package app.util.lifecycle;

public interface SyncLifecycle extends StatefulLifecycle {

    /**
     * Stop service
     */
    void stop();

    /**
     * Start service
     */
    void start();

    /**
     * Stops and then starts the service.
     */
    void restart();
}
