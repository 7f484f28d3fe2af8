/*
 * Converts result models to and from JSON through the scratch body-mapper base. It handles one
 * model, or a JSON array of models through the nested list mapper. writeTo fills five keys
 * (calculatedDelta, results, discardedResults, sources and isAcceptable), and readFrom reads the
 * same keys back into a new TimeSyncResultModelImpl, so the two must stay in step. Nested result
 * lists go through TimeSyncResultMapper and source names through the string array converters. In
 * the static helpers, a null model, object, list or array maps to null in either direction.
 */
package app.timesync.result;

import com.misalia.shared.model.TimeSyncResultMapper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeSyncResultModelMapper extends AbstractBodyMapper<TimeSyncResultModel> {

    /**
     * Handles a top-level JSON array and maps each element with the single-model helpers of the
     * outer class.
     */
    public static class TimeSyncResultListMapper extends AbstractBodyMapper<List<TimeSyncResultModel>> {

        @Override
        public String objectToString(List<TimeSyncResultModel> data) {
            JsonArray array = TimeSyncResultModelMapper.fromList(data);
            return array.toString();
        }

        @Override
        public List<TimeSyncResultModel> mapObject(JsonDocument doc) {
            return toList(doc.getArray());
        }
    }

    public static JsonObject toMessage(TimeSyncResultModel response) {
        // Each call starts from a fresh mutable object made by the configured JSON factory.
        return writeTo(response, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(TimeSyncResultModel model, MutableJsonObject jsonObject) {
        // The target is checked before the model, so a null target fails even when the model is
        // null.
        Validate.notNull(jsonObject);
        if (model == null) {
            return null;
        }
        jsonObject.setLongValue("calculatedDelta", model.getCalculatedDelta());
        jsonObject.setArray("results", TimeSyncResultMapper.fromList(model.results()));
        jsonObject.setArray("discardedResults", TimeSyncResultMapper.fromList(model.getDiscardedResults()));
        jsonObject.setArray("sources", com.dralanor.scratch.json.util.JsonArrayConverters.fromStrings(model.getSources()));
        jsonObject.setBooleanValue("isAcceptable", model.isAcceptable());
        return jsonObject;
    }

    public static TimeSyncResultModel readFrom(JsonObject object) {
        // A null object yields JsonArray null model.
        if (object == null) {
            return null;
        }
        TimeSyncResultModelImpl model = new TimeSyncResultModelImpl();
        model.setCalculatedDelta(object.getLongValue("calculatedDelta"));
        model.setResults(TimeSyncResultMapper.toList(object.getArray("results")));
        model.setDiscardedResults(TimeSyncResultMapper.toList(object.getArray("discardedResults")));
        model.setSources(com.dralanor.scratch.json.util.JsonArrayConverters.toStrings(object.getArray("sources")));
        model.setAcceptable(object.getBooleanValue("isAcceptable"));
        return model;
    }


    /**
     * A null list maps to null. Each element goes through toMessage, so JsonArray null element is passed
     * on as null.
     */
    public static JsonArray fromList(List<TimeSyncResultModel> list) {
        if (list == null) {
            return null;
        }
        // The array comes from the same configured factory that toMessage uses for each object.
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (TimeSyncResultModel result : list) {
            JsonObject jsonObject = toMessage(result);
            array.addObject(jsonObject);
        }
        return array;
    }

    public static List<TimeSyncResultModel> toList(JsonArray arr) {
        if (arr == null) {
            return null;
        }
        // The result is unmodifiable. readFrom turns JsonArray null entry into JsonArray null model, so the list
        // may hold nulls.
        List<TimeSyncResultModel> list = new ArrayList<TimeSyncResultModel>();
        // An empty array leaves the loop unrun and yields an empty unmodifiable list.
        for (int index = 0; index < arr.size(); index++) {
            JsonObject jsonObj = arr.getObject(index);
            TimeSyncResultModel msg = readFrom(jsonObj);
            list.add(msg);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String objectToString(TimeSyncResultModel data) {
        JsonObject object = TimeSyncResultModelMapper.toMessage(data);
        return object.toString();
    }

    @Override
    public TimeSyncResultModel mapObject(JsonDocument doc) {
        // Expects the document root to be an object. The nested list mapper reads the root as an
        // array instead.
        return readFrom(doc.getObject());
    }


}
