/*
 * Polls an online party service for nearby parties and reports them through found and lost
 * observables. start drops earlier subscriptions, follows the configuration to get the polling
 * delay, and calls refresh. refresh sends a geo query; each finished query, or a missing query,
 * schedules the next refresh on a timer. Each successful result loses this device's own parties,
 * every remaining party is announced as found on every poll, not only new ones, and parties from
 * the previous poll with no match are announced as lost. The query operations, the config
 * subscription and the timer all go into one subscription manager, which stop cancels and
 * replaces.
 */
package com.misalia.core.discoverer;

import com.misalia.core.CoreAmpScope;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.parse.onlineparty.OnlineParties;
import com.misalia.shared.parse.onlineparty.OnlineParty;
import com.misalia.shared.parse.onlineparty.OnlinePartyService;
import com.misalia.shared.provider.ParseGeoProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;

public class OnlinePartyDiscoverer implements PartyDiscoverer {

    private final SCRATCHTimer.Factory timerFactory;
    private SCRATCHObservableImpl<DiscoveredParty> onNearbyPartyFound = new SCRATCHObservableImpl<>(false);
    private SCRATCHObservableImpl<DiscoveredParty> onNearbyPartyLost = new SCRATCHObservableImpl<>(false);

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHTimer timer = null;

    /**
     * Filtered result of the last successful poll; it is null until the first success, so the
     * first poll reports no lost parties.
     */
    private List<OnlineParty> lastPartiesFound;
    private final String deviceId;
    /**
     * Delay given to the timer between polls. It is 0 until the configuration delivers
     * partyPollingInterval, so refreshes queued before that are scheduled with a delay of 0.
     */
    int pollingDelay;

    public OnlinePartyDiscoverer(String  deviceId) {
        this.timerFactory = CoreAmpScope.get().get(SCRATCHTimer.Factory.class);
        this.deviceId = deviceId;
    }

    @Override
    public void start() {
        // Calling stop first cancels what an earlier start set up, so repeated starts don't stack
        // config subscriptions or pending queries.
        stop();
        monitorConfiguration();
        refresh();
    }

