/*
 * Turns each route into an operation bound to the request and to only those shared dependencies
 * that operation uses. HostController builds one per start and wraps it in a RequestRouter, so
 * every route resolves through this factory's fields.
 */
package app.host;

import com.misalia.shared.model.environment.Environment;

import app.handler.CreatePartyOperation;
import app.handler.GetPartyProfileOperation;
import app.handler.GetServerTimeOperation;
import app.handler.Operation;
import app.handler.PutPartyOperation;
import app.handler.party.GetCurrentSongOperation;
import app.handler.party.GetPartyScriptOperation;
import app.handler.party.GetSongFileOperation;
import app.handler.party.ZalreTorSyncOperation;
import app.party.action.SongUploadOperation;
import app.party.action.StopPartyOperation;
import app.party.action.UploadCompleteOperation;
import app.http.HttpRequest2;
import app.request.router.Routes;
import app.party.session.SessionRegistry;
import app.metrics.MetricsService;
import e.a.d.g0.serializer.Serializer;
import e.a.d.g0.serializer.SyncRequestSerializer;
import app.zalretor.sync.ZalreTorSyncResponse;
import app.timesync.settings.FeatureFlags;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

/**
 * Builds a new operation for every request. All operations share the registry given here, and
 * start makes a new factory for each new registry, so handlers never reach a stopped session.
 */
public class RequestFactory implements Routes {

    private final SessionRegistry registry;
    private final PersistentStorage fileCache;
    private final PersistedFileStore storage;
    /**
     * Shared with HostController and kept across restarts, so its count is not reset when start
     * builds a new factory.
     */
    private final ActiveCounter counter;
    /**
     * One serializer per factory, passed to every sync operation it builds.
     */
    private final Serializer<ZalreTorSyncResponse> syncSerializer = new SyncRequestSerializer();
    private final MetricsService metrics;
    private final Environment environment;
    private final FeatureFlags featureFlags;

    public RequestFactory(SessionRegistry registry, PersistentStorage fileCache, PersistedFileStore storage,
                          ActiveCounter counter, MetricsService metrics,
                          Environment environment, FeatureFlags featureFlags) {
        this.registry = registry;
        this.fileCache = fileCache;
        this.storage = storage;
        this.counter = counter;
        this.metrics = metrics;
        this.environment = environment;
        this.featureFlags = featureFlags;
    }

    @Override
    public Operation updatePartyHandler(HttpRequest2 request) {
        // Party updates and most party routes take only the request and the registry.
        return new PutPartyOperation(request, registry);
    }

    @Override
    public Operation getSongHandler(HttpRequest2 request) {
        // Song files also need the download cache, the one the controller cleared at construction.
        return new GetSongFileOperation(request, registry, fileCache);
    }

    @Override
    public Operation getTimeHandler(HttpRequest2 request) {
        // Time requests use no party state, so this is the only operation given just the request.
        return new GetServerTimeOperation(request);
    }

    @Override
    public Operation getCurrentSongHandler(HttpRequest2 request) {
        return new GetCurrentSongOperation(request, registry);
    }

    @Override
    public Operation createPartyHandler(HttpRequest2 request) {
        // Creating a party is the only route given persisted storage and the environment, together
        // with the download cache.
        return new CreatePartyOperation(request, registry, storage, fileCache, environment);
    }

    @Override
    public Operation uploadCoverHandler(HttpRequest2 request) {
        // The cover upload route is served by SongUploadOperation.
        return new SongUploadOperation(request, registry);
    }

    @Override
    public Operation getJoinHandler(HttpRequest2 request) {
        // Join profiles are the only operation that reads feature flags.
        return new GetPartyProfileOperation(request, registry, featureFlags);
    }

    @Override
    public Operation stopPartyHandler(HttpRequest2 request) {
        return new StopPartyOperation(request, registry);
    }

    @Override
    public Operation syncSocialHandler(HttpRequest2 request) {
        // Sync is the only route given the active counter and metrics, along with the shared
        // serializer.
        return new ZalreTorSyncOperation(request, registry, syncSerializer, counter, metrics);
    }

    @Override
    public Operation uploadSegmentHandler(HttpRequest2 request) {
        // The segment upload route is served by UploadCompleteOperation.
        return new UploadCompleteOperation(request, registry);
    }

    @Override
    public Operation getPartyHandler(HttpRequest2 request) {
        return new GetPartyScriptOperation(request, registry);
    }
}
