/*
 * Builds, for each service call, an HTTP operation against a base URL resolved through the scope's
 * property resolver, and returns it to the caller. Every method follows the same steps. It
 * describes the request: the verb, the path with "{objectId}" filled in, and a body or query
 * parameters. It then fetches the queues, request factory, header provider and error mapping
 * strategy from the scope with empty qualifier values. It attaches the mapper that turns the
 * response body into the result type, and adds an error handling strategy only when the scope
 * provides one. Body and response mappers come from the scope first and are built fresh otherwise.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.parse.ParseObject;
import com.misalia.shared.parse.ParseObjectMapper;
import com.misalia.shared.parse.ParseUpdated;
import com.misalia.shared.parse.ParseUpdatedMapper;

public final class OnlinePartyService_ItchImplementation implements OnlinePartyService {
    /**
     * The source of every collaborator and of the property resolver, shared by all calls on this
     * instance.
     */
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Stored unresolved; each call passes it to the property resolver, so an operation uses
     * whatever the resolver gives at the moment it is built.
     */
    private String baseUrl;

    public OnlinePartyService_ItchImplementation(com.dralanor.itch.core.ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * Sends the whole party as a POST, with the JSON body produced by OnlinePartyMapper;
     * ParseObjectMapper reads the reply.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<ParseObject> addParty(OnlineParty onlineParty) {
        // Posts to the base URL itself; the answer holds the new objectId.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.post("")
                .body(
                        getOnlinePartyMapper().mapBody(onlineParty, "application/json", false, true)
                )
                .build(itchScope);

        // Empty qualifier values, so each lookup below selects by type alone.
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
            .httpResponseMapper(getParseObjectMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        // This is looked up separately because it is set on the built operation, not passed to the
        // builder.
        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        // When the scope has no strategy, the operation keeps whatever it had after build.
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Sends a PUT to "/{objectId}", with the placeholder replaced by objectId, and a body from
     * OnlinePartyCurrentSongMapper; the reply is read by ParseUpdatedMapper.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<ParseUpdated> updateCurrentSong(OnlinePartyCurrentSong currentSong, String objectId) {
        // Only the "currentSong" key is sent, so the other fields of the stored party stay.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.put("/{objectId}")
                .pathVariable("objectId", objectId)
                .body(
                        getOnlinePartyCurrentSongMapper().mapBody(currentSong, "application/json", false, true)
                )
                .build(itchScope);

        // Same empty qualifier values as in the other methods, so the lookups select by type
        // alone.
        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // Same collaborators as addParty; only the request and the response mapper differ.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getParseUpdatedMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        // The strategy is optional: a null from the scope leaves the operation unchanged.
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Uses the same PUT path as updateCurrentSong; the two differ only in the body and its mapper,
     * which here is OnlinePartyLocationMapper writing the "location" key.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<ParseUpdated> updateLocation(OnlinePartyLocation location, String objectId) {
        // Only the "location" key is sent.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.put("/{objectId}")
                .pathVariable("objectId", objectId)
                .body(
                        getOnlinePartyLocationMapper().mapBody(location, "application/json", false, true)
                )
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // The reply to a PUT is read by ParseUpdatedMapper, as in updateCurrentSong.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getParseUpdatedMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        // Applied only when the scope has a strategy.
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Sends a DELETE to "/{objectId}" with no body, and reads the reply with ParseObjectMapper, as
     * addParty does.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<ParseObject> removeParty(String objectId) {
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.delete("/{objectId}")
                .pathVariable("objectId", objectId)
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // Apart from the request and the response mapper, this operation is built exactly as in
        // the other methods.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getParseObjectMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Sends a GET on the base URL itself with a single query parameter; OnlinePartiesMapper reads
     * the reply.
     */
    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<OnlineParties> parties(String where) {
        // where is forwarded as given, as the "where" query parameter.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.get("")
                .param("where", where)
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getOnlinePartiesMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        // The error handling strategy is set only when the scope returns one.
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private OnlinePartyMapper getOnlinePartyMapper() {
        // The scope is queried twice, and when it holds no mapper, a new one is built on every
        // call, since none is cached here.
        return itchScope.get(OnlinePartyMapper.class) != null ? itchScope.get(OnlinePartyMapper.class) : new OnlinePartyMapper();
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private OnlinePartyCurrentSongMapper getOnlinePartyCurrentSongMapper() {
        // Same lookup as getOnlinePartyMapper: the scope is queried twice, and a new mapper is
        // built per call when it holds none.
        return itchScope.get(OnlinePartyCurrentSongMapper.class) != null ? itchScope.get(OnlinePartyCurrentSongMapper.class) : new OnlinePartyCurrentSongMapper();
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private OnlinePartyLocationMapper getOnlinePartyLocationMapper() {
        // Same lookup pattern, used for the body of updateLocation.
        return itchScope.get(OnlinePartyLocationMapper.class) != null ? itchScope.get(OnlinePartyLocationMapper.class) : new OnlinePartyLocationMapper();
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private ParseObjectMapper getParseObjectMapper() {
        // Used by addParty and removeParty; a fresh mapper is built on each call when the scope
        // has none.
        return itchScope.get(ParseObjectMapper.class) != null ? itchScope.get(ParseObjectMapper.class) : new ParseObjectMapper();
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private ParseUpdatedMapper getParseUpdatedMapper() {
        // Used by both PUT methods; a fresh mapper is built on each call when the scope has none.
        return itchScope.get(ParseUpdatedMapper.class) != null ? itchScope.get(ParseUpdatedMapper.class) : new ParseUpdatedMapper();
    }

    /**
     * Prefers the mapper registered in the scope, and builds a new one when there is none.
     */
    private OnlinePartiesMapper getOnlinePartiesMapper() {
        // Used only by parties; a fresh mapper is built on each call when the scope has none.
        return itchScope.get(OnlinePartiesMapper.class) != null ? itchScope.get(OnlinePartiesMapper.class) : new OnlinePartiesMapper();
    }
}
