/*
 * Creates HTTP operations that download a given path against the inherited base URL and return the
 * body as an input stream, using the queues, request factory, header provider and error mapping
 * held by the parent factory.
 */
package com.misalia.core.segment;

import com.misalia.core.SCRATCHHTTPResponseInputStreamMapper;
import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperationFactory;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

public class SegmentDownloadOperationFactory extends SCRATCHHttpOperationFactory {
    public SCRATCHOperation<InputStream> downloadOperation(final String uri) {
        // Runs the parent's check of required settings before any of them are read below.
        validateMandatoryParameters();
        // Anonymous parameter whose request path is the uri exactly as given; no escaping is
        // applied here.
        SCRATCHAbstractHTTPRequestParameter httpRequestParameter = new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public String getRequestPath() {
                return uri;
            }
        };
        return new SCRATCHHttpOperation.Builder<InputStream>()
                .baseUrl(baseUrl)
                .networkQueue(networkQueue)
                .operationQueue(operationQueue)
                .dispatchQueue(dispatchQueue)
                .httpRequestFactory(httpRequestFactory)
                .httpHeaderProvider(httpHeaderProvider)
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(new SCRATCHHTTPResponseInputStreamMapper())
                .optionalErrorMappingStrategy(httpErrorMappingStrategy)
                .build();
    }

}
