/*
 * Converts a VideoRoomCredentialsResult to and from a JSON object holding a single "result"
 * member. The nested credentials are handed to VideoRoomCredentialsAdapter in both directions. The
 * static toValue/fromValue pair does the per-object work, and the list methods apply it element by
 * element. The instance overrides and the nested ListMapper plug these conversions into the HTTP
 * body mapping by wrapping the document's object or array.
 */
package app.renritor;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultMapper extends AbstractBodyMapper<VideoRoomCredentialsResult> {
    @Override
    public VideoRoomCredentialsResult mapObject(JsonDocument jsonDocument) {
        return fromValue(jsonDocument.getObject());
    }

    @Override
    public String objectToString(VideoRoomCredentialsResult videoRoomCredentialsResult) {
        return toValue(videoRoomCredentialsResult).toString();
    }

    /**
     * Does the same conversions for a JSON array of results, using the outer class's fromList and
     * toList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<VideoRoomCredentialsResult>> {
        @Override
        public List<VideoRoomCredentialsResult> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<VideoRoomCredentialsResult> videoRoomCredentialsResults) {
            return fromList(videoRoomCredentialsResults).toString();
        }
    }

    public static JsonObject toValue(VideoRoomCredentialsResult data) {
        // Starts from a fresh object taken from the configured JSON factory, so each call builds
        // its own output.
        return toValue(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject toValue(VideoRoomCredentialsResult data, MutableJsonObject writer) {
        // The writer is checked before the null-data case, so a null writer is rejected even when
        // data is null.
        Validate.notNull(writer);
        if (data == null) {
            return null;
        }
        writer.setObject("result", VideoRoomCredentialsAdapter.serialize(data.result()));
        return writer;
    }

    public static VideoRoomCredentialsResult fromValue(JsonObject objValue) {
        if (objValue == null) {
            return null;
        }
        // Only the result member is read. Any other members of the incoming object are ignored.
        VideoRoomCredentialsResultData data = new VideoRoomCredentialsResultData();
        data.setResult(VideoRoomCredentialsAdapter.deserialize(objValue.getObject("result")));
        return data;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<VideoRoomCredentialsResult> data) {
        if (data == null) {
            return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        // Elements keep their list order, and each is written into its own new object through the
        // single-argument toValue.
        for (VideoRoomCredentialsResult credentialsResult : data) {
            array.addObject(toValue(credentialsResult));
        }

        return array;
    }

    public static List<VideoRoomCredentialsResult> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<VideoRoomCredentialsResult> data = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            data.add(fromValue(array.getObject(i)));
        }

        // The caller gets a read-only view and cannot add to or remove from the parsed list.
        return Collections.unmodifiableList(data);
    }
}
