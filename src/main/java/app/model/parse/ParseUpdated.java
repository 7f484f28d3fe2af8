/*
 * Read-only view of one update time string.
 */
package app.model.parse;

public interface ParseUpdated {
    String getUpdatedAt();
}
