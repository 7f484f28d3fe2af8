/*
 * Declares a LocationSource with start/stop, initialize/release and reset controls, connected and
 * running checks, and an Observable of Unit status signals.
 */
package com.misalia.android.location;

import app.async.Unit;
import e.a.d.geo.LocationSource;

public interface NetworkConnection extends LocationSource {

    void initialize();

    void release();

    boolean isConnected();

    boolean isRunning();

    void reset();

    com.dralanor.scratch.listeners.Observable<Unit> getStatus();

    void start();

    void stop();
}
