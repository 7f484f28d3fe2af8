package e.a.d.g0.serializer;

import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.h_2;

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
     * One cache per item kind, each counting hits and misses under its own name. The caches live
     * as long as this serializer, so items equal to ones already seen reuse the earlier result
     * instead of being converted again.
     */
    private final CachingSerializer<MetadataItemInfo> metadataCache =
            new CachingSerializer<>("metadata", EntrySerializer::serialize);
    private final CachingSerializer<PartyParticipant> participantsCache =
            new CachingSerializer<>("participants", PartyParticipantSerializer::serialize);
    private final CachingSerializer<QueueItem> queueCache =
            new CachingSerializer<>("queue", QueueItemSerializer::serialize);
    private final CachingSerializer<ZalreTorEventItemInfo> chatCache =
            new CachingSerializer<>("chat", ZalreTorEventItemSerializer::serialize);
    private final CachingSerializer<ReactionItem> reactionsCache =
            new CachingSerializer<>("reactions", ReactionItemSerializer::serialize);
    private final CachingSerializer<StickerItem> stickersCache =
            new CachingSerializer<>("stickers", TypedPartyItemSerializer::serialize);
    private final CachingSerializer<DorneRaEventItem> dorneRaCache =
            new CachingSerializer<>("dorneRa", DorneRaDataMapper::serialize);

    @Override
    public c_2 serialize(ZalreTorSyncPayload socialSyncPayload) {
        // A null payload yields null, and serializeAll passes that null on for the element.
        if (socialSyncPayload == null) {
            return null;
        }

        // A new result is built for every payload; only item conversions are shared through the
        // caches.
        h_2 result = factory.b();
        result.e("fromTime", socialSyncPayload.getFromTime());
        result.e("toTime", socialSyncPayload.getToTime());
        result.s("hash", socialSyncPayload.getHash());
        result.o("headerOnly", socialSyncPayload.isHeaderOnly());
        result.a("lastGcTime", socialSyncPayload.getLastGcTime());
        // Each list goes through its cache's serializeAll, so a null list gives null under that
        // key rather than an empty list.
        result.m("metadataItems", metadataCache.serializeAll(socialSyncPayload.getMetadataItems()));
        result.m("queueItems", queueCache.serializeAll(socialSyncPayload.getQueueItems()));
        result.m("participantsItems", participantsCache.serializeAll(socialSyncPayload.getParticipantsItems()));
        result.m("eventsItems", chatCache.serializeAll(socialSyncPayload.getEventsItems()));
        result.m("reactionItems", reactionsCache.serializeAll(socialSyncPayload.getReactionItems()));
        result.m("stickerItems", stickersCache.serializeAll(socialSyncPayload.getStickerItems()));
        result.m("dorneRaEventItems", dorneRaCache.serializeAll(socialSyncPayload.getDorneRaEventItems()));

        return result;
    }
}
