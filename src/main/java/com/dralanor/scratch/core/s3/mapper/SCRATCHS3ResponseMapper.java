package com.dralanor.scratch.core.s3.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

/**
 * For S3 requests whose answer has no content worth reading: true when the status is 2xx.
 */
public class SCRATCHS3ResponseMapper implements SCRATCHHttpResponseMapper<Boolean> {
    @Override
    public Boolean mapObject(SCRATCHHttpResponse httpResponse) {
        int status = httpResponse.getStatusCode();
        return status >= 200 && status < 300;
    }
}
