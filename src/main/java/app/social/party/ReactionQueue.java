/*
 * Stores one reaction item per participant and shape, and each addReaction replaces that item with
 * a higher running count. Each copy handed to the base container gets a replication hash
 * recomputed from its key, sort value, removed and modification times and count. advanceSyncWindow
 * adds the counts of items removed during the last sync window to a tally kept in metadata.
 * countReactions adds that tally back for HEART only.
 */
package app.social.party;

import app.social.party.item.ReactionItem;
import app.social.party.item.ReactionItemImpl;
import app.social.party.item.ReactionShape;
import app.music.loader.WeakOptional;
import app.async.Option;
import app.di.Container;

/**
 * Reaction items with per-key counts. Counts of removed items are carried in MetadataContainer so totals
 * survive removal.
 */
public class ReactionQueue extends ExpiringItemContainer<ReactionItem> {
    /**
     * Weak reference: once the metadata is gone, advanceSyncWindow skips updating the tally and
     * getHeartBonus returns 0.
     */
    private final WeakOptional<MetadataContainer> reactions;

    public ReactionQueue(MetadataContainer reactions, Container container) {
        super(container);
        this.reactions = WeakOptional.of(reactions);
    }

    private ReactionItemImpl copyReaction(ReactionItem src) {
        ReactionItemImpl ret = new ReactionItemImpl();
        ret.setKey(src.key());
        ret.setParticipantKey(src.getParticipantKey());
        ret.setShape(src.getShape());
        ret.setScale(src.getScale());
        ret.setSortValue(src.getSortValue());
        ret.setRemovedTime(src.getRemovedTime());
        ret.setLastModificationTime(src.getLastModificationTime());
        ret.setCount(src.getCount());
        ret.setReplicationHash(computeReactionId(ret));
        return ret;
    }

    private int getHeartBonus(ReactionShape reactionShape) {
        if (reactionShape != ReactionShape.HEART) {
            return 0;
        }
        // Only HEART receives the tally, and missing metadata yields 0.
        return reactions.asOptional().map((state -> state.getHeartReactionGcedCount())).orElse(0);
    }

    /**
     * Example: user u1 with HEART gives u1; with any other shape it gives u1_ followed by that
     * shape's getValue(); with no shape it gives u1.
     */
    public static String buildReactionKey(String user, Option<ReactionShape> sh) {
        if (sh.isPresent() && sh.get() == ReactionShape.HEART) {
            // heart reactions don't include the shape in their keys
            return user;
        }
        StringBuilder builder = new StringBuilder(user);
        if (sh.isPresent()) {
            builder.append("_");
            builder.append(sh.get().getValue());
        }
        return builder.toString();
    }

    @Override
    public ReactionItem createItem(ReactionItem item) {
        return copyReaction(item);
    }

    @Override
    protected ReactionItem createItemAtTime(ReactionItem item, long ts) {
        ReactionItemImpl ret = copyReaction(item);
        ret.setLastModificationTime(ts);
        // The hash is recomputed after the time change so that it covers the new modification
        // time.
        ret.setReplicationHash(computeReactionId(ret));
        return ret;
    }

    @Override
    public ReactionItem withUpdateTime(ReactionItem item, long lastSync) {
        ReactionItemImpl ret = copyReaction(item);
        // Stamps the removal and the modification at the same sync time; advanceSyncWindow later
        // selects items by this removed time.
        ret.setRemovedTime(lastSync);
        ret.setLastModificationTime(lastSync);
        ret.setReplicationHash(computeReactionId(ret));
        return ret;
    }

    /**
     * Shape, scale and participant key do not feed the hash.
     */
    private int computeReactionId(ReactionItemImpl reactionItem) {
        return HashUtil.combineHash(
                HashUtil.hashString(reactionItem.key()),  
                HashUtil.hashLong(reactionItem.getSortValue()), 
                HashUtil.hashLong(reactionItem.getRemovedTime()), 
                HashUtil.hashLong(reactionItem.getLastModificationTime()),
                reactionItem.getCount());
    }

    @Override
    public void advanceSyncWindow() {
        super.advanceSyncWindow();

        MetadataContainer r = reactions.get();
        if (r == null) {
            return;
        }

        // Selects items whose removed time falls in the half-open window from the previous sync up
        // to the last sync. Example: a window of 100 to 200 takes removed times from 100 through
        // 199.
        long before = getPreviousSyncTime();
        long now = getLastSyncTime();

        int heartReactionGcedCount = r.getHeartReactionGcedCount();

        for (ReactionItem reactionItem : itemsByUpdateTime) {
            if (reactionItem.getRemovedTime() > 0 && 
                    reactionItem.getRemovedTime() < now && 
                    reactionItem.getRemovedTime() >= before) {
                // Adds the item's count rather than 1, because one item holds a running total.
                heartReactionGcedCount += reactionItem.getCount();
            }
        };

        r.setHeartReactionGcedCount(heartReactionGcedCount);
    }

    /**
     * Adds a reaction to this queue
     */
    public void addReaction(int reactionCount, String key, ReactionShape shape, double scale) {

        // Heart reactions from one participant all map to the same key, so they accumulate in a
        // single item.
        String itemKey = buildReactionKey(key, Option.some(shape));
        ReactionItem original = getItem(itemKey);

        // The stored count is cumulative: an existing 4 plus reactionCount 3 stores 7.
        // ReactionManager later recovers the effect count 3 as the difference between the two
        // values.
        int previousCount = original == null ? 0 : original.getCount();

        ReactionItemImpl ri = new ReactionItemImpl();
        ri.setKey(itemKey);
        ri.setParticipantKey(key);
        ri.setShape(shape);
        ri.setScale(scale);
        ri.setLastModificationTime(0);
        ri.setRemovedTime(0);
        ri.setSortValue(0);
        ri.setCount(reactionCount + previousCount);

        addItem(ri);
    }

    @Override
    public String getContainerName() {
        return "reaction";
    }

    public void removeReaction(String key) {
        // Expects the full item key; an unknown key is ignored.
        ReactionItem original = getItem(key);
        if (original != null) {
            updateItem(original);
        }
    }

    public int countReactions(ReactionShape shape) {
        long now = getLastSyncTime();
        int count = 0;

        for (ReactionItem reactionItem : itemsByUpdateTime) {
            // Live means a removed time of 0 or not before the last sync; advanceSyncWindow has
            // not tallied those.
            if (reactionItem.getRemovedTime() != 0 && reactionItem.getRemovedTime() < now) {
                continue;
            }
            if (reactionItem.getShape() == shape) {
                count += reactionItem.getCount();
            }
        };

        // Example: live heart items with counts 5 and 2, plus a tally of 10, give 17.
        count += getHeartBonus(shape);
        return count;
    }
}
