/*
 * Carries an HTTP status code and message up to SCRATCHError, and keeps the raw response body
 * beside an S3ErrorDetails instance.
 */
package com.dralanor.scratch.core.s3.operation;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.s3.model.S3ErrorDetails;

public class SCRATCHS3HttpError extends SCRATCHError {
    private final String responseBody;
    private final S3ErrorDetails details;

    public SCRATCHS3HttpError(int code, String message, String responseBody) {
        super(code, message);
        this.responseBody = responseBody;
        // Built with its no-argument constructor, so it does not depend on responseBody.
        this.details = new S3ErrorDetails();
    }
}
