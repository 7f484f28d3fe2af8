/*
 * Converts event items to JSON and back. serializeInto and deserialize handle the envelope fields
 * (key, sort and timing values, replication hash, type and creator key) and pass the payload to
 * serializeData or deserializeData, which switch on the event type to pick a per-type mapper. Both
 * switches cover the same fifteen types, each handled by the same mapper class in both directions,
 * and every other type goes through DorneRaEventMapper, so a new type needs a case in both
 * switches. fromList and toList apply the single-item methods per element, and the instance
 * methods expose them to AbstractBodyMapper.
 */
package app.dornera.mapper;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import e.a.d.g0.r2.dornera.DorneRaEvent;
import e.a.d.g0.r2.dornera.DorneRaEventItem;
import e.a.d.g0.r2.dornera.DorneRaEventItemImpl;
import e.a.d.g0.r2.dornera.DorneRaEventMapper;
import e.a.d.g0.r2.dornera.DorneRaEventType;

import app.dornera.event.LeaveEvent;
import app.dornera.event.LeaveEventMapper;
import app.dornera.event.MembersEvent;
import app.dornera.event.MembersEventMapper;
import app.dornera.event.DorneRaAbortEvent;
import app.dornera.event.DorneRaAcceptEvent;
import app.dornera.event.DorneRaAcceptEventSerializer;
import app.dornera.event.DorneRaDetectionEvent;
import app.dornera.event.DorneRaDetectionEventSerializer;
import app.dornera.event.DorneRaJoinEvent;
import app.dornera.event.DorneRaRejectEvent;
import app.dornera.event.DorneRaRejectMapper;
import app.dornera.event.DorneRaRequestAbortedEvent;
import app.dornera.event.DorneRaRequestAbortedMapper;
import app.dornera.event.DorneRaRequestEvent;
import app.dornera.event.DorneRaRequestIdSerializer;
import app.dornera.event.DorneRaRequestReference;
import app.dornera.event.DorneRaRequestReferenceSerializer;
import app.dornera.event.DorneRaResultsEvent;
import app.dornera.event.DorneRaResultsEventSerializer;
import app.dornera.event.DorneRaUpdateMapper;
import app.dornera.event.ProgressEvent;
import app.dornera.event.ProgressEventMapper;
import app.dornera.event.ReasonEventMapper;
import app.dornera.event.SpeakersEvent;
import app.dornera.event.SpeakersEventMapper;
import app.dornera.event.SpeakersSessionEvent;
import app.dornera.event.SpeakersSessionMapper;
import app.dornera.event.StartEvent;
import app.dornera.event.StartEventMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps a DorneRaEventItem: envelope fields plus a "data" payload whose mapper is chosen by the
 * item's "type".
 */
public class DorneRaDataMapper extends AbstractBodyMapper<DorneRaEventItem> {

    /**
     * Reads the payload with the mapper for the given type, the inverse of serializeData's
     * matching case. The result's class is whatever that mapper builds, not necessarily the class
     * that was written; for REJECT, REQUEST_ABORTED and UPDATE it is DorneRaDataEventReject,
     * DorneRaDataEventRequestAborted and DorneRaDataEventUpdate.
     */
    private static DorneRaEvent deserializeData(DorneRaEventType type, JsonObject node) {
        DorneRaEvent event = null;
        switch(type) {
            case REQUEST:
                event = DorneRaRequestIdSerializer.readFrom(node);
                break;
            case REQUEST_REFERENCE:
                event = DorneRaRequestReferenceSerializer.readFrom(node);
                break;
            case ACCEPT:
                event = DorneRaAcceptEventSerializer.readFrom(node);
                break;
            case REJECT:
                event = DorneRaRejectMapper.deserialize(node);
                break;
            case START:
                event = StartEventMapper.fromMap(node);
                break;
            // JOIN goes through SpeakersSessionMapper in both directions; UPDATE, below, uses
            // DorneRaUpdateMapper instead.
            case JOIN:
                event = SpeakersSessionMapper.fromMap(node);
                break;
            case UPDATE:
                event = DorneRaUpdateMapper.deserialize(node);
                break;
            case LEAVE:
                event = LeaveEventMapper.fromMap(node);
                break;
            case MEMBERS:
                event = MembersEventMapper.fromMap(node);
                break;
            case SPEAKERS:
                event = SpeakersEventMapper.fromMap(node);
                break;
            case DETECTION:
                event = DorneRaDetectionEventSerializer.readFrom(node);
                break;
            case PROGRESS:
                event = ProgressEventMapper.fromMap(node);
                break;
            case REQUEST_ABORTED:
                event = DorneRaRequestAbortedMapper.deserialize(node);
                break;
            // SESSION_ABORTED is read with ReasonEventMapper and written from a DorneRaAbortEvent,
            // separately from REQUEST_ABORTED above.
            case SESSION_ABORTED:
                event = ReasonEventMapper.fromMap(node);
                break;
            case RESULTS:
                event = DorneRaResultsEventSerializer.readFrom(node);
                break;
            // Types without their own case fall back to the generic DorneRaEventMapper, both
            // here and when writing.
            default:
                event = DorneRaEventMapper.fromNode(node);
        }
        return event;
    }

