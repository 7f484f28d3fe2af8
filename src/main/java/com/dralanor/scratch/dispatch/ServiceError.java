package com.dralanor.scratch.dispatch;

import java.io.Serializable;

/**
 * Code, message and domain describe an error. DefaultServiceError also compares user data.
 */
public interface ServiceError extends Serializable {
    /**
     * Error code
     * @return Returns the error code
     */
    int getCode();

    /**
     * Error message
     * @return Returns the error message
     */
    String getMessage();

    /**
     * Namespace of the error
     * @return Returns the error namespace
     */
    String getDomain();
}
