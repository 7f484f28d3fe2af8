/*
 * Exception that holds a list of ServiceError values, with all their messages joined into its
 * message.
 */
package app.experiments.tracking;

import app.async.Option;
import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;
import java.util.stream.Collectors;

public class CompositeException extends Exception {
    private final List<ServiceError> errors;

    public CompositeException(List<ServiceError> errors) {
        super(joinMessages(errors));
        this.errors = errors;
    }

    /**
     * Joins the messages with "; ", so ["a", "b"] gives "a; b". Falls back to "No errors" when
     * Option.fromList gives no value.
     */
    private static String joinMessages(List<ServiceError> errors) {
        return Option.fromList(errors)
                .map(first -> errors.stream().map(ServiceError::getMessage).collect(Collectors.joining("; ")))
                .orElse("No errors");
    }

    public List<ServiceError> getErrors() {
        return errors;
    }
}
