package e.a.d.geo;

public interface StringFormatter {
    /**
     * Called with no extra arguments, list is an empty array rather than null.
     */
    String format(String str, String... list);
}
