/*
 * Tracks non-global parties within a radius of the device's location through a Parse query rebuilt
 * on every location update. onStart subscribes to the LocationSource; each location runs
 * restartGeoQuery, which drops the old subscription, builds the query with a radius from the
 * configuration stored by applyConfiguration, then fetches, schedules polling and subscribes to
 * live events as the flags dictate. Poll results go through onGeoQueryResult into live seeding and
 * a diff against the previous poll, and a one-shot Timer triggers each next poll. All output lands
 * in the found and lost subjects shared with the parent discoverer.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.ParsePartyInfo;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.Location;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import app.async.Future;
import e.a.d.geo.LocationSource;
import app.model.parse.GeoConstants;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ParseGeolocationDiscoverer extends AbstractSyncLifecycle implements DiscovererSettingsListener {

    private static final String TAG = "ParseGeolocationDiscoverer";
    private final ParseLiveQueryClient liveQueryClient;
    private final ValueSubject<List<DiscoveredParty>> foundParties;
    private final ValueSubject<List<DiscoveredParty>> lostParties;
    private LocationSource locationProvider;
    private ParseQuery<ParsePartyInfo> geoQuery;
    private boolean geoLiveEnabled;
    private boolean pollEnabled;
    private int pollingInterval;
    private Future<List<ParsePartyInfo>> geoPollTask;
    private Timer pollTimer = new Timer();
    /**
     * Set false only in onStart, so live seeding covers the first query after start, not later
     * location changes; onStop sets it true.
     */
    private boolean initialLoadDone;
    private com.dralanor.scratch.listeners.Cancellable locationWatch;
    /**
     * Kept across location changes, so moving makes parties outside the new radius appear as lost.
     */
    private List<DiscoveredParty> previousParties;
    private com.dralanor.scratch.listeners.Cancellable locationUpdates;
    /**
     * Read on every location update to size the search radius.
     */
    private OnlineConfiguration configuration;

    /**
     * Nothing is injected here; every dependency comes in through the constructor.
     */
    public ParseGeolocationDiscoverer(ParseLiveQueryClient liveQueryClient, LocationSource locationSource, ValueSubject<List<DiscoveredParty>> foundParties, ValueSubject<List<DiscoveredParty>> lostParties) {
        this.liveQueryClient = liveQueryClient;
        this.locationProvider = locationSource;
        this.foundParties = foundParties;
        this.lostParties = lostParties;
    }

    /**
     * Every emitted location rebuilds the query, even an unchanged one.
     */
    private void onLocationChanged(Observable.Subscription subscription, Location location) {
        Logger.debug(TAG, "New location found " + location);
        restartGeoQuery(location, configuration);
    }

    /**
     * Emits the full current list as found and previous-but-absent parties as lost. Example: one
     * location returns [A, B]; after moving the poll returns [B, C], emitting found [B, C] and
     * lost [A].
     */
    private synchronized void handleGeoResults(List<ParsePartyInfo> result) {
        List<DiscoveredParty> foundParties = new ArrayList<>();
        List<DiscoveredParty> lostParties = new ArrayList<>();

        for (ParsePartyInfo parsePartyInfo : result) {
            DiscoveredParty discoveredParty = ParseDiscoverer.createParty(parsePartyInfo, DiscoveredParty.Source.PARSE_POLL_GEO);
            foundParties.add(discoveredParty);
        }

        if (previousParties != null)
            lostParties.addAll(ParseDiscoverer.subtractParties(previousParties, foundParties));

        previousParties = foundParties;

        if (!foundParties.isEmpty()) {
            this.foundParties.onNext(foundParties);
            Logger.verbose(TAG, "Parties found for Geo query " + foundParties.size());
        }

        if (!lostParties.isEmpty()) {
            this.lostParties.onNext(lostParties);
            Logger.verbose(TAG, "Parties lost for Geo query " + lostParties.size());
        }
    }

    private synchronized void notifyGeoPartyFound(ParsePartyInfo party) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(party, DiscoveredParty.Source.PARSE_LIVE_GEO);
        foundParties.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(TAG, "Party Found for Geo Query " + party.deviceId());
    }

    private synchronized void notifyGeoPartyLost(ParsePartyInfo party) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(party, DiscoveredParty.Source.PARSE_LIVE_GEO);
        lostParties.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(TAG, "Party Lost for Geo query " + party.deviceId());
    }

    /**
     * Polling continues at the normal interval, with previousParties untouched.
     */
    private synchronized void handleGeoError(Exception ex) {
        Logger.error(TAG, "Error occurred when fetching parties", ex);
        //Error in parse query, reschedule poll.
        if (pollEnabled)
            schedulePoll();
    }

    /**
     * A null result skips processing but still reschedules. With live on, the first result since
     * onStart is replayed as live finds; with polling on it also feeds the diff.
     */
    private synchronized void onGeoQueryResult(List<ParsePartyInfo> result) {
        //Process result.
        if (result != null) {
            Logger.debug(TAG, "Query completed with " + result.size() + " elements");
            if (geoLiveEnabled && !initialLoadDone) {
                for (ParsePartyInfo party : result)
                    notifyGeoPartyFound(party);
                initialLoadDone = true;
            }
            if (pollEnabled)
                handleGeoResults(result);
        }

        //If this is repeating, reschedule new one.
        if (pollEnabled)
            schedulePoll();
    }

    /**
     * Matches rows whose location lies within distance kilometres of the point.
     */
    private ParseQuery<ParsePartyInfo> createGeoQuery(double distance, Location location) {
        Logger.debug(TAG, "Creating a new parse query with maxDistance of " + distance);
        ParseQuery<ParsePartyInfo> query = new ParseQuery<>("partyInfo");
        ParseGeoPoint point = new ParseGeoPoint(location.latitude(), location.longitude());
        query.whereWithinKilometers("location", point, distance);
        query.whereEqualTo("global", false);
        return query;
    }

    private synchronized void schedulePoll() {

        //Remove old poll.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        // After onStop clears geoQuery, a late callback ends the chain here instead of starting a
        // timer; otherwise the run happens once after pollingInterval milliseconds.
        if (geoQuery == null)
            return;

        //Create new poll
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(TAG, "Executing polling geolocation Query");
                ParseGeolocationDiscoverer.this.pollGeoQuery();
            }
        }, this.pollingInterval);
    }

    /**
     * geoPollTask is not reset, so if a fetch for the old location is still running, pollGeoQuery
     * skips and, with polling on, the new query is first fetched on a later timer tick.
     */
    private synchronized void restartGeoQuery(Location location, OnlineConfiguration onlineConfiguration) {

        //Removing old subscription.
        if (geoQuery != null) {
            if (liveQueryClient != null) {
                Logger.debug(TAG, "Unsubscribe to the previous parse geolocation query");
                liveQueryClient.unsubscribe(geoQuery);
            }
            geoQuery.cancel();
        }

        Logger.debug(TAG, "Location change, creating new parse query");

        // Example: maxPartyDistance 5 gives a 5 km radius; 0, a negative value or a missing
        // appConfiguration falls back to GeoConstants.HALF.
        double distance = onlineConfiguration.appConfiguration() != null && onlineConfiguration.appConfiguration().maxPartyDistance().doubleValue() > 0.0 ?
                onlineConfiguration.appConfiguration().maxPartyDistance().doubleValue() :
                GeoConstants.HALF.doubleValue();

        geoQuery = createGeoQuery(distance, location);

        if (geoLiveEnabled || pollEnabled)
            pollGeoQuery();
        if (pollEnabled)
            schedulePoll();
        if (geoLiveEnabled)
            startLiveQueries();

    }

    private void startLiveQueries() {
        Logger.debug(TAG, "Live queries starting");
        if (liveQueryClient != null) {
            subscribeGeo(liveQueryClient, geoQuery);
        }
    }

    /**
     * These handlers keep the polling chain alive, since each reschedules when pollEnabled is set.
     */
    private void attachPollCallbacks(final Future<List<ParsePartyInfo>> task) {
        task.addSuccessListener(this::onGeoQueryResult);
        task.addFailureListener(this::handleGeoError);
    }

    /**
     * A tick that finds a fetch running is skipped; that fetch's callback schedules the next tick.
     */
    private synchronized void pollGeoQuery() {
        if (geoQuery != null) {
            if (geoPollTask == null || geoPollTask.isDone()) {
                geoPollTask = TaskConverter.taskToPromise(this.geoQuery.findInBackground());
                attachPollCallbacks(geoPollTask);
            }
        }
    }

    private void subscribeGeo(ParseLiveQueryClient liveQueryClient, ParseQuery<ParsePartyInfo> query) {
        liveQueryClient.subscribe(query).handleEvents(this::onLiveEvent);
    }

    /**
     * UPDATE counts as found too; each event emits a one-element list.
     */
    private void onLiveEvent(ParseQuery<ParsePartyInfo> query, SubscriptionHandling.Event event, ParsePartyInfo partyInfo) {
        Logger.debug(TAG, String.format(Locale.US, "Handling Live query event %s for device id %s", event, partyInfo.deviceId()));
        switch (event) {
            case CREATE:
            case ENTER:
            case UPDATE:
                notifyGeoPartyFound(partyInfo);
                break;
            case LEAVE:
            case DELETE:
                notifyGeoPartyLost(partyInfo);
                break;
        }
    }

    /**
     * No query exists until the first location arrives; any earlier location subscription is
     * cancelled so only one feeds restartGeoQuery.
     */
    @Override
    protected synchronized void onStart() {
        initialLoadDone = false;
        if (this.locationUpdates != null) {
            this.locationUpdates.cancel();
        }
        locationUpdates = locationProvider.getLocations().subscribe(this::onLocationChanged);
    }

    @Override
    protected synchronized void onStop() {
        if (locationWatch != null) {
            locationWatch.cancel();
            locationWatch = null;
        }

        if (geoQuery != null) {
            if (liveQueryClient != null)
                liveQueryClient.unsubscribe(geoQuery);

            geoQuery.cancel();
            geoQuery = null;
        }

        if (locationUpdates != null) {
            locationUpdates.cancel();
            locationUpdates = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        initialLoadDone = true;

        // Turning a set baseline into an empty list means the first poll after a restart reports
        // no losses.
        if (previousParties != null)
            previousParties = new ArrayList<>();
    }

    @Override
    public void applyConfiguration(boolean liveEnabled, boolean pollEnabled, int pollingInterval, OnlineConfiguration onlineConfiguration) {
        this.pollingInterval = pollingInterval;
        this.geoLiveEnabled = liveEnabled;
        this.pollEnabled = pollEnabled;
        this.configuration = onlineConfiguration;
    }
}
