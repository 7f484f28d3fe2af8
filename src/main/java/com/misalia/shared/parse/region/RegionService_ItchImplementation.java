/*
 * Builds the HTTP operation for the region query and returns it to the caller. The request is a
 * GET on "/region" under a base URL resolved through the scope's property resolver, with the
 * include and where parameters. Queues, the request factory, the header provider and the error
 * strategies come from the scope with empty qualifier values, and RegionsMapper turns the reply
 * into Regions.
 */
package com.misalia.shared.parse.region;

import com.misalia.shared.model.configuration.Regions;
import com.misalia.shared.model.configuration.RegionsMapper;

public final class RegionService_ItchImplementation implements RegionService {
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Stored unresolved and passed to the property resolver on each call.
     */
    private String baseUrl;

    public RegionService_ItchImplementation(com.dralanor.itch.core.ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * Both parameters are forwarded as given, and the reply is read by RegionsMapper.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<Regions> regions(String include, String where) {
        // include names the nested relations loaded with each region; where is the geo query of the device.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.get("/region")
                .param("include", include)
                .param("where", where)
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // Collaborators are fetched from the scope anew on every call rather than cached in this
        // class.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getRegionsMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        // The error handling strategy is set only when the scope returns one; otherwise the
        // operation keeps whatever it had after build.
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private RegionsMapper getRegionsMapper() {
        // The scope is queried twice, and when it holds no mapper, a new one is built on every
        // call.
        return itchScope.get(RegionsMapper.class) != null ? itchScope.get(RegionsMapper.class) : new RegionsMapper();
    }
}
