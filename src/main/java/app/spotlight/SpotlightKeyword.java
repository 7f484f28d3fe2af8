/*
 * Immutable value holding a keyword's id, text and description. Only its toString exposes these
 * fields, each wrapped in single quotes.
 */
package app.spotlight;

public class SpotlightKeyword {

    private final String id;
    private final String keyword;
    private final String description;

    public SpotlightKeyword(String id, String keyword, String description) {
        this.id = id;
        this.keyword = keyword;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpotlightKeyword{" +
                "id='" + id + '\'' +
                ", keyword='" + keyword + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
