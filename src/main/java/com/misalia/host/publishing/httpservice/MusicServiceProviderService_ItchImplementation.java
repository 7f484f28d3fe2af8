/*
 * Builds asynchronous HTTP operations for three music-service calls: fetching a raw stream,
 * fetching a song manifest, and starting a song download. Each method fills a request template,
 * pulls the network, operation and dispatch queues, request factory, header provider and
 * error-mapping strategy from the shared scope, and picks a response mapper for the result type.
 * The same scope supplies these collaborators to every call. A new operation object is returned on
 * each call, and the caller decides what to do with it.
 */
package com.misalia.host.publishing.httpservice;

import com.misalia.host.ResponseInputStreamMapper;
import com.misalia.host.scratchmodel.ManifestUrl;
import com.misalia.host.scratchmodel.ManifestUrlMapper;
import com.misalia.shared.model.script.SongManifest;
import com.misalia.shared.model.script.SongManifestMapper;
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

public final class MusicServiceProviderService_ItchImplementation implements MusicServiceProviderService {
    /**
     * Stored unresolved and passed through the scope's property resolver each time a request is
     * built, so the effective base URL is fixed at call time rather than in the constructor.
     */
    private String baseUrl;
    /**
     * Single source of every collaborator the operations need, including queues, HTTP plumbing,
     * strategies and optional mapper overrides.
     */
    private final ItchScope itchScope;

    public MusicServiceProviderService_ItchImplementation(
            ItchScope itchScope, String baseUrl) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    /**
     * The template is just "{url}", so the whole request path is the caller's url placed after the
     * resolved base URL, and the body is handed back as an InputStream by the stream mapper.
     */
    @Override
    public SCRATCHOperation<InputStream> getStream(String url) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter
            .get("{url}")
            .pathVariable("url", url)
            .build(this.itchScope);

        // Empty qualifiers make every scope lookup below select a collaborator by its type alone.
        ItchQualifierValues itchQualifierValues = ItchQualifierValues
            .empty();

        SCRATCHHttpOperation scratchHttpOperation = SCRATCHHttpOperation
            .builder()
            .baseUrl(
                itchScope.getPropertyResolver().resolve(
                    this.baseUrl))
            .networkQueue(
                itchScope.get(SCRATCHNetworkQueue.class,
                    itchQualifierValues))
            .operationQueue(
                itchScope.get(SCRATCHOperationQueue.class,
                    itchQualifierValues))
            .dispatchQueue(
                itchScope.get(SCRATCHDispatchQueue.class,
                    itchQualifierValues))
            .httpRequestFactory(
                itchScope.get(SCRATCHHttpRequestFactory.class,
                    itchQualifierValues))
            .httpHeaderProvider(
                itchScope.get(SCRATCHHttpHeaderProvider.class,
                    itchQualifierValues))
            .httpRequestParameter(
                itchRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_host_ResponseInputStreamMapper())
            .optionalErrorMappingStrategy(
                itchScope.get(SCRATCHHttpErrorMappingStrategy.class,
                    itchQualifierValues))
            .build();
        // The error-handling strategy is optional: the operation's own default is replaced only
        // when the scope provides one.
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(
            SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return scratchHttpOperation;
    }

