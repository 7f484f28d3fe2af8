package app.dornera.event;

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
 * Maps request-aborted events under "requestId" and "reason". The reject mapper uses the same
 * keys, so the item's "type" alone decides which mapper reads a payload.
 */
public class DorneRaRequestAbortedMapper extends e_2<DorneRaRequestAbortedEvent> {

    public static c_2 serialize(DorneRaRequestAbortedEvent data) {
        return serializeInto(data, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(DorneRaRequestAbortedEvent data, h_2 jsonObject) {
        // Runs before the null check on data, so it happens even when null is returned.
        l_2.e(jsonObject);
        // A null event gives null. objectToString calls toString on this result, so it needs a
        // non-null event.
        if (null == data) {
            return null;
        }

        jsonObject.t("requestId", data.getRequestId());
        jsonObject.t("reason", data.getReason());

        return jsonObject;
    }

    public static DorneRaRequestAbortedEvent deserialize(c_2 jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // Always yields a DorneRaDataEventRequestAborted, whatever implementation was written.
        DorneRaDataEventRequestAborted data = new DorneRaDataEventRequestAborted();

        data.setRequestId(jsonObject.p("requestId"));
        data.setReason(jsonObject.p("reason"));

        return data;
    }

    /**
     * A null list gives null. Order is kept, and a null element is handed to the array as null.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaRequestAbortedEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (DorneRaRequestAbortedEvent data: dataList) {
            jsonArray.b(serialize(data));
        }
        return jsonArray;
    }

    public static List<DorneRaRequestAbortedEvent> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        // Keeps array order. The list returned is unmodifiable.
        List<DorneRaRequestAbortedEvent> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DorneRaRequestAbortedEvent data = DorneRaRequestAbortedMapper.deserialize(jsonArray.a(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaRequestAbortedEvent mapObject(f_2 jsonDoc) {
        return DorneRaRequestAbortedMapper.deserialize(jsonDoc.a());
    }

    @Override
    public String objectToString(DorneRaRequestAbortedEvent object) {
        return DorneRaRequestAbortedMapper.serialize(object).toString();
    }

    public static class DorneRaRequestAbortedListMapper extends e_2<List<DorneRaRequestAbortedEvent>> {

        @Override
        public List<DorneRaRequestAbortedEvent> mapObject(f_2 jsonDoc) {
            return DorneRaRequestAbortedMapper.toList(jsonDoc.b());
        }

        @Override
        public String objectToString(List<DorneRaRequestAbortedEvent> object) {
            return DorneRaRequestAbortedMapper.fromList(object).toString();
        }
    }
}
