/*
 * Collects tracked events in an in-memory batch, writes full batches to disk and uploads the
 * stored batches to the keystone URI from the online configuration. track builds an event carrying
 * the device id, the time and a copy of the super properties, and incrementAndFlush counts it.
 * flush saves the batch and the super properties once ten events are counted, or when the
 * ten-second flushing timer forces the count, and then starts a fresh batch and timer. Each
 * configuration with a keystone URI restarts the sixty-second sending timer. send then uploads
 * stored batches one at a time, deleting each when its upload ends, until none remain and the next
 * send is queued.
 */
package com.misalia.shared.keystone;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.keystone.model.DeviceProperties;
import com.misalia.shared.keystone.model.DevicePropertiesImpl;
import com.misalia.shared.keystone.model.Event;
import com.misalia.shared.keystone.model.EventImpl;
import com.misalia.shared.keystone.model.KeystoneAnalytics;
import com.misalia.shared.keystone.model.KeystoneAnalyticsImpl;
import com.misalia.shared.keystone.model.KeystoneResponse;
import com.misalia.shared.keystone.model.SuperProperties;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.storage.DiskStorage;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KeystoneAnalyticsService is the local implementation for
 * the analytics interface. Once an analytics event takes place
 * they are stored in memory. When a certain number of events
 * happen or a certain amount of time goes by, these events/data
 * are flushed to disk. Once the data has been handled by
 * keystone it will be removed from disk. When no internet
 * connection is available, requests to keystone will be retried.
 */

