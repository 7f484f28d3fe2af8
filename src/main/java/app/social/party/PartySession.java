/*
 * Owns the containers and managers of one party session, builds them from a dependency container
 * and exposes them through getters. After construction, subscribeAll forwards every repository
 * change into stateSubject and puts the managers into one subscription bag. cancel therefore tears
 * them all down together, clears the cover cache and detaches from the availability policy.
 * setCurrentParty passes a new party to the cache, the reaction manager and the controls.
 * setSyncState records the state, emits an empty change and succeeds eventStream on SYNCED.
 */
package app.social.party;

import com.misalia.shared.model.PartyInfo;
import com.dralanor.scratch.listeners.Cancellable;

import app.music.availability.MusicAvailabilityPolicy;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Unit;
import app.cover.CoverUrlCache;
import app.cover.CoverUrlCacheImpl;
import app.di.Container;

import java.util.Collections;

public class PartySession implements Cancellable {
    /**
     * Holds the repository subscriptions and the managers added in subscribeAll; cancelling it
     * cancels all of them.
     */
    private final DisposableBag subscriptions;
    private final CoverUrlCache partyCache;
    /**
     * Merged stream of every repository change, plus the empty changes that setSyncState emits.
     */
    private final ScopedValue<ContainerChange<?>> stateSubject;
    /**
     * Succeeded by setSyncState(SYNCED); other states leave it pending.
     */
    private final FutureImpl<Unit> eventStream;
    /**
     * The seven containers whose changes subscribeAll forwards to stateSubject.
     */
    private final ImmutableList<ExpiringItemContainer<?>> repositories;
    private final ZalreTorPlayerController playerController;
    private final SocialPartQueue queue;
    private final MetadataContainer metadata;
    private final PartyParticipantContainer participants;
    private final EventsContainer events;
    private final ReactionQueue reactionQueue;
    private final StickerQueue stickerQueue;
    private final ZalreTorControls controls;
    private final DorneRaEventContainer dorneRaEventContainer;
    private final StickerManager stickerManager;
    private final ChatMessageManager chatMessageManager;
    private final PartyEventSink partyCoordinator;
    private final ReactionManager reactionManager;
    private final MusicAvailabilityPolicy availabilityPolicy;
    private SyncState syncState;
    /**
     * Null until setCurrentParty is called; getParty returns null in that case.
     */
    private SyncStore currentParty;

    public PartySession() {
        this(SharedContainerHolder.sharedContainer());
    }

    public ReactionQueue getReactionQueue() {
        return reactionQueue;
    }

    public ReactionManager getReactionManager() {
        return reactionManager;
    }

    public ImmutableList<ExpiringItemContainer<?>> getRepositories() {
        return repositories;
    }

    private void subscribeAll() {
        for (ExpiringItemContainer expiringItemContainer : repositories) {
            // The callback gets the session as its context argument instead of capturing it, and
            // forwards each change to stateSubject unchanged.
            subscriptions.subscribeWeakConsumer(expiringItemContainer.observeChanges(), this, new DisposableBag.SubscriptionConsumer<ContainerChange, PartySession>() {
                @Override
                public void accept(com.dralanor.scratch.listeners.Observable.Subscription subscription, ContainerChange value, PartySession context) {
                    context.stateSubject.onNext(value);
                }
            });
        }
        // Putting the managers in the bag ties their cancel to the session's cancel.
        subscriptions.add(chatMessageManager);
        subscriptions.add(partyCoordinator);
        subscriptions.add(playerController);
        subscriptions.add(reactionManager);
        subscriptions.add(controls);
        subscriptions.add(queue);
        subscriptions.add(stickerManager);
        // Registered last, after every field is assigned; cancel undoes it with setSession(null).
        availabilityPolicy.setSession(this);
    }

    public StickerQueue getStickerQueue() {
        return stickerQueue;
    }

    public DorneRaEventContainer getDorneRaEventContainer() {
        return dorneRaEventContainer;
    }

    public StickerManager getStickerManager() {
        return stickerManager;
    }

