/*
 * Read-only view of the reply to a flush, which carries a single message string.
 */
package app.keystone.model;

public interface KeystoneResponse {
    String message();
}
