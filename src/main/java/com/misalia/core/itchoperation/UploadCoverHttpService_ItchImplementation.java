/*
 * Uploads a song's cover as a single PUT to /{partyCode}/songs/{songId}/cover, using the caller's
 * input stream as the body. The request is assembled from the scope's queues, request factory,
 * header provider and error mapping exactly as the party operations are, and the reply is mapped
 * to PartyScript. Both mappers come from the scope when one is registered there, and otherwise a
 * fresh one is created.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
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

public final class UploadCoverHttpService_ItchImplementation implements UploadCoverHttpService {
    private final ItchScope itchScope;

    /**
     * Stored unresolved and passed through the scope's property resolver on every upload call.
     */
    private String baseUrl;

    public UploadCoverHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * For example, party ABC and song 7 give <resolved base>/ABC/songs/7/cover, with the stream as
     * the request body.
     */
    @Override
    public SCRATCHOperation<PartyScript> upload(String partyCode, String songId, InputStream file) {
        // The stream is handed to the body mapper with deduceBodyLength true. The default
        // UploadFileBodyMapper ignores both the application/json content type and the false flag,
        // so only the stream and the length flag reach the body.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter.put("/{partyCode}/songs/{songId}/cover")
                .pathVariable("partyCode", partyCode)
                .pathVariable("songId", songId)
                .body(getUploadFileBodyMapper().mapBody(file, "application/json", false, true))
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
        // Attached only when the scope returns a non-null strategy, as in the party service.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, ItchQualifierValues.empty());
        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return operation;
    }

    private PartyScriptMapper getPartyScriptMapper() {
        return itchScope.get(PartyScriptMapper.class) != null ? itchScope.get(PartyScriptMapper.class) : new PartyScriptMapper();
    }

    /**
     * A mapper registered in the scope takes precedence over the default one. A registered mapper
     * may therefore use the content-type arguments that the default ignores.
     */
    private UploadFileBodyMapper getUploadFileBodyMapper() {
        return itchScope.get(UploadFileBodyMapper.class) != null ? itchScope.get(UploadFileBodyMapper.class) : new UploadFileBodyMapper();
    }
}
