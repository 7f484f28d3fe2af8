/*
 * A one-argument transformation from T to R, applied per value by Observable.map.
 */
package com.dralanor.scratch.listeners;

public interface Function<T, R> {
  R apply(T value);
}
