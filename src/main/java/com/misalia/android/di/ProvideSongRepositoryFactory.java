/*
 * Builds the DefaultStreamUrlProvider on each get() from the module plus a YoutubeExtractor drawn
 * from a second provider.
 */
package com.misalia.android.di;

import app.playback.stream.DefaultStreamUrlProvider;
import com.misalia.android.common.extraction.YoutubeExtractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSongRepositoryFactory implements Provider<DefaultStreamUrlProvider> {
    private final AppModule module;
    /**
     * Where the extractor comes from; its lifetime follows that provider, not this one.
     */
    private final Provider<YoutubeExtractor> valueProvider;

    public ProvideSongRepositoryFactory(AppModule module, Provider<YoutubeExtractor> valueProvider) {
        this.module = module;
        this.valueProvider = valueProvider;
    }

    public static ProvideSongRepositoryFactory create(AppModule module, Provider<YoutubeExtractor> valueProvider) {
        return new ProvideSongRepositoryFactory(module, valueProvider);
    }

    public static DefaultStreamUrlProvider proxyProvideSongRepository(AppModule instance, YoutubeExtractor youtubeExtractor) {
        // Static entry point for callers that already hold an extractor; it applies the same null
        // check as get().
        return Preconditions.checkNotNull(instance.provideSongRepository(youtubeExtractor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DefaultStreamUrlProvider get() {
        // The extractor is fetched first and passed to the module, so each get() asks
        // valueProvider once and wraps the result in a new ExclusiveVideoExtractor.
        return proxyProvideSongRepository(this.module, this.valueProvider.get());
    }
}
