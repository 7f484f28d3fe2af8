/*
 * Holds a single shared boxed Double constant equal to 0.5.
 */
package app.model.parse;

public final class GeoConstants {
    public final static Double HALF = 0.5;
}
