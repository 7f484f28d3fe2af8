/*
 * Single-method predicate that decides whether two values of the same type match.
 */
package com.misalia.android.common;

public interface PairMatcher<T> {
    boolean matches(T first, T second);
}
