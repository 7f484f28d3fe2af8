/*
 * Single-method contract for producing a value of type T on demand.
 */
package app.util.helpers;

public interface Factory<T> {
    T create();
}
