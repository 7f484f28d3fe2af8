/*
 * Builds, without running, HTTP GET operations against a music-service API for exploring,
 * searching, browsing and fetching the current user. Each public method follows the same sequence:
 * it fills a path template and query parameters into an ItchRequestParameter, pulls the networking
 * collaborators from the shared ItchScope, resolves the base URL, and attaches a response mapper
 * and any error strategies the scope provides. The only shared state is the scope and the base URL
 * given to the constructor, so operations built from one instance differ only in request path,
 * parameters and mapper.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultGroupsMapper;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.shared.model.music.MusicServiceUserMapper;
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

public final class OnlineMusicHttpService_ItchImplementation implements OnlineMusicHttpService {
    /**
     * Source of every collaborator, mapper and property resolver this class uses, consulted again
     * on each call rather than cached.
     */
    private final ItchScope itchScope;
    /**
     * Kept in unresolved form and passed through the scope's property resolver each time an
     * operation is built, so resolution happens per operation, not at construction.
     */
    private String baseUrl;

    /**
     * Stores both arguments without validating them; nothing is resolved or looked up until a
     * public method runs.
     */
    public OnlineMusicHttpService_ItchImplementation(final ItchScope itchScope,final String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> explore(final String musicServiceName,final int limit) {
        // For example, explore("radio", 10) fills the template to /music_services/radio/explore
        // and adds limit with value 10 as a query parameter.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/explore").pathVariable("musicServiceName", musicServiceName).param("limit", limit).build(itchScope);
        // An empty qualifier makes every lookup below ask the scope for its unqualified binding of
        // each type.
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        // Queues, request factory and header provider are fetched from the scope on every call, so
        // changing what the scope binds changes the next operation built here, not ones already
        // returned.
        SCRATCHHttpOperation<MusicResultGroups> operation = SCRATCHHttpOperation.<MusicResultGroups>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicResultGroupsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        // The handling strategy is set only when the scope supplies one; when the lookup yields
        // null the operation keeps whatever the builder gave it.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        // Nothing in this method starts the operation; it is handed back as built.
        return operation;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> search(final String musicServiceName,final String query,final int limit,final int offset,final String pageToken) {
        // All five arguments go into the request as given: the service name fills the path and
        // query, limit, offset and pageToken become query parameters, with both offset and
        // pageToken sent together on every call.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/search").pathVariable("musicServiceName", musicServiceName).param("query", query).param("limit", limit).param("offset", offset).param("pageToken", pageToken).build(itchScope);
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        // Assembled exactly as in explore, and the response is likewise mapped to grouped results.
        SCRATCHHttpOperation<MusicResultGroups> operation = SCRATCHHttpOperation.<MusicResultGroups>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicResultGroupsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    @Override
    public SCRATCHOperation<MusicResults> browse(final String musicServiceName,final String musicResultGroupId,final String query,final int limit,final int offset,final String pageToken) {
        // The shortest browse overload: the group id becomes a second path segment, and the
        // response is mapped to flat MusicResults instead of groups.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}").pathVariable("musicServiceName", musicServiceName).pathVariable("musicResultGroupId", musicResultGroupId).param("query", query).param("limit", limit).param("offset", offset).param("pageToken", pageToken).build(itchScope);
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        // Differs from the group-returning methods only in its result type and the mapper chosen
        // below.
        SCRATCHHttpOperation<MusicResults> operation = SCRATCHHttpOperation.<MusicResults>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicResultsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    @Override
    public SCRATCHOperation<MusicResults> browse(final String musicServiceName,final String musicResultGroupId,final String parentGroupId,final String resultId,final String query,final int limit,final int offset,final String pageToken) {
        // Uses the same path as the six-argument browse, but also sends parentGroupId and resultId
        // as query parameters; the response type is again MusicResults.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}").pathVariable("musicServiceName", musicServiceName).pathVariable("musicResultGroupId", musicResultGroupId).param("parentGroupId", parentGroupId).param("resultId", resultId).param("query", query).param("limit", limit).param("offset", offset).param("pageToken", pageToken).build(itchScope);
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<MusicResults> operation = SCRATCHHttpOperation.<MusicResults>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicResultsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> browse(final String musicServiceName,final String musicResultGroupId,final String musicResultId,final String query,final int limit,final int offset,final String pageToken) {
        // The browse overloads are told apart only by argument count: six or eight arguments map
        // the response to MusicResults, while this seven-argument form puts musicResultId in the
        // path as a third segment and maps to MusicResultGroups.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}/{musicResultId}").pathVariable("musicServiceName", musicServiceName).pathVariable("musicResultGroupId", musicResultGroupId).pathVariable("musicResultId", musicResultId).param("query", query).param("limit", limit).param("offset", offset).param("pageToken", pageToken).build(itchScope);
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        SCRATCHHttpOperation<MusicResultGroups> operation = SCRATCHHttpOperation.<MusicResultGroups>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicResultGroupsMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    @Override
    public SCRATCHOperation<MusicServiceUser> login(final String musicServiceName) {
        // The service name is the only input to this request; any other request data comes from
        // the header provider looked up below.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/music_services/{musicServiceName}/users/me").pathVariable("musicServiceName", musicServiceName).build(itchScope);
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        // Same assembly as the other methods, with the response mapped to a MusicServiceUser.
        SCRATCHHttpOperation<MusicServiceUser> operation = SCRATCHHttpOperation.<MusicServiceUser>builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getMusicServiceUserMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                .build();

        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * The scope is asked twice, and the value of the second lookup is the one returned; when it
     * has no binding, a fresh default mapper is created on each call rather than cached.
     */
    private MusicResultGroupsMapper getMusicResultGroupsMapper() {
        return itchScope.get(MusicResultGroupsMapper.class) != null ? itchScope.get(MusicResultGroupsMapper.class) : (new MusicResultGroupsMapper());
    }
    
    /**
     * Same scope-first, default-second choice, applied to the user mapper used by login.
     */
    private MusicServiceUserMapper getMusicServiceUserMapper() {
        return itchScope.get(MusicServiceUserMapper.class) != null ? itchScope.get(MusicServiceUserMapper.class) : (new MusicServiceUserMapper());
    }
    
    /**
     * Same scope-first, default-second choice, applied to the flat-results mapper used by two of
     * the browse overloads.
     */
    private MusicResultsMapper getMusicResultsMapper() {
        return itchScope.get(MusicResultsMapper.class) != null ? itchScope.get(MusicResultsMapper.class) : (new MusicResultsMapper());
    }
    
}
