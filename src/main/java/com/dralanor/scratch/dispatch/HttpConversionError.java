/*
 * Service error with code 0 whose message is built from an HttpException2, with a fixed fallback
 * text.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.http.HttpException2;

public class HttpConversionError extends DefaultServiceError {

    public HttpConversionError(HttpException2 e) {
        super(0, messageFrom(e));
    }

    private static String messageFrom(HttpException2 e) {
        final String message = "Error while converting http response.";
        // A null exception or an empty message returns the fallback, even when the cause has a
        // message; a message "bad status" whose cause says "closed" gives "bad status: closed".
        if (e == null || StringUtils.isEmpty(e.getMessage())) {
            return message;
        }

        if (e.getCause() != null) {
            // The messages are joined with a separator; a cause with no message adds nothing.
            final String causeMessage = e.getCause().getMessage();
            if (!StringUtils.isEmpty(causeMessage)) {
                return e.getMessage() + ": " + causeMessage;
            }
        }

        return e.getMessage();
    }
}
