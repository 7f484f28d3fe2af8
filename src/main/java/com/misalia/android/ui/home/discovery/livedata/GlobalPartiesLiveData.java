/*
 * Builds the global-party cards by joining parties from a remote query with the locally discovered
 * parties flagged global, matched by party code. Local updates arrive through a mediator source,
 * and a fetch starts on each activation. A 15-second timer marks the fetch failed unless a result
 * cancels it first. publish recomputes the list under the object lock from failed, globalParties
 * and partyInfos, and shows an error item, two loading placeholders or the matched cards.
 * Deactivation cancels the timer and the request and clears all state, so the next activation
 * starts fresh.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.misalia.android.common.parse.GlobalPartyObject;
import com.misalia.android.discovery.parse.GlobalPartyQuery;
import com.misalia.android.ui.home.discovery.cards.DiscoveryPartyMapper;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.IssueFetchingGlobalPartyUiObject;
import com.misalia.android.ui.home.discovery.view.LoadingGlobalPartyUiObject;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.music.loader.TextUtils;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;

import java.util.ArrayList;
import java.util.List;

public class GlobalPartiesLiveData extends MediatorLiveData<ImmutableList<DiscoveryItem>> {

    /**
     * Number of loading placeholder cards; each gets a distinct id, LOADING_GLOBAL_PARTY_0 and
     * LOADING_GLOBAL_PARTY_1.
     */
    private static final int LOADING_GLOBAL_PARTY_COUNT = 2;
    private static final String TAG = "GlobalPartiesLiveData";
    /**
     * Used as a one-shot timeout: scheduleRefresh runs markFailed once after 15,000 ms unless
     * onGlobalPartiesFetched or onInactive cancels the timer first.
     */
    private static final int REFRESH_PERIOD_MS = 15 * 1000;
    private final GlobalPartyQuery fetcher;
    private final LiveData<ImmutableList<DiscoveredParty>> partyInfosSource;
    private final CancellableComposite subscription = new DisposableBag();
    private CancellableTask refreshTimer;
    /**
     * Once true, publish shows only the error item until onInactive resets it.
     */
    private boolean failed = false;
    private ImmutableList<DiscoveredParty> partyInfos = ImmutableList.empty();
    private ImmutableList<GlobalPartyObject> globalParties = ImmutableList.empty();
    private ImmutableList<DiscoveryItem> combinedParties = ImmutableList.empty();

    public GlobalPartiesLiveData(LiveData<ImmutableList<DiscoveredParty>> partyInfos) {
        this(partyInfos, new GlobalPartyQuery(100));
    }

    public GlobalPartiesLiveData(LiveData<ImmutableList<DiscoveredParty>> partyInfos,
                                 GlobalPartyQuery fetcher) {
        this.fetcher = fetcher;
        this.partyInfosSource = partyInfos;
        addSource(partyInfos, this::onPartyInfosUpdated);
        // Publishes at once so observers start from the loading placeholders: both lists are empty
        // and failed is false.
        publish();
    }

    private void onFetchError(Exception e) {
        markFailed();
    }

    /**
     * Reached from the fetch failure listener or from the timeout. It cancels the pending request
     * listeners and the timer, then republishes with the error item.
     */
    private synchronized void markFailed() {
        failed = true;
        subscription.cancel();
        cancelRefreshTimer();
        publish();
    }

    private synchronized void onGlobalPartiesFetched(List<GlobalPartyObject> globalList) {
        // A result arrived in time, so the timeout must not fire later and switch the list to the
        // error item.
        cancelRefreshTimer();
        // Entries without a party are dropped here, which lets findGlobalParty call getParty()
        // without a null check.
        globalParties = ImmutableList.copyOf(globalList)
                .filter(global -> global.getParty() != null);
        publish();
    }

    private synchronized void publish() {
        if (failed) {
            Logger.debug(TAG, "Unable to fetch global parties, rendering issue fetching.");
            combinedParties =
                    ImmutableList.singleton(new IssueFetchingGlobalPartyUiObject(
                            "ISSUE_FETCHING_GLOBAL_PARTY"));
        } else if (globalParties.isEmpty() || partyInfos.isEmpty()) {
            // Loading stays visible while either side is empty, for example when global parties
            // have been fetched but no local infos have arrived yet.
            combinedParties = loadingPlaceholders();
            if (globalParties.isEmpty()) {
                Logger.debug(TAG, "No global parties, loading...");
            } else {
                Logger.debug(TAG, "No global parties info, loading...");
            }
        } else {
            Logger.debug(TAG, "Found global parties and infos...");
            // A global party is kept only if a local info with the same code exists; output order
            // follows globalParties.
            combinedParties = globalParties
                    .map(this::matchPartyInfo)
                    .filter(Option::isPresent)
                    .map(Option::get);
            // Both lists are non-empty but no codes matched, so placeholders are shown rather than
            // an empty section.
            if (combinedParties.isEmpty()) {
                Logger.debug(TAG, "But unable to match them, loading...");
                combinedParties = loadingPlaceholders();
            }
        }
        // The fetch timeout and results arrive on other threads; postValue hands them to the main thread.
        postValue(combinedParties);
    }

    private void scheduleRefresh() {
        // Creates the timeout at most once per pending fetch; cancelRefreshTimer sets the field
        // back to null so the next fetch can schedule again.
        if (refreshTimer == null) {
            refreshTimer = SharedContainerHolder.sharedContainer()
                    .getInstance(CancellableTask.TaskScheduler.class)
                    .createTask();
            refreshTimer.schedule(this::markFailed, REFRESH_PERIOD_MS);
        }
    }

    private synchronized void onPartyInfosUpdated(ImmutableList<DiscoveredParty> souce) {
        // Only discovered parties flagged global take part in code matching.
        partyInfos = souce.filter(PartyInfo::global);
        publish();
    }

    /**
     * Every caller shown (markFailed, onGlobalPartiesFetched and onInactive) holds the object lock
     * when it gets here.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private ImmutableList<DiscoveryItem> loadingPlaceholders() {
        List<DiscoveryItem> placeholders = new ArrayList<>();
        for (int i = 0; i < LOADING_GLOBAL_PARTY_COUNT; i++) {
            placeholders.add(
                    new LoadingGlobalPartyUiObject(String.format("LOADING_GLOBAL_PARTY_%s", i)));
        }
        return ImmutableList.copyOf(placeholders);
    }

    private Option<PartyUiObject> matchPartyInfo(GlobalPartyObject partyObject) {
        // A global party with no party or an empty code cannot be matched and yields none, so it
        // drops out of the combined list.
        if (partyObject.getParty() == null || TextUtils
                .isNullOrEmpty(partyObject.getParty().code())) {
            return Option.none();
        } else {
            return findPartyInfo(partyObject.getParty().code())
                    .map(partyInfo -> DiscoveryPartyMapper.toPartyItemForParty(partyObject, partyInfo));
        }
    }

    public synchronized Option<GlobalPartyObject> findGlobalParty(String code) {
        // Linear search by code that returns the first match. A null code returns none.
        return globalParties.findFirst(obj -> code != null && code.equals(obj.getParty().code()));
    }

    private Option<DiscoveredParty> findPartyInfo(String code) {
        // Null or empty codes never match, null entries in partyInfos are skipped, and the first
        // info with an equal code wins.
        if (code != null && !code.isEmpty()) {
            for (DiscoveredParty partyInfo : partyInfos) {
                if (partyInfo != null && code.equals(partyInfo.code())) {
                    return Option.some(partyInfo);
                }
            }
        }
        return Option.none();
    }

    private void startFetch() {
        // The timeout starts as soon as the request is issued. Both listeners are kept in
        // subscription so that markFailed and onInactive can cancel them.
        final Future<List<GlobalPartyObject>> request = fetcher.fetchTopParties();
        scheduleRefresh();
        subscription.add(request
                .addSuccessListener(this::onGlobalPartiesFetched));

        subscription.add(request
                .addFailureListener(this::onFetchError));

    }

    /**
     * Returns the current field reference without taking the object lock.
     */
    public ImmutableList<GlobalPartyObject> getGlobalParties() {
        return globalParties;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Replays the source's current value so matching does not wait for the next local update;
        // a null value, which means the source has never been set, is skipped.
        ImmutableList<DiscoveredParty> current = partyInfosSource.getValue();
        if (current != null) {
            onPartyInfosUpdated(current);
        }
        startFetch();
    }

    @Override
    protected synchronized void onInactive() {
        super.onInactive();
        cancelRefreshTimer();
        subscription.cancel();
        // Resetting failed lets the next activation retry the fetch instead of staying on the
        // error item.
        failed = false;
        partyInfos = ImmutableList.empty();
        globalParties = ImmutableList.empty();
        // Only cached state is cleared; nothing is published here, so observers keep the last
        // posted list until the next publish.
        combinedParties = ImmutableList.empty();
    }

}
