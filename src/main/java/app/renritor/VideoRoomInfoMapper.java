/*
 * Converts VideoRoomInfo to and from a flat JSON object with members name, provider, type, url, id
 * and four integer participant limits. Writing reads the values through the interface getters, so
 * any implementation can be serialized. Reading always builds a VideoRoomInfoImpl and fills it
 * through its setters. The provider member goes through a shared ProviderMapper, so a string that
 * is neither TWILIO nor LOCAL comes back as UNKNOWN. The list methods and the nested ListMapper
 * apply the same per-object conversion to JSON arrays.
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

public class VideoRoomInfoMapper extends AbstractBodyMapper<VideoRoomInfo> {
    /**
     * Shared by all static conversions; ProviderMapper holds no fields, so sharing it keeps no
     * state between calls.
     */
    private static ProviderMapper providerMapper = new ProviderMapper();

    public static JsonObject toValue(VideoRoomInfo data) {
        return toValue(data, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject toValue(VideoRoomInfo data, MutableJsonObject writer) {
        // The writer is validated before the null-data check, so a null writer is caught even when
        // there is nothing to write.
        Validate.notNull(writer);
        if (data == null) {
            return null;
        }
        writer.setString("name", data.name());
        // For example, LOCAL is written as the string "LOCAL", while UNKNOWN and a null provider
        // are both written as a null string.
        providerMapper.write(writer, "provider", data.getProvider());
        writer.setString("type", data.type());
        writer.setString("url", data.url());
        writer.setString("id", data.id());
        writer.setIntValue("maxParticipants", data.getMaxParticipants());
        writer.setIntValue("maxParticipantsUpgrade", data.getMaxParticipantsUpgrade());
        writer.setIntValue("minParticipants", data.getMinParticipants());
        writer.setIntValue("maxParticipantsDowngrade", data.getMaxParticipantsDowngrade());
        return writer;
    }

    public static VideoRoomInfo fromValue(JsonObject objValue) {
        if (objValue == null) {
            return null;
        }
        VideoRoomInfoImpl data = new VideoRoomInfoImpl();
        data.setName(objValue.getString("name"));
        // Read through getStringOrEmpty and fromValue: for example, "TWILIO" yields TWILIO, while
        // "ZOOM" yields UNKNOWN.
        data.setProvider(providerMapper.read(objValue,"provider"));
        data.setType(objValue.getString("type"));
        data.setUrl(objValue.getString("url"));
        data.setId(objValue.getString("id"));
        // The four limits are read as primitive ints, so the object always holds a number for each
        // one.
        data.setMaxParticipants(objValue.getIntValue("maxParticipants"));
        data.setMaxParticipantsUpgrade(objValue.getIntValue("maxParticipantsUpgrade"));
        data.setMinParticipants(objValue.getIntValue("minParticipants"));
        data.setMaxParticipantsDowngrade(objValue.getIntValue("maxParticipantsDowngrade"));
        return data;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<VideoRoomInfo> data) {
        if (data == null) {
            return null;
        }
        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        // Each element gets its own fresh JSON object from the single-argument toValue, and list
        // order is kept.
        for (VideoRoomInfo videoInfo : data) {
            array.addObject(toValue(videoInfo));
        }

        return array;
    }

    public static List<VideoRoomInfo> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<VideoRoomInfo> data = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            data.add(fromValue(array.getObject(i)));
        }

        // Returns a read-only view, so callers cannot add or remove rooms from a parsed list.
        return Collections.unmodifiableList(data);
    }

    @Override
    public VideoRoomInfo mapObject(JsonDocument jsonDocument) {
        return fromValue(jsonDocument.getObject());
    }

    @Override
    public String objectToString(VideoRoomInfo videoRoomInfo) {
        return toValue(videoRoomInfo).toString();
    }

    /**
     * Adapts the array conversions to the body-mapper API for responses and requests that carry a
     * list of rooms.
     */
    public static class ListMapper extends AbstractBodyMapper<List<VideoRoomInfo>> {
        @Override
        public List<VideoRoomInfo> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<VideoRoomInfo> videoRoomInfos) {
            return VideoRoomInfoMapper.fromList(videoRoomInfos).toString();
        }
    }
}
