/*
 * Creates a new DeezerAudioCache on each get, from the scope's PreferencesStore and
 * DeezerTrackApi, looked up with no qualifying annotations.
 */
package app.playback.stream2;

import app.di.provider.ScopeAwareProvider;
import app.di.filter.Annotations;
import app.platform.PreferencesStore;
import app.party.api.DeezerTrackApi;

public final class DeezerAudioCacheProvider extends ScopeAwareProvider<DeezerAudioCache> {
    @Override
    public DeezerAudioCache get() {
        return new DeezerAudioCache(
                scope.getInstanceWithScope(PreferencesStore.class, Annotations.empty()),
                scope.getInstanceWithScope(DeezerTrackApi.class, Annotations.empty()));
    }
}
