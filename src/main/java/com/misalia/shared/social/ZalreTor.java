/*
 * Builds the party's services around one shared endpoint container and merges their events into a
 * single party event stream. The constructor creates every service, puts five of them (guest,
 * permission, chat, host and time sync) into the sync collection, and subscribes to each
 * collection item so its events are re-emitted on partyEvents. setParty pushes the current party
 * into the collection items, storage, party status and presence sync, and then refreshes the sync
 * listener. setSyncStatus announces every status change with an empty event and resolves the sync
 * future on SYNCED. a() disposes the subscription bag and clears storage.
 */
package com.misalia.shared.social;

import com.misalia.shared.AsyncObservable;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.SubscriptionBag;
import com.misalia.shared.model.PartyModel;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.ItemGroup;
import com.misalia.shared.monads.Promise;
import com.misalia.shared.monads.Unit;
import com.misalia.shared.settings.LibrarySettings;
import com.misalia.shared.settings.LibrarySettingsImpl;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Arrays;
import java.util.Collections;

public class ZalreTor implements com.dralanor.scratch.core.event.a_2 {
    public enum SyncStatus {
        UNSYNCED,
        SYNCED,
        FAILED
    }

    private final SessionSync sessionSync;
    private final GuestSync guestSync;
    private final PermissionService permissionService;
    private final ChatService chatService;
    private final HostSync hostSync;
    private final PartyStatus partyStatus;
    private final ReactionService reactionService;
    private final TimeSyncItem timeSync;
    private final PresenceSync presenceSync;

    private final SubscriptionBag subscriptions = new SubscriptionBag();

    /**
     * Only the items in this group get setParty in the loop and have their events forwarded;
     * sessionSync and reactionService receive neither, while partyStatus and presenceSync are
     * given the party directly.
     */
    private final ItemGroup<ZalreTorItem<?>> syncCollection;
    private final AsyncObservable<PartyEvent<?>> partyEvents = new AsyncObservable<>(false);

    /**
     * Resolved with Unit the first time setSyncStatus is called with SYNCED; it stays pending
     * through UNSYNCED and FAILED.
     */
    private final Promise<Unit> syncFuture = new Promise<>();
    private final SyncListener syncListener = new SyncListener(this);


    private final LibrarySettings storage = new LibrarySettingsImpl();
    private Party party;
    private SyncStatus syncStatus = SyncStatus.UNSYNCED;

    /**
     * Uses the service locator as the endpoint container.
     */
    public ZalreTor() {
        this(ServiceLocator.getInstance());
    }

    public ZalreTor(com.dralanor.a.a.e endpointContainer) {
        sessionSync = new SessionSync(this, endpointContainer);
        guestSync = new GuestSync(this, endpointContainer);
        permissionService = new PermissionService(endpointContainer);
        chatService = new ChatService(endpointContainer);
        hostSync = new HostSync(endpointContainer);
        // Creation order matters: partyStatus needs hostSync and chatService, timeSync needs
        // permissionService, and presenceSync needs timeSync and chatService, so those must
        // already exist.
        partyStatus = new PartyStatus(hostSync, chatService);
        timeSync = new TimeSyncItem(permissionService);
        presenceSync = new PresenceSync(timeSync, chatService);
        syncCollection = ItemGroup.<ZalreTorItem<?>> create(Arrays.<ZalreTorItem<?>>asList(
                guestSync,
                permissionService,
                chatService,
                hostSync,
                timeSync
        ));
        reactionService = new ReactionServiceImpl(this, endpointContainer);
        // Must run last, because it iterates syncCollection and adds partyStatus, reactionService,
        // sessionSync, presenceSync and syncListener to the bag; any of them left unassigned would
        // still be null here.
        initSubscriptions();
    }

    public GuestSync getGuestSync() {
        return guestSync;
    }

    /**
     * Dereferences party, so it throws NullPointerException until setParty has been given a
     * non-null party.
     */
    public PartyModel getPartyModel() {
        return party.getModel();
    }

    public PermissionService getPermissionService() {
        return permissionService;
    }

    public ChatService getChatService() {
        return chatService;
    }

    public HostSync getHostSync() {
        return hostSync;
    }

    public PartyStatus getPartyStatus() {
        return partyStatus;
    }

    public SCRATCHObservable<PartyEvent<?>> getPartyEvents() {
        return partyEvents;
    }

    public Future<Unit> getSyncFuture() {
        return syncFuture;
    }

    public Party getParty() {
        return party;
    }

    public SessionSync getSessionSync() {
        return sessionSync;
    }

    public SyncListener getSyncListener() {
        return syncListener;
    }

    public PresenceSync getPresenceSync() {
        return presenceSync;
    }

    public LibrarySettings getStorage() {
        return storage;
    }

    public ReactionService getReactionService() {
        return reactionService;
    }

    public void setParty(Party party) {
        this.party = party;
        for (ZalreTorItem<?> item : getSyncCollection()) {
            item.setParty(this.party);
        }
        this.storage.setParty(party);
        this.partyStatus.setParty(party);
        this.presenceSync.setParty(party);
        // Refreshed last, once every component already holds the new party.
        syncListener.refresh();
    }

    @Override
    public void a() {
        this.subscriptions.dispose();
        this.storage.clear();
    }

    public ItemGroup<ZalreTorItem<?>> getSyncCollection() {
        return syncCollection;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    /**
     * Emits an event with an empty payload for every status, including repeats of the same one, so
     * listeners have to read getSyncStatus to learn the new value.
     */
    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
        partyEvents.emit(new PartyEvent(Collections.emptyList(), false));
        if (syncStatus == SyncStatus.SYNCED)
            syncFuture.resolve(Unit.INSTANCE);
    }

    private void initSubscriptions() {
        for (final ZalreTorItem<?> item : syncCollection) {
            subscriptions.subscribe(item.getObservable(), this, new SubscriptionBag.Listener<PartyEvent, ZalreTor>() {
                @Override
                public void onValue(SCRATCHObservable.d subscription, PartyEvent event, ZalreTor zalreTor) {
                    // Re-emits the item's event unchanged; the ZalreTor passed as context is used
                    // to reach partyEvents.
                    zalreTor.partyEvents.emit(event);
                }
            });
        }
        // The remaining components go into the same bag that a() disposes.
        subscriptions.add(partyStatus);
        subscriptions.add(reactionService);
        subscriptions.add(sessionSync);
        subscriptions.add(presenceSync);
        subscriptions.add(syncListener);
    }

    public TimeSyncItem getTimeSync() {
        return timeSync;
    }
}
