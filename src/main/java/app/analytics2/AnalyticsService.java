/*
 * Records analytics events into an in-memory batch, writes batches to disk, and sends the stored
 * batches one at a time to the keystone endpoint named by the online configuration. Each event
 * carries a copy of the current super properties. The location, network and time-sync observers
 * subscribed in start() keep those properties up to date. A batch is written to disk after 10
 * events, or when the 5-second flush timer fires, and a 30-second force-send timer starts
 * sendEvents, which handles the oldest file and moves on to the next until none remain. The batch,
 * the sending flag and the two timers are shared by timer callbacks, observers and public callers,
 * and the synchronized methods take the instance lock around them.
 */
package app.analytics2;

import com.misalia.shared.model.Location;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.environment.Environment;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.ObservableResult;

import app.async.Future;
import app.async.Observable;
import app.async.Option;
import app.async.Try;
import reactive.stream.operator.Subject;
import app.configuration.OnlineConfigurationManager;
import app.connection.InternetStatusSource;
import app.connection.NetworkStateTracker;
import app.di.Container;
import e.a.d.geo.LocationSource;
import app.keystone.model.DeviceProperties;
import app.keystone.model.DevicePropertiesImpl;
import app.keystone.model.Event;
import app.keystone.model.EventImpl;
import app.keystone.model.KeystoneAnalytics;
import app.keystone.model.KeystoneAnalyticsImpl;
import app.keystone.model.KeystoneResponse;
import app.keystone.model.SuperProperties;
import app.music.loader.Backoff;
import app.music.loader.OperationRetryManager;
import app.music.loader.WeakOptional;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import app.timesync.SwitchingClock;
import app.timesync.TimeSyncManager;
import app.timesync.TimeSyncStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticsService {
    private static final String TAG = "KeystoneAnalyticsService";

    private final PersistentStorageFactory storageFactory;
    private final PreferencesStore appConfig;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;
    private final FlushRequestFactory flushRequestFactory;
    private final OnlineConfigurationManager onlineConfigService;
    private final InternetStatusSource networkStatus;
    private final LocationSource locationService;
    private final TimeSyncManager timeService;
    private final SwitchingClock clock;
    private final Environment environment;

    /**
     * Created in start(), which the constructor always runs, so every disk access can rely on it
     * being set.
     */
    private KeystoneDiskStorage diskStorage;
    /**
     * Set from the device id in start() and stamped on every event as its device id.
     */
    private String sessionId;
    /**
     * Loaded from disk in start() and changed in place by the observers; it is written back to
     * disk with each non-empty flush.
     */
    private SuperProperties superProperties;
    /**
     * At most one force-send task is pending, because scheduleForceSend cancels the old one before
     * creating a new one.
     */
    private com.dralanor.scratch.core.timer.CancellableTask forceSendTimer;
    /**
     * Stays null until a configuration with an app configuration arrives; sendEvents sends nothing
     * while it is null.
     */
    private OnlineConfiguration onlineConfiguration = null;

    /**
     * Counts events added since the last flush, whatever caused that flush; reaching
     * automaticFlushEventCount writes the batch early.
     */
    private int eventCount = 0;
    private static final int automaticFlushEventCount = 10;
    /**
     * The timer is armed when a batch starts, so 3 events followed by silence are written when
     * that timer expires, at most 5 seconds after the reset.
     */
    private static final long flushTimerDelayMillis = 5000;
    private com.dralanor.scratch.core.timer.CancellableTask flushTimer;
    /**
     * Used both as the wait before the first send after a usable configuration arrives and as the
     * delay before retrying when nothing could be sent.
     */
    private static final long sendTimerDelayMillis = 30000;

    /**
     * True from the start of sendEvents until its request completes or it decides not to send; a
     * second sendEvents call inside that window returns at once.
     */
    private boolean sending = false;

    /**
     * Receives every tracked event after it joins the batch; getEventObservable hands out
     * eventObservable, which is built on it.
     */
    private final Subject<Event> eventSubject = Observable.<Event>createBehaviorSubject();
    private final Observable<Event> eventObservable = Observable.fromSubject(eventSubject);

    /**
     * Replaced by a new object on each flush rather than cleared.
     */
    KeystoneAnalyticsImpl eventBatch;

    /**
     * Pulls every dependency from the container and delegates to the main constructor, which
     * starts the service.
     */
    public AnalyticsService(Container container) {
        this(container.getInstance(PersistentStorageFactory.class),
                container.getInstance(PreferencesStore.class),
                container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class),
                container.getInstance(FlushRequestFactory.class),
                container.getInstance(OnlineConfigurationManager.class),
                container.getInstance(InternetStatusSource.class),
                container.getInstance(LocationSource.class),
                container.getInstance(TimeSyncManager.class),
                container.getInstance(SwitchingClock.class),
                container.getInstance(Environment.class)
        );
    }

    public void setPaused(boolean newPaused) {
    }

    public AnalyticsService(PersistentStorageFactory storageFactory,
                            PreferencesStore appConfig, com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory,
                            FlushRequestFactory flushRequestFactory,
                            OnlineConfigurationManager onlineConfigService,
                            InternetStatusSource networkStatus,
                            LocationSource locationService,
                            TimeSyncManager timeService,
                            SwitchingClock clock,
                            Environment environment) {
        this.storageFactory = storageFactory;
        this.appConfig = appConfig;
        this.timerFactory = timerFactory;
        this.flushRequestFactory = flushRequestFactory;
        this.onlineConfigService = onlineConfigService;
        this.networkStatus = networkStatus;
        this.locationService = locationService;
        this.timeService = timeService;
        this.clock = clock;
        this.environment = environment;

        // Runs last because it reads storageFactory, appConfig and the other fields assigned
        // above; the service is live as soon as construction returns.
        start();
    }

    /**
     * Each flush ends here, so every flush also restarts the 5-second timer and takes a fresh
     * device-properties snapshot.
     */
    private synchronized void resetEventBatch() {
        eventBatch = new KeystoneAnalyticsImpl();
        eventBatch.setEvents(new ArrayList<Event>());
        eventBatch.setDeviceProperties(buildHeaders());
        scheduleFlush();
    }

    private void onNetworkStatusChanged(com.dralanor.scratch.core.network.NetworkType networkStatus) {
        // Stored under a single key, so each new network state overwrites the previous one.
        addSuperProperties(Collections.<String, Object>singletonMap("network_status", networkStatus.toString()));
    }

    private void onLocationChanged(Location location) {
        // A null location removes both coordinates, so events never carry a stale position;
        // start() passes null to clear any coordinates loaded from disk.
        if (location != null) {
            Map<String, Object> mapValue = new HashMap<String, Object>();
            mapValue.put("location_latitude", location.latitude());
            mapValue.put("location_longitude", location.longitude());
            addSuperProperties(mapValue);
        } else {
            removeSuperProperty("location_latitude");
            removeSuperProperty("location_longitude");
        }
    }

    private void onTimeStatusChanged(Option<TimeSyncStatus> latestSync) {
        String timeLabel = latestSync.map(new Option.Mapper<TimeSyncStatus, String>() {
            @Override
            public String apply(TimeSyncStatus timeSyncStatus) {
                // Locale.US fixes the decimal point: a state labelled L with score 0.5 becomes
                // "L|0.500000", and no sync at all gives "unsynced".
                return String.format(Locale.US, "%s|%f", timeSyncStatus.getState().getLabel(), timeSyncStatus.getScore());
            }
        }).orElse("unsynced");

        addSuperProperties(Collections.<String, Object>singletonMap("time_status", timeLabel));
    }

    /**
     * Built when a batch starts, so each batch carries the device properties from the moment it
     * was created.
     */
    private DeviceProperties buildHeaders() {
        DevicePropertiesImpl d = new DevicePropertiesImpl();
        Platform platform = appConfig.getPlatform();
        d.setPlatform(platform.getDisplayName());
        d.setCountry(appConfig.getCountryCode());
        d.setTimezone(appConfig.getTimeZoneName());
        d.setAppVersion(appConfig.getAppVersion());
        d.setDeviceModel(appConfig.getModelName());
        d.setDeviceName(appConfig.getDeviceName());
        d.setOsVersion(appConfig.getOsVersion());
        d.setLanguage(appConfig.getLanguage());
        d.setDarkMode(appConfig.isDarkMode());
        d.setApplication(environment.application().getLabel());
        // Once a configuration with a resolved location exists, its country replaces the
        // preference country and a city is added; before that, only preference values are used.
        if (onlineConfiguration != null && onlineConfiguration.resolvedLocation() != null) {
            d.setCountry(onlineConfiguration.resolvedLocation().countryCode());
            d.setCityName(onlineConfiguration.resolvedLocation().cityName());
        }
        return d;
    }

    private OperationRetryManager<KeystoneResponse> buildFlushRequest(final String fileName, final KeystoneAnalytics analytics) {
        // The operation factory and the listener reach the service only through weakThis; when it
        // yields no service, create() returns an already-cancelled result and the listener does
        // nothing.
        final WeakOptional<AnalyticsService> weakThis = WeakOptional.of(this);

        OperationRetryManager<KeystoneResponse> requestRetryManager = new OperationRetryManager<KeystoneResponse>(new OperationRetryManager.OperationFactory<KeystoneResponse>() {
            @Override
            public Operation<KeystoneResponse> create() {
                // The loop body runs at most once, acting as an if-present check on the weak
                // reference.
                for (AnalyticsService d : weakThis.asOptional()) {
                    // The endpoint is read when the operation is created, not when this flush
                    // request is built.
                    return d.flushRequestFactory.createFlushRequest(d.onlineConfiguration.appConfiguration().keystoneURI(), analytics);
                }
                ObservableResult<KeystoneResponse> result = new ObservableResult<>();
                result.cancel();
                return result;
            }
        }, Backoff.createDefaultBackoff(), 5);
        // On completion, either the file is deleted and the next one is sent, or the flag is
        // cleared and a retry follows in 30 seconds.
        requestRetryManager.getResult().addCompletionListener(new Future.CompletionListener<KeystoneResponse>() {
            @Override
            public void onComplete(Try<KeystoneResponse> keystoneResponseTry) {
                for (AnalyticsService d : weakThis.asOptional()) {
                    // The file is kept only when sending failed while the network was unusable
                    if (keystoneResponseTry.isSuccess() || d.isNetworkAvailable()) {
                        d.onSendSucceeded(fileName);
                    } else {
                        // Takes the same monitor as the synchronized methods, so the flag change
                        // and the rescheduling cannot interleave with a running sendEvents.
                        synchronized (d) {
                            d.sending = false;
                            d.scheduleForceSend();
                        }
                    }
                }
            }
        });
        return requestRetryManager;
    }

    private synchronized void flushEventBatch() {
        // An empty batch writes nothing, not even the super properties, yet it still resets the
        // count and restarts the timer.
        if (eventBatch.events().size() > 0) {
            com.dralanor.scratch.logging.Logger.verbose(TAG, "Flushing keystone events to disk");
            diskStorage.writeKeystoneFile(eventBatch);
            diskStorage.writeSuperProperties(superProperties);
        }
        eventCount = 0;
        resetEventBatch();
    }

    private long getTime() {
        return clock.currentTime();
    }

    private void onEventRecorded() {
        eventCount += 1;
        flushIfFull();
    }

    /**
     * diskStorage must exist before the super properties are read, and superProperties must be set
     * before the observers below call addSuperProperties.
     */
    private synchronized void start() {
        diskStorage = new KeystoneDiskStorage(storageFactory);
        sessionId = appConfig.getDeviceId();
        superProperties = diskStorage.readSuperProperties();

        resetEventBatch();
        onLocationChanged(null);

        Option<TimeSyncStatus> latestSync = timeService.getLatestSync();
        onTimeStatusChanged(latestSync);

        locationService.getLocations().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<Location>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, Location location) {
                onLocationChanged(location);
            }
        });

        onlineConfigService.getConfigurationObservable().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<OnlineConfiguration>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, OnlineConfiguration config) {
                // A null or incomplete configuration keeps the previous one but still cancels
                // force sending, and so does a complete one without a keystone URI.
                boolean hasConfig = config != null && config.appConfiguration() != null;
                if (hasConfig) {
                    onlineConfiguration = config;
                }
                if (hasConfig && onlineConfiguration.appConfiguration().keystoneURI() != null) {
                    // Sending starts 30 seconds after a usable configuration arrives, not at once.
                    scheduleForceSend();
                } else {
                    cancelForceSendTimer();
                }
            }
        });

        NetworkStateTracker tracker = NetworkStateTracker.create(networkStatus);
        tracker.getNetworkStateObservable().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<com.dralanor.scratch.core.network.NetworkType>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, com.dralanor.scratch.core.network.NetworkType networkStatus) {
                onNetworkStatusChanged(networkStatus);
            }
        });
        // Sets network_status right away rather than leaving it unset until the observable
        // reports.
        onNetworkStatusChanged(tracker.getNetworkState());
        timeService.observeSyncs().subscribeWith(new Observable.StrictObserver<TimeSyncStatus>() {
                    @Override
                    public void onNext(TimeSyncStatus timeSyncStatus) {
                        onTimeStatusChanged(Option.some(timeSyncStatus));
                    }
                }
        );
    }

    private void cancelForceSendTimer() {
        if (forceSendTimer != null) {
            forceSendTimer.cancel();
            forceSendTimer = null;
        }
    }

    private boolean isNetworkAvailable() {
        return networkStatus.isUsable();
    }

    private void flushIfFull() {
        // For example, the 10th event since the last flush writes the batch at once and restarts
        // the 5-second timer.
        if (eventCount >= automaticFlushEventCount) {
            flushEventBatch();
        }
    }

    private void scheduleFlush() {
        // Cancels any pending flush first, so only one flush timer is pending at a time.
        if (flushTimer != null) {
            flushTimer.cancel();
            flushTimer = null;
        }

        flushTimer = timerFactory.createTask();
        flushTimer.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
            @Override
            public void onTimeout() {
                flushEventBatch();
            }
        }, flushTimerDelayMillis);
    }

    private void scheduleForceSend() {
        cancelForceSendTimer();
        forceSendTimer = timerFactory.createTask();
        forceSendTimer.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
            @Override
            public void onTimeout() {
                sendEvents();
            }
        }, sendTimerDelayMillis);
    }

    /**
     * Also used for files that read back as null, which are dropped without sending.
     */
    private synchronized void onSendSucceeded(String file) {
        sending = false;
        diskStorage.deleteKeystoneFile(file);
        // Re-entering the synchronized sendEvents works because Java monitors are reentrant; the
        // chain ends when no files remain and a force send is scheduled.
        sendEvents();
    }

    public synchronized void sendEvents() {
        if (sending) {
            com.dralanor.scratch.logging.Logger.warn(TAG, "Tried to force sending, but was currently sending. Skipping.");
            return;
        }
        sending = true;
        try {
            // Writes the current batch first, so events tracked up to now are among the files
            // considered.
            flushEventBatch();
            List<String> files = diskStorage.listKeystoneFiles();
            // With no configuration, no files or no usable network, this attempt ends and another
            // is scheduled in 30 seconds.
            if (onlineConfiguration == null || files == null || files.size() <= 0 || !isNetworkAvailable()) {
                sending = false;
                scheduleForceSend();
            } else {
                // Only the first file in sorted order is sent per request; the next file follows
                // from onSendSucceeded once this one is handled.
                String file = files.get(0);
                KeystoneAnalytics batch = diskStorage.readKeystoneFile(file);
                if (batch != null) {
                    com.dralanor.scratch.logging.Logger.verbose(TAG, "Sending keystone events with file " + file + " to API");
                    buildFlushRequest(file, batch).start();
                } else {
                    onSendSucceeded(file);
                }
            }
        } catch (Exception e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "Error sending keystone data to API", e);
            // Clears the flag so that a later sendEvents call is not skipped as already sending.
            sending = false;
        }
    }

    public synchronized void trackEvent(String eventName) {
        trackEventWithProperties(eventName, new HashMap<String, Object>());
    }

    public synchronized void trackEventWithProperties(String eventName, Map<String, ?> eventProperties) {
        EventImpl e = new EventImpl();
        e.setEventName(eventName);
        e.setDeviceId(sessionId);
        e.setTime(getTime());
        e.setEventProperties(eventProperties);
        // The copy gets its own map, so later put or remove calls on the shared super properties
        // leave events already recorded unchanged.
        e.setSuperProperties(IdGenerator.copyProperties(superProperties));
        // Batches built by resetEventBatch already have a list; this covers a batch whose list was
        // left null.
        if (eventBatch.events() == null) {
            ArrayList<Event> eventsToAdd = new ArrayList<Event>();
            eventBatch.setEvents(eventsToAdd);
        }
        eventBatch.events().add(e);
        // Published after the event is in the batch and before the count check that may flush it.
        eventSubject.onNext(e);
        onEventRecorded();
    }

    public synchronized void removeSuperProperty(String property) {
        if (superProperties != null) {
            // Works on the shared map in place; removing a key that is absent changes nothing.
            superProperties.properties().remove(property);
        }
    }

    public Observable<Event> getEventObservable() {
        return eventObservable;
    }

    public void refreshSessionHeaders(String xParseSessionToken) {
        // Replaces only the current batch's device properties; later batches take their own
        // snapshot in resetEventBatch.
        eventBatch.setDeviceProperties(buildHeaders());
    }

    public synchronized void addSuperProperties(Map<String, ?> properties) {
        // Puts each entry into the shared map, so an existing key takes the new value.
        Map<String, Object> superPropertiesProperties = (Map<String, Object>) superProperties.properties();
        for (Map.Entry<String, ?> property : properties.entrySet()) {
            superPropertiesProperties.put(property.getKey(), property.getValue());
        }
    }
}
