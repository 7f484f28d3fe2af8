/*
 * Maps an HTTP status code to a success or error result status.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.dispatch.Result;

public interface StatusClassifier {

    Result.ResultStatus resolveStatus(int statusCode);
}
