/*
 * Valueless marker type; the private constructor keeps INSTANCE as the only instance.
 */
package app.async;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
        // private constructor
    }
}
