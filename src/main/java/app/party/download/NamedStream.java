/*
 * Pairs an input stream with a name. Both are set once in the constructor and read through
 * getters, and the class has no setters.
 */
package app.party.download;

import java.io.InputStream;

public class NamedStream {
    private String name;
    private InputStream stream;

    public NamedStream(InputStream stream, String name) {
        this.stream = stream;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public InputStream getStream() {
        return stream;
    }
}
