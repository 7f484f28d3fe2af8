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
            // The messages are joined with no separator: "bad json" and "EOF" give "bad jsonEOF".
            // A cause with a null message appends "null".
            return e.getMessage() + e.getCause().getMessage();
        }

        return e.getMessage();
    }
}
