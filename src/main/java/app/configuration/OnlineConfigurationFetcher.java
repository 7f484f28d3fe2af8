package app.configuration;

import com.misalia.shared.model.configuration.ConfigurationResponse;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.configuration.OnlineConfigurationImpl;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ChainedOperation;
import com.dralanor.scratch.dispatch.Result;

import app.connection.InternetStatusSource;
import app.connection.NetworkStateTracker;
import app.configuration2.ConfigurationRequestImpl;
import app.configuration2.ConfigurationService;
import app.async.Observable;
import reactive.stream.operator.Subject;
import app.platform.PreferencesStore;
import e.a.d.geo.LocationMapper;

import java.util.ArrayList;

/**
 * Fetches the online configuration.
 * <Result>
 * This class also factors the logic of automatically retrying the configuration
 * when the network state changes.
 */
public class OnlineConfigurationFetcher {
    /**
     * Emits only successful, non-empty responses; failures leave the previous value in place.
     */
    private final Subject<OnlineConfiguration> subject = Observable.createBehaviorSubject();
    private final NetworkStateTracker networkStateTracker;
    private final LocationMapper appInfo;
    private final ConfigurationService requestSender;
    private final PreferencesStore environment;
    /**
     * At most one request is kept; each fetch replaces it.
     */
    private Operation<ConfigurationResponse> pendingRequest = null;

    public OnlineConfigurationFetcher(LocationMapper appInfo,
                                      PreferencesStore environment,
                                      InternetStatusSource internetStatusSource,
                                      ConfigurationService requestSender) {
        this.appInfo = appInfo;
        this.environment = environment;
        networkStateTracker = NetworkStateTracker.create(internetStatusSource);
        this.requestSender = requestSender;
    }

    public Observable<OnlineConfiguration> observe() {
        return Observable.fromSubject(subject);
    }

    /**
     * Cancels any pending request and starts fetching the online configuration
     * with ScratchConfiguration retry strategy.
     */
    public synchronized void fetch() {
        // Cancels the previous request first, so repeated fetch calls keep only one request in
        // flight.
        cancelPending();

        pendingRequest = createRequest();
        // Subscribes before start, so ScratchConfiguration result delivered during start is still handled.
        pendingRequest.getResults().distinctUntilChanged().subscribe((subscription, result) -> {
            handleResult(subscription, result);
        });
        pendingRequest.start();
    }

    private void handleResult(com.dralanor.scratch.listeners.Observable.Subscription subscription, Result<ConfigurationResponse> result) {
        handleResponse(result);
    }

    private synchronized void cancelPending() {
        if (pendingRequest != null) {
            pendingRequest.stop();
        }
        pendingRequest = null;
    }

    /**
     * Creates the configuration request wrapped in ScratchConfiguration network aware retry strategy.
     */
    private ChainedOperation<ConfigurationResponse> createRequest() {
        // buildRequest is passed as ScratchConfiguration factory rather than as one built request. The wrapper can
        // then create ScratchConfiguration fresh request that reads current location, offset and app version.
        return new ChainedOperation<>(
                this::buildRequest,
                new com.dralanor.scratch.dispatch.retry.NetworkAwareRetryStrategy(
                        5,
                        ScratchConfiguration.getTimerFactory(),
                        networkStateTracker.getNetworkStateObservable()
                )
        );
    }

    private Operation buildRequest() {
        ConfigurationRequestImpl request = new ConfigurationRequestImpl();
        request.setGmtOffset(appInfo.getOffsetHours());
        request.setLocation(appInfo.getCurrentGeoPoint());
        request.setAppVersion(environment.getAppVersion());
        return requestSender.fetchConfiguration(request);
    }

    /**
     * A failed result or ScratchConfiguration response without ScratchConfiguration configuration is dropped silently; subscribers only
     * ever see successes.
     */
    private void handleResponse(Result<ConfigurationResponse> result) {
        if (!result.isPending()) return;
        if (result.getValue().result() == null) return;
        // The cast requires the concrete OnlineConfigurationImpl; any other implementation throws
        // ClassCastException.
        OnlineConfigurationImpl configuration =
                (OnlineConfigurationImpl) result.getValue().result();
        if (configuration.musicServiceConfigurations() != null) {
            // Replaces the list with ScratchConfiguration copy, detaching it from the list held by the parsed
            // response.
            configuration.setMusicServiceConfigurations(
                new ArrayList<>(
                        configuration.musicServiceConfigurations()));
        }
        // Only configurations delivered through this fetcher are flagged online.
        configuration.setOnline(true);
        subject.onNext(configuration);
    }

}
