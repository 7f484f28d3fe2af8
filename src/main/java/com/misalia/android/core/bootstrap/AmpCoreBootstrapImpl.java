/*
 * Supplies the core module with its platform services. The constructor has the application
 * component fill the @Inject fields, and each getter then returns the stored object. Every getter
 * hands back the same injected instance on each call, except audioFactory, which builds a new
 * AudioFactoryImpl each time.
 */
package com.misalia.android.core.bootstrap;

import com.misalia.android.AmpApplication;
import com.misalia.android.devicestream.LibraryMusicProvider;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.android.player.AudioFactoryImpl;
import com.misalia.core.AmpCoreInstanceProvider.AmpCoreBootstrap;
import com.misalia.core.client.AudioFactory;
import com.misalia.core.resolver.PartyResolver;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import javax.inject.Inject;

public class AmpCoreBootstrapImpl implements AmpCoreBootstrap {

    /**
     * Package-private and non-final so the members injector in this package can assign them
     * directly.
     */
    @Inject SCRATCHNetworkQueue networkQueue;
    @Inject SCRATCHDispatchQueue dispatchQueue;
    @Inject SCRATCHOperationQueue operationQueue;
    @Inject SCRATCHHttpRequestFactory httpRequestFactory;
    @Inject AmpDiskStorage ampDiskStorage;
    @Inject LibraryMusicProvider libraryMusicProvider;
    @Inject DeviceHeaderProvider deviceHeaderProvider;
    @Inject PartyResolverImpl partyResolver;
    @Inject TimeSyncSourceFactory timeSyncSourceFactory;

    public AmpCoreBootstrapImpl() {
        // Injection is done here, so the fields are already set when construction returns; the
        // getters do no lookup of their own and only return what was injected.
        AmpApplication.component().inject(this);
    }

    @Override
    public SCRATCHNetworkQueue networkQueue() {
        return networkQueue;
    }

    @Override
    public SCRATCHDispatchQueue dispatchQueue() {
        return dispatchQueue;
    }

    @Override
    public SCRATCHOperationQueue operationQueue() {
        return operationQueue;
    }

    @Override
    public SCRATCHHttpRequestFactory httpRequestFactory() {
        return httpRequestFactory;
    }

    @Override
    public AudioFactory audioFactory() {return new AudioFactoryImpl();}

    @Override
    public AmpDiskStorage ampDiskStorage() {
        return ampDiskStorage;
    }

    @Override
    public MusicProvider musicLibraryProvider() {
        // Returns the injected LibraryMusicProvider field through the MusicProvider interface.
        return libraryMusicProvider;
    }

    @Override
    public PartyResolver partyResolver() { return partyResolver; }

    @Override
    public TimeSyncSourceFactory timeSyncSourceFactory() {
        return timeSyncSourceFactory;
    }
}
