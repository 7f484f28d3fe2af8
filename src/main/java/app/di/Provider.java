/*
 * Supplies an instance of T each time get is called.
 */
package app.di;

public interface Provider<T> {
  T get();
}
