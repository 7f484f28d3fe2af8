/*
 * Turns local reaction taps into batched queue updates, and turns reaction queue changes into
 * effect batches and a running count. addReaction pushes entries into a subject. bindQueue sets
 * the weak store reference and subscribes to three sources: the throttled entries, participant
 * changes and reaction queue changes. All three subscriptions are held in one DisposableBag that
 * cancel disposes. Throttled groups are reported to analytics and folded into the queue. Each
 * resulting queue change is compared with its previous value to emit a ReactionBatch.
 */
package app.social.party;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.music.loader.WeakOptional;
import app.shared.DisposableBag;
import app.social.party.item.PartyItem;
import app.social.party.item.PartyParticipant;
import app.social.party.item.ReactionBatch;
import app.social.party.item.ReactionBatchImpl;
import app.social.party.item.ReactionItem;
import app.social.party.item.ReactionShape;
import app.tracking.DurationType;
import app.tracking.ProgressEntry;
import reactive.stream.operator.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observes the participant and reaction queues, counts reactions
 * and reports reaction events.
 */
public class ReactionManager implements Cancellable {
    /**
     * Null until bindQueue sets it. Every reader goes through asOptional inside subscriptions that
     * bindQueue creates, so when the store is gone those callbacks do nothing.
     */
    private WeakOptional<SyncStore> storeRef;
    /**
     * Fed one entry per addReaction call; throttleEvents turns this stream into lists.
     */
    private final Subject<ProgressEntry> pendingEvents = Observable.createBehaviorSubject();

    private final ReactionQueue reactionQueue;
    private final PartyParticipantContainer participantContainer;

    /**
     * Holds every subscription that bindQueue makes; cancel disposes them together.
     */
    private final DisposableBag scheduler = new DisposableBag();
    private final ValueSubject<ReactionBatch> effectSubject;
    private final ValueSubject<Integer> countSubject;
    
    public ReactionManager(ReactionQueue reactionQueue, PartyParticipantContainer participantContainer) {
        this(reactionQueue, participantContainer, new ValueSubject<ReactionBatch>(false), new ValueSubject<Integer>(false));
    }

    /**
     * Takes the effect and count subjects from the caller, whereas the public constructor creates
     * fresh ones.
     */
    ReactionManager(ReactionQueue reactionQueue,
            PartyParticipantContainer participantContainer,
            ValueSubject<ReactionBatch> effectSubject,
            ValueSubject<Integer> countSubject) {
        this.reactionQueue = reactionQueue;
        this.participantContainer = participantContainer;
        this.effectSubject = effectSubject;
        this.countSubject = countSubject;
    }


    /**
     * Runs once per changed reaction item. The shape's count is published before the
     * local-participant check, so it updates even for the user's own reactions. A reaction with
     * scale above 1 becomes one item at that scale. Otherwise the effect count is the delta from
     * the previous item: current 7 after previous 4 gives 3, and a delta of 0 emits nothing.
     */
    private void dispatchEffect(ChangedItem<ReactionItem> event) {
        for (SyncStore repo : storeRef.asOptional()) {
            countSubject.onNextIfChanged(countReactions(event.getCurrent().getShape()));
            PartyItem host = repo.getLocalParticipant();
            // Skips reactions whose key starts with the store's getLocalParticipant item key.
            if (host != null && event.getCurrent().key().startsWith(host.key())) {
                return;
            }
            int count;
            double scale = 1;
            if (event.getCurrent().getScale() > 1) {
                count = 1;
                scale = event.getCurrent().getScale();
            } else {
                // Counts are based on their differences
                count = event.getCurrent().getCount();
                // With no previous item the loop does not run and the whole count is used, so a
                // new item with count 5 emits 5.
                for (ReactionItem last : event.getPrevious()) {
                    count -= last.getCount();
                }

                if (count == 0) {
                    return;
                }
            }

            // Looks the sender up by the reaction item's key. A missing participant or a missing
            // colour drops the effect.
            PartyParticipant participant = participantContainer.getItem(event.getCurrent().key());
            if (participant == null || participant.getAssignedColor().isEmpty()) {
                return;
            }

            ReactionBatchImpl.ReactionBatchBuilder builder = new ReactionBatchImpl.ReactionBatchBuilder();
            builder.withColor(participant.getAssignedColor().get());
            builder.withCount(count);
            builder.withScale(scale);
            builder.withShape(event.getCurrent().getShape());
            ReactionBatchImpl batch = builder.build();

            effectSubject.onNext(batch);
        }
    }

    /**
     * Buckets entries by their reaction shape and keeps arrival order inside each bucket. The
     * order of the buckets follows HashMap and is unspecified.
     */
    private Map<ReactionShape, List<ProgressEntry>> groupByReaction(ImmutableList<ProgressEntry> entries) {
        Map<ReactionShape, List<ProgressEntry>> res = new HashMap<>();
        for (ProgressEntry entry : entries) {
            if (!res.containsKey(entry.getItem())) {
                res.put(entry.getItem(), new ArrayList<>());
            }
            res.get(entry.getItem()).add(entry);
        }
        return res;
    }

