/*
 * Converts device results between objects and JSON objects. toNode makes a fresh object from the
 * ScratchConfiguration factory and fills it through writeTo. fromNode builds a DorneRaResultImpl
 * from the three keys. fromList and toList apply these element by element. The outer class and
 * DorneRaResultListMapper hand a document's root object or root array to those methods.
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
 * Maps DorneRaResult under deviceId, delta and probability. Both directions must use the same
 * key strings.
 */
public class DorneRaResultMapper extends AbstractBodyMapper<DorneRaResult> {
    public static JsonObject toNode(DorneRaResult dorneRaResult) {
        return writeTo(dorneRaResult, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(DorneRaResult dorneRaResult, MutableJsonObject target) {
        // target is checked before the null-result return, so the check runs even when the result
        // is null.
        Validate.notNull(target);

        if (dorneRaResult == null) {
            return null;
        }

        // Example: device "d2", delta 0.25 and probability 0.9 are written as deviceId "d2", delta
        // 0.25 and probability 0.9.
        target.setString("deviceId", dorneRaResult.deviceId());
        target.setDouble("delta", dorneRaResult.getDelta());
        target.setDouble("probability", dorneRaResult.getProbability());

        return target;
    }

    public static DorneRaResult fromNode(JsonObject source) {
        if (source == null) {
            return null;
        }

        DorneRaResultImpl dorneRaResult = new DorneRaResultImpl();

        dorneRaResult.setDevice(source.getString("deviceId"));
        dorneRaResult.setDelta(source.getDouble("delta"));
        dorneRaResult.setProbability(source.getDouble("probability"));

        return dorneRaResult;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaResult> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaResult node : list) {
            // A null element makes toNode return null, and that null is added to the array as it
            // is.
            array.addObject(toNode(node));
        }
        return array;
    }

    public static List<DorneRaResult> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaResult> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.getObject(i)));
        }
        // The list cannot be modified, and a null array element stays a null entry.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaResult mapObject(JsonDocument jsonDocument) {
        return fromNode(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaResult dorneRaResult) {
        // Needs a non-null result, since toNode returns null for null before toString runs.
        return toNode(dorneRaResult).toString();
    }

    public static class DorneRaResultListMapper extends AbstractBodyMapper<List<DorneRaResult>> {
        @Override
        public List<DorneRaResult> mapObject(JsonDocument jsonDocument) {
            return DorneRaResultMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaResult> dorneRaResults) {
            // Needs a non-null list, since fromList returns null for null.
            return DorneRaResultMapper.fromList(dorneRaResults).toString();
        }
    }
}
