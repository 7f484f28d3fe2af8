/*
 * The error reported for cancelled operations, with code -1 and the message "CANCELLED".
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHCancelledError extends SCRATCHError {
    /**
     * Shared instance, so callers need not create a new cancelled error each time.
     */
    public static final SCRATCHCancelledError defaultError = new SCRATCHCancelledError();

    public SCRATCHCancelledError() {
        super(-1, "CANCELLED");
    }
}
