/*
 * Merges the parties reported by several discoverers into one party UI per device and announces
 * each UI as found or lost. For every device id it keeps the reported parties sorted by ascending
 * prioritizedOrder, and only the head of that list gets a UI. Discoverer callbacks call
 * addDiscoveredParty and removeDiscoveredParty, which rewrite the list and then create, update or
 * replace the device's UI. start subscribes to each discoverer and starts it; stop tears
 * everything down and announces each remaining UI as lost.
 */
package com.misalia.core.discoverer;

import com.misalia.core.playerUI.PartyInfoUI;
import com.misalia.core.playerUI.PartyInfoUIImpl;
import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyDiscovererManagerImpl implements PartyDiscovererManager {

    private static final String LOG_TAG = "PartyDiscovererManagerImpl";

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private List<PartyDiscoverer> partyDiscoverers = new ArrayList<PartyDiscoverer>();

    private SCRATCHObservableImpl<PartyInfoUI> onNearbyPartyFound = new SCRATCHObservableImpl<PartyInfoUI>(true);

    private SCRATCHObservableImpl<PartyInfoUI> onNearbyPartyLost = new SCRATCHObservableImpl<PartyInfoUI>(true);

    private final PartyInfoUI.Factory partyInfoUIFactory;

    /**
     * Per device id, parties sorted by ascending prioritizedOrder with at most one entry per
     * order; the helpers store a fresh list each time.
     */
    private Map<String, List<DiscoveredParty>> partiesFound = new HashMap<String, List<DiscoveredParty>>();

    /**
     * At most one UI per device id, built from the head of that device's list in partiesFound.
     */
    private Map<String, PartyInfoUI> foundPartiesUI = new HashMap<String, PartyInfoUI>();

    /**
     * Package-visible so NearbyPartyFoundCallback can skip this device's own parties.
     */
    final String deviceId;

    public PartyDiscovererManagerImpl(List<PartyDiscoverer> partyDiscoverers, final String deviceId, final boolean enableOnline, PartyInfoUI.Factory partyInfoUIFactory) {
        // Copied so appending the online discoverer leaves the caller's list untouched.
        List<PartyDiscoverer> allPartyDiscoverers = new ArrayList<PartyDiscoverer>(partyDiscoverers);

        if (enableOnline) {
            allPartyDiscoverers.add(new OnlinePartyDiscoverer(deviceId));
        }

        this.partyInfoUIFactory = partyInfoUIFactory;
        this.deviceId = deviceId;
        this.setup(allPartyDiscoverers);
    }

    public PartyDiscovererManagerImpl(List<PartyDiscoverer> partyDiscoverer, final String deviceId, final boolean enableOnline) {
        this(partyDiscoverer, deviceId, enableOnline, new PartyInfoUIImpl.PartyInfoUIFactory());
    }


    @Override
    public SCRATCHObservable<PartyInfoUI> onNearbyPartyFound() {
        return onNearbyPartyFound;
    }

    @Override
    public SCRATCHObservable<PartyInfoUI> onNearbyPartyLost() {
        return onNearbyPartyLost;
    }


    /**
     * Keeps only discoverers enabled at construction; start and stop work on this filtered list.
     */
    private void setup(List<PartyDiscoverer> partyDiscoverers) {
        for (PartyDiscoverer partyDiscoverer : partyDiscoverers) {
            if (partyDiscoverer.isEnabled()) {
                this.partyDiscoverers.add(partyDiscoverer);
            }
        }
    }

    @Override
    public void start() {
        for (PartyDiscoverer partyDiscoverer : this.partyDiscoverers) {
            // Subscribes before calling start so any party reported while start runs reaches this
            // manager.
            this.subscriptionManager.add(partyDiscoverer.onNearbyPartyFound().subscribe(new NearbyPartyFoundCallback(this)));
            this.subscriptionManager.add(partyDiscoverer.onNearbyPartyLost().subscribe(new NearbyPartyLostCallback(this)));

            partyDiscoverer.start();
        }
    }

    @Override
    public void stop() {
        // Cancels the discoverer callbacks and the party UIs registered in addPartyUI.
        this.subscriptionManager.cancel();

        for (PartyDiscoverer partyDiscoverer : this.partyDiscoverers) {
            if (partyDiscoverer.isEnabled()) {
                partyDiscoverer.stop();
            }
        }

        this.partiesFound.clear();

        // Each UI still held is cancelled and announced lost so listeners drop it.
        for (PartyInfoUI partyInfoUI : this.foundPartiesUI.values()) {
            partyInfoUI.cancel();
            this.onNearbyPartyLost.notifyEvent(partyInfoUI);
        }

        this.foundPartiesUI.clear();

        // The cancelled manager is replaced so a later start has a fresh one to add to.
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        // Clears the remembered last value of both observables after the teardown events.
        this.onNearbyPartyFound.invalidateLastResult();
        this.onNearbyPartyLost.invalidateLastResult();
    }

    /**
     * Synchronized so reports from different discoverers change lists and UIs one at a time. Works
     * on a copy of the device's list and stores it back sorted.
     */
    synchronized final void addDiscoveredParty(DiscoveredParty discoveredParty) {
        List<DiscoveredParty> discoveredParties = this.discoveredPartiesByDeviceId(discoveredParty.deviceId());

        DiscoveredParty discoveredPartyFound = findPartyByPrioritizedOrder(discoveredParties, discoveredParty);
        boolean added = false;

        if (discoveredPartyFound != null) {
            // Same order and same code counts as an update of the existing party, except code "0",
            // which takes the replace path.
            boolean partyInfoUpdated = discoveredPartyFound.code().equals(discoveredParty.code()) && !"0".equals(discoveredParty.code());
            if (partyInfoUpdated) {
                this.updatePartyUI(discoveredParty);
            } else {
                // Replacing the head: its UI goes now, and the new entry takes the same order, so
                // it becomes head again and gets a fresh UI below.
                if (discoveredParties.get(0) == discoveredPartyFound) {
                    this.removePartyUI(discoveredPartyFound, true);
                }

                discoveredParties.remove(discoveredPartyFound);

                added = true;
            }
        } else {
            added = true;
        }

        if (added) {
            SCRATCHLogger.v(LOG_TAG, "Found new discovered party for device " + discoveredParty.deviceId() + " (" + discoveredParty.prioritizedOrder() + ")");

            discoveredParties.add(discoveredParty);

            this.setDiscoveredPartiesForDeviceId(discoveredParty.deviceId(), discoveredParties);

            // Example: orders [1, 3] with a UI for 1. A party with order 2 sorts to [1, 2, 3] and
            // nothing changes on screen; one with order 0 sorts to [0, 1, 3], so addPartyUI
            // replaces the UI for 1 with one for 0.
            if (discoveredParties.get(0) == discoveredParty) {
                this.addPartyUI(discoveredParty);
            }
        }
    }

    /**
     * Drops every entry with the lost party's order, then removes the UI only if it shows that
     * order. Example: orders [1, 3], UI for 1: losing 1 leaves [3] and the next step promotes 3 to
     * a new UI; losing 3 leaves [1] and the UI for 1 stays.
     */
    synchronized final void removeDiscoveredParty(DiscoveredParty discoveredParty) {
        List<DiscoveredParty> partiesForDevice = this.partiesByRemovingParty(discoveredParty);
        this.removePartyUI(discoveredParty, false);

        // A device whose list becomes empty keeps an empty list and has no UI.
        if (partiesForDevice.size() > 0 && this.foundPartiesUI.get(discoveredParty.deviceId()) == null) {
            this.addPartyUI(partiesForDevice.get(0));
        }
    }

    private void sortDiscoveredParties(List<DiscoveredParty> discoveredParties) {
        Collections.sort(discoveredParties, new PartyPriorityComparator(this));
    }

    /**
     * Returns the first entry with the same prioritizedOrder, or null; within one device the order
     * identifies a party.
     */
    private static DiscoveredParty findPartyByPrioritizedOrder(Iterable<DiscoveredParty> discoveredParties, DiscoveredParty discoveredParty) {
        for (DiscoveredParty discoveredPartyFound : discoveredParties) {
            if (discoveredPartyFound.prioritizedOrder() == discoveredParty.prioritizedOrder()) {
                return discoveredPartyFound;
            }
        }
        return null;
    }

    //Helpers
    private synchronized List<DiscoveredParty> discoveredPartiesByDeviceId(String deviceId) {
        // Returns a copy, or a new empty list for an unknown device, so callers can edit it before
        // storing it back.
        List<DiscoveredParty> partyList = this.partiesFound.get(deviceId);
        return partyList != null ? new ArrayList<>(partyList) : new ArrayList<DiscoveredParty>();
    }

    private synchronized void setDiscoveredPartiesForDeviceId(String deviceId, List<DiscoveredParty> discoveredParties) {
        // Sorting on every store keeps the lowest prioritizedOrder at the head, which the head
        // checks rely on.
        this.sortDiscoveredParties(discoveredParties);
        this.partiesFound.put(deviceId, discoveredParties);
    }

    private synchronized List<DiscoveredParty> partiesByRemovingParty(DiscoveredParty discoveredParty) {
        String deviceId = discoveredParty.deviceId();
        List<DiscoveredParty> discoveredParties = this.discoveredPartiesByDeviceId(deviceId);
        List<DiscoveredParty> filteredParties = new ArrayList<>();

        for (DiscoveredParty discoveredPartyFound : discoveredParties) {
            if (discoveredPartyFound.prioritizedOrder() != discoveredParty.prioritizedOrder()) {
                filteredParties.add(discoveredPartyFound);
            }
        }

        this.setDiscoveredPartiesForDeviceId(deviceId, filteredParties);

        return this.discoveredPartiesByDeviceId(deviceId);
    }

    private synchronized void addPartyUI(DiscoveredParty discoveredParty) {
        // Any UI already held for the device is cancelled and announced lost first, whatever its
        // order, keeping one UI per device.
        this.removePartyUI(discoveredParty, true);
        PartyInfoUI partyInfoUI = partyInfoUIFactory.createNew(discoveredParty);
        this.foundPartiesUI.put(discoveredParty.deviceId(), partyInfoUI);
        // Registered so stop cancels this UI.
        this.subscriptionManager.add(partyInfoUI);
        // An error from the UI removes this party as if a discoverer had lost it, which can
        // promote the device's next entry.
        partyInfoUI.onPartyError().subscribe(new PartyErrorCallback(this, discoveredParty));
        this.onNearbyPartyFound.notifyEvent(partyInfoUI);
    }

    private synchronized void removePartyUI(DiscoveredParty discoveredParty, boolean removeRegardlessOfPriority) {
        PartyInfoUI partyInfoUI = this.foundPartiesUI.get(discoveredParty.deviceId());

        // With removeRegardlessOfPriority false, only a UI showing the same prioritizedOrder is
        // removed, so losing a lower-priority entry leaves the shown UI alone.
        if (partyInfoUI != null && (removeRegardlessOfPriority || partyInfoUI.prioritizedOrder() == discoveredParty.prioritizedOrder())) {
            partyInfoUI.cancel();
            this.onNearbyPartyLost.notifyEvent(partyInfoUI);
            this.foundPartiesUI.remove(discoveredParty.deviceId());
        }
    }

    private void updatePartyUI(DiscoveredParty discoveredParty) {
        // Updates the device's current UI in place with no lost or found event; a device without a
        // UI is skipped.
        PartyInfoUI partyInfoUI = this.foundPartiesUI.get(discoveredParty.deviceId());

        if (partyInfoUI != null) {
            partyInfoUI.updateParty(discoveredParty);
        }
    }

}
