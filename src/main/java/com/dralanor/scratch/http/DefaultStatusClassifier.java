/*
 * Counts statuses 200 through 299 as success and all others, such as 199 or 304, as errors.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.dispatch.Result;

class DefaultStatusClassifier implements StatusClassifier {

    @Override
    public Result.ResultStatus resolveStatus(int statusCode) {
        return statusCode >= 200 && statusCode < 300 ? Result.ResultStatus.SUCCESS : Result.ResultStatus.ERROR;
    }
}
