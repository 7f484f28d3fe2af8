/*
 * Runtime exception carrying the service errors of a failed publish, with a message built from
 * them.
 */
package app.party.publish;

import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

public class PublishErrorException extends RuntimeException {
    private final List<ServiceError> errors;

    public PublishErrorException(List<ServiceError> errors) {
        super(formatErrors(errors));
        this.errors = errors;
    }

    /**
     * Joins the entries as code, colon and space, then message, separated by bare commas: codes A
     * and B with messages x and y give "A: x,B: y".
     */
    public static String formatErrors(List<ServiceError> errors) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (ServiceError error : errors) {
            if (!first) {
                builder.append(",");
            }
            builder.append(error.getCode());
            builder.append(": ");
            builder.append(error.getMessage());
            first = false;
        }
        return builder.toString();
    }
}
