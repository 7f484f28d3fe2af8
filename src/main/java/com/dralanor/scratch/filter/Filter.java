/*
 * Yes-or-no check applied to a single value of type T.
 */
package com.dralanor.scratch.filter;

public interface Filter<T> {

    boolean test(T value);
}
