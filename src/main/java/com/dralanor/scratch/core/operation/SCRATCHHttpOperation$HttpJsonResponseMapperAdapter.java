/*
 * Adapts a mapper that reads only a JSON body so it can be used where a mapper of the whole
 * response is expected.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

public class SCRATCHHttpOperation$HttpJsonResponseMapperAdapter<T> implements SCRATCHHttpResponseMapper<T> {
    private SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper;

    public SCRATCHHttpOperation$HttpJsonResponseMapperAdapter(SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper) {
        this.httpJsonResponseMapper = httpJsonResponseMapper;
    }

    @Override
    public T mapObject(SCRATCHHttpResponse response) {
        // Only the JSON body is handed on, so the wrapped mapper never sees the status code or the
        // headers.
        return httpJsonResponseMapper.mapObject(response.getJsonBody());
    }
}
