/*
 * Builds an HTTP GET operation for the configuration path each time configuration is called.
 * Queues, request factory, header provider and error strategies all come from the injected scope
 * on every call. The base URL is resolved at that moment, so each call uses whatever the property
 * resolver returns then. Responses are read by an OnlineConfigurationsMapper from the scope if one
 * is registered, else by a fresh one.
 */
package com.misalia.shared.parse.configuration;

import com.misalia.shared.model.configuration.OnlineConfigurations;
import com.misalia.shared.model.configuration.OnlineConfigurationsMapper;

public final class ConfigurationService_ItchImplementation implements ConfigurationService {
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Stored as given and only passed through the property resolver when an operation is built.
     */
    private String baseUrl;

    public ConfigurationService_ItchImplementation(
        com.dralanor.itch.core.ItchScope itchScope,
        String baseUrl
    ) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<OnlineConfigurations> configuration(
        String include
    ) {
        // The request is relative to the base URL: the PARSE_AMP_CONFIG path with include added as
        // a query parameter.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.get(com.misalia.shared.parse.configuration.ConfigurationService.PARSE_AMP_CONFIG)
                .param("include", include)
                .build(itchScope);

        // No qualifiers, so each scope lookup below asks for the unqualified binding of that type.
        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_shared_model_configuration_OnlineConfigurationsMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        // Applied after build and only when the scope returns one; otherwise the operation keeps
        // whatever strategy it has by default.
        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Prefers a mapper registered in the scope and falls back to a new default instance; when one
     * is found, the scope is queried twice.
     */
    private OnlineConfigurationsMapper getMapper_com_misalia_shared_model_configuration_OnlineConfigurationsMapper() {
        return itchScope.get(OnlineConfigurationsMapper.class) != null ? itchScope.get(OnlineConfigurationsMapper.class) : new OnlineConfigurationsMapper();
    }
}
