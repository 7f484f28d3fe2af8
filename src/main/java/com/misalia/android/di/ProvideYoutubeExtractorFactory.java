/*
 * Supplies the extractor by calling AppModule's provideRequestFactory, which takes no arguments.
 * get() and the static method share one path to the module.
 */
package com.misalia.android.di;

import com.misalia.android.common.extraction.YoutubeExtractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideYoutubeExtractorFactory implements Provider<YoutubeExtractor> {
  private final AppModule module;

  public ProvideYoutubeExtractorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public YoutubeExtractor get() {
    return provideYoutubeExtractor(module);
  }

  public static ProvideYoutubeExtractorFactory create(AppModule module) {
    return new ProvideYoutubeExtractorFactory(module);
  }

  public static YoutubeExtractor provideYoutubeExtractor(AppModule instance) {
    // A null return throws a NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(instance.provideRequestFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
