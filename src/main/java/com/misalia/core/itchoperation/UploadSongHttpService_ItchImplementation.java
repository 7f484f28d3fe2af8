/*
 * Builds, without starting, an HTTP operation that PUTs one segment of a party's song and maps the
 * reply into a PartyScript. The party, song and segment ids fill the path template, the
 * last-segment flag and frame count go out as headers, and an UploadFileBodyMapper turns the
 * stream into the body. Queues, request factory, header provider and error strategies all come
 * from the ItchScope with empty qualifiers, and the base URL is passed through the scope's
 * property resolver each time.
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

/**
 * Keeps no per-upload state, because each upload call builds its own operation.
 */
public final class UploadSongHttpService_ItchImplementation implements UploadSongHttpService {

    private final ItchScope itchScope;
    /**
     * Kept as given and resolved through the scope's property resolver on every upload, not once
     * in the constructor.
     */
    private String baseUrl;

    public UploadSongHttpService_ItchImplementation(ItchScope scope, String baseUrl) {
        this.itchScope = scope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<PartyScript> upload(String partyCode, String songId, String segmentId, String isLast, String frameCount, InputStream inputStream) {
        // isLast and frameCount are sent as header text exactly as passed, so the caller sets
        // their format, and each path variable fills the placeholder of the same name in the
        // template.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter
                .put("/{partyCode}/songs/{songId}/segments/{segmentId}")
                .header("x-upload-completed", isLast)
                .header("x-frame-count", frameCount)
                .pathVariable("partyCode", partyCode)
                .pathVariable("songId", songId)
                .pathVariable("segmentId", segmentId)
                .body(
                        getMapper_com_misalia_core_itchoperation_UploadFileBodyMapper().mapBody(
                                inputStream,
                                "application/json",
                                false,
                                true
                        )
                )
                .build(itchScope);
        // With empty qualifiers, every scope lookup below asks for the unqualified binding of its
        // type.
        ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
        // Nothing here starts the operation, so the caller must start it and listen for its finish
        // to get the mapped PartyScript.
        SCRATCHHttpOperation scratchOperation =
                SCRATCHHttpOperation.builder()
                        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
                        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues))
                        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues))
                        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues))
                        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues))
                        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues))
                        .httpRequestParameter(itchRequestParameter)
                        .httpResponseMapper(getMapper_com_misalia_shared_model_script_PartyScriptMapper())
                        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues))
                        .build();

        // Only set the error handling strategy if it's been provided
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            scratchOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return scratchOperation;
    }

    /**
     * Uses a PartyScriptMapper registered in the scope and creates a default one only when the
     * lookup returns null. The scope is queried twice when a mapper is registered.
     */
    private PartyScriptMapper getMapper_com_misalia_shared_model_script_PartyScriptMapper() {
        return (
                itchScope.get(PartyScriptMapper.class) != null
                        ? itchScope.get(PartyScriptMapper.class)
                        : new PartyScriptMapper()
        );
    }

    /**
     * Same scope-first, new-instance fallback as the response mapper, applied to the body mapper.
     */
    private UploadFileBodyMapper getMapper_com_misalia_core_itchoperation_UploadFileBodyMapper() {
        return (
                itchScope.get(UploadFileBodyMapper.class) != null
                        ? itchScope.get(UploadFileBodyMapper.class)
                        : new UploadFileBodyMapper()
        );
    }

}
