package app.server;

/**
 * Server at application level
 */
public interface Server {
    void start();
    int port();
    void stop();
}
