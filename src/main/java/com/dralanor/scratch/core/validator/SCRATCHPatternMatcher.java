/*
 * Contract for testing a string against a regex anywhere or only at its start.
 */
package com.dralanor.scratch.core.validator;

public interface SCRATCHPatternMatcher {

    boolean matches(String expression);

    boolean matchesAtStart(String expression);

    interface Factory {

        SCRATCHPatternMatcher createPatternMatcher(String regex);
    }
}
