package com.misalia.host.publisher;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Exception thrown when the party publisher has errors
 */
public class PartyPublisherFailedException extends RuntimeException {
    private final List<SCRATCHOperationError> errors;

    /**
     * @param errors The errors that caused the publisher to fail
     */
    public PartyPublisherFailedException(final List<SCRATCHOperationError> errors) {
        super(formatErrors(errors));
        this.errors = errors;
    }

    /**
     * @param errors The errors to format
     * @return The formatted errors
     */
    public static String formatErrors(final List<SCRATCHOperationError> errors) {
        // Produces "x: y" per error, joined by commas without spaces: two errors give "x1: y1,x2:
        // y2". An empty list gives an empty message, and a null list throws NullPointerException.
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final SCRATCHOperationError error : errors) {
            if (!first) {
                sb.append(",");
            }
            sb.append(error.getCode());
            sb.append(": ");
            sb.append(error.getMessage());

            first = false;
        }
        return sb.toString();
    }
}
