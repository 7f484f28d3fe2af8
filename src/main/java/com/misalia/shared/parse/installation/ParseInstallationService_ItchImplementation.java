/*
 * Implements the installation service by building one HTTP operation per call. Each method first
 * describes the request (method, path relative to the base URL, and a body or query parameter). It
 * then assembles a SCRATCHHttpOperation from the queues, request factory, header provider and
 * error-mapping strategy fetched from the shared ItchScope, and sets the response mapper. An
 * error-handling strategy is attached only when the scope has one. Between calls nothing is kept
 * except the scope and the unresolved base URL.
 */
package com.misalia.shared.parse.installation;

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

@SuppressWarnings("all")
public final class ParseInstallationService_ItchImplementation
        implements ParseInstallationService {
    /**
     * Source of every collaborator and of the property resolver; these lookups are repeated on
     * each call rather than done once at construction.
     */
    private final ItchScope itchScope;

    /**
     * Kept in its unresolved form and passed through the scope's property resolver each time an
     * operation is built, not once here.
     */
    private String baseUrl;

    public ParseInstallationService_ItchImplementation(final ItchScope itchScope, final String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * POSTs the installation as a JSON body to the base URL itself (empty relative path) and reads
     * the response back into a ParseInstallation with the same mapper type used for the request
     * body.
     */
    @Override
    public SCRATCHOperation<ParseInstallation> addInstallation(ParseInstallation installation) {
        ItchRequestParameter httpRequestParameter = ItchRequestParameter.post("")
                .body(getMapper_com_misalia_shared_parse_installation_ParseInstallationMapper().mapBody(installation, "application/json", false, true))
                .build(itchScope);

        // All collaborators are requested with empty qualifiers, so the scope's unqualified
        // instance of each type is used.
        SCRATCHHttpOperation<ParseInstallation> httpOperation = SCRATCHHttpOperation.<ParseInstallation>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(getMapper_com_misalia_shared_parse_installation_ParseInstallationMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());

        // Only a strategy the scope actually provides is applied; when none is registered, the
        // operation keeps whatever strategy it was built with.
        if (errorHandlingStrategy != null) {
            httpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return httpOperation;
    }

    /**
     * Same flow as addInstallation, but a PUT to /{objectId} with the objectId argument
     * substituted into that path segment; the body and the id are passed separately, so the body's
     * own objectId does not build the path.
     */
    @Override
    public SCRATCHOperation<ParseInstallation> updateInstallation(ParseInstallation installation, String objectId) {
        ItchRequestParameter httpRequestParameter = ItchRequestParameter.put("/{objectId}")
                .pathVariable("objectId", objectId)
                .body(getMapper_com_misalia_shared_parse_installation_ParseInstallationMapper().mapBody(installation, "application/json", false, true))
                .build(itchScope);

        SCRATCHHttpOperation<ParseInstallation> httpOperation = SCRATCHHttpOperation.<ParseInstallation>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(getMapper_com_misalia_shared_parse_installation_ParseInstallationMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());

        if (errorHandlingStrategy != null) {
            httpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return httpOperation;
    }

    @Override
    public SCRATCHOperation<ParseInstallations> installations(String wherePredicate) {
        // GET on the base URL with the predicate sent as the where query parameter; the response
        // is read as a ParseInstallations wrapper through ParseInstallationsMapper rather than as
        // a bare list.
        ItchRequestParameter httpRequestParameter = ItchRequestParameter.get("")
                .param("where", wherePredicate)
                .build(itchScope);

        SCRATCHHttpOperation<ParseInstallations> httpOperation = SCRATCHHttpOperation.<ParseInstallations>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(httpRequestParameter)
                .httpResponseMapper(getMapper_com_misalia_shared_parse_installation_ParseInstallationsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());

        if (errorHandlingStrategy != null) {
            httpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return httpOperation;
    }

    /**
     * Prefers a mapper registered in the scope and otherwise creates a new one. The scope is
     * queried twice when one is registered, and each call site invokes this separately, so with
     * nothing registered the request body and the response are mapped by different instances.
     */
    private ParseInstallationMapper getMapper_com_misalia_shared_parse_installation_ParseInstallationMapper(){
        return itchScope.get(ParseInstallationMapper.class) != null ? itchScope.get(ParseInstallationMapper.class) : new ParseInstallationMapper();
    }

    /**
     * Same lookup-or-create rule for the wrapper mapper used by installations.
     */
    private ParseInstallationsMapper getMapper_com_misalia_shared_parse_installation_ParseInstallationsMapper(){
        return itchScope.get(ParseInstallationsMapper.class) != null ? itchScope.get(ParseInstallationsMapper.class) : new ParseInstallationsMapper();
    }
}
