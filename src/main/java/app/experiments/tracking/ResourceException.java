/*
 * Exception type for resource access failures, with or without a cause.
 */
package app.experiments.tracking;

public class ResourceException extends Exception {
    public ResourceException() {
        super();
    }

    public ResourceException(Exception cause) {
        super(cause);
    }
}
