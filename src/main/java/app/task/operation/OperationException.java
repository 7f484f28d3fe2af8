/*
 * Runtime exception for a Scratch operation that ended in error, carrying the ServiceError when
 * one is known; the message includes that error's code and message.
 */
package app.task.operation;

import app.async.Option;
import com.dralanor.scratch.dispatch.ServiceError;

/**
 * Operation Exception.
 */
public class OperationException extends RuntimeException {

    private final Option<ServiceError> error;

    public OperationException(ServiceError error) {
        super("SCRATCH Operation ended in error : "
                + error.getCode() + ":" + error.getMessage());
        this.error = Option.some(error);
    }

    public OperationException() {
        super("SCRATCH Operation ended in error, no cause found");
        this.error = Option.none();
    }

    /**
     * Returns none when the exception was built without a ServiceError.
     */
    public Option<ServiceError> getResult() {
        return error;
    }

}
