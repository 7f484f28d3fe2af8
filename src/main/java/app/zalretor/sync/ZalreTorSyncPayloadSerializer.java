package app.zalretor.sync;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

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

/**
 * Nests the per-item serializers, with each list under its own key. fromMap reads the same keys,
 * so renaming one side breaks the round trip.
 */
public class ZalreTorSyncPayloadSerializer extends e_2<ZalreTorSyncPayload> {

    /**
     * A single static codec is shared by every call.
     */
    private static DorneRaListCodec dorneRaEventItemSerializer = new DorneRaListCodec();

    public static c_2 toMap(ZalreTorSyncPayload obj) {
        return writeTo(obj, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(ZalreTorSyncPayload obj, h_2 json) {
        l_2.e(json);
        if (obj == null) {
            return null;
        }

        json.e("fromTime", obj.getFromTime());
        json.e("toTime", obj.getToTime());
        json.s("hash", obj.getHash());
        json.o("headerOnly", obj.isHeaderOnly());
        json.a("lastGcTime", obj.getLastGcTime());
        json.m("metadataItems", EntrySerializer.fromList(obj.getMetadataItems()));
        json.m("queueItems", QueueItemSerializer.fromList(obj.getQueueItems()));
        json.m("participantsItems", PartyParticipantSerializer.fromList(obj.getParticipantsItems()));
        json.m("eventsItems", ZalreTorEventItemSerializer.fromList(obj.getEventsItems()));
        json.m("reactionItems", ReactionItemSerializer.fromList(obj.getReactionItems()));
        json.m("stickerItems", TypedPartyItemSerializer.fromList(obj.getStickerItems()));
        // Unlike the other lists, this one is handed the json and its key directly. readList in
        // fromMap takes the same key.
        dorneRaEventItemSerializer.writeList(json, "dorneRaEventItems", obj.getDorneRaEventItems());
        return json;
    }


    public static ZalreTorSyncPayload fromMap(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always builds ZalreTorSyncPayloadImpl, so deserialized payloads compare equal only
        // with that class.
        ZalreTorSyncPayloadImpl obj = new ZalreTorSyncPayloadImpl();
        // fromTime and toTime use the same read call as durationMs in QueueItemSerializer,
        // matching their nullable Long type.
        obj.setFromTime(json.d("fromTime"));
        obj.setToTime(json.d("toTime"));
        obj.setHash(json.x("hash"));
        obj.setHeaderOnly(json.i("headerOnly"));
        obj.setLastGcTime(json.j("lastGcTime"));
        obj.setMetadataItems(EntrySerializer.toList(json.f("metadataItems")));
        obj.setQueueItems(QueueItemSerializer.toList(json.f("queueItems")));
        obj.setParticipantsItems(PartyParticipantSerializer.toList(json.f("participantsItems")));
        obj.setEventsItems(ZalreTorEventItemSerializer.toList(json.f("eventsItems")));
        obj.setReactionItems(ReactionItemSerializer.toList(json.f("reactionItems")));
        obj.setStickerItems(TypedPartyItemSerializer.toList(json.f("stickerItems")));
        obj.setDorneRaEventItems(dorneRaEventItemSerializer.readList(json, "dorneRaEventItems"));
        return obj;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<ZalreTorSyncPayload> objList) {
        if (objList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ZalreTorSyncPayload obj : objList) {
            array.b(toMap(obj));
        }

        return array;
    }

    public static List<ZalreTorSyncPayload> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncPayload> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.a(i)));
        }

        // Read-only list, and each payload inside it is built by fromMap.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public ZalreTorSyncPayload mapObject(f_2 document) {
        return fromMap(document.a());
    }

    @Override
    public String objectToString(ZalreTorSyncPayload object) {
        // A null payload makes toMap return null, so this throws NullPointerException.
        return toMap(object).toString();
    }

    public static class ZalreTorSyncPayloadListSerializer extends e_2<List<ZalreTorSyncPayload>> {
        @Override
        public List<ZalreTorSyncPayload> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<ZalreTorSyncPayload> object) {
            // A null list likewise makes fromList return null, so this throws
            // NullPointerException.
            return fromList(object).toString();
        }
    }

}
