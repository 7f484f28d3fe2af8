/*
 * Converts fetch responses between JSON and StickersResponse values, where a response is an object
 * whose results key holds an array of stickers. Element work is handed to StickerConverter's list
 * helpers, so sticker fields are read and written exactly as they are there. The nested mapper and
 * the list helpers here handle documents holding an array of such response objects.
 */
package app.sticker;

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

public class StickersConverter extends AbstractBodyMapper<StickersResponse> {

    public static class StickersListConverter extends AbstractBodyMapper<List<StickersResponse>> {
        @Override
        public List<StickersResponse> mapObject(final JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(final List<StickersResponse> object) {
            return fromList(object).toString();
        }
    }

    /**
     * A null response gives null; otherwise the response is encoded into a fresh object from the
     * configured factory.
     */
    public static JsonObject toParseObject(final StickersResponse parseObject) {
        return encode(parseObject, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    public static JsonObject encode(final StickersResponse object, final MutableJsonObject json) {
        Validate.notNull(json);
        if (object == null) {
            return null;
        }
        // A null results list makes StickerConverter.fromList return null, and that null is then
        // passed to setArray.
        json.setArray("results", StickerConverter.fromList(object.results()));
        return json;
    }


    public static StickersResponse fromParseObject(final JsonObject json) {
        if (json == null) {
            return null;
        }
        // Always produces a StickersResponseModel. If getArray yields null for results, results
        // stays null rather than becoming an empty list.
        final StickersResponseModel object = new StickersResponseModel();
        object.setResults(StickerConverter.toList(json.getArray("results")));
        return object;

    }


    /**
     * Follows the same rule as the sticker helpers: JsonArray null list gives null, and null items become
     * null entries.
     */
    public static JsonArray fromList(final List<StickersResponse> list) {
        if (list == null) {
            return null;
        }
        final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (final StickersResponse item : list) {
            array.addObject(toParseObject(item));
        }

        return array;
    }

    public static List<StickersResponse> toList(final JsonArray list) {
        if (list == null) {
            return null;
        }
        final List<StickersResponse> array = new ArrayList<StickersResponse>();

        // Adds one entry per array index in order, and callers receive a wrapped list they cannot
        // change.
        for (int i = 0; i < list.size(); i++) {
            array.add(fromParseObject(list.getObject(i)));
        }

        return Collections.unmodifiableList(array);

    }

    @Override
    public StickersResponse mapObject(final JsonDocument document) {
        return fromParseObject(document.getObject());
    }

    @Override
    public String objectToString(final StickersResponse object) {
        return toParseObject(object).toString();
    }

}
