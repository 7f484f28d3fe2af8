package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.http.HttpResponseMapper;

/**
 * Eighth builder step. Either method sets the single response mapper field and leads to the
 * optional values step.
 */
public class SCRATCHHttpOperation$Builder$Setter_ResponseMapper<T> {
    private SCRATCHHttpOperation.Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_ResponseMapper(SCRATCHHttpOperation.Builder<T> builder) {
        this.builder = builder;
    }

    /**
     * Wraps the JSON mapper so it receives only the response's JSON body.
     */
    public SCRATCHHttpOperation.Builder<T> httpJsonResponseMapper(final SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper) {
        builder.httpResponseMapper = new SCRATCHHttpOperation$HttpJsonResponseMapperAdapter<T>(httpJsonResponseMapper);

        return builder;
    }

    /**
     * The mapper receives the whole response. Passing null makes the operation succeed with a null
     * value.
     */
    @SuppressWarnings("unchecked")
    public SCRATCHHttpOperation.Builder<T> httpResponseMapper(SCRATCHHttpResponseMapper<? extends T> httpResponseMapper) {
        // The mapper only produces values, so one of a subtype of T serves as a mapper of T.
        builder.httpResponseMapper = (SCRATCHHttpResponseMapper<T>) httpResponseMapper;

        return builder;
    }

    /**
     * Takes a mapper of the http package (such as an AbstractBodyMapper), which reads the response
     * through the HttpResponse2 view of SCRATCHHttpOperation.HttpResponseMapperAdapter.
     */
    public SCRATCHHttpOperation.Builder<T> httpResponseMapper(HttpResponseMapper<? extends T> httpResponseMapper) {
        builder.httpResponseMapper = new SCRATCHHttpOperation.HttpResponseMapperAdapter<T>(httpResponseMapper);

        return builder;
    }
}
