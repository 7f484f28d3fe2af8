/*
 * Resource stored in a PersistentStorage under one identifier. Reads, writes and existence checks
 * all go to that storage entry. Equality and hashing use only the identifier. uri reads the
 * entry's string content as a file path.
 */
package app.experiments.tracking;

import app.async.Try;
import app.storage3.PersistentStorage;
import com.dralanor.scratch.core.Validate;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.Objects;

public class DiskStorageResource implements Resource {
    private final PersistentStorage storage;
    private final String identifier;


    public DiskStorageResource(PersistentStorage storage, String identifier) {
        // Rejects a null storage and a null or empty identifier when the object is built.
        Validate.notNull(storage, "diskstorage cannot be null");
        Validate.notEmpty(identifier, "ResourceIdentifier cannot be null or empty");
        this.storage = storage;
        this.identifier = identifier;
    }

    private InputStream readStream() {
        return this.storage.readStream(this.identifier);
    }


    @Override
    public Try<InputStream> open() {
        // Any exception from readStream comes back as a failed Try rather than being thrown.
        return Try.attempt(() -> readStream());
    }

    @Override
    public boolean exists() {
        return this.storage.contains(this.identifier);
    }

    public void write(final InputStream inputStream) {
        // Passes null as the third argument to writeStream.
        this.storage.writeStream(this.identifier, inputStream, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two resources with the same identifier are equal even if they use different storages.
        if (o == null || DiskStorageResource.class != o.getClass()) return false;

        DiskStorageResource that = (DiskStorageResource) o;

        return Objects.equals(this.identifier, that.identifier);
    }

    @Override
    public String getName() {
        return this.identifier;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.identifier);
    }

    @Override
    public String toString() {
        return "DiskStorageResource{" +
                "resourceIdentifier='" + identifier + '\'' +
                '}';
    }

    /**
     * Reads the entry as text and treats it as a path, so a stored "/tmp/x" gives a file URI for
     * /tmp/x.
     */
    @Override
    public URI uri() {
        String path = this.storage.readString(this.identifier);
        return new File(path).toURI();
    }
}
