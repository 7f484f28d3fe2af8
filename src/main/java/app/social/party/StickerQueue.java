/*
 * Holds sticker items, each created with a freshly generated key and a snapshot of the sender's
 * profile. Each copy handed to the base container gets a replication hash recomputed from its key,
 * sort value and the two times. advanceSyncWindow adds one to a metadata tally for each sticker
 * removed during the last sync window. countStickers adds that tally to the stickers still counted
 * as live.
 */
package app.social.party;

import app.social.party.item.PartyParticipant;
import app.social.party.item.StickerInfo;
import app.social.party.item.StickerInfo2;
import app.social.party.item.StickerItem;
import app.social.party.item.StickerItemImpl;
import app.social.party.item.UserProfileInfo;
import app.music.loader.WeakOptional;
import app.di.Container;

/**
 * Sticker items. Removed stickers are tallied in MetadataContainer so countStickers keeps including them.
 */
public class StickerQueue extends ExpiringItemContainer<StickerItem> {

    /**
     * Weak reference: when the metadata is gone, advanceSyncWindow skips the tally and
     * countStickers adds 0.
     */
    private final WeakOptional<MetadataContainer> metadataRef;

    public StickerQueue(MetadataContainer player, Container container) {
        super(container);
        this.metadataRef = WeakOptional.of(player);
    }

    private StickerItemImpl copySticker(StickerItem sticker) {
        StickerItemImpl ret = new StickerItemImpl();
        ret.setKey(sticker.key());
        ret.setSenderInfo(sticker.getSenderInfo());
        ret.setType(sticker.type());
        ret.setName(sticker.name());
        ret.setSortValue(sticker.getSortValue());
        ret.setRemovedTime(sticker.getRemovedTime());
        ret.setLastModificationTime(sticker.getLastModificationTime());
        ret.setReplicationHash(computeStickerId(ret));
        return ret;
    }

    private static String newStickerId() {
        return IdGenerator.nextIdString();
    }

    /**
     * The hash ignores name, type and sender info, so changing only those fields leaves it
     * unchanged.
     */
    private int computeStickerId(StickerItemImpl sticker) {
        return HashUtil.combineHash(
                HashUtil.hashString(sticker.key()),  
                HashUtil.hashLong(sticker.getSortValue()), 
                HashUtil.hashLong(sticker.getRemovedTime()), 
                HashUtil.hashLong(sticker.getLastModificationTime()));
    }

    @Override
    public StickerItem createItem(StickerItem newItem) {
        return copySticker(newItem);
    }

    @Override
    protected StickerItem createItemAtTime(StickerItem newItem, long lastModificationTime) {
        StickerItemImpl sticker = copySticker(newItem);
        sticker.setLastModificationTime(lastModificationTime);
        sticker.setReplicationHash(computeStickerId(sticker));
        return sticker;
    }

    @Override
    public StickerItem withUpdateTime(StickerItem queueItem, long lastSync) {
        StickerItemImpl sticker = copySticker(queueItem);
        sticker.setRemovedTime(lastSync);
        sticker.setLastModificationTime(lastSync);
        sticker.setReplicationHash(computeStickerId(sticker));
        return sticker;
    }

    /**
     * Creates a new item with a generated key on every call, so repeated stickers never merge into
     * one. The deprecated type is kept when present and otherwise falls back to MICROPHONE. The
     * sender's fields are copied into a profile built at send time.
     */
    public StickerItem addSticker(PartyParticipant sender, StickerInfo2 sticker) {
        StickerItemImpl stickerItem = new StickerItemImpl();
        stickerItem.setKey(newStickerId());
        stickerItem.setName(sticker.name());
        stickerItem.setLastModificationTime(0);
        stickerItem.setRemovedTime(0);
        stickerItem.setSortValue(0);
        stickerItem.setType(sticker.getDeprecatedType() != null ? sticker.getDeprecatedType() : StickerInfo.StickerType.MICROPHONE);

        UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
        builder.withName(sender.name());
        builder.withAssignedColor(sender.getAssignedColor());
        builder.withPictureUrl(sender.getPictureUrl());
        builder.withProfileId(sender.getProfileId());
        builder.withVerified(sender.isVerified());
        stickerItem.setSenderInfo(builder.build());
        addItem(stickerItem);
        return stickerItem;
    }

    @Override
    public void advanceSyncWindow() {
        // Calls the base advance first, then reads the previous and last sync times as the bounds
        // of the window.
        super.advanceSyncWindow();

        MetadataContainer r = metadataRef.get();
        if (r == null) {
            return;
        }

        long before = getPreviousSyncTime();
        long now = getLastSyncTime();

        int stickerGcedCount = r.getStickerGcedCount();

        for (StickerItem stickerItem : itemsByUpdateTime) {
            if (stickerItem.getRemovedTime() > 0 && 
                    stickerItem.getRemovedTime() < now && 
                    stickerItem.getRemovedTime() >= before) {
                // Each removed sticker adds one to the tally, whereas reactions add their item's
                // count.
                stickerGcedCount++;
            }
        };

        r.setStickerGcedCount(stickerGcedCount);
    }

    public int countStickers() {
        long now = getLastSyncTime();
        int count = 0;
        for (StickerItem stickerItem : itemsByUpdateTime) {
            // Skips stickers removed before the last sync; stickers that were never removed, or
            // were removed at or after it, count as live. Example: with the last sync at 200,
            // removed time 150 is skipped, while 250 or 0 is counted.
            if (stickerItem.getRemovedTime() != 0 && stickerItem.getRemovedTime() < now) {
                continue;
            }
            count++;
        }
        // Example: 3 live stickers plus a tally of 5 give 8.
        return count + metadataRef.asOptional().map(MetadataContainer::getStickerGcedCount).orElse(0);
    }

    @Override
    public String getContainerName() {
        return "sticker";
    }
}