    /**
     * Same request construction as getStream, differing only in the mapper, which turns the
     * response into a SongManifest.
     */
    @Override
    public SCRATCHOperation<SongManifest> songManifest(String url) {
        ItchRequestParameter itchRequestParameter = ItchRequestParameter
            .get("{url}")
            .pathVariable("url", url)
            .build(this.itchScope);

        ItchQualifierValues itchQualifierValues = ItchQualifierValues
            .empty();

        SCRATCHHttpOperation scratchHttpOperation = SCRATCHHttpOperation
            .builder()
            .baseUrl(
                itchScope.getPropertyResolver().resolve(
                    this.baseUrl))
            .networkQueue(
                itchScope.get(SCRATCHNetworkQueue.class,
                    itchQualifierValues))
            .operationQueue(
                itchScope.get(SCRATCHOperationQueue.class,
                    itchQualifierValues))
            .dispatchQueue(
                itchScope.get(SCRATCHDispatchQueue.class,
                    itchQualifierValues))
            .httpRequestFactory(
                itchScope.get(SCRATCHHttpRequestFactory.class,
                    itchQualifierValues))
            .httpHeaderProvider(
                itchScope.get(SCRATCHHttpHeaderProvider.class,
                    itchQualifierValues))
            .httpRequestParameter(
                itchRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_shared_model_script_SongManifestMapper())
            .optionalErrorMappingStrategy(
                itchScope.get(SCRATCHHttpErrorMappingStrategy.class,
                    itchQualifierValues))
            .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(
            SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return scratchHttpOperation;
    }

    /**
     * Sends a POST to a path built from three of the arguments; for example, partyCode "AB12",
     * serviceName "radio" and songId "7" give
     * "/parties/AB12/music_services/radio/songs/7/download" after the resolved base URL.
     */
    @Override
    public SCRATCHOperation<ManifestUrl> initiateDownload(
            String serviceUrl,
            String partyCode,
            String serviceName,
            String songId) {
        // The template has no {serviceUrl} placeholder, so that binding is supplied but does not
        // change the path.
        ItchRequestParameter itchRequestParameter = ItchRequestParameter
            .post("/parties/{partyCode}/music_services/{serviceName}/songs/{songId}/download")
            .pathVariable("serviceUrl", serviceUrl)
            .pathVariable("partyCode", partyCode)
            .pathVariable("serviceName", serviceName)
            .pathVariable("songId", songId)
            .build(this.itchScope);

        ItchQualifierValues itchQualifierValues = ItchQualifierValues
            .empty();

        SCRATCHHttpOperation scratchHttpOperation = SCRATCHHttpOperation
            .builder()
            .baseUrl(
                itchScope.getPropertyResolver().resolve(
                    this.baseUrl))
            .networkQueue(
                itchScope.get(SCRATCHNetworkQueue.class,
                    itchQualifierValues))
            .operationQueue(
                itchScope.get(SCRATCHOperationQueue.class,
                    itchQualifierValues))
            .dispatchQueue(
                itchScope.get(SCRATCHDispatchQueue.class,
                    itchQualifierValues))
            .httpRequestFactory(
                itchScope.get(SCRATCHHttpRequestFactory.class,
                    itchQualifierValues))
            .httpHeaderProvider(
                itchScope.get(SCRATCHHttpHeaderProvider.class,
                    itchQualifierValues))
            .httpRequestParameter(
                itchRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_host_scratchmodel_ManifestUrlMapper())
            .optionalErrorMappingStrategy(
                itchScope.get(SCRATCHHttpErrorMappingStrategy.class,
                    itchQualifierValues))
            .build();
        SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(
            SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
        if (errorHandlingStrategy != null) {
            scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return scratchHttpOperation;
    }

    private SongManifestMapper getMapper_com_misalia_shared_model_script_SongManifestMapper() {
        // Uses a mapper registered in the scope when one is present, otherwise a new default
        // instance. The scope is queried twice, once for the null check and once to return the
        // value.
        return this.itchScope.get(SongManifestMapper.class) != null ? this.itchScope
            .get(SongManifestMapper.class) : new SongManifestMapper();
    }    private ManifestUrlMapper getMapper_com_misalia_host_scratchmodel_ManifestUrlMapper() {
        // Same override-or-default lookup, here for the mapper that turns the download response
        // into a ManifestUrl.
        return this.itchScope.get(ManifestUrlMapper.class) != null ? this.itchScope
            .get(ManifestUrlMapper.class) : new ManifestUrlMapper();
    }    private ResponseInputStreamMapper getMapper_com_misalia_host_ResponseInputStreamMapper() {
        // Same override-or-default lookup for the mapper that exposes the response body as an
        // InputStream.
        return this.itchScope.get(ResponseInputStreamMapper.class) != null ? this.itchScope
            .get(ResponseInputStreamMapper.class) : new ResponseInputStreamMapper();
    }
}
