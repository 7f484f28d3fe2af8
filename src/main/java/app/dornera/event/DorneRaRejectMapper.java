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
 * Maps reject events under "requestId" and "reason". The keys are the same as the request-aborted
 * mapper's, so only the item's "type" tells the two payloads apart.
 */
public class DorneRaRejectMapper extends e_2<DorneRaRejectEvent> {

    public static c_2 serialize(DorneRaRejectEvent data) {
        return serializeInto(data, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(DorneRaRejectEvent data, h_2 jsonObject) {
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

    public static DorneRaRejectEvent deserialize(c_2 jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // Always yields a DorneRaDataEventReject, whatever implementation was serialized.
        DorneRaDataEventReject data = new DorneRaDataEventReject();

        data.setRequestId(jsonObject.p("requestId"));
        data.setReason(jsonObject.p("reason"));

        return data;
    }

    /**
     * A null list gives null. Elements keep their order, and a null element is handed to the array
     * as null.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaRejectEvent> dataList) {
        if (null == dataList) {
            return null;
        }
        g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (DorneRaRejectEvent data: dataList) {
            jsonArray.b(serialize(data));
        }
        return jsonArray;
    }

    public static List<DorneRaRejectEvent> toList(com.dralanor.scratch.c.u.a jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        // Keeps array order. The returned list is unmodifiable.
        List<DorneRaRejectEvent> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DorneRaRejectEvent data = DorneRaRejectMapper.deserialize(jsonArray.a(i));
            list.add(data);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaRejectEvent mapObject(f_2 jsonDoc) {
        return DorneRaRejectMapper.deserialize(jsonDoc.a());
    }

    @Override
    public String objectToString(DorneRaRejectEvent object) {
        return DorneRaRejectMapper.serialize(object).toString();
    }

    public static class DorneRaRejectListMapper extends e_2<List<DorneRaRejectEvent>> {

        @Override
        public List<DorneRaRejectEvent> mapObject(f_2 jsonDoc) {
            return DorneRaRejectMapper.toList(jsonDoc.b());
        }

        @Override
        public String objectToString(List<DorneRaRejectEvent> object) {
            return DorneRaRejectMapper.fromList(object).toString();
        }
    }
}