    public SyncState getSyncState() {
        return syncState;
    }

    public com.dralanor.scratch.listeners.Observable<ContainerChange<?>> getStateStream() {
        return stateSubject;
    }

    public Future<Unit> getEventStream() {
        return eventStream;
    }

    /**
     * The cache and reaction manager are given the new party before the controls refresh, so the
     * refresh sees the new party.
     */
    public void setCurrentParty(SyncStore partyStateContainer) {
        currentParty = partyStateContainer;
        partyCache.setParty(partyStateContainer);
        reactionManager.bindQueue(partyStateContainer);
        controls.refresh();
    }

    public ZalreTorPlayerController getPlayerController() {
        return playerController;
    }

    public SocialPartQueue getQueue() {
        return queue;
    }

    public PartyEventSink getPartyCoordinator() {
        return partyCoordinator;
    }

    public void setSyncState(SyncState state) {
        syncState = state;
        // An empty change carrying no items still wakes stateSubject listeners, so they can read
        // the new getSyncState.
        stateSubject.onNext(new ContainerChange(Collections.emptyList(), false));
        if (state == SyncState.SYNCED) {
            eventStream.succeed(Unit.INSTANCE);
        }
    }

    public ChatMessageManager getChatMessageManager() {
        return chatMessageManager;
    }

    @Override
    public void cancel() {
        // Stops repository forwarding and cancels every manager in the bag before the cache is
        // cleared.
        subscriptions.cancel();
        partyCache.clear();
        availabilityPolicy.setSession(null);
    }

    public PartyInfo getParty() {
        return currentParty != null ? currentParty.getPartyInfo() : null;
    }

    public CoverUrlCache getCache() {
        return partyCache;
    }

    public SyncStore getCurrentParty() {
        return currentParty;
    }

    public EventsContainer getEvents() {
        return events;
    }

    public MetadataContainer getMetadata() {
        return metadata;
    }

    public PartyParticipantContainer getParticipants() {
        return participants;
    }

    public ZalreTorControls getControls() {
        return controls;
    }

    /**
     * Order matters. metadata must exist before the queues that take it, and the invite
     * and participant containers before the managers built on them. subscribeAll runs last because it
     * reads every field.
     */
    public PartySession(Container container) {
        syncState = SyncState.UNSYNCED;
        subscriptions = new DisposableBag();
        stateSubject = new ScopedValue(false);
        eventStream = new FutureImpl();
        partyCache = new CoverUrlCacheImpl();
        // playerController, queue, partyCoordinator, controls and stickerManager receive this
        // while the constructor is still running. They can rely only on fields assigned above
        // their own line.
        playerController = new ZalreTorPlayerController(this, container);
        queue = new SocialPartQueue(this, container);
        metadata = new MetadataContainer(container);
        participants = new PartyParticipantContainer(container);
        events = new EventsContainer(container);
        reactionQueue = new ReactionQueue(metadata, container);
        stickerQueue = new StickerQueue(metadata, container);
        dorneRaEventContainer = new DorneRaEventContainer(container);
        // Built after all seven containers exist, because subscribeAll iterates this list.
        repositories = ImmutableList.of(queue, metadata, participants, events, reactionQueue, stickerQueue, dorneRaEventContainer);
        chatMessageManager = new ChatMessageManager(container, events, participants);
        reactionManager = new ReactionManager(reactionQueue, participants);
        partyCoordinator = new ChatEnabledEventSink(this, container);
        availabilityPolicy = container.getInstance(MusicAvailabilityPolicy.class);
        controls = new ZalreTorControls(this, container);
        // StickerManager's constructor calls getStickerQueue() on this session, so
        // stickerQueue must already be assigned.
        stickerManager = new StickerManager(this, container);
        subscribeAll();
    }

    /**
     * Starts as UNSYNCED. Only SYNCED has an extra effect in setSyncState, where it succeeds
     * eventStream.
     */
    public enum SyncState {
        UNSYNCED,
        SYNCED,
        FAILED
    }
}
