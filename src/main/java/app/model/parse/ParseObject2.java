/*
 * Read-only view of an object id and its creation and update time strings.
 */
package app.model.parse;

public interface ParseObject2 {
    String getUpdatedAt();

    String getCreatedAt();

    String getObjectId();
}
