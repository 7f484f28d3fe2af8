/*
 * Converts progress records between objects and JSON objects. toNode makes a fresh object from the
 * ScratchConfiguration factory and fills it through writeTo. fromNode builds a DorneRaProgressImpl
 * and sets its four values from the node. fromList and toList apply these element by element. The
 * outer class and DorneRaProgressListMapper hand a document's root object or root array to those
 * methods.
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
 * Maps DorneRaProgress under deviceId, offset, percentage and error. writeTo and fromNode must
 * use the same key strings.
 */
public class DorneRaProgressMapper extends AbstractBodyMapper<DorneRaProgress> {
    public static JsonObject toNode(DorneRaProgress dorneRaProgress) {
        return writeTo(dorneRaProgress, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(DorneRaProgress dorneRaProgress, MutableJsonObject target) {
        // target is checked before the null-progress return, so the check runs even when the
        // progress is null.
        Validate.notNull(target);

        if (dorneRaProgress == null) {
            return null;
        }

        // Example: device "d1", offset 1.5, percentage 50.0 and error NONE are written as deviceId
        // "d1", offset 1.5, percentage 50.0 and error "NONE".
        target.setString("deviceId", dorneRaProgress.deviceId());
        target.setDouble("offset", dorneRaProgress.getOffset());
        target.setDouble("percentage", dorneRaProgress.getPercentage());
        // error is written by constant name, or null when unset. Renaming a DorneRaError
        // constant changes what is written and what can be read back.
        target.setString("error", (dorneRaProgress.getError() != null) ? dorneRaProgress.getError().name() : null);

        return target;
    }

    public static DorneRaProgress fromNode(JsonObject source) {
        if (source == null) {
            return null;
        }

        DorneRaProgressImpl dorneRaProgress = new DorneRaProgressImpl();

        dorneRaProgress.setDevice(source.getString("deviceId"));
        dorneRaProgress.setOffset(source.getDouble("offset"));
        dorneRaProgress.setPercentage(source.getDouble("percentage"));
        // error is looked up by constant name through EnumHelper.fromName over
        // DorneRaError.values(), which are the same names writeTo produces.
        dorneRaProgress.setError(com.dralanor.scratch.core.EnumHelper.fromName(DorneRaError.values(), source.getStringOrEmpty("error")));

        return dorneRaProgress;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<DorneRaProgress> list) {
        if (list == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (DorneRaProgress node : list) {
            // A null element makes toNode return null, and that null is what gets added to the
            // array.
            array.addObject(toNode(node));
        }
        return array;
    }

    public static List<DorneRaProgress> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<DorneRaProgress> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.getObject(i)));
        }
        // The list cannot be modified, and a null array element stays a null entry.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaProgress mapObject(JsonDocument jsonDocument) {
        return fromNode(jsonDocument.getObject());
    }

    @Override
    public String objectToString(DorneRaProgress dorneRaProgress) {
        // Needs non-null progress, since toNode returns null for null before toString runs.
        return toNode(dorneRaProgress).toString();
    }

    public static class DorneRaProgressListMapper extends AbstractBodyMapper<List<DorneRaProgress>> {
        @Override
        public List<DorneRaProgress> mapObject(JsonDocument jsonDocument) {
            return DorneRaProgressMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DorneRaProgress> dorneRaProgresses) {
            // Needs a non-null list, since fromList returns null for null.
            return DorneRaProgressMapper.fromList(dorneRaProgresses).toString();
        }
    }
}
