package app.renritor;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps a VideoRoomCredentialsResult to and from its JSON form, stored under the single key
 * "result".
 */
public class ResultMapper extends e_2<VideoRoomCredentialsResult> {
    @Override
    public VideoRoomCredentialsResult mapObject(f_2 jsonDocument) {
        return fromValue(jsonDocument.a());
    }

    @Override
    public String objectToString(VideoRoomCredentialsResult videoRoomCredentialsResult) {
        // toValue returns null for null input, so a null argument here throws
        // NullPointerException.
        return toValue(videoRoomCredentialsResult).toString();
    }

    public static class ResultListMapper extends e_2<List<VideoRoomCredentialsResult>> {
        @Override
        public List<VideoRoomCredentialsResult> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<VideoRoomCredentialsResult> videoRoomCredentialsResults) {
            return fromList(videoRoomCredentialsResults).toString();
        }
    }

    public static c_2 toValue(VideoRoomCredentialsResult data) {
        return toValue(data, com.dralanor.scratch.a.e().b());
    }

    public static c_2 toValue(VideoRoomCredentialsResult data, h_2 writer) {
        l_2.e(writer);
        if (data == null) {
            return null;
        }
        writer.u("result", VideoRoomCredentialsAdapter.serialize(data.result()));
        // Hands back the writer it was given, so on a shared writer these fields add to whatever
        // it already holds.
        return writer;
    }

    public static VideoRoomCredentialsResult fromValue(c_2 objValue) {
        if (objValue == null) {
            return null;
        }
        VideoRoomCredentialsResultData data = new VideoRoomCredentialsResultData();
        data.setResult(VideoRoomCredentialsAdapter.deserialize(objValue.g("result")));
        return data;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<VideoRoomCredentialsResult> data) {
        if (data == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();

        // Null elements also go through toValue and produce a null entry.
        for (VideoRoomCredentialsResult credentialsResult : data) {
            array.b(toValue(credentialsResult));
        }

        return array;
    }

    public static List<VideoRoomCredentialsResult> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        // One entry per index, so the list size always equals the array size, null entries
        // included. The returned list cannot be modified.
        List<VideoRoomCredentialsResult> data = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            data.add(fromValue(array.a(i)));
        }

        return Collections.unmodifiableList(data);
    }
}
