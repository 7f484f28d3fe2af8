package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.json.JsonException;

public class ResponseBodyError extends DefaultServiceError {

    public ResponseBodyError(JsonException e) {
        super(0, messageFrom(e));
    }

    private static String messageFrom(JsonException e) {
        final String message = "An error occurred while retrieving and parsing the response body.";
        if (e == null || StringUtils.isEmpty(e.getMessage())) {
            return message;
        }

        if (e.getCause() != null) {
            // The messages are joined with a separator: "bad json" and "EOF" give "bad json: EOF".
            // A cause with no message adds nothing.
            final String causeMessage = e.getCause().getMessage();
            if (!StringUtils.isEmpty(causeMessage)) {
                return e.getMessage() + ": " + causeMessage;
            }
        }

        return e.getMessage();
    }
}
