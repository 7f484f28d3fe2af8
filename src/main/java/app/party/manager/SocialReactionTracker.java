/*
 * Reports newly added queue reactions per shape. It compares the session reaction manager's counts
 * with those already submitted and passes only the increase to flags.applyDefault. Changes on the
 * queue observable and on session metadata both trigger a comparison. Queue changes also record
 * the latest queue item, whose song title appears in the debug log. Subscriptions are made in
 * doStart and cancelled together in doStop.
 */
package app.party.manager;

import com.misalia.shared.model.Song;

import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.social.party.item.ReactionShape;
import app.timesync.settings.FeatureFlags;
import app.shared.DisposableBag;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.music.loader.WeakOptional;
import app.async.Future;
import app.async.Option;
import app.async.Unit;

import java.util.HashMap;
import java.util.Map;

public class SocialReactionTracker extends AbstractAsyncLifecycle {
    private Option<QueueItem> reactions = Option.none();
    private final DisposableBag subscriptions = new DisposableBag();
    private final PartySession session;
    private final FeatureFlags flags;
    /**
     * Last count submitted per shape, seeded with zero for every shape so the loop in
     * submitChangedCounts visits each one.
     */
    private final Map<ReactionShape, Integer> submittedCounts;

    public SocialReactionTracker(PartySession session, FeatureFlags flags) {
        this.session = session;
        this.flags = flags;
        this.submittedCounts = new HashMap<>(ReactionShape.values().length);

        resetCounts();
    }

    /**
     * The log shows <NO SONG> until a queue item has been recorded.
     */
    private void submitReactions(ReactionShape shape, int count) {
        flags.applyDefault(shape, count);

        com.dralanor.scratch.logging.Logger.debug("SocialReactionTracker", String.format(
                "%s %s reactions were submitted during %s",
                count,
                shape.getValue(),
                this.reactions.map(QueueItem::getSong)
                        .map(Song::title)
                        .orElse("<NO SONG>")
        ));
    }

    private void resetCounts() {
        for (ReactionShape shape : ReactionShape.values()) {
            this.submittedCounts.put(shape, 0);
        }
    }

    /**
     * Only increases are submitted: a stored 3 and a current 5 submit 2 and store 5. A drop to 1
     * submits nothing and keeps 5, so new reactions are reported only once the count goes above 5
     * again.
     */
    private void submitChangedCounts() {
        for (Map.Entry<ReactionShape, Integer> submittedReactionInfo : this.submittedCounts.entrySet()) {
            final int currentCount;

            currentCount = this
                    .session
                    .getReactionManager()
                    .countReactions(submittedReactionInfo.getKey());

            final int newReactions = currentCount - submittedReactionInfo.getValue();

            if (newReactions > 0) {
                submittedReactionInfo.setValue(currentCount);
                this.submitReactions(submittedReactionInfo.getKey(), newReactions);
            }
        }
    }

    /**
     * Counts are submitted before the new item is stored, so their log line names the previously
     * recorded song.
     */
    private void onReactionsChanged(QueueItem qi) {
        this.submitChangedCounts();
        this.reactions = Option.some(qi);
    }

    @Override
    protected Future<Unit> doStart() {
        this.subscriptions.subscribeWeakConsumer(
                this.session.getQueue().getQueueObservable(),
                this,
                (subscription, value, ref) -> ref.onReactionsChanged(value)

        );
        final WeakOptional<SocialReactionTracker> weakThis = WeakOptional.of(this);

        // Submit on every follow changes
        this.subscriptions.add(this.session.getMetadata().asObservable().subscribeWith(
                change -> weakThis.asOptional().forEach(
                        tracker -> tracker.submitChangedCounts()
                )
        ));

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        // One cancel on the bag ends both the queue and the metadata subscriptions.
        subscriptions.cancel();
        return Future.succeeded(Unit.INSTANCE);
    }
}
