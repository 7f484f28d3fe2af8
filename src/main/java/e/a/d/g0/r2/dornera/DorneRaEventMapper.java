/*
 * Converts events to JSON and back without carrying any data. toNode gives an empty object for a
 * non-null event and null for null, and fromNode turns any non-null object into a
 * DorneRaDataEvent. fromList and toList repeat this element by element. The outer class and
 * DorneRaEventListMapper apply it to a document's root object or root array.
 */
package e.a.d.g0.r2.dornera;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps DorneRaEvent with no fields on the wire: writing adds nothing to target, and reading
 * ignores the node's content.
 */
public class DorneRaEventMapper extends AbstractBodyMapper<DorneRaEvent> {
    public static JsonObject toNode(DorneRaEvent dorneRaEvent) {
        return writeTo(dorneRaEvent, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(DorneRaEvent dorneRaEvent, MutableJsonObject target) {
        // target is checked first, so the check runs even for a null event.
        Validate.notNull(target);

        if (dorneRaEvent == null) {
            return null;
        }

        // target comes back unchanged, so any keys it already held stay in place.
        return target;
    }

    public static DorneRaEvent fromNode(JsonObject source) {
        if (source == null) {
            return null;
        }

        // Every non-null node becomes a new DorneRaDataEvent, so other DorneRaEvent types do
        // not survive a round trip.
        DorneRaDataEvent dorneRaDataEvent = new DorneRaDataEvent();

        return dorneRaDataEvent;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaEvent> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaEvent node : list) {
            // Example: a list of two events gives an array of two empty objects, and toList reads
            // that array back as two DorneRaDataEvent instances that are equal to each other.
            array.addObject(toNode(node));
        }
        return array;
    }

    public static List<DorneRaEvent> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaEvent> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaEvent mapObject(JsonDocument jsonDocument) {
        return fromNode(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaEvent dorneRaEvent) {
        // Needs a non-null event, since toNode returns null for null before toString runs.
        return toNode(dorneRaEvent).toString();
    }

    public static class DorneRaEventListMapper extends AbstractBodyMapper<List<DorneRaEvent>> {
        @Override
        public List<DorneRaEvent> mapObject(JsonDocument jsonDocument) {
            return DorneRaEventMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaEvent> dorneRaEvents) {
            // Needs a non-null list, since fromList returns null for null.
            return DorneRaEventMapper.fromList(dorneRaEvents).toString();
        }
    }
}
