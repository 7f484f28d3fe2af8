/*
 * Resource that wraps an InputStream it has already been given, plus an optional name and URI
 * string. It never opens or checks anything itself.
 */
package app.experiments.tracking;

import app.async.Try;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

public class InputStreamResource implements Resource {

    /**
     * The same stream is returned by each open, so a second reader continues from wherever the
     * first stopped.
     */
    private final InputStream stream;
    private final String name;
    private final String uriString;

    /**
     * With only a stream, both getName and uri return null.
     */
    public InputStreamResource(InputStream inputStream) {
        this.stream = inputStream;
        this.name = null;
        this.uriString = null;
    }

    public InputStreamResource(InputStream inputStream, String name) {
        this.stream = inputStream;
        this.name = name;
        this.uriString = null;
    }

    public InputStreamResource(InputStream inputStream, String name, String uriString) {
        this.stream = inputStream;
        this.name = name;
        this.uriString = uriString;
    }

    @Override
    public Try<InputStream> open() {
        return Try.success(this.stream);
    }

    @Override
    public boolean exists() {
        // Always true, because the stream is already in hand.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || InputStreamResource.class != o.getClass()) return false;

        InputStreamResource that = (InputStreamResource) o;

        // Compares the streams with equals, which for InputStream means the same object unless a
        // subclass overrides it.
        return Objects.equals(this.stream, that.stream) && Objects.equals(this.name, that.name) && Objects.equals(this.uriString, that.uriString);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(stream, name, uriString);
    }

    @Override
    public String toString() {
        return "InputStreamResource{" +
                "inputStream=" + stream +
                ", name='" + name + '\'' +
                ", uri='" + uriString + '\'' +
                '}';
    }

    @Override
    public URI uri() {
        // Returns null when no URI string was given. A malformed string is rethrown as a
        // RuntimeException wrapping the URISyntaxException.
        try {
            return this.uriString == null ? null : new URI(this.uriString);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
