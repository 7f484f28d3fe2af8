package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

/**
 * Eighth builder step. Either method sets the single response mapper field and leads to the
 * optional values step.
 */
public class SCRATCHHttpOperation$Builder$Setter_ResponseMapper<T> {
    private SCRATCHHttpOperation$Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_ResponseMapper(SCRATCHHttpOperation$Builder<T> builder) {
        this.builder = builder;
    }

    /**
     * Wraps the JSON mapper so it receives only the response's JSON body.
     */
    public SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> httpJsonResponseMapper(final SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper) {
        builder.httpResponseMapper = new SCRATCHHttpOperation$HttpJsonResponseMapperAdapter<T>(httpJsonResponseMapper);

        return new SCRATCHHttpOperation$Builder$Setter_OptionalValue<T>(builder);
    }

    /**
     * The mapper receives the whole response. Passing null makes the operation succeed with a null
     * value.
     */
    public SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> httpResponseMapper(SCRATCHHttpResponseMapper<T> httpResponseMapper) {
        builder.httpResponseMapper = httpResponseMapper;

        return new SCRATCHHttpOperation$Builder$Setter_OptionalValue<T>(builder);
    }
}
