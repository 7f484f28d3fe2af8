/*
 * Static helpers: copyProperties gives each tracked event its own super-properties map, and the
 * generateId methods build random strings from 62 letters and digits.
 */
package app.analytics2;

import app.keystone.model.SuperProperties;
import app.keystone.model.SuperPropertiesImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class IdGenerator {

    /**
     * Returns a new map holding the same entries; a null source or a null map gives an empty map
     * instead of null.
     */
    public static SuperProperties copyProperties(SuperProperties source) {
        SuperPropertiesImpl d = new SuperPropertiesImpl();
        Map<String, Object> properties = new HashMap<>();
        d.setProperties(properties);
        if (source != null && source.properties() != null) {
            for (Map.Entry<String, ?> e : source.properties().entrySet()) {
                properties.put(e.getKey(), e.getValue());
            }
        }
        return d;
    }

    public static String generateId() {
        return generateIdOfLength(10);
    }

    public static String generateIdOfLength(int length) {
        return generateIdFromRandom(new Random(), length);
    }

    public static String generateIdFromRandom(Random random, int length) {
        final String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final int n = alphabet.length();

        StringBuilder id = new StringBuilder();

        byte[] bytes = new byte[length];
        random.nextBytes(bytes);

        // Each byte, taken unsigned from 0 to 255, picks a character by its remainder mod 62; for
        // example, byte -1 becomes 255, and 255 % 62 = 7 selects 'h'.
        for (int i = 0; i < length; i++)
            id.append(alphabet.charAt((bytes[i] & 0xFF) % n));

        return id.toString();
    }

}
