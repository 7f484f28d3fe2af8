package app.io;

import java.nio.charset.Charset;

/**
 * Charset lookup by name for IOUtils; a null name means the platform default.
 */
final class Charsets {
    private Charsets() {
    }

    static Charset toCharset(String name) {
        return name == null ? Charset.defaultCharset() : Charset.forName(name);
    }
}
