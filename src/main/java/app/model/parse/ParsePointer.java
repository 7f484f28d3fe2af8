/*
 * Object reference that adds a class name and a type string to the id and time fields.
 */
package app.model.parse;

public interface ParsePointer extends ParseObject2 {
    String getClassName();

    String type();
}
