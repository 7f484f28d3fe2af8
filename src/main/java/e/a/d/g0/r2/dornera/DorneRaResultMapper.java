package e.a.d.g0.r2.dornera;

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
 * Maps DorneRaResult under deviceId, delta and probability. Both directions must use the same
 * key strings.
 */
public class DorneRaResultMapper extends e_2<DorneRaResult> {
    public static c_2 toNode(DorneRaResult dorneRaResult) {
        return writeTo(dorneRaResult, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(DorneRaResult dorneRaResult, h_2 target) {
        // Runs before the null check, even for a null result.
        l_2.e(target);

        // A null result returns null, and nothing is written to target.
        if (dorneRaResult == null) {
            return null;
        }

        target.t("deviceId", dorneRaResult.deviceId());
        target.w("delta", dorneRaResult.getDelta());
        target.w("probability", dorneRaResult.getProbability());

        return target;
    }

    public static DorneRaResult fromNode(c_2 source) {
        if (source == null) {
            return null;
        }

        DorneRaResultImpl dorneRaResult = new DorneRaResultImpl();

        // deviceId is stored through setDevice, and the interface exposes it as deviceId().
        dorneRaResult.setDevice(source.p("deviceId"));
        dorneRaResult.setDelta(source.h("delta"));
        dorneRaResult.setProbability(source.h("probability"));

        return dorneRaResult;
    }

    /**
     * A null list yields null, and null elements pass on as null nodes.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaResult> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DorneRaResult node : list) {
            array.b(toNode(node));
        }
        return array;
    }

    public static List<DorneRaResult> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaResult> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.a(i)));
        }
        // The result cannot be modified, and null nodes become null entries.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaResult mapObject(f_2 jsonDocument) {
        return fromNode(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaResult dorneRaResult) {
        // Needs non-null input: a null result makes toNode return null, and toString would then
        // throw.
        return toNode(dorneRaResult).toString();
    }

    public static class DorneRaResultListMapper extends e_2<List<DorneRaResult>> {
        @Override
        public List<DorneRaResult> mapObject(f_2 jsonDocument) {
            return DorneRaResultMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaResult> dorneRaResults) {
            return DorneRaResultMapper.fromList(dorneRaResults).toString();
        }
    }
}
