/*
 * Polls the party that matches a PartyInfo code every five seconds and publishes its current song
 * through the currentSong observable. The constructor takes its party finder and timer factory
 * from HostAmpScope and runs the first poll at once, so subscribers can see a value before any
 * timer fires. cancel stops the polling chain.
 */
package com.misalia.host.publisher;

import com.misalia.host.HostAmpScope;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.webserver.HostSharedInstances;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

public class CurrentSongObserver implements SCRATCHCancelable {

    private static final long POLLING_DELAY_MS = 5000L;

    /**
     * Shared by all polls; notifyEventIfChanged is the only place it is fed.
     */
    private SCRATCHObservableImpl<Song> currentSong = new SCRATCHObservableImpl<>(true);
    private final PartyInfo partyInfo;
    private final PartyFinder partyFinder;
    private final SCRATCHSubscriptionManager subscriptionManager;
    private final SCRATCHTimer.Factory timerFactory;

    public CurrentSongObserver(PartyInfo partyInfo) {
        partyFinder = HostAmpScope.get().get(HostSharedInstances.class).getPartyFinder();
        timerFactory = HostAmpScope.get().get(SCRATCHTimer.Factory.class);
        subscriptionManager = new SCRATCHSubscriptionManager();
        this.partyInfo = partyInfo;
        start();
    }

    public SCRATCHObservable<Song> currentSong() {
        return currentSong;
    }


    public void start() {
        notifyCurrentSong();
    }

    final void notifyCurrentSong() {
        // The party is looked up by code again on every poll; when none is found nothing is
        // emitted, but polling still goes on.
        Party party = partyFinder.findPartyByCode(partyInfo.code());

        if (party != null) {
            currentSong.notifyEventIfChanged(party.currentSong());
        }

        // Each run schedules the next one, forming a chain. The pending timer is kept in
        // subscriptionManager so that cancel ends the chain; a fired one leaves it.
        scheduleNextNotification();
    }

    private void scheduleNextNotification() {
        SCRATCHTimer timer = timerFactory.createNew();
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                subscriptionManager.remove(timer);
                notifyCurrentSong();
            }
        }, POLLING_DELAY_MS);

        subscriptionManager.add(timer);
    }

    @Override
    public void cancel() {
        // Cancels only the timer still pending; the currentSong observable and its subscribers are
        // left in place.
        subscriptionManager.cancel();
    }
}
