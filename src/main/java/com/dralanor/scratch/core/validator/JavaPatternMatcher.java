/*
 * Tests strings against a regex without regard to case or accents: the regex and each input are
 * NFD-normalized and stripped of combining marks, so "é" matches "e". Two patterns are compiled
 * once, one that may match anywhere and one anchored at the start, and each gets a Matcher that is
 * created on first use and reset for later inputs.
 */
package com.dralanor.scratch.core.validator;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaPatternMatcher implements SCRATCHPatternMatcher {
    private final Pattern pattern;
    private final Pattern patternStart;

    private Matcher matcher;
    private Matcher matcherStart;

    public JavaPatternMatcher(String regex) {
        String normalizedRegex = removeAccent(regex);

        pattern = Pattern.compile(normalizedRegex, Pattern.CASE_INSENSITIVE);
        // The leading ^ lets find succeed only when a match starts at index 0, e.g. "bc" on "abc"
        // fails here but passes matches.
        patternStart = Pattern.compile("^" + normalizedRegex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean matches(String expression) {
        if (matcher == null) {
            matcher = pattern.matcher(removeAccent(expression));
        } else {
            matcher.reset(removeAccent(expression));
        }

        // find looks for any occurrence, not a whole-string match.
        return matcher.find();
    }

    @Override
    public boolean matchesAtStart(String expression) {
        if (matcherStart == null) {
            matcherStart = patternStart.matcher(removeAccent(expression));
        } else {
            matcherStart.reset(removeAccent(expression));
        }

        return matcherStart.find();
    }

    private String removeAccent(String text) {
        // NFD splits an accented letter into its base letter plus combining marks, and the replace
        // then removes those marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static class Factory implements SCRATCHPatternMatcher.Factory {

        @Override
        public SCRATCHPatternMatcher createPatternMatcher(String regex) {
            return new JavaPatternMatcher(regex);
        }
    }
}
