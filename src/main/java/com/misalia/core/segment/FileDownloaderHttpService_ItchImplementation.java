/*
 * Builds HTTP download operations whose request path is the caller's URL, with each collaborator
 * (queues, request factory, header provider, error mapping and error handling) looked up from the
 * scope at call time. Every getStream call builds a new operation, and the base URL goes through
 * the scope's property resolver each time.
 */
package com.misalia.core.segment;

import com.misalia.core.SCRATCHHTTPResponseInputStreamMapper;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.io.InputStream;

public final class FileDownloaderHttpService_ItchImplementation implements FileDownloaderHttpService {
    private final ItchScope itchScope;
    /**
     * Kept unresolved, so every call passes it through the property resolver again.
     */
    private String baseUrl;

    public FileDownloaderHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    public SCRATCHOperation<InputStream> getStream(final String url) {
        // The template consists only of the url variable, so the entire value passed in becomes
        // the request path.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("{url}")
            .pathVariable("url", url)
            .build(itchScope);

        // The same empty qualifiers are used for every lookup below.
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
            .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
            .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
            .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
            .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
            .httpRequestParameter(itchRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_core_SCRATCHHTTPResponseInputStreamMapper())
            .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
            .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        // When the scope holds no error handling strategy, the setter is skipped.
        if (errorHandlingStrategy != null) operation.setErrorHandlingStrategy(errorHandlingStrategy);
        return operation;
    }

    private SCRATCHHTTPResponseInputStreamMapper getMapper_com_misalia_core_SCRATCHHTTPResponseInputStreamMapper() {
        // Uses a mapper registered in the scope when there is one, otherwise a new one; the scope
        // is queried twice when it is found.
        return itchScope.get(SCRATCHHTTPResponseInputStreamMapper.class) != null ? itchScope.get(SCRATCHHTTPResponseInputStreamMapper.class) : new SCRATCHHTTPResponseInputStreamMapper();
    }
}
