/*
 * Builds a SoundCloudAvailabilityRule by resolving its three dependencies from the provider's
 * scope, each requested with empty annotations.
 */
package app.music.availability;

import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.timesync.settings.MusicServiceUserProvider;

public final class SoundCloudAvailabilityRuleProvider extends ScopeAwareProvider<SoundCloudAvailabilityRule> {
    
    @Override
    public SoundCloudAvailabilityRule get() {
        // Each get() call constructs a new rule; argument order must match the constructor's
        // parameters.
        return new SoundCloudAvailabilityRule(this.scope.getInstanceWithScope(MusicServiceUserProvider.class, Annotations.empty()),
                                              this.scope.getInstanceWithScope(OnlineConfigurationManager.class, Annotations.empty()),
                                              this.scope.getInstanceWithScope(ExperimentsProvider.class, Annotations.empty()));
    }
    
}
