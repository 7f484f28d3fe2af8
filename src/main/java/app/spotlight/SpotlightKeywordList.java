/*
 * Holds one parsed keyword list; the constructor stores only the keywords and does not keep the
 * file name or sink arguments.
 */
package app.spotlight;

import app.async.ImmutableList;

public class SpotlightKeywordList {
    private final ImmutableList<SpotlightKeyword> keywords;

    public SpotlightKeywordList(String fileName, ImmutableList<SpotlightKeyword> keywords, SpotlightKeywordSink sink) {
        this.keywords = keywords;
    }

    public ImmutableList<SpotlightKeyword> getKeywords() {
        return keywords;
    }
}