    private void monitorConfiguration() {
        subscriptionManager.add(CoreAmpScope.get().get(ConfigurationMonitor.class).onOnlineConfiguration().subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration onlineConfiguration) {
                // A new value only applies when queueNextRefresh next runs; a timer already
                // scheduled keeps the old delay.
                pollingDelay = onlineConfiguration.appConfiguration().partyPollingInterval();
            }
        }));
    }

    @Override
    public void stop() {
        // A new manager replaces the cancelled one, so later adds from start, refresh or the timer
        // go into a new manager.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public SCRATCHObservable<DiscoveredParty> onNearbyPartyFound() {
        return onNearbyPartyFound;
    }

    @Override
    public SCRATCHObservable<DiscoveredParty> onNearbyPartyLost() {
        return onNearbyPartyLost;
    }

    // Device Discoverer Implementation

    final void refresh() {
        OnlinePartyService onlinePartyService = CoreAmpScope.get().get(OnlinePartyService.class);
        String poly = CoreAmpScope.get().get(ParseGeoProvider.class).parseGeoQueryJson();

        // With no geo query the request is skipped and a retry is scheduled, so polling keeps
        // going.
        if(poly != null) {
            SCRATCHOperation<OnlineParties> op = onlinePartyService.parties(poly);
            // The operation is added to the manager so stop cancels a query still running.
            subscriptionManager.add(op);

            subscriptionManager.add(op.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<OnlineParties>>()  {
                @Override
                public void onEvent(SCRATCHObservable.Token t, SCRATCHOperationResult<OnlineParties> parties) {
                    // A failed query fires no events and leaves lastPartiesFound as it was, so the
                    // next success is compared with the last good list.
                    if(parties.isSuccess())
                        doPartyFound(partyFromOtherDevices(parties.getSuccessValue().results()));

                    //queue the next attempt only after the result has been handled
                    queueNextRefresh();
                }
            }));

            // The finish callback is subscribed before start, so it is in place when the operation
            // finishes.
            op.start();
        }
        else {
            queueNextRefresh();
        }
    }

    final void queueNextRefresh() {
        // The pending timer is cancelled first, so this object keeps one scheduled refresh at a
        // time.
        if(timer != null)  {
            timer.cancel();
            timer = null;
        }

        timer = timerFactory.createNew();
        // The timer goes into the manager so stop also cancels a scheduled refresh.
        subscriptionManager.add(timer);
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                refresh();
            }
        }, pollingDelay);
    }

    /**
     * Example: previous poll [A, B] and this poll [B, C]. Found fires for B and C, lost fires for
     * A, and [B, C] becomes the previous list.
     */
    final void doPartyFound(List<OnlineParty> parties) {

        List<OnlineParty> newParties = new ArrayList<>();
        List<OnlineParty> missingParties = new ArrayList<>();

        // Add all items to new
        newParties.addAll(parties);

        // Add missing items to missing
        if(lastPartiesFound != null) {
            missingParties.addAll(missingItems(lastPartiesFound, parties));
        }

        // fire found party events
        for(OnlineParty party : newParties) {
            onNearbyPartyFound.notifyEvent(convertParty(party));
        }

        // fire lost party events
        for(OnlineParty party : missingParties) {
            onNearbyPartyLost.notifyEvent(convertParty(party));
        }

        // The list stored here is the filtered one passed in, so this device's own parties are
        // never reported lost.
        lastPartiesFound = parties;
    }

    /**
     * Keeps the parties whose deviceId differs from this device's id. Each party's deviceId must
     * be non-null, because equals is called on it.
     */
    final List<OnlineParty> partyFromOtherDevices(List<OnlineParty> parties) {
        List<OnlineParty> result = new ArrayList<>();
        for (OnlineParty party : parties) {
            if (!partyIsFromSameDevice(party)) {
                result.add(party);
            }
        }
        return result;
    }

    /**
     * Compares every old party with every new one. An old party is missing when no new party has
     * the same code and deviceId.
     */
    private List<OnlineParty> missingItems(List<OnlineParty> oldParties, List<OnlineParty> newParties) {
        List<OnlineParty> missingItems = new ArrayList<>();

        // go through old items
        for (OnlineParty oldParty : oldParties) {
            boolean foundMatch = false;

            // go through new items
            for (OnlineParty newParty : newParties) {

                if (partyIsEqual(oldParty, newParty)){
                    foundMatch = true;
                    break;
                }
            }

            //If not found, it's missing from the list
            if(!foundMatch) {
                missingItems.add(oldParty);
            }
        }

        return missingItems;
    }

    /**
     * Only code and deviceId are compared; a party whose host or port changed still counts as the
     * same party and is not reported lost.
     */
    private boolean partyIsEqual(OnlineParty first, OnlineParty second) {
        return first.code().equals(second.code()) && first.deviceId().equals(second.deviceId());
    }

    private boolean partyIsFromSameDevice(OnlineParty party) {
        return party.deviceId().equals(deviceId);
    }

    private DiscoveredParty convertParty(OnlineParty party) {
        DiscoveredPartyImpl updatedParty = new DiscoveredPartyImpl();
        updatedParty.setHost(party.host());
        updatedParty.setPort(party.port());
        updatedParty.setCode(party.code());
        updatedParty.setDeviceId(party.deviceId());
        updatedParty.setHostName(party.hostName());
        updatedParty.setTimeURI(party.timeURI());
        // Online order is 1, so discovererTypeName reports these parties as "Online".
        updatedParty.setPrioritizedOrder(DiscovererConst.discovererOrderOnline());
        updatedParty.setCurrentSong(party.currentSong());
        return updatedParty;
    }
}
