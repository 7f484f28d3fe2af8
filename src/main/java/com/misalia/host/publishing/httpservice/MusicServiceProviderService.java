package com.misalia.host.publishing.httpservice;

import com.misalia.host.scratchmodel.ManifestUrl;
import com.misalia.shared.model.script.SongManifest;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

/**
 * Each method returns an operation that yields the HTTP response mapped to the declared type: a
 * raw stream, a parsed song manifest or a manifest URL.
 */
public interface MusicServiceProviderService {
    /**
     * 
     * @param url of the stream
     * 
     */
    public abstract SCRATCHOperation<InputStream> getStream(
            String url);

    /**
     * 
     * @param url of the song manifest
     * 
     */
    public abstract SCRATCHOperation<SongManifest> songManifest(
            String url);


    /**
     * Initiate the song download for offline stream
     * 
     * @param serviceUrl is not used in the request path
     * @param partyCode code of the party
     * @param serviceName name of the music service
     * @param songId id of the song
     * 
     */
    public abstract SCRATCHOperation<ManifestUrl> initiateDownload(
        String serviceUrl,
        String partyCode,
        String serviceName,
        String songId);
}
