/*
 * Each get call constructs a fresh TopicBusImpl with its own message stream.
 */
package app.messaging;

import app.di.provider.ScopeAwareProvider;

public final class TopicBusFactory extends ScopeAwareProvider<TopicBusImpl> {
    @Override
    public TopicBusImpl get() {
        return new TopicBusImpl();
    }
}
