/*
 * Maps any failed request to a list of exactly one SCRATCHError built from its HTTP code and
 * message; the error body is not used.
 */
package com.dralanor.scratch.core.http.errormapping;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.List;

/**
 * One error carrying the HTTP code and message.
 */
public class SCRATCHDefaultHttpErrorMappingStrategy implements SCRATCHHttpErrorMappingStrategy {
    @Override
    public List<SCRATCHOperationError> mapErrors(SCRATCHHttpError error) {
        // singletonList is immutable, so callers cannot add to the returned errors.
        return Collections.<SCRATCHOperationError>singletonList(new SCRATCHError(error.getHttpCode(), error.getMessage()));
    }
}
