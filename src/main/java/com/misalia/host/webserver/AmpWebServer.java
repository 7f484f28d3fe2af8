package com.misalia.host.webserver;

/**
 * starts the amp webserver
 */
public interface AmpWebServer {
    /**
     * start the web server
     */
    void start();

    /**
     * stop the web server
     */
    void stop();

    /**
     * @return the port the web server is listening on
     */
    int port();
}
