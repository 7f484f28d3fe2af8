/*
 * Finds parties in the Parse "partyInfo" class whose global flag is true, and reports them through
 * the found and lost subjects using a live query subscription, timed polling or both.
 * applyConfiguration only stores the mode and interval; onStart rebuilds the query and applies
 * them, and onStop cancels the query, subscription and timer. Each poll runs findInBackground, and
 * its completion or failure schedules the next poll on a fresh Timer, so polling goes on as a
 * chain. Poll results are compared with the previous poll to find losses, while live events are
 * reported one party at a time.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.ParsePartyInfo;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import app.async.Future;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ParseGlobalPartyDiscoverer extends AbstractSyncLifecycle implements DiscovererSettingsListener {

    private static final String LOG_TAG = "ParseGlobalPartyDiscoverer";

    private final ParseLiveQueryClient liveQueryClient;

    /**
     * Last findInBackground result; a new fetch starts only when this is null or done, so a timer
     * firing while a fetch is in flight does not start another.
     */
    private Future<List<ParsePartyInfo>> pendingFetch;

    private ParseQuery<ParsePartyInfo> globalQuery;
    /**
     * Set once the first completed fetch in live mode has been reported; stopQuery clears it so
     * each restart reports the current set once.
     */
    private boolean initialDiscoveryDone;
    private boolean liveEnabled;
    private boolean pollEnabled;
    private int pollIntervalMs;
    /**
     * Replaced by a new Timer for every scheduled poll, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer pollTimer = new Timer();
    /**
     * Previous poll results used to work out losses; null until the first poll and emptied by
     * stopQuery once set, so the first poll after a restart compares against an empty list.
     */
    private List<DiscoveredParty> discoveredParties;
    private final ValueSubject<List<DiscoveredParty>> foundCallback;
    private final ValueSubject<List<DiscoveredParty>> lostCallback;

    public ParseGlobalPartyDiscoverer(
            ParseLiveQueryClient liveQueryClient,
            ValueSubject<List<DiscoveredParty>> foundCallback,
            ValueSubject<List<DiscoveredParty>> lostCallback) {
        AmpApplication.getAppComponent().inject(this);
        this.liveQueryClient = liveQueryClient;
        this.foundCallback = foundCallback;
        this.lostCallback = lostCallback;
    }

    private void handleLiveEvent(ParseQuery query, SubscriptionHandling.Event event, ParsePartyInfo partyInfo) {

        Logger.debug(LOG_TAG, String.format(Locale.US, "Handling Live query event %s for device id %s", event,
                partyInfo.deviceId()));
        // Creation, entry and update all report the party as found; leave and delete report it
        // lost.
        switch (event) {
            case CREATE:
            case ENTER:
            case UPDATE:
                notifyPartyFound(partyInfo);
                break;
            case LEAVE:
            case DELETE:
                notifyPartyLost(partyInfo);
                break;
        }
    }

    /**
     * The whole new list is sent as found each time, not only the additions: previous {A, B} and
     * new {B, C} send found [B, C] and, by the subtraction below, lost [A].
     */
    private synchronized void onPollResults(List<ParsePartyInfo> parseParties) {
        List<DiscoveredParty> newDiscoveredParties = new ArrayList<>();
        List<DiscoveredParty> discoveredPartiesLost = new ArrayList<>();

        for (ParsePartyInfo party : parseParties) {
            newDiscoveredParties.add(ParseDiscoverer
                    .createParty(party, DiscoveredParty.Source.PARSE_POLL_GLOBAL));
        }

        // Parties of the previous poll that are missing from this one are lost
        if (discoveredParties != null) {
            discoveredPartiesLost.addAll(
                    ParseDiscoverer.subtractParties(discoveredParties, newDiscoveredParties));
        }

        // Replace the previous poll results
        discoveredParties = newDiscoveredParties;

        if (!newDiscoveredParties.isEmpty()) {
            foundCallback.onNext(newDiscoveredParties);
            Logger.verbose(LOG_TAG, "Parties found for Global query " + newDiscoveredParties.size());
        }
        if (!discoveredPartiesLost.isEmpty()) {
            lostCallback.onNext(discoveredPartiesLost);
            Logger.verbose(LOG_TAG, "Parties lost for Global query " + discoveredPartiesLost.size());
        }
    }

    private synchronized void notifyPartyFound(ParsePartyInfo partyInfo) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(partyInfo, DiscoveredParty.Source.PARSE_LIVE_GLOBAL);
        foundCallback.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(LOG_TAG, "Party Found for Global query " + partyInfo.deviceId());
    }

    private synchronized void notifyPartyLost(ParsePartyInfo partyInfo) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(partyInfo, DiscoveredParty.Source.PARSE_LIVE_GLOBAL);
        lostCallback.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(LOG_TAG, "Party Lost for Global query " + partyInfo.deviceId());
    }

    private synchronized void onQueryError(Exception e) {
        Logger.error(LOG_TAG, "Error occurred when fetching parties", e);
        // keep polling after a failed fetch
        if (pollEnabled) {
            schedulePoll();
        }
    }

    /**
     * Polling is rescheduled even when parties is null, so the chain goes on; with only live
     * enabled, no further fetch follows the initial one.
     */
    private synchronized void onQueryCompleted(List<ParsePartyInfo> parties) {
        if (parties != null) {
            Logger.debug(LOG_TAG, "Query completed with " + parties.size() + " elements");
            if (liveEnabled && !initialDiscoveryDone) {
                // Report the current results once when live queries are enabled
                for (ParsePartyInfo partyInfo : parties) {
                    notifyPartyFound(partyInfo);
                }
                initialDiscoveryDone = true;
            }
            if (pollEnabled) {
                onPollResults(parties);
            }
        }
        if (pollEnabled) {
            schedulePoll();
        }
    }

    private ParseQuery<ParsePartyInfo> createGlobalQuery() {
        Logger.debug(LOG_TAG, "Creating a new parse query for the global");
        ParseQuery<ParsePartyInfo> resultQuery = new ParseQuery<>("partyInfo");
        resultQuery.whereEqualTo("global", true);
        return resultQuery;
    }

    /**
     * Cancels any pending timer before creating a new one, so at most one poll from this method
     * stays pending.
     */
    private synchronized void schedulePoll() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTimer = new Timer();
        // The task runs on the Timer's own thread after pollIntervalMs, and the completion handler
        // schedules the following one, so the interval counts from the end of each fetch.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(LOG_TAG, "Executing polling gloal Query");
                fetchGlobalParties();
            }
        }, pollIntervalMs);
    }

    private void startLiveQueries() {
        Logger.debug(LOG_TAG, "Live queries starting");
        // Without a live client, live mode still does the initial fetch and report but receives no
        // events.
        if (liveQueryClient != null) {
            subscribeLive(liveQueryClient, globalQuery);
        }
    }

    private void attachCallbacks(final Future<List<ParsePartyInfo>> future) {
        future.addSuccessListener(this::onQueryCompleted);
        future.addFailureListener(this::onQueryError);
    }

    /**
     * Unsubscribes and cancels the query, drops the poll timer, and clears the live reporting flag
     * and previous poll results so a restart begins fresh.
     */
    private void stopQuery() {
        //Stop the pending fetch
        if (globalQuery != null) {
            if (liveQueryClient != null) {
                Logger.debug(LOG_TAG, "Unsubscribe to the previous parse global query");
                liveQueryClient.unsubscribe(globalQuery);
            }
            globalQuery.cancel();
            globalQuery = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        initialDiscoveryDone = false;
        if (discoveredParties != null) {
            discoveredParties = new ArrayList<>();
        }
    }

    private void fetchGlobalParties() {
        if (globalQuery != null) {
            // Don't call findInBackground if a fetch is already pending
            if (pendingFetch == null || pendingFetch.isDone()) {
                // The Parse task is wrapped as a Future, kept in pendingFetch and given the
                // completion and error handlers.
                attachCallbacks(pendingFetch = TaskConverter.taskToPromise(globalQuery.findInBackground()));
            }
        }
    }

    private void subscribeLive(ParseLiveQueryClient liveQueryClient,
                               ParseQuery<ParsePartyInfo> query) {
        SubscriptionHandling<ParsePartyInfo> handler = liveQueryClient.subscribe(query);
        handler.handleEvents(this::handleLiveEvent);
    }

    private synchronized void restartQuery() {
        stopQuery();
        globalQuery = createGlobalQuery();
        // A fetch runs at start in either mode: live mode uses it for the initial report, and
        // polling uses it for its first comparison.
        if (this.liveEnabled || pollEnabled) {
            fetchGlobalParties();
        }
        // This timer is replaced when the first fetch completes, since onQueryCompleted schedules
        // again.
        if (pollEnabled) {
            schedulePoll();
        }
        if (liveEnabled) {
            startLiveQueries();
        }
    }

    @Override
    protected synchronized void onStart() {
        restartQuery();
    }

    @Override
    protected synchronized void onStop() {
        stopQuery();
    }

    @Override
    public void applyConfiguration(boolean liveEnabled, boolean pollEnabled,
                          int pollIntervalMs, OnlineConfiguration configuration) {
        // Only stored; nothing restarts here, so new settings take effect on the next onStart.
        this.pollIntervalMs = pollIntervalMs;
        this.liveEnabled = liveEnabled;
        this.pollEnabled = pollEnabled;
    }
}
