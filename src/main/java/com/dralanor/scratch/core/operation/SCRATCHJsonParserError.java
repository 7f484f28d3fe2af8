package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;

public class SCRATCHJsonParserError extends SCRATCHError {

    public SCRATCHJsonParserError(SCRATCHJsonParserException e) {
        // Code 0 marks a parse failure, not an HTTP status.
        super(0, buildMessage(e));
    }

    private static String buildMessage(SCRATCHJsonParserException e) {
        String message = "An error occurred while retrieving and parsing the response body.";
        // A null exception or blank message falls back to the default text. Otherwise the cause's
        // message, if any, is appended after a separator.
        if (e != null && !StringUtils.isEmpty(e.getMessage())) {
            message = e.getMessage();
            if (e.getCause() != null && !StringUtils.isEmpty(e.getCause().getMessage())) {
                message += ": " + e.getCause().getMessage();
            }
        }
        return message;
    }
}
