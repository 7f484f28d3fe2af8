/*
 * Builds one HTTP operation for each party action, using services looked up from the shared
 * ItchScope. Each public method first describes the request (verb, a path template filled with the
 * party code, and an optional query parameter or body). It then assembles a SCRATCHHttpOperation
 * from the resolved base URL, the scope's network, operation and dispatch queues, request factory,
 * header provider and error mapping strategy. A response mapper chosen for the result type
 * completes it. An error handling strategy from the scope is attached afterwards, and only when
 * one is registered. The private getters prefer a mapper registered in the scope and otherwise
 * create a fresh default one.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.SyncInfo;
import com.misalia.shared.model.SyncInfoMapper;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.misalia.shared.payload.CreatePartyPayload;
import com.misalia.shared.payload.CreatePartyPayloadMapper;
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

/**
 * Holds no state beyond the scope and base URL given at construction, so each call yields an
 * independent operation. The scope is queried on every call rather than cached, both for
 * collaborators and for mappers.
 */
public final class PartiesHttpService_ItchImplementation implements PartiesHttpService {
    /**
     * Source of every collaborator: the queues, request factory, header provider, both error
     * strategies, the mappers, and the property resolver applied to the base URL.
     */
    private final ItchScope itchScope;

    /**
     * Stored unresolved; it passes through the scope's property resolver each time an operation is
     * built, so whatever the resolver returns at call time becomes the operation's base URL.
     */
    private String baseUrl;

    /**
     * Stores both arguments as given, with no validation or resolution; a null scope would only
     * fail with a NullPointerException once a method runs.
     */
    public PartiesHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * Creates a party by POSTing the payload to the base URL itself, since the path is empty, and
     * maps the reply to PartyInfo.
     */
    @Override
    public SCRATCHOperation<PartyInfo> create(CreatePartyPayload payload) {
        // The payload is serialized by the create-party mapper with content type application/json,
        // the default-content-type flag false, and body-length deduction true. Every other method
        // in this class sends no body.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("")
                .body(getCreatePartyPayloadMapper().mapBody(payload, "application/json", false, true))
                .build(itchScope);

        // Every collaborator is fetched with empty qualifiers, so the unqualified registration of
        // each type is used. The error mapping strategy goes in through the builder's optional
        // setter rather than a required one.
        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyInfoMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        // The scope can return null for this lookup, hence the check below. When nothing is
        // registered the setter is skipped and the operation keeps whatever build() gave it.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * GET /{partyCode}/join; for example, party code ABC gives <resolved base>/ABC/join. The reply
     * goes through the same PartyInfo mapper as create, so both creating and joining hand back a
     * PartyInfo.
     */
    @Override
    public SCRATCHOperation<PartyInfo> join(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{partyCode}/join")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyInfoMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * GET /{partyCode}/script with the caller's partyScriptETag passed unchanged as a query
     * parameter. It is the only method in this class that sets a timeout, 45 seconds; every other
     * operation keeps the builder's default.
     */
    @Override
    public SCRATCHOperation<PartyScript> getPartyScript(String partyCode, String partyScriptETag) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{partyCode}/script")
                .pathVariable("partyCode", partyCode)
                .param("partyScriptETag", partyScriptETag)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyScriptMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .optionalHttpTimeoutInSeconds(45)
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * POST /{partyCode}/skip_song with no body. The reply is read as a PartyScript by the same
     * mapper that getPartyScript uses.
     */
    @Override
    public SCRATCHOperation<PartyScript> skipSong(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/{partyCode}/skip_song")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyScriptMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * GET /{partyCode}/sync/start with no body or query parameters. The reply is mapped to
     * SyncInfo rather than PartyScript.
     */
    @Override
    public SCRATCHOperation<SyncInfo> startSync(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{partyCode}/sync/start")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getSyncInfoMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * Identical to startSync except for the final path segment, stop instead of start; it returns
     * SyncInfo as well.
     */
    @Override
    public SCRATCHOperation<SyncInfo> stopSync(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{partyCode}/sync/stop")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getSyncInfoMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * PUT /{partyCode}/pause with no body, mapped to PartyScript. resume and stop differ from this
     * only in the last path segment.
     */
    @Override
    public SCRATCHOperation<PartyScript> pause(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.put("/{partyCode}/pause")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyScriptMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * PUT /{partyCode}/resume; same shape and PartyScript mapper as pause.
     */
    @Override
    public SCRATCHOperation<PartyScript> resume(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.put("/{partyCode}/resume")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyScriptMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * PUT /{partyCode}/stop; same shape as pause and resume. It differs from stopSync, which is a
     * GET on /sync/stop returning SyncInfo.
     */
    @Override
    public SCRATCHOperation<PartyScript> stop(String partyCode) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.put("/{partyCode}/stop")
                .pathVariable("partyCode", partyCode)
                .build(itchScope);

        SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
                .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, ItchQualifierValues.empty()))
                .operationQueue(itchScope.get(SCRATCHOperationQueue.class, ItchQualifierValues.empty()))
                .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, ItchQualifierValues.empty()))
                .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, ItchQualifierValues.empty()))
                .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, ItchQualifierValues.empty()))
                .httpRequestParameter(itchRequestParameter)
                .httpResponseMapper(getPartyScriptMapper())
                .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, ItchQualifierValues.empty()))
                .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    /**
     * Uses the single-argument scope lookup, unlike the qualified lookups in the builders. When a
     * mapper is registered the scope is queried twice, once for the null test and once for the
     * value. When none is registered, a new default mapper is created on every call, so no
     * instance is shared between operations.
     */
    private CreatePartyPayloadMapper getCreatePartyPayloadMapper() {
        return itchScope.get(CreatePartyPayloadMapper.class) != null ? itchScope.get(CreatePartyPayloadMapper.class) : new CreatePartyPayloadMapper();
    }

    /**
     * Same registered-or-new rule as above; used by getPartyScript, skipSong, pause, resume and
     * stop.
     */
    private PartyScriptMapper getPartyScriptMapper() {
        return itchScope.get(PartyScriptMapper.class) != null ? itchScope.get(PartyScriptMapper.class) : new PartyScriptMapper();
    }

    /**
     * Same registered-or-new rule; used only by startSync and stopSync.
     */
    private SyncInfoMapper getSyncInfoMapper() {
        return itchScope.get(SyncInfoMapper.class) != null ? itchScope.get(SyncInfoMapper.class) : new SyncInfoMapper();
    }

    /**
     * Same registered-or-new rule; used by create and join.
     */
    private PartyInfoMapper getPartyInfoMapper() {
        return itchScope.get(PartyInfoMapper.class) != null ? itchScope.get(PartyInfoMapper.class) : new PartyInfoMapper();
    }

}