public class
        KeystoneAnalyticsService implements AnalyticsService {

    private final static String TAG = "KeystoneAnalyticsService";

    /**
     * Event count at which flush writes the in-memory batch to disk.
     */
    private final static int MAXIMUM_NUMBER_OF_EVENTS_TO_TRACK_BEFORE_FLUSH = 10;

    /**
     * Wait between sending attempts; queueNextSend restarts it, so the wait always counts from the
     * latest call.
     */
    private final static int SEND_DATA_DELAY_MS = 60 * 1000;  // 60 seconds delay
    /**
     * Wait after a batch starts before the flushing timer forces a flush, however few events it
     * holds.
     */
    private final static int FLUSH_DATA_DELAY_MS = 10 * 1000;  // 10 seconds delay

    /**
     * Retry limit handed to the retry strategy for each upload of one stored batch.
     */
    private final static int MAXIMUM_RETRY_COUNT_LIMIT = 5;

    final KeystoneHttpService keystoneHttpService;
    private KeystoneDiskStorage keystoneDiskStorage;
    /**
     * Last configuration that had an app configuration; it stays null until one arrives, and send
     * queues the next send instead of uploading while it is null.
     */
    OnlineConfiguration onlineConfiguration = null;

    /**
     * Holds the live sending and flushing timers; each timer is added here when created and
     * removed here when cancelled.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private SCRATCHTimer sendingTimer;
    private SCRATCHTimer flushingTimer;

    /**
     * Events tracked since the last flush. The flushing timer sets it straight to the limit so
     * that flush always writes.
     */
    int eventTrackingCounter = 0;

    /**
     * Current in-memory batch; resetKeystoneAnalytics replaces it with an empty one after every
     * flush.
     */
    public KeystoneAnalyticsImpl keystoneAnalytics;

    /**
     * Live super properties read from disk at start-up; they are saved only alongside a non-empty
     * batch.
     */
    private SuperProperties superProperties;

    private KeystoneHelper keystoneHelper = new KeystoneHelper();

    private String deviceId;

    private final DiskStorage diskStorage;
    private final DeviceHeaderProvider deviceHeaderProvider;
    private final SCRATCHTimer.Factory timerFactory;
    private final ConfigurationMonitor configurationMonitor;
    private final SCRATCHConnectivityService connectivityService;

    /**
     * Takes each dependency from the shared scope; the other constructor accepts them directly.
     */
    public KeystoneAnalyticsService() {
        this.diskStorage = SharedAmpScope.get().get(DiskStorage.class);
        this.deviceHeaderProvider = SharedAmpScope.get().get(DeviceHeaderProvider.class);
        this.timerFactory = SharedAmpScope.get().get(SCRATCHTimer.Factory.class);
        this.keystoneHttpService = SharedAmpScope.get().get(KeystoneHttpService.class);
        this.configurationMonitor = SharedAmpScope.get().get(ConfigurationMonitor.class);
        this.connectivityService = SharedAmpScope.get().get(SCRATCHConnectivityService.class);
        initService();
    }

    public KeystoneAnalyticsService(DiskStorage diskStorage,
                                    DeviceHeaderProvider deviceHeaderProvider,
                                    SCRATCHTimer.Factory timerFactory,
                                    KeystoneHttpService keystoneHttpService,
                                    ConfigurationMonitor configurationMonitor,
                                    SCRATCHConnectivityService connectivityService) {
        this.diskStorage = diskStorage;
        this.deviceHeaderProvider = deviceHeaderProvider;
        this.timerFactory = timerFactory;
        this.keystoneHttpService = keystoneHttpService;
        this.configurationMonitor = configurationMonitor;
        this.connectivityService = connectivityService;
        initService();
    }

    /**
     * Storage must exist before the super properties are read, and the batch needs the device
     * header provider. The subscription comes last, so a configuration delivered during subscribe
     * finds everything ready.
     */
    private void initService() {
        keystoneDiskStorage = new KeystoneDiskStorage(diskStorage);

        deviceId = deviceHeaderProvider.getDeviceUUID();
        superProperties = keystoneDiskStorage.readSuperProperties();

        // Creating the first batch also schedules the first timed flush.
        resetKeystoneAnalytics();

        configurationMonitor.onOnlineConfiguration().subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration newConfiguration) {

                boolean isValidConfiguration = newConfiguration != null && newConfiguration.appConfiguration() != null;

                // A configuration without an app configuration does not replace the stored one,
                // yet it still cancels the sending timer.
                if (isValidConfiguration)
                    onlineConfiguration = newConfiguration;

                // A valid configuration without a keystone URI is kept but stops sending until one
                // with a URI arrives.
                if (isValidConfiguration && newConfiguration.appConfiguration().keystoneURI() != null) {
                    queueNextSend();
                } else {
                    invalidateSendingTimer();
                }
            }
        });
    }

    /**
     * Builds an empty batch with fresh device properties and restarts the flushing timer, so every
     * flush, whether counted or timed, opens a new ten-second window.
     */
    private synchronized void resetKeystoneAnalytics() {
        keystoneAnalytics = new KeystoneAnalyticsImpl();
        keystoneAnalytics.setEvents(new ArrayList<Event>());
        keystoneAnalytics.setDeviceProperties(createDeviceProperties());
        queueNextFlush();
    }

    private DeviceProperties createDeviceProperties() {
        DevicePropertiesImpl deviceProperties = new DevicePropertiesImpl();

        deviceProperties.setPlatform(deviceHeaderProvider.getDevicePlatform().getParam());
        deviceProperties.setCountry(deviceHeaderProvider.getDeviceCountry());
        deviceProperties.setTimezone(deviceHeaderProvider.getTimeZone());
        deviceProperties.setAppVersion(deviceHeaderProvider.getDeviceAppVersion());
        deviceProperties.setDeviceModel(deviceHeaderProvider.getDeviceType());
        deviceProperties.setOsVersion(deviceHeaderProvider.getDeviceOsVersion());
        deviceProperties.setLanguage(deviceHeaderProvider.getDeviceLanguage());
        return deviceProperties;
    }

    /**
     * Sends data to the keystone server. This is called after a
     * certain period of time (currently 60 seconds). Once keystone has handled
     * the events they are then removed from disk. Without an online configuration
     * or stored data, the next send is queued instead.
     */
    public void send() {

        List<String> keystoneAnalyticsList = keystoneDiskStorage.findAllKeystoneAnalytics();

        // No configuration, no listing or an empty listing all end the upload chain here by
        // scheduling another attempt in sixty seconds.
        if (onlineConfiguration == null || keystoneAnalyticsList == null || keystoneAnalyticsList.size() <= 0) {
            queueNextSend();
            return;
        }

        // Only the key the listing returns first is sent; the others wait for removeKeyAndSendNext
        // to call send again.
        final String keystoneAnalyticsKey = keystoneAnalyticsList.get(0);
        final KeystoneAnalytics analytics = keystoneDiskStorage.readKeystoneAnalytics(keystoneAnalyticsKey);

        if (analytics != null) {
            SCRATCHOperationErrorHandling<KeystoneResponse> errorHandling = createOperationErrorHandling(keystoneAnalyticsKey, analytics);
            errorHandling.start();
        } else {
            // A batch that cannot be read or parsed is deleted right away so it cannot block the
            // ones behind it.
            removeKeyAndSendNext(keystoneAnalyticsKey);
        }
    }

    /**
     * Wraps the upload so that each attempt, including every retry, creates a new HTTP operation.
     * The one-time finish callback decides whether the stored batch is deleted.
     */
    private SCRATCHOperationErrorHandling<KeystoneResponse> createOperationErrorHandling(final String keystoneAnalyticsKey, final KeystoneAnalytics analytics) {

        final SCRATCHOperationErrorHandling<KeystoneResponse> errorHandling = new SCRATCHOperationErrorHandling<>(new SCRATCHOperationErrorHandling.OperationFactory<KeystoneResponse>() {
            @Override
            public SCRATCHOperation<KeystoneResponse> createNewOperation() {
                // The URI is read again on each attempt, so a retry uses whatever configuration is
                // current at that moment.
                return keystoneHttpService.send(
                        onlineConfiguration.appConfiguration().keystoneURI(),
                        analytics);
            }
        },
                new SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy(
                        MAXIMUM_RETRY_COUNT_LIMIT, SCRATCHConfiguration.timerFactory(),
                        connectivityService.getConnectionTypeObservable()));

        errorHandling.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<KeystoneResponse>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<KeystoneResponse> result) {

                // A result with errors also deletes the batch, so after the retries end a failed
                // batch is not uploaded again. Any other outcome leaves it on disk and does not
                // call send.
                if (result.isSuccess() || result.hasErrors()) {
                    removeKeyAndSendNext(keystoneAnalyticsKey);
                }
            }
        });

        return errorHandling;
    }

    /**
     * Removes the element from disk and sends the next stored data
     *
     * @param keystoneAnalyticsKey
     */
    final void removeKeyAndSendNext(String keystoneAnalyticsKey) {
        // Deleting before calling send keeps the same key from being listed first again.
        // Unreadable batches loop synchronously through this method and send until a readable
        // batch or an empty listing is reached.
        keystoneDiskStorage.removeKeystoneAnalytics(keystoneAnalyticsKey);
        send();
    }

    final void queueNextSend() {
        // Cancels any pending send so that only one sending timer is ever scheduled.
        invalidateSendingTimer();

        sendingTimer = timerFactory.createNew();
        subscriptionManager.add(sendingTimer);

        sendingTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                send();
            }
        }, SEND_DATA_DELAY_MS);
    }

    final void invalidateSendingTimer() {
        if (sendingTimer != null) {
            sendingTimer.cancel();
            subscriptionManager.remove(sendingTimer);
            sendingTimer = null;
        }
    }

    /**
     * Flushes data by saving it to disk
     */
    final synchronized void flush() {
        // Below the limit this returns without doing anything. Example: the fourth tracked event
        // leaves the counter at 4 and nothing is written.
        if (eventTrackingCounter >= MAXIMUM_NUMBER_OF_EVENTS_TO_TRACK_BEFORE_FLUSH) {

            // An empty batch is not written, and the super properties are not saved either, but
            // the counter and batch are still reset.
            if (keystoneAnalytics.events().size() > 0) {
                keystoneDiskStorage.saveKeystoneAnalytics(keystoneAnalytics);
                keystoneDiskStorage.saveSuperProperties(superProperties);
            }

            eventTrackingCounter = 0;

            resetKeystoneAnalytics();
        }
    }

    /**
     * Queues the flushing of data with a certain time delay,
     * regardless of how many events have been tracked
     */
    private void queueNextFlush() {
        // Cancels the previous flushing timer so that two timed flushes never overlap.
        if (flushingTimer != null) {
            flushingTimer.cancel();
            subscriptionManager.remove(flushingTimer);
            flushingTimer = null;
        }

        flushingTimer = timerFactory.createNew();
        subscriptionManager.add(flushingTimer);

        flushingTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {

                // Forcing the counter to the limit makes flush write even a single pending event.
                // Example: with 3 events tracked, the counter becomes 10 and all three are saved.
                eventTrackingCounter = MAXIMUM_NUMBER_OF_EVENTS_TO_TRACK_BEFORE_FLUSH;

                flush();
            }
        }, FLUSH_DATA_DELAY_MS);
    }

    /**
     * Runs inside the synchronized track, so counting and the threshold check happen together.
     */
    private void incrementAndFlush() {
        eventTrackingCounter += 1;
        flush();
    }

    @Override
    public void identify(String uniqueId) {
        // The identifier is not stored; only the device properties on the current batch are
        // rebuilt from the header provider.
        keystoneAnalytics.setDeviceProperties(createDeviceProperties());
    }

    /**
     * Super properties are properties which are included with every analytics event
     *
     * @param superProperties
     */
    @Override
    public synchronized void registerSuperProperties(Map<String, ?> superProperties) {

        Map<String, Object> currentSuperProperties = this.superProperties.properties();

        for (Map.Entry<String, ?> entry : superProperties.entrySet()) {
            // Existing keys are overwritten. The change reaches later events and is persisted at
            // the next flush of a non-empty batch.
            currentSuperProperties.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Removes a super property
     *
     * @param propertyName
     */
    @Override
    public synchronized void unregisterSuperProperty(String propertyName) {
        if (superProperties != null) {
            Map<String, Object> currentSuperProperties = this.superProperties.properties();
            currentSuperProperties.remove(propertyName);
        }
    }

    @Override
    public synchronized void track(String eventName) {
        // An empty map stands in for properties, so the event still gets a non-null property map.
        track(eventName, new HashMap<String, Object>());
    }

    /**
     * Used for tracking an event. Underneath it creates and keeps the event
     * in memory and flushes it to disk when necessary.
     *
     * @param eventName
     * @param properties
     */
    @Override
    public synchronized void track(String eventName, Map<String, ?> properties) {
        EventImpl event = new EventImpl();
        event.setEvent(eventName);
        event.setDeviceId(deviceId);
        event.setTime(System.currentTimeMillis());
        event.setEventProperties(properties);
        // Each event gets its own map of the current super properties, so later registrations do
        // not change events already queued.
        event.setSuperProperties(keystoneHelper.copySuperProperties(superProperties));

        // Guards against a batch that has no event list, so the add below always has a list to add
        // to.
        if (keystoneAnalytics.events() == null) {
            List<Event> keystoneEvents = new ArrayList<>();
            keystoneAnalytics.setEvents(keystoneEvents);
        }

        keystoneAnalytics.events().add(event);
        incrementAndFlush();
    }

    /**
     * This method is not used for keystone, but needs to be implemented as a result
     * of the interface (AnalyticsService).
     * <p>
     * {@link AnalyticsService}
     *
     * @param propertyName the propertyName parameter
     */
    @Override
    public void incrementForUser(String propertyName) {
        // Only logs an error; nothing is tracked.
        SCRATCHLogger.e(TAG, "Unsupported incrementForUser");
    }

    /**
     * Only a Long value is incremented; any other value, or a missing key, becomes 1L. Example: a
     * stored Long 4 becomes 5, while a stored Integer 4 becomes 1.
     */
    public synchronized void incrementSuperProperty(String propertyName) {
        Map<String, Object> currentSuperProperties = this.superProperties.properties();

        if (currentSuperProperties.get(propertyName) != null &&
                currentSuperProperties.get(propertyName) instanceof Long) {
            long value = (long) currentSuperProperties.get(propertyName);
            currentSuperProperties.put(propertyName, value + 1l);
        } else {
            currentSuperProperties.put(propertyName, 1l);
        }
    }

    /**
     * Adds a super property (property which is included with every analytics event) only once,
     * if the property had been registered already it is ignored
     *
     * @param superProperties
     */
    public synchronized void registerOnceSuperProperties(Map<String, ?> superProperties) {

        Map<String, Object> properties = this.superProperties.properties();

        for (Map.Entry<String, ?> entry : superProperties.entrySet()) {
            // The check uses containsKey, so a key stored with a null value counts as registered
            // and is not replaced.
            if (!properties.containsKey(entry.getKey())) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * This method is not used for keystone, but needs to be implemented as a result
     * of the interface (AnalyticsService).
     * <p>
     * {@link AnalyticsService}
     *
     * @param properties the properties parameter
     */
    @Override
    public void trackOnceForUser(Map<String, ?> properties) {
        // Only logs an error; nothing is tracked.
        SCRATCHLogger.e(TAG, "Unsupported trackOnceForUser");
    }
}
