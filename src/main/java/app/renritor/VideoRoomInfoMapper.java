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

public class VideoRoomInfoMapper extends e_2<VideoRoomInfo> {
    /**
     * ProviderMapper has no fields, so one static instance serves every call.
     */
    private static ProviderMapper providerMapper = new ProviderMapper();

    public static c_2 toValue(VideoRoomInfo data) {
        return toValue(data, com.dralanor.scratch.a.e().b());
    }

    public static c_2 toValue(VideoRoomInfo data, h_2 writer) {
        l_2.e(writer);
        if (data == null) {
            return null;
        }
        // Key names must match those read in fromValue, or a round trip drops the field.
        writer.t("name", data.name());
        // A null or UNKNOWN provider is written with a null value, and reading it back gives
        // UNKNOWN rather than null.
        providerMapper.write(writer, "provider", data.getProvider());
        writer.t("type", data.type());
        writer.t("url", data.url());
        writer.t("id", data.id());
        writer.s("maxParticipants", data.getMaxParticipants());
        writer.s("maxParticipantsUpgrade", data.getMaxParticipantsUpgrade());
        writer.s("minParticipants", data.getMinParticipants());
        writer.s("maxParticipantsDowngrade", data.getMaxParticipantsDowngrade());
        return writer;
    }

    public static VideoRoomInfo fromValue(c_2 objValue) {
        if (objValue == null) {
            return null;
        }
        // Always builds a VideoRoomInfoImpl, whichever keys are present.
        VideoRoomInfoImpl data = new VideoRoomInfoImpl();
        data.setName(objValue.p("name"));
        data.setProvider(providerMapper.read(objValue,"provider"));
        data.setType(objValue.p("type"));
        data.setUrl(objValue.p("url"));
        data.setId(objValue.p("id"));
        data.setMaxParticipants(objValue.x("maxParticipants"));
        data.setMaxParticipantsUpgrade(objValue.x("maxParticipantsUpgrade"));
        data.setMinParticipants(objValue.x("minParticipants"));
        data.setMaxParticipantsDowngrade(objValue.x("maxParticipantsDowngrade"));
        return data;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<VideoRoomInfo> data) {
        if (data == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();

        for (VideoRoomInfo videoInfo : data) {
            array.b(toValue(videoInfo));
        }

        return array;
    }

    public static List<VideoRoomInfo> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<VideoRoomInfo> data = new ArrayList<>();
        // One entry per array element, null results included. The returned list cannot be
        // modified.
        for (int i = 0; i < array.size(); i++) {
            data.add(fromValue(array.a(i)));
        }

        return Collections.unmodifiableList(data);
    }

    @Override
    public VideoRoomInfo mapObject(f_2 jsonDocument) {
        return fromValue(jsonDocument.a());
    }

    @Override
    public String objectToString(VideoRoomInfo videoRoomInfo) {
        // toValue returns null for null input, so a null argument throws NullPointerException; the
        // same holds for fromList below.
        return toValue(videoRoomInfo).toString();
    }

    public static class VideoRoomInfoListMapper extends e_2<List<VideoRoomInfo>> {
        @Override
        public List<VideoRoomInfo> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<VideoRoomInfo> videoRoomInfos) {
            return VideoRoomInfoMapper.fromList(videoRoomInfos).toString();
        }
    }
}
