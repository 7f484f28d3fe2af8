/*
 * Holds one error whose fields are fixed at construction. The numeric code and the message are
 * reached through SCRATCHOperationError, while the status text and the source can only be read
 * through this class.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * One entry of a JSON:API "errors" array; its title is the error message.
 */
public class SCRATCHJSONApiErrorImpl implements SCRATCHOperationError {
    private final int code;
    /**
     * Status is kept as text, as JSON:API defines it, and is separate from the numeric code.
     */
    private final String status;
    private final SCRATCHJSONApiErrorSourceImpl source;
    private final String title;

    public SCRATCHJSONApiErrorImpl(int code, String status, SCRATCHJSONApiErrorSourceImpl source, String title) {
        this.code = code;
        this.status = status;
        this.source = source;
        this.title = title;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public SCRATCHJSONApiErrorSourceImpl getSource() {
        return source;
    }
}
