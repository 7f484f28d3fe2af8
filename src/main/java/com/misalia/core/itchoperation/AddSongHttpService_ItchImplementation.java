/*
 * Builds HTTP operations for the song endpoints from components looked up in an ItchScope. Each
 * method first builds a request parameter with the method, path template, path variables and
 * optional body. It then assembles a SCRATCHHttpOperation from the scope's network, operation and
 * dispatch queues, request factory, header provider, a response mapper and an optional error
 * mapping strategy. Last, it attaches an error handling strategy when the scope supplies one. The
 * stored base URL goes through the scope's property resolver each time an operation is built.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.misalia.shared.payload.AddSongsPayload;
import com.misalia.shared.payload.AddSongsPayloadMapper;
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

public final class AddSongHttpService_ItchImplementation implements AddSongHttpService {
    private final ItchScope itchScope;
    /**
     * Kept in its unresolved form; resolution happens per call, not here.
     */
    private String baseUrl;

    public AddSongHttpService_ItchImplementation(final ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<PartyScript> addSongs(String code, AddSongsPayload musicItem) {
        // POSTs to /{partyCode}/songs with the code substituted; the body comes from the payload
        // mapper with content type application/json, the two boolean arguments passed as they
        // stand.
        final ItchRequestParameter _itchHttpRequestParameter = ItchRequestParameter.post("/{partyCode}/songs")
                .pathVariable("partyCode", code)
                .body(this.getAddSongsPayloadMapper().mapBody(musicItem, "application/json", false, true))
                .build(itchScope);
        // Empty qualifiers mean every component below is fetched from the scope without a
        // qualifier.
        final ItchQualifierValues _qualifiers = ItchQualifierValues.empty();
        // The response is mapped to a PartyScript; the error mapping strategy is passed through
        // the optional setter, so the build does not depend on the scope having one.
        final SCRATCHHttpOperation.Builder<PartyScript> _httpOperationBuilder = SCRATCHHttpOperation.<PartyScript>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _qualifiers)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _qualifiers)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _qualifiers)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _qualifiers)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _qualifiers)).httpRequestParameter(_itchHttpRequestParameter).httpResponseMapper(this.getPartyScriptMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _qualifiers));
        final SCRATCHHttpOperation<PartyScript> _operation = _httpOperationBuilder.build();
        // Looked up separately from the builder because it is set on the built operation rather
        // than through the builder.
        final SCRATCHErrorHandlingStrategy _errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _qualifiers);
        // When the scope has no strategy, nothing is set here and the operation goes out without
        // one assigned by this code.
        if(_errorHandlingStrategy != null) {
            _operation.setErrorHandlingStrategy(_errorHandlingStrategy);
        }

        return _operation;
    }

    @Override
    public SCRATCHOperation<MusicResults> fetchResults(String url) {
        // The path template is only the placeholder, so the caller's url string becomes the whole
        // request path; no body is sent.
        final ItchRequestParameter _itchHttpRequestParameter = ItchRequestParameter.get("{fetchResultsURL}")
                .pathVariable("fetchResultsURL", url)
                .build(itchScope);
        final ItchQualifierValues _qualifiers = ItchQualifierValues.empty();
        // Same assembly as addSongs, differing only in the response mapper, which yields
        // MusicResults.
        final SCRATCHHttpOperation.Builder<MusicResults> _httpOperationBuilder = SCRATCHHttpOperation.<MusicResults>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _qualifiers)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _qualifiers)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _qualifiers)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _qualifiers)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _qualifiers)).httpRequestParameter(_itchHttpRequestParameter).httpResponseMapper(this.getMusicResultsMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _qualifiers));
        final SCRATCHHttpOperation<MusicResults> _operation = _httpOperationBuilder.build();
        final SCRATCHErrorHandlingStrategy _errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _qualifiers);
        if(_errorHandlingStrategy != null) {
            _operation.setErrorHandlingStrategy(_errorHandlingStrategy);
        }

        return _operation;
    }

    /**
     * Prefers a mapper registered in the scope; otherwise a new one is created on every call and
     * not stored, so repeated calls build fresh instances.
     */
    private PartyScriptMapper getPartyScriptMapper() {
        PartyScriptMapper _mapper = this.itchScope.get(PartyScriptMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new PartyScriptMapper();
        return _mapper;
    }

    /**
     * Same lookup-then-create rule as the other mapper getters; the result serializes the request
     * body rather than parsing a response.
     */
    private AddSongsPayloadMapper getAddSongsPayloadMapper() {
        AddSongsPayloadMapper _mapper = this.itchScope.get(AddSongsPayloadMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new AddSongsPayloadMapper();
        return _mapper;
    }

    /**
     * Used only by fetchResults; falls back to a fresh, unstored instance when the scope has none.
     */
    private MusicResultsMapper getMusicResultsMapper() {
        MusicResultsMapper _mapper = this.itchScope.get(MusicResultsMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new MusicResultsMapper();
        return _mapper;
    }
}
