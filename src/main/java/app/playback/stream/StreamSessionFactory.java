/*
 * Creates one PlayerController per call. Each stream gets a new PlaybackSessionFactory from the
 * session manager, while the routes holder, sink factory and configuration manager are shared
 * between all streams this factory creates.
 */
package app.playback.stream;

import app.configuration.OnlineConfigurationManager;
import app.experiments.tracking.TimelineEvent;
import app.playback.session.PlaybackSessionFactory;
import app.playback.session.PlaybackSessionManager;
import app.routes.RoutesHolder;
import app.social.party.item.QueueItem;

public class StreamSessionFactory {
    private final RoutesHolder routesHolder;
    private final PlaybackSinkFactory sinkFactory;
    private final PlaybackSessionManager sessionManager;
    private final OnlineConfigurationManager configurationManager;

    public StreamSessionFactory(final RoutesHolder routesHolder,
            final PlaybackSinkFactory sinkFactory,
            final PlaybackSessionManager sessionManager,
            final OnlineConfigurationManager configurationManager) {
        this.routesHolder = routesHolder;
        this.sinkFactory = sinkFactory;
        this.sessionManager = sessionManager;
        this.configurationManager = configurationManager;
    }

    public PlayerController<TimelineEvent<QueueItem>> createStream(SongCoverResolver songCoverResolver) {
        // A fresh session factory is created for every stream, so two players never share one.
        final PlaybackSessionFactory sessionFactory = this.sessionManager.create();
        // The routes state is fetched when the stream is created, and the caller supplies the
        // cover resolver for this stream alone.
        return new PlayerController<>(
                this.routesHolder.getState(),
                this.sinkFactory,
                sessionFactory,
                songCoverResolver,
                this.configurationManager);
    }
}
