/*
 * Unchecked wrapper for any parse failure, always with the same message.
 */
package com.dralanor.scratch.core.json;

public class SCRATCHJsonParserException extends RuntimeException {

    public SCRATCHJsonParserException(Throwable throwable) {
        super("An error occurred while retrieving and parsing the response body.", throwable);
    }
}
