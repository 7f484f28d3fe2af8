/*
 * Builds HTTP operations for finding a party, downloading a cover image and reading a party's
 * current song, using components taken from an ItchScope. Each method fills a GET path template
 * with its arguments, then assembles a SCRATCHHttpOperation from the scope's queues, request
 * factory, header provider, a response mapper and an optional error mapping strategy. An error
 * handling strategy is attached afterwards only when the scope provides one. The stored base URL
 * is passed through the scope's property resolver on every call. Two of the three methods put host
 * and port into the path itself, so the caller chooses the target server per request.
 */
package com.misalia.core.itchoperation;

import com.misalia.core.SCRATCHHTTPResponseInputStreamMapper;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongMapper;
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

public final class DiscovererHttpService_ItchImplementation implements DiscovererHttpService {
    private final ItchScope itchScope;
    /**
     * Kept unresolved; each method resolves it through the scope when building.
     */
    private String baseUrl;

    public DiscovererHttpService_ItchImplementation(final ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public SCRATCHOperation<PartyInfo> find(String partyUri) {
        // The whole template is the placeholder, so partyUri alone becomes the request path.
        final ItchRequestParameter _itchHttpRequestParameter = ItchRequestParameter.get("{partyURI}")
                .pathVariable("partyURI", partyUri)
                .build(itchScope);
        // No qualifiers, so each component below is the scope's unqualified one.
        final ItchQualifierValues _qualifiers = ItchQualifierValues.empty();
        // The response is mapped to PartyInfo.
        final SCRATCHHttpOperation.Builder<PartyInfo> _httpOperationBuilder = SCRATCHHttpOperation.<PartyInfo>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _qualifiers)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _qualifiers)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _qualifiers)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _qualifiers)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _qualifiers)).httpRequestParameter(_itchHttpRequestParameter).httpResponseMapper(this.getPartyInfoMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _qualifiers));
        final SCRATCHHttpOperation<PartyInfo> _operation = _httpOperationBuilder.build();
        // Optional: when the scope returns null the operation is returned without a strategy set
        // here.
        final SCRATCHErrorHandlingStrategy _errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _qualifiers);
        if(_errorHandlingStrategy != null) {
            _operation.setErrorHandlingStrategy(_errorHandlingStrategy);
        }

        return _operation;
    }

    @Override
    public SCRATCHOperation<InputStream> getCover(String host, int port, String coverUrl) {
        final ItchRequestParameter _itchHttpRequestParameter = ItchRequestParameter.get("{host}:{port}{coverURL}")
                .pathVariable("host", host)
                .pathVariable("port", port)
                .pathVariable("coverURL", coverUrl)
                .build(itchScope);
        final ItchQualifierValues _qualifiers = ItchQualifierValues.empty();
        // The response goes through an input stream mapper, so the caller receives raw bytes
        // instead of a parsed model.
        final SCRATCHHttpOperation.Builder<InputStream> _httpOperationBuilder = SCRATCHHttpOperation.<InputStream>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _qualifiers)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _qualifiers)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _qualifiers)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _qualifiers)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _qualifiers)).httpRequestParameter(_itchHttpRequestParameter).httpResponseMapper(this.getSCRATCHHTTPResponseInputStreamMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _qualifiers));
        final SCRATCHHttpOperation<InputStream> _operation = _httpOperationBuilder.build();
        final SCRATCHErrorHandlingStrategy _errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _qualifiers);
        if(_errorHandlingStrategy != null) {
            _operation.setErrorHandlingStrategy(_errorHandlingStrategy);
        }

        return _operation;
    }

    @Override
    public SCRATCHOperation<Song> getCurrentSong(String host, int port, String partyCode) {
        // Host "h", port 80 and party code "ABC" fill this to h:80/parties/ABC/songs/current;
        // partyCode is bound to the name party_code, matching the template.
        final ItchRequestParameter _itchHttpRequestParameter = ItchRequestParameter.get("{host}:{port}/parties/{party_code}/songs/current")
                .pathVariable("host", host)
                .pathVariable("port", port)
                .pathVariable("party_code", partyCode)
                .build(itchScope);
        final ItchQualifierValues _qualifiers = ItchQualifierValues.empty();
        // The response is mapped to a Song; otherwise the assembly matches the other two methods.
        final SCRATCHHttpOperation.Builder<Song> _httpOperationBuilder = SCRATCHHttpOperation.<Song>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, _qualifiers)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, _qualifiers)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, _qualifiers)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, _qualifiers)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, _qualifiers)).httpRequestParameter(_itchHttpRequestParameter).httpResponseMapper(this.getSongMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, _qualifiers));
        final SCRATCHHttpOperation<Song> _operation = _httpOperationBuilder.build();
        final SCRATCHErrorHandlingStrategy _errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, _qualifiers);
        if(_errorHandlingStrategy != null) {
            _operation.setErrorHandlingStrategy(_errorHandlingStrategy);
        }

        return _operation;
    }

    /**
     * Prefers a scope-registered mapper; if absent, a new unstored instance is made on every call.
     */
    private SCRATCHHTTPResponseInputStreamMapper getSCRATCHHTTPResponseInputStreamMapper() {
        SCRATCHHTTPResponseInputStreamMapper _mapper = this.itchScope.get(SCRATCHHTTPResponseInputStreamMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new SCRATCHHTTPResponseInputStreamMapper();
        return _mapper;
    }

    /**
     * Used only by getCurrentSong, with the same lookup-then-create fallback.
     */
    private SongMapper getSongMapper() {
        SongMapper _mapper = this.itchScope.get(SongMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new SongMapper();
        return _mapper;
    }

    /**
     * Used only by find; a fresh instance is created whenever the scope has none registered.
     */
    private PartyInfoMapper getPartyInfoMapper() {
        PartyInfoMapper _mapper = this.itchScope.get(PartyInfoMapper.class);
        if(_mapper != null) { return _mapper; }
        _mapper = new PartyInfoMapper();
        return _mapper;
    }
}
