package app.timesync.result;

import com.misalia.shared.model.TimeSyncResultMapper;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps models to and from JSON under the keys calculatedDelta, results, discardedResults, sources
 * and isAcceptable.
 */
public class TimeSyncResultModelMapper extends e_2<TimeSyncResultModel> {

    public static class TimeSyncResultListMapper extends e_2<List<TimeSyncResultModel>> {

        @Override
        public String objectToString(List<TimeSyncResultModel> data) {
            a array = TimeSyncResultModelMapper.fromList(data);
            return array.toString();
        }

        @Override
        public List<TimeSyncResultModel> mapObject(f_2 doc) {
            a arr = doc.b();
            return toList(arr);
        }
    }

    public static c_2 toMessage(TimeSyncResultModel response) {
        return writeTo(response, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(TimeSyncResultModel model, h_2 jsonObject) {
        l_2.e(jsonObject);
        // A null model yields null, not an empty object.
        if (model == null) {
            return null;
        }
        // These keys must match the ones readFrom reads back.
        jsonObject.a("calculatedDelta", model.getCalculatedDelta());
        jsonObject.m("results", TimeSyncResultMapper.fromList(model.results()));
        jsonObject.m("discardedResults", TimeSyncResultMapper.fromList(model.getDiscardedResults()));
        jsonObject.m("sources", com.dralanor.scratch.c.u.i.a.d(model.getSources()));
        jsonObject.o("isAcceptable", model.isAcceptable2());
        return jsonObject;
    }

    public static TimeSyncResultModel readFrom(c_2 object) {
        // A null object yields a null model.
        if (object == null) {
            return null;
        }
        TimeSyncResultModelImpl model = new TimeSyncResultModelImpl();
        model.setCalculatedDelta(object.j("calculatedDelta"));
        model.setResults(TimeSyncResultMapper.toList(object.f("results")));
        model.setDiscardedResults(TimeSyncResultMapper.toList(object.f("discardedResults")));
        model.setSources(com.dralanor.scratch.c.u.i.a.c(object.f("sources")));
        model.setAcceptable(object.i("isAcceptable"));
        return model;
    }


    /**
     * A null list maps to null. Each element goes through toMessage, so a null element is passed
     * on as null.
     */
    public static a fromList(List<TimeSyncResultModel> list) {
        if (list == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (TimeSyncResultModel result : list) {
            c_2 jsonObject = toMessage(result);
            array.b(jsonObject);
        }
        return array;
    }

    public static List<TimeSyncResultModel> toList(a arr) {
        if (arr == null) {
            return null;
        }
        // The result is unmodifiable. readFrom turns a null entry into a null model, so the list
        // may hold nulls.
        List<TimeSyncResultModel> list = new ArrayList<TimeSyncResultModel>();
        for (int index = 0; index < arr.size(); index++) {
            c_2 jsonObj = arr.a(index);
            TimeSyncResultModel msg = readFrom(jsonObj);
            list.add(msg);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String objectToString(TimeSyncResultModel data) {
        c_2 object = TimeSyncResultModelMapper.toMessage(data);
        return object.toString();
    }

    @Override
    public TimeSyncResultModel mapObject(f_2 doc) {
        c_2 obj = doc.a();
        return readFrom(obj);
    }


}
