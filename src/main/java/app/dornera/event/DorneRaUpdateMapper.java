package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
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
 * Maps update events under the keys "sessionId" and "speakers". deserialize always produces a
 * DorneRaDataEventUpdate.
 */
public class DorneRaUpdateMapper extends e_2<SpeakersSessionEvent> {

    public static c_2 serialize(SpeakersSessionEvent data) {
        return serializeInto(data, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(SpeakersSessionEvent data, h_2 jsonObject) {
        // This call runs before the null check on data, so it happens even when null is returned.
        l_2.e(jsonObject);
        // A null event gives null rather than an object. objectToString calls toString on this
        // result, so it needs a non-null event.
        if (null == data) {
            return null;
        }

        jsonObject.t("sessionId", data.getSessionId());
        jsonObject.m("speakers", DorneRaSpeakerMapper.fromList(data.getSpeakers()));

        return jsonObject;
    }

    public static SpeakersSessionEvent deserialize(c_2 jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        DorneRaDataEventUpdate data = new DorneRaDataEventUpdate();

        data.setSessionId(jsonObject.p("sessionId"));
        data.setSpeakers(DorneRaSpeakerMapper.toList(jsonObject.f("speakers")));

        return data;
    }

    /**
     * A null list gives null. Elements are written in list order, and a null element is handed to
     * the array as the null that serialize returns.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<SpeakersSessionEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (SpeakersSessionEvent data: dataList) {
            jsonArray.b(serialize(data));
        }
        return jsonArray;
    }

    public static List<SpeakersSessionEvent> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        // Keeps the JSON array order. The result is unmodifiable, so callers must copy it before
        // changing it.
        List<SpeakersSessionEvent> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            SpeakersSessionEvent data = DorneRaUpdateMapper.deserialize(jsonArray.a(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public SpeakersSessionEvent mapObject(f_2 jsonDoc) {
        return DorneRaUpdateMapper.deserialize(jsonDoc.a());
    }

    @Override
    public String objectToString(SpeakersSessionEvent object) {
        return DorneRaUpdateMapper.serialize(object).toString();
    }

    /**
     * List form of the mapper, with the same null rules as toList and fromList.
     */
    public static class DorneRaUpdateListMapper extends e_2<List<SpeakersSessionEvent>> {

        @Override
        public List<SpeakersSessionEvent> mapObject(f_2 jsonDoc) {
            return DorneRaUpdateMapper.toList(jsonDoc.b());
        }

        @Override
        public String objectToString(List<SpeakersSessionEvent> object) {
            return DorneRaUpdateMapper.fromList(object).toString();
        }
    }
}
