/*
 * Request-body and response mapper that maps nothing: each method returns null, and the HTTP
 * annotations use its class as the default mapper.
 */
package com.dralanor.itch.http;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBodyMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

public class NullMapper implements SCRATCHHttpRequestBodyMapper, SCRATCHHttpResponseMapper {

    /**
     * A response passed through here yields a null result whatever its content.
     */
    @Override
    public Object mapObject(SCRATCHHttpResponse response) {
        return null;
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(Object object) {
        return null;
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(Object object, String keyFieldName) {
        return null;
    }

    /**
     * All four mapBody overloads ignore their arguments and give no body.
     */
    @Override
    public SCRATCHHttpRequestBody mapBody(Object object, String keyFieldName, boolean isKey) {
        return null;
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(Object objectValue, String keyFieldName, boolean isKey, boolean nestedField) {
        return null;
    }
}
