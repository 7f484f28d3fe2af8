package app.io;

import java.nio.charset.Charset;

/**
 * Charset lookup for IOUtils; a null name or charset means the platform default.
 */
final class Charsets {
    private Charsets() {
    }

    static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    static Charset toCharset(String name) {
        return name == null ? Charset.defaultCharset() : Charset.forName(name);
    }
}
