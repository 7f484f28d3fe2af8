package app.zalretor.sync;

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
 * Writes protocolVersion, watch and payloads, nesting ZalreTorSyncPayloadSerializer for each
 * payload. fromMap reads the same three keys.
 */
public class ZalreTorSyncRequestSerializer extends e_2<ZalreTorSyncRequest> {

    public static c_2 toMap(ZalreTorSyncRequest obj) {
        return writeTo(obj, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(ZalreTorSyncRequest obj, h_2 json) {
        l_2.e(json);
        // A null request returns null rather than the json passed in.
        if (obj == null) {
            return null;
        }

        json.s("protocolVersion", obj.getProtocolVersion());
        json.o("watch", obj.isWatch());
        json.m("payloads", ZalreTorSyncPayloadSerializer.fromList(obj.getPayloads()));
        return json;
    }


    public static ZalreTorSyncRequest fromMap(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always builds ZalreTorSyncRequestImpl.
        ZalreTorSyncRequestImpl obj = new ZalreTorSyncRequestImpl();
        obj.setProtocolVersion(json.x("protocolVersion"));
        obj.setWatch(json.i("watch"));
        obj.setPayloads(ZalreTorSyncPayloadSerializer.toList(json.f("payloads")));
        return obj;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<ZalreTorSyncRequest> objList) {
        if (objList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (ZalreTorSyncRequest obj : objList) {
            array.b(toMap(obj));
        }

        return array;
    }

    public static List<ZalreTorSyncRequest> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<ZalreTorSyncRequest> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.a(i)));
        }

        // Read-only, so adding a request throws UnsupportedOperationException.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public ZalreTorSyncRequest mapObject(f_2 document) {
        return fromMap(document.a());
    }

    @Override
    public String objectToString(ZalreTorSyncRequest object) {
        // A null request makes toMap return null, so this throws NullPointerException.
        return toMap(object).toString();
    }

    public static class ZalreTorSyncRequestListSerializer extends e_2<List<ZalreTorSyncRequest>> {
        @Override
        public List<ZalreTorSyncRequest> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<ZalreTorSyncRequest> object) {
            // A null list makes fromList return null, so this throws NullPointerException.
            return fromList(object).toString();
        }
    }

}
