package app.experiments.tracking;

import app.async.Option;
import com.dralanor.scratch.dispatch.m;

import java.util.List;

public class CompositeException extends Exception {
    private final List<m> errors;

    public CompositeException(List<m> errors) {
        super(joinMessages(errors));
        this.errors = errors;
    }

    private static String joinMessages(List<m> errors) {
        // Builds the message from the list, with "No errors" as the fallback.
        return Option.fromList(errors).map(m::getMessage).orElse("No errors");
    }

    public List<m> getErrors() {
        return errors;
    }
}
