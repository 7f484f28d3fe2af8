package app.playback.stream;

import app.configuration.OnlineConfigurationManager;
import app.experiments.tracking.TimelineEvent;
import app.playback.session.PlaybackSessionFactory;
import app.playback.session.PlaybackSessionManager;
import app.routes.RoutesHolder;
import app.social.party.item.QueueItem;

/**
 * Builds one PlayerController per request from the routes state, the sink factory, a fresh session
 * factory and the configuration manager.
 */
public class StreamSessionFactory {
    private final RoutesHolder playerFactory;
    private final PlaybackSinkFactory manifestType;
    private final PlaybackSessionManager queueProvider;
    private final OnlineConfigurationManager scheduler;

    public StreamSessionFactory(final RoutesHolder playerFactory,
            final PlaybackSinkFactory manifestType,
            final PlaybackSessionManager queueProvider,
            final OnlineConfigurationManager scheduler) {
        this.playerFactory = playerFactory;
        this.manifestType = manifestType;
        this.queueProvider = queueProvider;
        this.scheduler = scheduler;
    }

    public PlayerController<TimelineEvent<QueueItem>> createStream(SongCoverResolver request) {
        // A session factory is requested from the manager on every call instead of being held in a
        // field.
        final PlaybackSessionFactory sessionFactory = this.queueProvider.create();
        // The routes state is read when each stream is created, not when this factory is built.
        return new PlayerController<>(
                this.playerFactory.getState(),
                this.manifestType,
                sessionFactory,
                request,
                this.scheduler);
    }
}
