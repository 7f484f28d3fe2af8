/*
 * Two feedback ratings, each carrying the readable text that getText returns.
 */
package app.feedback;

public enum Rating {
    AWESOME("awesome"),NOT_SO_GOOD("not so good");

    private final String text;

    Rating(String name) {
        this.text = name;
    }

    public String getText() {
        return text;
    }
}
