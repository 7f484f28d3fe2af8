/*
 * Converts an HTTP error into operation errors by reading a JSON API style body. Each entry of the
 * body's top-level errors array becomes one SCRATCHJSONApiErrorImpl carrying code, status, an
 * optional source and title. When the body is absent, yields no object, or has a missing or empty
 * errors array, a single SCRATCHError built from the HTTP code and message is returned instead.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SCRATCHJSONApiErrorMappingStrategy implements SCRATCHHttpErrorMappingStrategy {

    @Override
    public List<SCRATCHOperationError> mapErrors(final SCRATCHHttpError error) {
        SCRATCHJsonRootNode root = error.getJsonBody();
        if (root != null) {
            SCRATCHJsonNode node = root.getObject();
            if (node != null) {
                // An empty array counts the same as a missing one and falls through to the generic
                // single-error result.
                final SCRATCHJsonArray errors = node.getJsonArray("errors");
                if (errors != null && errors.size() > 0) {
                    final List<SCRATCHOperationError> operationErrors = new ArrayList<>();
                    for (int i = 0; i < errors.size(); i++) {
                        final SCRATCHJsonNode errorNode = errors.getNode(i);

                        // Source
                        SCRATCHJSONApiErrorSourceImpl source = null;
                        // source is optional per entry: when it is absent the error gets a null
                        // source, and otherwise pointer and parameter are read from it.
                        final SCRATCHJsonNode sourceNode = errorNode.getJsonNode("source");
                        if (sourceNode != null) {
                            source = new SCRATCHJSONApiErrorSourceImpl(sourceNode.getString("pointer"), sourceNode.getString("parameter"));
                        }

                        // The error
                        operationErrors.add(new SCRATCHJSONApiErrorImpl(
                            errorNode.getInt("code"),
                            errorNode.getString("status"),
                            source,
                            errorNode.getString("title")));
                    }

                    // The list keeps the order of the errors array, so two entries give two errors
                    // in that same order.
                    return operationErrors;
                }
            }
        }

        // No JSON API errors in the body
        return Collections.singletonList((SCRATCHOperationError) new SCRATCHError(error.getHttpCode(), error.getMessage()));
    }
}
