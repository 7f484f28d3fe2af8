/*
 * Named data source that can be opened as a stream and located by a URI.
 */
package app.experiments.tracking;

import app.async.Try;

import java.io.InputStream;
import java.net.URI;

public interface Resource {
    Try<InputStream> open();

    boolean exists();

    String getName();

    URI uri();
}
