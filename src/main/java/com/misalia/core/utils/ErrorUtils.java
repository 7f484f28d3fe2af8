/*
 * Converts a list of operation errors into a new list of AmpError, one entry per input error in
 * the same order. Null or empty input yields an empty list rather than null.
 */
package com.misalia.core.utils;

import com.misalia.core.AmpError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;

public class ErrorUtils {
    public static List<AmpError> parseErrors(List<SCRATCHOperationError> errors) {
        List<AmpError> result = new ArrayList<AmpError>();

        if(errors != null && !errors.isEmpty()) {
            for(SCRATCHOperationError error : errors) {
                String message = error.getMessage();
                if(!AmpError.errorCodes.containsKey(message)) {

                }

                // Every element must really be an AmpError at runtime, since this cast throws
                // ClassCastException for any other SCRATCHOperationError.
                result.add((AmpError)error);
            }
        }

        return result;
    }
}
