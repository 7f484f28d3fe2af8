/*
 * Converts ZalreTorSyncPayload to and from JSON, writing five scalar keys and seven item lists.
 * Six of the lists go through the static fromList and toList helpers of a per-type serializer.
 * dorneRaEventItems is instead written and read by a shared DorneRaListCodec, which takes the JSON
 * object and key itself. fromMap mirrors writeTo key for key. The list helpers and ListSerializer
 * apply both to arrays of payloads, and ZalreTorSyncRequestSerializer nests this class for a
 * request's payloads.
 */
package app.zalretor.sync;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import app.dornera.mapper.DorneRaListCodec;
import app.social.party.item.EntrySerializer;
import app.social.party.item.PartyParticipantSerializer;
import app.social.party.item.QueueItemSerializer;
import app.social.party.item.ReactionItemSerializer;
import app.social.party.item.ZalreTorEventItemSerializer;
import app.social.party.item.TypedPartyItemSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZalreTorSyncPayloadSerializer extends AbstractBodyMapper<ZalreTorSyncPayload> {

    /**
     * One codec instance is shared by every call. Its writeList and readList take the target
     * object and key directly, unlike the other item serializers, which return an array for the
     * caller to set.
     */
    private static DorneRaListCodec dorneRaEventItemSerializer = new DorneRaListCodec();

    public static JsonObject toMap(ZalreTorSyncPayload obj) {
        return writeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(ZalreTorSyncPayload obj, MutableJsonObject json) {
        // json is checked before obj, so it must be non-null even when obj is null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }

        // fromTime and toTime are Long and go through setLong. The primitive lastGcTime uses
        // setLongValue.
        json.setLong("fromTime", obj.getFromTime());
        json.setLong("toTime", obj.getToTime());
        json.setIntValue("hash", obj.getHash());
        json.setBooleanValue("headerOnly", obj.isHeaderOnly());
        json.setLongValue("lastGcTime", obj.getLastGcTime());
        json.setArray("metadataItems", EntrySerializer.fromList(obj.getMetadataItems()));
        // QueueItemSerializer.fromList returns null for a null list, and that null is what
        // setArray receives here.
        json.setArray("queueItems", QueueItemSerializer.fromList(obj.getQueueItems()));
        json.setArray("participantsItems", PartyParticipantSerializer.fromList(obj.getParticipantsItems()));
        json.setArray("eventsItems", ZalreTorEventItemSerializer.fromList(obj.getEventsItems()));
        json.setArray("reactionItems", ReactionItemSerializer.fromList(obj.getReactionItems()));
        json.setArray("stickerItems", TypedPartyItemSerializer.fromList(obj.getStickerItems()));
        // Written last, and fromMap reads it back from the same key through readList.
        dorneRaEventItemSerializer.writeList(json, "dorneRaEventItems", obj.getDorneRaEventItems());
        return json;
    }


    public static ZalreTorSyncPayload fromMap(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Always builds ZalreTorSyncPayloadImpl, so deserialized payloads compare equal only
        // with that class.
        ZalreTorSyncPayloadImpl obj = new ZalreTorSyncPayloadImpl();
        obj.setFromTime(json.getLong("fromTime"));
        obj.setToTime(json.getLong("toTime"));
        obj.setHash(json.getIntValue("hash"));
        obj.setHeaderOnly(json.getBooleanValue("headerOnly"));
        obj.setLastGcTime(json.getLongValue("lastGcTime"));
        obj.setMetadataItems(EntrySerializer.toList(json.getArray("metadataItems")));
        obj.setQueueItems(QueueItemSerializer.toList(json.getArray("queueItems")));
        obj.setParticipantsItems(PartyParticipantSerializer.toList(json.getArray("participantsItems")));
        obj.setEventsItems(ZalreTorEventItemSerializer.toList(json.getArray("eventsItems")));
        obj.setReactionItems(ReactionItemSerializer.toList(json.getArray("reactionItems")));
        obj.setStickerItems(TypedPartyItemSerializer.toList(json.getArray("stickerItems")));
        // The codec reads straight from json by key, rather than from an array fetched here first.
        obj.setDorneRaEventItems(dorneRaEventItemSerializer.readList(json, "dorneRaEventItems"));
        return obj;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<ZalreTorSyncPayload> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ZalreTorSyncPayload obj : objList) {
            array.addObject(toMap(obj));
        }

        return array;
    }

    public static List<ZalreTorSyncPayload> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncPayload> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Each element becomes a new ZalreTorSyncPayloadImpl, or null where getObject yields
            // null, since fromMap returns null for null.
            objList.add(fromMap(array.getObject(i)));
        }

        // The list is unmodifiable and keeps the array's order. An empty array gives an empty
        // list.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public ZalreTorSyncPayload mapObject(JsonDocument document) {
        return fromMap(document.getObject());
    }

    @Override
    public String objectToString(ZalreTorSyncPayload object) {
        // object must be non-null, because toMap returns null for null and toString is then called
        // on that result.
        return toMap(object).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<ZalreTorSyncPayload>> {
        @Override
        public List<ZalreTorSyncPayload> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<ZalreTorSyncPayload> object) {
            // object must be non-null, because fromList returns null for a null list and toString
            // is then called on it.
            return fromList(object).toString();
        }
    }

}
