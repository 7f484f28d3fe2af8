package app.util.lifecycle;

import app.async.Future;
import app.async.Unit;

/**
 * Start and stop finish later, and the returned future reports the outcome.
 */
public interface AsyncLifecycle extends StatefulLifecycle {

    /**
     * Start service asynchronously
     */
    Future<Unit> start();

    /**
     * Stop service asynchronously
     */
    Future<Unit> stop();
}