    /**
     * Runs once per throttled list, and only while the store is present. Within each shape,
     * entries at position exactly 1 count as short taps and the rest as long holds. All entries of
     * a shape go into one addReaction call. Example: positions 1, 1 and 2.5 report two SHORT and
     * one LONG, then add a count of 3 at scale 2.5.
     */
    private void reportReactions(final ImmutableList<ProgressEntry> entries) {
        storeRef.asOptional().map(SyncStore::getLocalParticipant).forEach(new Option.Consumer<PartyParticipant>() {

            @Override
            public void apply(PartyParticipant item) {
                for (Map.Entry<ReactionShape, List<ProgressEntry>> entry : groupByReaction(entries).entrySet()) {
                    List<ProgressEntry> entries = entry.getValue();
                    int shortCount = 0;
                    double scaleTotal = 1;
                    for(ProgressEntry pos : entries) {
                        if (pos.getPosition() == 1) {
                            shortCount++;
                        } else {
                            // The scale is the last non-1 position seen in the group, or 1 when
                            // every entry was a tap.
                            scaleTotal = pos.getPosition();
                        }
                    }
                    if (shortCount > 0) {
                        AnalyticsReporter.getInstance().reportClickReaction(entry.getKey(), DurationType.SHORT, shortCount);
                    }

                    int count = entries.size();
                    int longCount = count - shortCount;

                    if (longCount > 0) {
                        AnalyticsReporter.getInstance().reportClickReaction(entry.getKey(), DurationType.LONG, longCount);
                    }

                    reactionQueue.addReaction(count, item.key(), entry.getKey(), scaleTotal);
                }
            }
        });
    }

    /**
     * Acts only when the store's getLocalParticipant key equals the container's host key. Reactions keyed by
     * removed participants are then removed.
     */
    private void removeReactions(ImmutableList<PartyParticipant> changes, SyncStore repo) {
        PartyItem last = repo.getLocalParticipant();
        PartyItem host = participantContainer.getHost();
        // A null local participant or a null host also returns early.
        if (last == null || host == null || !last.key().equals(host.key())) {
            return;
        }
        for (PartyItem p : changes) {
            // Only items with a non-zero removed time count as removed. The participant key passed
            // here matches the item key that buildReactionKey gives that participant's heart
            // reactions.
            if (p.getRemovedTime() != 0) {
                reactionQueue.removeReaction(p.key());
            }
        }
    }

    private Observable<ImmutableList<ProgressEntry>> throttleEvents() {
        // Each downstream value is a list of entries gathered by ThrottledBatcher with the
        // arguments 750 and 2, which reportReactions then groups by shape.
        return Observable.fromSubject(pendingEvents)
                .lift(new ThrottledBatcher<ProgressEntry>(750, 2));
    }

    /**
     * hold becomes the entry's position: reportReactions treats exactly 1 as a short tap and any
     * other value as a long hold and its scale.
     */
    public void addReaction(ReactionShape shape, double hold) {
        pendingEvents.onNext(new ProgressEntry(shape, hold));
    }

    public synchronized void bindQueue(SyncStore queue) {
        storeRef = WeakOptional.of(queue);

        // Each callback receives this manager as its target argument and reaches its state through
        // that argument.
        scheduler.subscribeWeakConsumer(participantContainer.observeChanges(), this, new DisposableBag.SubscriptionConsumer<ContainerChange<PartyParticipant>, ReactionManager>() {
            @Override
            public void accept(com.dralanor.scratch.listeners.Observable.Subscription subscription, ContainerChange<PartyParticipant> value, ReactionManager target) {
                // Does nothing when the weak store reference no longer yields a store.
                for (SyncStore repo : target.storeRef.asOptional()) {
                    target.removeReactions(value.getItems(), repo);
                }
            }
        });

        Observable<ImmutableList<ProgressEntry>> events = throttleEvents();
        scheduler.subscribeValue(events, this, new DisposableBag.PairConsumer<ImmutableList<ProgressEntry>, ReactionManager>() {
            @Override
            public void accept(ReactionManager target, ImmutableList<ProgressEntry> progressEntries) {
                target.reportReactions(progressEntries);
            }
        });                    

        scheduler.subscribeWeakConsumer(reactionQueue.observeChanges(), this, new DisposableBag.SubscriptionConsumer<ContainerChange<ReactionItem>, ReactionManager>() {
            @Override
            public void accept(com.dralanor.scratch.listeners.Observable.Subscription subscription, ContainerChange<ReactionItem> value, ReactionManager target) {
                // Each changed item goes through dispatchEffect separately, so one container
                // change can emit several effects and count updates.
                for (ChangedItem<ReactionItem> event : value.getChanges()) {
                    target.dispatchEffect(event);
                }
            }
        });
    }

    /**
     * Delegates to the queue, which adds the metadata tally of removed items for HEART.
     */
    public int countReactions(ReactionShape shape) {
        return reactionQueue.countReactions(shape);
    }

    @Override
    public void cancel() {
        scheduler.cancel();
    }
    
    public com.dralanor.scratch.listeners.Observable<Integer> getCounts() {
        // dispatchEffect pushes to this subject through onNextIfChanged, so it emits only when the
        // count differs from the last one.
        return countSubject;
    }

    public com.dralanor.scratch.listeners.Observable<ReactionBatch> getEffects() {
        return effectSubject;
    }
}
