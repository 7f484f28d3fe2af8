/*
 * Turns an HTTP failure into a one-element list of AmpError. A JSON body with a non-empty
 * "message" takes priority and supplies the code. Otherwise statuses 500 and -1009 become OFFLINE,
 * and every other status keeps the exception's message as the code.
 */
package com.misalia.core;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;

public class AmpErrorMappingStrategy implements SCRATCHHttpErrorMappingStrategy {

    @Override
    public List<SCRATCHOperationError> mapErrors(SCRATCHHttpError ex) {

        final SCRATCHJsonRootNode jsonBody = ex.getJsonBody();

        if (jsonBody != null) {
            SCRATCHJsonNode errorSCRATCHJsonNode = jsonBody.getObject();
            if (errorSCRATCHJsonNode != null) {
                String errorCode = errorSCRATCHJsonNode.getString("message");
                if (!StringUtils.isEmpty(errorCode)) {

                    SCRATCHJsonNode metadata = errorSCRATCHJsonNode.getJsonNode("metadata");
                    final int httpCode = ex.getHttpCode();
                    // Absent or empty metadata is dropped, so getMetadata returns null rather than
                    // an empty node. For example, {"message":"invalid_source","metadata":{}} with
                    // status 400 gives AmpError(400, "invalid_source") without metadata.
                    if (metadata == null || metadata.keySet() == null || metadata.keySet().size() == 0) {
                        return newSingleItemList(new AmpError(httpCode, errorCode));

                    } else {
                        return newSingleItemList(new AmpError(httpCode, errorCode, metadata));
                    }
                }

            }
        }
        // 500 and -1009 (no network connection) are reported as offline
        if (ex.getHttpCode() == 500 ||
                ex.getHttpCode() == -1009) {
            return newSingleItemList(new AmpError(ex.getHttpCode(), AmpError.OFFLINE));
        } else {
            // For example, status 404 with no body, or with a body whose "message" is empty,
            // yields AmpError(404, ex.getMessage()).
            return newSingleItemList(new AmpError(ex.getHttpCode(), ex.getMessage()));
        }

    }

    /**
     * Returns a mutable ArrayList sized for exactly one element.
     */
    public static List<SCRATCHOperationError> newSingleItemList(SCRATCHOperationError error) {
        List<SCRATCHOperationError> errors = new ArrayList<>(1);
        errors.add(error);
        return errors;
    }

}
