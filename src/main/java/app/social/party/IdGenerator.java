/*
 * Produces random ids from an unseeded java.util.Random; the string form is the long in base 36,
 * so a negative value carries a leading minus sign.
 */
package app.social.party;

import java.util.Random;

public class IdGenerator {
    public static final IdGenerator DEFAULT = new IdGenerator();
    private static IdGenerator defaultGenerator = DEFAULT;
    private final Random random = new Random();

    public long nextLong() {
        return this.random.nextLong();
    }

    public static long nextId() {
        return defaultGenerator.nextLong();
    }

    public static String nextIdString() {
        return defaultGenerator.nextString();
    }

    public String nextString() {
        return Long.toString(nextLong(), 36);
    }
}
