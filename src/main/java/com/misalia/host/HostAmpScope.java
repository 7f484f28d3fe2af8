/*
 * Process-wide dependency scope for the host, created lazily on first get. Its initialize step
 * registers the name predicates, delegates to SharedAmpScope, and adds the manifest mappers and
 * the music service provider web service.
 */
package com.misalia.host;

import com.misalia.host.publishing.httpservice.MusicServiceProviderService;
import com.misalia.host.publishing.httpservice.MusicServiceProviderService_ItchImplementation;
import com.misalia.host.scratchmodel.ManifestUrlMapper;
import com.misalia.shared.SharedAmpScope;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedPredicate;

public final class HostAmpScope extends ItchScope {
    /**
     * volatile makes the double-checked locking in get publish a fully constructed scope to other
     * threads.
     */
    private static volatile HostAmpScope instance;
    private HostAmpScope() {
    }

    public static HostAmpScope get() {
        if (instance == null) {
            synchronized (HostAmpScope.class) {
                if (instance == null) {
                    instance = new HostAmpScope();
                }
            }
        }
        return (instance);
    }

    @Override
    protected void initialize() {
        registerProviderPredicate(new ItchNamedExclusivePredicate());
        registerProviderPredicate(new ItchNamedPredicate());
        // Delegating lets lookups reach instances held by SharedAmpScope, for example ones AmpHost
        // requests that this scope never adds itself.
        registerDelegateScope(SharedAmpScope.get());

        addSingleton(ManifestUrlMapper.class, new ManifestUrlMapper());
        addSingleton(ManifestUrlMapper.ListMapper.class, new ManifestUrlMapper.ListMapper());

        //web service
        addSingleton(MusicServiceProviderService.class, new MusicServiceProviderService_ItchImplementation(this, "{onlineServiceUrl}"));
    }
}
