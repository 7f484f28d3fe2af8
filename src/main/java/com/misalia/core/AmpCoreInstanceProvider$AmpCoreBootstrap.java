package com.misalia.core;

import com.misalia.core.client.AudioFactory;
import com.misalia.core.resolver.PartyResolver;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * Supplies the platform objects for the core scope. setupScope calls each method once and
 * registers the result as a singleton.
 */
public interface AmpCoreInstanceProvider$AmpCoreBootstrap {
        SCRATCHOperationQueue operationQueue();

        SCRATCHDispatchQueue dispatchQueue();

        SCRATCHHttpRequestFactory httpRequestFactory();

        AudioFactory audioFactory();

        SCRATCHNetworkQueue networkQueue();

        AmpDiskStorage ampDiskStorage();

        MusicProvider musicLibraryProvider();

        PartyResolver partyResolver();

        TimeSyncSourceFactory timeSyncSourceFactory();
    }
