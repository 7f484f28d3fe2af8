/*
 * Tracks parties hosted by followed profiles through one Parse query, rebuilt by reinitQuery on
 * onStart and on every follow or unfollow reported by FolloweeStore. reinitQuery reads the flags
 * stored by applyConfiguration to choose between a one-shot fetch, polling and a live
 * subscription, so they need to be set before start. A poll's result flows through onQueryResult
 * into live seeding and a diff against the previous poll, and a one-shot Timer then triggers the
 * next poll. Live events and poll diffs all land in the subjects shared with the parent
 * discoverer, under an instance lock that the timer, task and live callbacks share.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.ParsePartyInfo;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import app.async.Future;
import app.util.lifecycle.AbstractSyncLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ParseFolloweeDiscoverer extends AbstractSyncLifecycle implements DiscovererSettingsListener {

    private static final String TAG = "ParseFolloweeDiscoverer";
    private final FolloweeStore.FolloweeListener profileListener = new ProfileChangeListener();
    private final ParseLiveQueryClient liveQueryClient;
    private final ValueSubject<List<DiscoveredParty>> foundParties;
    private final ValueSubject<List<DiscoveredParty>> lostParties;
    FolloweeStore profile;
    /**
     * True once the first fetch after a reinit has been replayed as live finds; clearQuery sets it
     * false again.
     */
    private boolean initialLoadDone;
    private boolean liveEnabled;
    private boolean pollEnabled;
    private int pollingInterval;
    /**
     * The fetch in flight or last finished; only one runs at a time, and callbacks from any other
     * task are dropped.
     */
    private Future<List<ParsePartyInfo>> pollTask;
    /**
     * Null until the first poll result; clearQuery resets a non-null value to an empty list, so
     * the first poll after a reinit reports no losses.
     */
    private List<DiscoveredParty> previousParties;

    private ParseQuery<ParsePartyInfo> followeeQuery;
    /**
     * Each schedulePoll cancels the current Timer, ending its thread, and creates a fresh one for
     * a single delayed run.
     */
    private Timer pollTimer = new Timer();

    public ParseFolloweeDiscoverer(ParseLiveQueryClient liveQueryClient, ValueSubject<List<DiscoveredParty>> foundParties, ValueSubject<List<DiscoveredParty>> lostParties) {
        AmpApplication.getAppComponent().inject(this);

        this.liveQueryClient = liveQueryClient;
        this.foundParties = foundParties;
        this.lostParties = lostParties;

    }

    private ArrayList<String> getFolloweeIds() {
        Set<String> followedIds = profile.getFollowedIds();
        return new ArrayList<>(followedIds);
    }

    private void subscribeFollowees(ParseLiveQueryClient liveQueryClient, ParseQuery<ParsePartyInfo> followeeQuery) {
        liveQueryClient.subscribe(followeeQuery).handleEvents(this::onLiveEvent);
    }

    /**
     * clearQuery runs first so the old subscription is gone and pollTask is null, letting the
     * fetch below start even while an old one runs. The fetch runs when either flag is set, so
     * live-only mode still seeds current parties; with both false the query is built but never
     * run.
     */
    private synchronized void reinitQuery(ArrayList<String> followeeIds) {
        Logger.verbose(TAG, String.format(Locale.US, "Re-init with a followees list of %d items", followeeIds.size()));

        clearQuery();

        this.followeeQuery = createQuery(followeeIds);
        if (liveEnabled || pollEnabled)
            pollQuery();
        if (pollEnabled)
            schedulePoll();
        if (liveEnabled)
            startLiveQueries();
    }

    /**
     * UPDATE counts as found too, so updates re-emit known parties; each event emits a one-element
     * list.
     */
    private void onLiveEvent(ParseQuery<ParsePartyInfo> query, SubscriptionHandling.Event event, ParsePartyInfo partyInfo) {
        Logger.debug(TAG, String.format(Locale.US, "Handling Live query event %s for device id %s", event, partyInfo.deviceId()));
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
     * Each poll emits the full current list as found, not only new parties, and
     * previous-but-absent parties as lost. Example: previous [A, B], result [B, C] emits found [B,
     * C] and lost [A]; an empty result with previous [A] emits only lost [A].
     */
    private synchronized void handleQueryResults(List<ParsePartyInfo> result) {
        List<DiscoveredParty> foundParties = new ArrayList<>();
        List<DiscoveredParty> lostParties = new ArrayList<>();

        for (ParsePartyInfo parsePartyInfo : result) {
            DiscoveredParty discoveredParty = ParseDiscoverer.createParty(parsePartyInfo, DiscoveredParty.Source.PARSE_POLL_FOLLOWEE);
            foundParties.add(discoveredParty);
        }

        if (previousParties != null) {
            lostParties.addAll(ParseDiscoverer.subtractParties(previousParties, foundParties));
        }

        previousParties = foundParties;

        if (!foundParties.isEmpty()) {
            this.foundParties.onNext(foundParties);
            Logger.verbose(TAG, "Parties found for Followee query " + foundParties.size());
        }

        if (!lostParties.isEmpty()) {
            this.lostParties.onNext(lostParties);
            Logger.verbose(TAG, "Parties lost for Followee query " + lostParties.size());
        }
    }

    private synchronized void notifyPartyFound(ParsePartyInfo party) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(party, DiscoveredParty.Source.PARSE_LIVE_FOLLOWEE);
        foundParties.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(TAG, "Party Found for Followee query " + party.deviceId());
    }

    private synchronized void notifyPartyLost(ParsePartyInfo party) {
        DiscoveredParty discoveredParty = ParseDiscoverer.createParty(party, DiscoveredParty.Source.PARSE_LIVE_FOLLOWEE);
        lostParties.onNext(Collections.singletonList(discoveredParty));
        Logger.verbose(TAG, "Party Lost for Followee query " + party.deviceId());
    }

    /**
     * Polling continues at the normal interval with no backoff, and previousParties is untouched,
     * so the next success diffs against the last good result.
     */
    private synchronized void handleQueryError(Exception ex) {
        Logger.error(TAG, "Error occurred when fetching parties", ex);
        //Error in parse query, reschedule poll.
        if (pollEnabled)
            schedulePoll();
    }

    /**
     * A null result skips processing but still reschedules. With live on, the first result after a
     * reinit is replayed as live finds, covering parties that matched before the subscription;
     * with polling on it also feeds the diff, so a party can be emitted once per source tag.
     */
    private synchronized void onQueryResult(List<ParsePartyInfo> result) {
        //Process result.
        if (result != null) {
            Logger.debug(TAG, "Query completed with " + result.size() + " elements");
            if (liveEnabled && !initialLoadDone) {
                for (ParsePartyInfo info : result)
                    notifyPartyFound(info);
                initialLoadDone = true;
            }

            if (pollEnabled)
                handleQueryResults(result);
        }

        //If this is repeating, reschedule new one.
        if (pollEnabled)
            schedulePoll();
    }

    /**
     * Pointers are built from ids alone, without fetching the profiles.
     */
    private ParseQuery<ParsePartyInfo> createQuery(ArrayList<String> ids) {
        Logger.debug(TAG, "Creating a new parse query for the followees");
        ParseQuery<ParsePartyInfo> query = new ParseQuery<>("partyInfo");
        // The publisher writes the host's profile as the "user" pointer.
        List<ParseObject> profiles = new ArrayList<>();
        for (String id : ids) {
            profiles.add(ParseObject.createWithoutData("UserProfile", id));
        }
        query.whereContainedIn("user", profiles);
        query.whereEqualTo("global", false);
        return query;
    }

    /**
     * Runs once after pollingInterval milliseconds; the chain continues only because onQueryResult
     * and handleQueryError call back here. An interval of 0 fires at once; a negative one makes
     * Timer.schedule throw IllegalArgumentException.
     */
    private synchronized void schedulePoll() {

        //Remove old poll.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        //Create new poll
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug(TAG, "Executing polling followee Query");
                ParseFolloweeDiscoverer.this.pollQuery();
            }
        }, this.pollingInterval);
    }

    private void startLiveQueries() {
        Logger.debug(TAG, "Live queries starting");
        if (liveQueryClient != null) {
            subscribeFollowees(liveQueryClient, followeeQuery);
        }
    }

    /**
     * The task == pollTask check, under the instance lock, drops superseded fetches. Example: a
     * follow during fetch T1 makes pollTask T2; when T1 finishes it is ignored, and only T2
     * updates state and reschedules.
     */
    private void attachPollCallbacks(final Future<List<ParsePartyInfo>> task) {
        task.addSuccessListener(result -> {
            synchronized (ParseFolloweeDiscoverer.this) {
                if (task == pollTask)
                    onQueryResult(result);
            }
        });
        task.addFailureListener(ex -> {
            synchronized (ParseFolloweeDiscoverer.this) {
                if (task == pollTask)
                    handleQueryError(ex);
            }
        });
    }

    /**
     * Replaces the stored list with an empty one and resets the live seeding flag.
     */
    private void clearQuery() {
        // Not synchronized itself; it runs only from synchronized reinitQuery and onStop.
        if (followeeQuery != null) {
            //remove old subscription.
            if (liveQueryClient != null) {
                Logger.debug(TAG, "Unsubscribe to the previous parse followee query");
                liveQueryClient.unsubscribe(followeeQuery);
            }

            //cancel old query.
            followeeQuery.cancel();
        }

        //Reset fields
        initialLoadDone = false;
        pollTask = null;
        if (previousParties != null)
            previousParties = new ArrayList<>();
    }

    /**
     * A timer tick that finds a fetch running is skipped; that fetch's own callback schedules the
     * next tick.
     */
    private synchronized void pollQuery() {
        if (followeeQuery != null) {
            if (pollTask == null || pollTask.isDone()) {
                pollTask = TaskConverter.taskToPromise(this.followeeQuery.findInBackground());
                attachPollCallbacks(pollTask);
            }
        }
    }

    @Override
    protected synchronized void onStart() {
        profile.addListener(profileListener);
        reinitQuery(getFolloweeIds());
    }

    /**
     * The listener is removed first so follow changes cannot rebuild the query during shutdown;
     * nulling followeeQuery makes later pollQuery calls do nothing.
     */
    @Override
    protected synchronized void onStop() {
        profile.removeListener(profileListener);
        clearQuery();
        followeeQuery = null;
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void applyConfiguration(boolean liveEnabled, boolean pollEnabled, int pollingInterval, OnlineConfiguration onlineConfiguration) {
        this.pollingInterval = pollingInterval;
        this.liveEnabled = liveEnabled;
        this.pollEnabled = pollEnabled;
    }

    /**
     * Both events rebuild from the whole current followee set; the changed id itself is not used.
     */
    private class ProfileChangeListener implements FolloweeStore.FolloweeListener {
        @Override
        public void onUnfollowed(String ampId) {
            reinitQuery(getFolloweeIds());
        }

        @Override
        public void onFollowed(String ampId) {
            reinitQuery(getFolloweeIds());
        }
    }

}
