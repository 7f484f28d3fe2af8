package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.http.HttpException2;

public class HttpConversionError extends DefaultServiceError {

    public HttpConversionError(HttpException2 e) {
        super(0, messageFrom(e));
    }

    private static String messageFrom(HttpException2 e) {
        final String message = "Error while converting http response.";
        if (e == null || StringUtils.isEmpty(e.getMessage())) {
            return message;
        }

        if (e.getCause() != null) {
            // The messages are joined without a separator, and a cause with no message appends
            // "null".
            return e.getMessage() + e.getCause().getMessage();
        }

        return e.getMessage();
    }
}
