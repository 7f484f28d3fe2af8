/*
 * Combines three Parse-backed sources (ParseFolloweeDiscoverer, ParseGeolocationDiscoverer and
 * ParseGlobalPartyDiscoverer) behind one discoverer, handing all three the same found and lost
 * subjects. onStart opens a live query client from the environment URL, builds the sources around
 * it and subscribes to online configuration changes. Each change runs reconfigure, which derives
 * the flags and then either reconfigures and restarts every source or stops them all when offline.
 * onStop disconnects the client, cancels the subscription and stops and drops the sources. Static
 * helpers build DiscoveredParty objects and diff party lists for the sources.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.parse.ParsePartyInfo;
import com.misalia.android.location.NetworkConnection;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.parse.livequery.ParseLiveQueryClient;

import app.async.ImmutableList;
import app.configuration.ExperimentsProvider;
import app.party.discovery.PartyDiscoverer;
import app.party2.PartyModelConverter;
import app.util.lifecycle.AbstractSyncLifecycle;
import app.util.lifecycle.SyncLifecycle;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ParseDiscoverer extends AbstractSyncLifecycle implements PartyDiscoverer {

    private static final String TAG = "ParseDiscoverer";
    /**
     * The same subject instances go to every source in onStart, so subscribers of getAddedParties
     * and getRemovedParties see all sources merged, across restarts too.
     */
    private final ValueSubject<List<DiscoveredParty>> foundParties = new ValueSubject<>(false);
    private final ValueSubject<List<DiscoveredParty>> lostParties = new ValueSubject<>(false);

    private final String liveQueryUrl;
    NetworkConnection sessionManager;
    AppSessionState partyManager;
    private ImmutableList<DiscovererSettingsListener> listeners = ImmutableList.empty();
    /**
     * Null after construction, after onStop, or when the URL fails to parse; the followee and
     * geolocation sources skip live subscriptions when handed null.
     */
    private ParseLiveQueryClient liveQueryClient;
    private com.dralanor.scratch.listeners.Cancellable configWatch;

    public ParseDiscoverer() {
        AmpApplication.getAppComponent().inject(this);
        liveQueryUrl = AmpApplication.getEnvironment().parseLiveQueryURL();
    }

    /**
     * Identity is the pair of code and deviceId only, so one party seen through geo and followee
     * queries, with different sources, compares equal.
     */
    public static boolean isSameParty(DiscoveredParty first, DiscoveredParty second) {
        return first.code().equals(second.code())
                && first.deviceId().equals(second.deviceId());
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * In production, live follows the experiment and polling is its negation. Elsewhere live also
     * needs partyManager.isOnline(), and polling needs isAdsEnabled() and no live. Example,
     * non-production with experiment on: offline with ads enabled gives live false, poll true;
     * online gives live true, poll false.
     */
    private synchronized void reconfigure(OnlineConfiguration onlineConfiguration) {
        boolean liveQueriesWithGeo = ExperimentsProvider.getInstance().getExperiments().liveQueryEnabled();
        boolean pollingAlone;
        if (DeviceUtils2.isProdEnvironment()) {
            pollingAlone = !liveQueriesWithGeo;
        } else {
            liveQueriesWithGeo = !(!partyManager.isOnline() || !liveQueriesWithGeo);
            pollingAlone = partyManager.isAdsEnabled() && !liveQueriesWithGeo;
        }
        int pollingInterval = onlineConfiguration.appConfiguration().partyPollingInterval();

        Logger.debug(TAG, "Configuration change, creating new parse query");
        // An offline configuration stops every source; they stay stopped until a later online
        // configuration restarts them.
        if (onlineConfiguration.online()) {
            boolean finalLiveQueriesWithGeo = liveQueriesWithGeo;
            boolean finalPollingAlone = pollingAlone;
            listeners.forEach(
                    listener -> {
                        // Flags are stored before restart so the restarted source reads the new
                        // values; every source gets identical flags.
                        listener.applyConfiguration(finalLiveQueriesWithGeo, finalPollingAlone, pollingInterval, onlineConfiguration);
                        listener.restart();
                    }
            );
        } else {
            listeners.forEach(SyncLifecycle::stop);
        }


    }

    /**
     * Only the two followee sources mark the host as followed; geo-sourced parties get false.
     */
    public static DiscoveredParty createParty(ParsePartyInfo orig, DiscoveredParty.Source source) {
        DiscoveredPartyImpl party = PartyModelConverter.toDiscoveredPartyImpl(orig);
        party.setSource(source);
        boolean isFollowing = source == DiscoveredParty.Source.PARSE_POLL_FOLLOWEE
                || source == DiscoveredParty.Source.PARSE_LIVE_FOLLOWEE;
        party.setFollowingHost(isFollowing);
        return party;
    }

    /**
     * On a malformed URL the error is logged and liveQueryClient keeps its prior value, so the
     * sources run without live subscriptions.
     */
    private void connectLiveQuery() {
        try {
            URI uri = new URI(liveQueryUrl);
            liveQueryClient = ParseLiveQueryClient.Factory.getClient(uri);
        } catch (URISyntaxException ex) {
            Logger.error(TAG, "Unable to start Parse discoverer with that url: " + liveQueryUrl, ex);
        }
    }

    @Override
    public synchronized void onStart() {
        Logger.debug(TAG, "Parse discovery start called");
        connectLiveQuery();
        // Fresh sources are built on every start but not started here; reconfigure starts them
        // once an online configuration arrives.
        ImmutableList.Builder<DiscovererSettingsListener> builder = ImmutableList.builder();
        builder.add(new ParseFolloweeDiscoverer(liveQueryClient, this.foundParties, this.lostParties));
        builder.add(new ParseGeolocationDiscoverer(liveQueryClient, sessionManager, this.foundParties, this.lostParties));
        builder.add(new ParseGlobalPartyDiscoverer(liveQueryClient, this.foundParties, this.lostParties));
        listeners = builder.build();

        //Listening to config changes
        configWatch = AmpApplication.getOnlineConfiguration()
                .subscribe(
                        this::onConfigurationChanged
                );
    }

    private void onConfigurationChanged(Observable.Subscription subscription, OnlineConfiguration onlineConfiguration) {
        reconfigure(onlineConfiguration);
    }

    /**
     * Keeps the members of bigHeap with no isSameParty match in toSubtract, in order, in a new
     * list. Example: bigHeap [A, B, C], toSubtract [B] gives [A, C]; an empty toSubtract copies
     * bigHeap, and duplicates in bigHeap survive.
     */
    public static List<DiscoveredParty> subtractParties(List<DiscoveredParty> bigHeap, List<DiscoveredParty> toSubtract) {
        ArrayList<DiscoveredParty> result = new ArrayList<>();
        for (DiscoveredParty discoveredParty : bigHeap) {
            boolean wasFound = false;
            for (DiscoveredParty removingParty : toSubtract) {
                if (isSameParty(discoveredParty, removingParty)) {
                    wasFound = true;
                    break;
                }
            }
            if (!wasFound)
                result.add(discoveredParty);
        }
        return result;
    }

    @Override
    public synchronized void onStop() {
        // The config watch is cancelled before the sources stop, and the list is emptied after, so
        // a later reconfigure cannot reach them.
        if (liveQueryClient != null) {
            liveQueryClient.disconnect();
            liveQueryClient = null;
        }
        if (configWatch != null) {
            configWatch.cancel();
            configWatch = null;
        }
        listeners.forEach(SyncLifecycle::stop);
        listeners = ImmutableList.empty();
        Logger.debug(TAG, "Parse discovery stopped");
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return lostParties;
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return foundParties;
    }

}
