/*
 * Compares two values with equals, treating two nulls as equal and a null against a non-null as
 * unequal.
 */
package app.music.loader;

public class Equality {
    public static <T> boolean equalsNullSafe( T one, T another ) {
        if ( one == null ) {
            return another == null;
        }
        return one.equals( another );
    }
}
