/*
 * Converts speakers to and from the scratch JSON types, one at a time or as lists. The instance
 * methods map the body of a single speaker, ListMapper does the same for a JSON array, and both
 * delegate to the static helpers. Reading builds a fresh DorneRaSpeakerImpl, and writing fills a
 * new object from the scratch JSON factory. A null input on either side gives null.
 */
package com.misalia.shared.model.dornera;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts a speaker to and from JSON under the keys "hostname" and "ownerParticipantKey".
 */
public class DorneRaSpeakerMapper extends AbstractBodyMapper<DorneRaSpeaker> {

    /**
     * Body mapper for a whole list: the body is read as a JSON array and written through fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<DorneRaSpeaker>> {
        @Override
        public List<DorneRaSpeaker> mapObject(JsonDocument document) {
            return DorneRaSpeakerMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<DorneRaSpeaker> list) {
            return DorneRaSpeakerMapper.fromList(list).toString();
        }

    }

    public static JsonArray fromList(List<DorneRaSpeaker> list) {
        if (list == null) {
            return null;
        }
        // A fresh mutable array from the configured factory; elements are added in list order.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (DorneRaSpeaker o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(DorneRaSpeaker o) {
        return fromObject(o, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<DorneRaSpeaker> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Elements are read by index in array order, and the result is wrapped so callers cannot
        // modify it.
        List<DorneRaSpeaker> list = new ArrayList<DorneRaSpeaker>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static DorneRaSpeaker toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Built with setters rather than the Builder, and the JSON keys match those that
        // fromObject writes.
        DorneRaSpeakerImpl speaker = new DorneRaSpeakerImpl();
        speaker.setHostname(jsonObject.getString("hostname"));
        speaker.setOwnerParticipantKey(jsonObject.getString("ownerParticipantKey"));
        return speaker;
    }

    @Override
    public DorneRaSpeaker mapObject(JsonDocument document) {
        return DorneRaSpeakerMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(DorneRaSpeaker o) {
        return DorneRaSpeakerMapper.fromObject(o).toString();
    }

    /**
     * A null speaker returns null before anything is written to the target.
     */
    public static JsonObject fromObject(DorneRaSpeaker o, MutableJsonObject jsonObject) {
        // The target is checked before the speaker, so this check applies even when the speaker is
        // null.
        Validate.notNull(jsonObject);
        if (o == null) {
            return null;
        }
        jsonObject.setString("hostname", o.hostname());
        jsonObject.setString("ownerParticipantKey", o.ownerParticipantKey());
        return jsonObject;
    }

}
