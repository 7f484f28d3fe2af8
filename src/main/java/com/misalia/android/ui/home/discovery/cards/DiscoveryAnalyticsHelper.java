/*
 * Collects discovery-screen analytics and runs a one-shot delayed reset signal. A task scheduled
 * through the shared container's TaskScheduler pushes Unit into a subject that observers read
 * through getState. cancelScheduled stops that task and clears its slot, so a later
 * startDelayedRequest can schedule again. The tracking methods forward counts and choices to the
 * AnalyticsReporter singleton. trackNbPartiesAvailable works out its counts from the merged geo
 * and global party lists.
 */
package com.misalia.android.ui.home.discovery.cards;

import com.misalia.android.common.parse.GlobalPartyObject;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.PlaybackSessionPhase;
import app.async.ImmutableList;
import app.async.Unit;

import java.util.List;
import java.util.Locale;

public class DiscoveryAnalyticsHelper {
    /**
     * Subject behind getState; each reset emits Unit.INSTANCE, so observers receive a signal that
     * carries no data.
     */
    private final ValueSubject<Unit> state = new ValueSubject<>(true);

    /**
     * Pending reset task, or null when none is scheduled; while it is non-null,
     * startDelayedRequest schedules nothing.
     */
    private CancellableTask emitDefaultState;

    private void resetState() {
        state.onNext(Unit.INSTANCE);
    }

    public void cancelScheduled() {
        CancellableTask d = this.emitDefaultState;
        if(d != null) {
            d.cancel();
            this.emitDefaultState = null;
        }
    }

    public Observable<Unit> getState() {
        return state;
    }

    /**
     * Schedules resetState after a delay of 3000 in the scheduler's unit, at most once per slot.
     * The field is not cleared when the task fires, so later calls do nothing until
     * cancelScheduled runs.
     */
    public void startDelayedRequest() {
        if(emitDefaultState == null) {
            CancellableTask.TaskScheduler tasks = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
            CancellableTask delayTask = tasks.createTask();
            delayTask.schedule(() -> resetState(), 3000);
            this.emitDefaultState = delayTask;
        }
    }

    public void trackPartySource(DiscoveredParty.Source source, int statusTracked) {
        AnalyticsReporter.getInstance().reportPartyJoin(source, statusTracked);
    }

    /**
     * Counts merged parties whose global() is false as the available total, split into local or
     * remote, with followed-host parties counted again as friends. The global count comes from
     * globalPartyList's size instead. Example: three non-global parties, two with followed hosts
     * and one local, plus four global entries whose merged copies report global() true, give
     * global 4, friends 2, local 1, remote 2 and total 7.
     */
    public void trackNbPartiesAvailable(PlaybackSessionPhase nbPartiesTrigger, ImmutableList<DiscoveredParty> geoPartyList, ImmutableList<GlobalPartyObject> globalPartyList) {
        int nbPartiesAvailable = 0;
        int nbPartiesAvailableFriends = 0;
        int nbPartiesAvailableRemote = 0;
        int nbPartiesAvailableLocal = 0;
        ImmutableList<DiscoveredParty> partyCandidates = DiscoveryPartyMapper.mergeParties(geoPartyList, globalPartyList);
        for (DiscoveredParty party : partyCandidates) {
            if (!party.global()) {
                nbPartiesAvailable++;
                if (party.followingHost()) {
                    nbPartiesAvailableFriends++;
                }
                if (party.localParty()) {
                    nbPartiesAvailableLocal++;
                } else {
                    nbPartiesAvailableRemote++;
                }
            }
        }
        // Global entries are mapped to UI objects here only to read their display names, which are
        // reported in globalPartyList order.
        ImmutableList<PartyUiObject> partyGlobalItems = globalPartyList.map(DiscoveryPartyMapper::toPartyItem);
        int nbPartiesAvailableGlobal = partyGlobalItems.size();
        List<String> partyGlobalItemRemoteNames = partyGlobalItems.map(partyItem -> partyItem.getPartyName()).mutableCopy();
        AnalyticsReporter.getInstance().reportTrackPartyGlobalOrder(partyGlobalItemRemoteNames);
        // The total adds the non-global count to the global list size, so global parties are never
        // counted from the merged list.
        final int nbPartiesTotal = nbPartiesAvailable + nbPartiesAvailableGlobal;

        Logger.verbose("DiscoveryAnalyticsHelper", String.format(Locale.US, "Tracking trackNbPartiesAvailable with nbPartiesTrigger: %s, nbPartiesAvailableGlobal: %d, nbPartiesAvailableFriends: %d, nbPartiesAvailableRemote: %d, nbPartiesTotal: %d",
                nbPartiesTrigger.getValue(),
                nbPartiesAvailableGlobal,
                nbPartiesAvailableFriends,
                nbPartiesAvailableRemote,
                nbPartiesTotal));

        AnalyticsReporter.getInstance().reportTrackNbParties(nbPartiesTrigger,
                nbPartiesAvailableGlobal,
                nbPartiesAvailableFriends,
                nbPartiesAvailableRemote,
                nbPartiesAvailableLocal,
                0,
                nbPartiesTotal);
    }

    public void trackMusicService(int nbMusicServiceConnected, MusicService.Type musicServiceSelected) {
        AnalyticsReporter.getInstance().reportPartyCreateClick(nbMusicServiceConnected, musicServiceSelected);
    }
}
