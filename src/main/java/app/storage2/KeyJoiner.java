/*
 * Joins two parts with a colon: join("a", "b") gives a:b.
 */
package app.storage2;

public class KeyJoiner {
    public static String join(String part1, String part2) {
        return part1 + ":" + part2;
    }
}