    /**
     * Writes into a new object from the shared JSON factory; a null item yields null.
     */
    public static JsonObject serialize(DorneRaEventItem data) {
        return serializeInto(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(DorneRaEventItem data, MutableJsonObject jsonObject) {
        // The target is validated before the null-item check, so it is checked even when nothing
        // is written.
        Validate.notNull(jsonObject);
        if (null == data) {
            return null;
        }

        // Envelope fields are written under the same keys and numeric widths that deserialize
        // reads: sortValue, lastModificationTime and removedTime as longs, and replicationHash as
        // an int. Changing a key or width on one side only breaks the round trip.
        jsonObject.setString("key", data.key());
        jsonObject.setLongValue("sortValue", data.getSortValue());
        jsonObject.setLongValue("lastModificationTime",  data.getLastModificationTime());
        jsonObject.setIntValue("replicationHash", data.getReplicationHash());
        jsonObject.setLongValue("removedTime", data.getRemovedTime());
        // Written as the type's value string and read back through DorneRaEventType.fromValue,
        // so the two must stay inverse.
        jsonObject.setString("type", data.type().getValue());

        DorneRaEvent event = data.data();

        // type() is read again here, so the payload is written with the mapper for the same type
        // recorded under "type" above, which is what lets deserialize pick the matching reader.
        jsonObject.setObject("data", serializeData(data.type(), event));
        jsonObject.setString("creatorParticipantKey", data.getCreatorParticipantKey());

        return jsonObject;
    }

    /**
     * Picks the writer for the type and casts the payload to the interface that writer accepts, so
     * data() must implement the interface matching type(), otherwise the cast throws
     * ClassCastException. For example, a REJECT item holding a DorneRaDataEventReject with request
     * id "r1" is written by DorneRaRejectMapper.serialize as an object with "requestId" "r1" and
     * its reason.
     */
    private static JsonObject serializeData(DorneRaEventType type, DorneRaEvent event) {
        JsonObject jsonObject;
        switch(type) {
            case REQUEST:
                jsonObject = DorneRaRequestIdSerializer.toNode((DorneRaRequestEvent) event);
                break;
            case REQUEST_REFERENCE:
                jsonObject = DorneRaRequestReferenceSerializer.toNode((DorneRaRequestReference) event);
                break;
            case ACCEPT:
                jsonObject = DorneRaAcceptEventSerializer.toNode((DorneRaAcceptEvent) event);
                break;
            case REJECT:
                jsonObject = DorneRaRejectMapper.serialize((DorneRaRejectEvent) event);
                break;
            case START:
                jsonObject = StartEventMapper.toMap((StartEvent) event);
                break;
            case JOIN:
                jsonObject = SpeakersSessionMapper.toMap((DorneRaJoinEvent) event);
                break;
            case UPDATE:
                jsonObject = DorneRaUpdateMapper.serialize((SpeakersSessionEvent) event);
                break;
            case LEAVE:
                jsonObject = LeaveEventMapper.toMap((LeaveEvent) event);
                break;
            case MEMBERS:
                jsonObject = MembersEventMapper.toMap((MembersEvent) event);
                break;
            case SPEAKERS:
                jsonObject = SpeakersEventMapper.toMap((SpeakersEvent) event);
                break;
            case DETECTION:
                jsonObject = DorneRaDetectionEventSerializer.toNode((DorneRaDetectionEvent) event);
                break;
            case PROGRESS:
                jsonObject = ProgressEventMapper.toMap((ProgressEvent) event);
                break;
            case REQUEST_ABORTED:
                jsonObject = DorneRaRequestAbortedMapper.serialize((DorneRaRequestAbortedEvent) event);
                break;
            case SESSION_ABORTED:
                jsonObject = ReasonEventMapper.toMap((DorneRaAbortEvent) event);
                break;
            case RESULTS:
                jsonObject = DorneRaResultsEventSerializer.toNode((DorneRaResultsEvent) event);
                break;
            default:
                jsonObject = DorneRaEventMapper.toNode(event);
        }
        return jsonObject;
    }

    /**
     * Rebuilds the envelope into a new DorneRaEventItemImpl, then the payload. The type must be
     * resolved before "data" is read, because deserializeData needs it to choose a reader.
     */
    public static DorneRaEventItem deserialize(JsonObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        DorneRaEventItemImpl data = new DorneRaEventItemImpl();

        data.setKey(jsonObject.getString("key"));
        data.setSortValue( jsonObject.getLongValue("sortValue"));
        data.setLastModificationTime(jsonObject.getLongValue("lastModificationTime"));
        data.setReplicationHash(jsonObject.getIntValue("replicationHash"));
        data.setRemovedTime(jsonObject.getLongValue("removedTime"));

        // The resolved type is stored on the item and also drives the payload reader just below,
        // so the item's type and the payload's class come from one value.
        DorneRaEventType type = DorneRaEventType.fromValue(jsonObject.getStringOrEmpty("type"));
        data.setType(type);

        // For an item whose type resolves to REJECT and whose "data" holds requestId and reason,
        // the payload comes back as a DorneRaDataEventReject with those two strings.
        DorneRaEvent event = deserializeData(type, jsonObject.getObject("data"));
        data.setData(event);

        // The creator key is a plain envelope field, so reading it last does not depend on the
        // payload.
        data.setCreatorParticipantKey(jsonObject.getString("creatorParticipantKey"));

        return data;
    }

    /**
     * Null input returns null; otherwise each item becomes one array element, in list order,
     * through serialize.
     */
    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaEventItem> dataList) {
        if (null == dataList) {
            return null;
        }
        MutableJsonArray jsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaEventItem data: dataList) {
            jsonArray.addObject(serialize(data));
        }
        return jsonArray;
    }

    /**
     * Reads each element with deserialize in index order and returns an unmodifiable list; an
     * empty array gives an empty list and a null array gives null.
     */
    public static List<DorneRaEventItem> toList(com.dralanor.scratch.json.JsonArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<DorneRaEventItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DorneRaEventItem data = DorneRaDataMapper.deserialize(jsonArray.getObject(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Reads one item from the document's top-level object.
     */
    @Override
    public DorneRaEventItem mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaEventItem object) {
        return serialize(object).toString();
    }
}
