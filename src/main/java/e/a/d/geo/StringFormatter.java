package e.a.d.geo;

public interface StringFormatter {
    /**
     * Called with no extra arguments, args is an empty array rather than null.
     */
    String format(String key, String... args);
}
