/*
 * Turns one ZalreTorSyncPayload into a JSON object. The header fields (time range, hash,
 * headerOnly flag, last GC time) are copied directly, and each of the seven item lists becomes an
 * array through its own CachingSerializer. The caches are instance fields, so an item seen again
 * in a later payload handled by the same serializer returns the JSON built the first time.
 * SyncRequestSerializer drives this through serializeAll for each payload it holds.
 */
package e.a.d.g0.serializer;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.social.party.item.EntrySerializer;
import app.social.party.item.MetadataItemInfo;
import app.social.party.item.PartyParticipant;
import app.social.party.item.PartyParticipantSerializer;
import app.social.party.item.QueueItem;
import app.social.party.item.QueueItemSerializer;
import app.social.party.item.ReactionItem;
import app.social.party.item.ReactionItemSerializer;
import app.social.party.item.ZalreTorEventItemInfo;
import app.social.party.item.ZalreTorEventItemSerializer;
import app.social.party.item.StickerItem;
import app.social.party.item.TypedPartyItemSerializer;
import e.a.d.g0.r2.dornera.DorneRaEventItem;
import app.dornera.mapper.DorneRaDataMapper;
import app.zalretor.sync.ZalreTorSyncPayload;

/**
 * The protocol serializer.
 */
public class SyncResponseSerializer extends AbstractCollectionSerializer<ZalreTorSyncPayload> {
    /**
     * The first argument names the metric keys, and the method reference is the Converter run on a
     * cache miss; metadata items therefore count under scratch.serializer.cache.metadata.hit and
     * .miss.
     */
    private final CachingSerializer<MetadataItemInfo> metadataCache =
            new CachingSerializer<>("metadata", EntrySerializer::serialize);
    private final CachingSerializer<PartyParticipant> participantsCache =
            new CachingSerializer<>("participants", PartyParticipantSerializer::serialize);
    private final CachingSerializer<QueueItem> queueCache =
            new CachingSerializer<>("queue", QueueItemSerializer::toMap);
    private final CachingSerializer<ZalreTorEventItemInfo> chatCache =
            new CachingSerializer<>("chat", ZalreTorEventItemSerializer::toMap);
    private final CachingSerializer<ReactionItem> reactionsCache =
            new CachingSerializer<>("reactions", ReactionItemSerializer::serialize);
    private final CachingSerializer<StickerItem> stickersCache =
            new CachingSerializer<>("stickers", TypedPartyItemSerializer::toMap);
    private final CachingSerializer<DorneRaEventItem> dorneRaCache =
            new CachingSerializer<>("dorneRa", DorneRaDataMapper::serialize);

    @Override
    public JsonObject serialize(ZalreTorSyncPayload socialSyncPayload) {
        // A null payload yields null, which serializeAll hands to addObject as is.
        if (socialSyncPayload == null) {
            return null;
        }

        MutableJsonObject result = factory.create();
        result.setLong("fromTime", socialSyncPayload.getFromTime());
        result.setLong("toTime", socialSyncPayload.getToTime());
        result.setIntValue("hash", socialSyncPayload.getHash());
        result.setBooleanValue("headerOnly", socialSyncPayload.isHeaderOnly());
        result.setLongValue("lastGcTime", socialSyncPayload.getLastGcTime());
        // Any list may be null, in which case serializeAll returns null and setArray receives that
        // for the field.
        result.setArray("metadataItems", metadataCache.serializeAll(socialSyncPayload.getMetadataItems()));
        result.setArray("queueItems", queueCache.serializeAll(socialSyncPayload.getQueueItems()));
        result.setArray("participantsItems", participantsCache.serializeAll(socialSyncPayload.getParticipantsItems()));
        // The eventsItems field is filled through the cache named chat.
        result.setArray("eventsItems", chatCache.serializeAll(socialSyncPayload.getEventsItems()));
        result.setArray("reactionItems", reactionsCache.serializeAll(socialSyncPayload.getReactionItems()));
        result.setArray("stickerItems", stickersCache.serializeAll(socialSyncPayload.getStickerItems()));
        result.setArray("dorneRaEventItems", dorneRaCache.serializeAll(socialSyncPayload.getDorneRaEventItems()));

        return result;
    }
}
