/*
 * Turns QueueItem objects into JSON objects and back. It also serves as the body mapper for single
 * items and, through ListSerializer, for lists of items. writeTo reads each value through a
 * QueueItem getter and stores it under a key. fromMap reads those same twelve keys into a new
 * ZalreTorQueueItemImpl, and each key matches the name of the field its setter fills. The song and
 * the parts are nested through SongMapper and QueueItemPartSerializer, so a whole item, parts
 * included, moves in one call.
 */
package app.social.party.item;

import com.misalia.shared.model.SongMapper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueueItemSerializer extends AbstractBodyMapper<QueueItem> {

    public static JsonObject toMap(QueueItem obj) {
        return writeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(QueueItem obj, MutableJsonObject json) {
        // json is checked before obj, so json must be non-null even when obj is null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }

        json.setString("key", obj.key());
        // Primitive fields use the Value setters. durationMs is a Long from getDuration and goes
        // through setLong, and fromMap reads it back with getLong.
        json.setLongValue("sortValue", obj.getSortValue());
        json.setLongValue("lastModificationTime", obj.getLastModificationTime());
        json.setIntValue("replicationHash", obj.getReplicationHash());
        json.setLongValue("removedTime", obj.getRemovedTime());
        json.setLong("durationMs", obj.getDuration());
        // The song is written as a nested object built by SongMapper, and the parts as an array
        // built by QueueItemPartSerializer; fromMap reverses them with toObject and toList.
        json.setObject("song", SongMapper.fromObject(obj.getSong()));
        json.setBooleanValue("playing", obj.isPlaying());
        json.setBooleanValue("coverReady", obj.isDownloaded());
        json.setString("creatorParticipantKey", obj.getId());
        json.setBooleanValue("offlineDisabled", obj.isPlayable());
        json.setArray("parts", QueueItemPartSerializer.fromList(obj.parts()));
        return json;
    }


    public static QueueItem fromMap(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Always yields ZalreTorQueueItemImpl. Because its equals requires the exact class, a
        // deserialized item never equals, by that equals, an item of another QueueItem
        // implementation.
        ZalreTorQueueItemImpl obj = new ZalreTorQueueItemImpl();
        obj.setKey(json.getString("key"));
        obj.setSortValue(json.getLongValue("sortValue"));
        obj.setLastModificationTime(json.getLongValue("lastModificationTime"));
        obj.setReplicationHash(json.getIntValue("replicationHash"));
        obj.setRemovedTime(json.getLongValue("removedTime"));
        obj.setDurationMs(json.getLong("durationMs"));
        obj.setSong(SongMapper.toObject(json.getObject("song")));
        obj.setPlaying(json.getBooleanValue("playing"));
        obj.setCoverReady(json.getBooleanValue("coverReady"));
        obj.setCreatorParticipantKey(json.getString("creatorParticipantKey"));
        obj.setOfflineDisabled(json.getBooleanValue("offlineDisabled"));
        obj.setParts(QueueItemPartSerializer.toList(json.getArray("parts")));
        return obj;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<QueueItem> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (QueueItem obj : objList) {
            // Each item becomes its own JSON object in list order. A null item is passed on as
            // toMap's null result.
            array.addObject(toMap(obj));
        }

        return array;
    }

    public static List<QueueItem> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<QueueItem> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.getObject(i)));
        }

        // The list is unmodifiable, so items read from JSON cannot be added to or removed from it
        // afterwards. An empty array gives an empty list.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public QueueItem mapObject(JsonDocument document) {
        return fromMap(document.getObject());
    }

    @Override
    public String objectToString(QueueItem object) {
        // object must be non-null, because toMap returns null for null and toString is then called
        // on that result.
        return toMap(object).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<QueueItem>> {
        @Override
        public List<QueueItem> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<QueueItem> object) {
            // object must be non-null, because fromList returns null for a null list.
            return fromList(object).toString();
        }
    }

}
