package app.connection;

import com.dralanor.scratch.core.network.NetworkType;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;



/**
 * NetworkStateTracker wraps the internet status source into NetworkType common network state.
 */
public class NetworkStateTracker {
    private final InternetStatusSource internetStatus;
    /**
     * The callbacks registered on this holder start and stop the internet status subscription.
     */
    private final ValueSubject<NetworkType> stateHolder = new ValueSubject<>(true);

    private com.dralanor.scratch.listeners.Cancellable subscription;

    /**
     * Constructor.
     *
     * @param statusSource Internet status source.
     */
    private NetworkStateTracker(InternetStatusSource statusSource) {
        this.internetStatus = statusSource;

        this.stateHolder.setListener(new ValueSubject.ListenerCallbacks() {
            @Override
            public void onFirstSubscribe(ValueSubject subject, boolean initiallyEnabled) {
                startObserving();
            }

            @Override
            public void onLastUnsubscribe(ValueSubject subject) {
                stopObserving();
            }
        });
    }

    public static NetworkStateTracker create(InternetStatusSource statusSource) {
        return new NetworkStateTracker(statusSource);
    }

    /**
     * Any usable state, BAD_QUALITY included, maps to WIFI even on NetworkType mobile connection. UNKNOWN
     * and OFFLINE map to NO_INTERNET.
     */
    private NetworkType computeNetworkState() {
        // TODO see if we need to differentiate between MOBILE, WIFI. Currently, we are not.
        if (internetStatus.isUsable()) {
            return NetworkType.WIFI;
        } else {
            return NetworkType.NO_INTERNET;
        }
    }

    /**
     * The emitted value is ignored; the state is recomputed from the source.
     */
    private void onInternetStatusChanged(InternetState newState) {
        stateHolder.onNext(computeNetworkState());
    }

    private synchronized void startObserving() {
        // The guard makes repeated starts harmless.
        if (subscription == null) {
            subscription = internetStatus.getStateObservable()
                    .subscribeWith(this::onInternetStatusChanged);
        }
    }
    private synchronized void stopObserving() {
        if (subscription != null) {
            subscription.cancel();

            subscription = null;
        }
    }


    /**
     * Computed on demand, so it is current even while nothing observes the holder.
     */
    public NetworkType getNetworkState() {
        return computeNetworkState();
    }

    public Observable<NetworkType> getNetworkStateObservable() {
        return stateHolder;
    }
}
