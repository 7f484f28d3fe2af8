/*
 * Maps each raw storage key unchanged to the cache key, through one shared instance.
 */
package cache;

import cache.loader.FileLoader;

public final class IdentityKeyEncoder implements FileLoader.NameMapper<String> {
    public static final IdentityKeyEncoder INSTANCE = new IdentityKeyEncoder();

    private IdentityKeyEncoder() {
    }

    @Override
    public final String encode(String key) {
        return key;
    }
}
