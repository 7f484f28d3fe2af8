/*
 * Builds a YouTubeAvailabilityRule by resolving its four state objects and the configuration
 * manager from the provider's scope, each with empty annotations.
 */
package app.music.availability;

import app.configuration.OnlineConfigurationManager;
import app.di.filter.Annotations;
import app.di.provider.ScopeAwareProvider;
import app.routes.AirplayState;
import app.routes.CastState;
import app.routes.NetworkState;
import app.routes.SpeakerState;

public final class YouTubeAvailabilityRuleProvider extends ScopeAwareProvider<YouTubeAvailabilityRule> {
    
    @Override
    public YouTubeAvailabilityRule get() {
        // Arguments follow the constructor's parameter order, which puts
        // OnlineConfigurationManager fourth and NetworkState last; each get() call builds a new
        // rule.
        return new YouTubeAvailabilityRule(this.scope.getInstanceWithScope(AirplayState.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(CastState.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(SpeakerState.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(OnlineConfigurationManager.class, Annotations.empty()),
                                           this.scope.getInstanceWithScope(NetworkState.class, Annotations.empty()));
    }
    
}
