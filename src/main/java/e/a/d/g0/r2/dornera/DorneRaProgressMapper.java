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
 * Maps DorneRaProgress under deviceId, offset, percentage and error. writeTo and fromNode must
 * use the same key strings.
 */
public class DorneRaProgressMapper extends e_2<DorneRaProgress> {
    public static c_2 toNode(DorneRaProgress dorneRaProgress) {
        return writeTo(dorneRaProgress, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(DorneRaProgress dorneRaProgress, h_2 target) {
        // Runs before the null check, so it happens even for a null progress.
        l_2.e(target);

        if (dorneRaProgress == null) {
            return null;
        }

        // The getter is deviceId() but the setter is setDevice. Both carry the value stored under
        // "deviceId".
        target.t("deviceId", dorneRaProgress.deviceId());
        target.w("offset", dorneRaProgress.getOffset());
        target.w("percentage", dorneRaProgress.getPercentage());
        // error is written by constant name, or null when unset. Renaming a DorneRaError
        // constant changes what is written and what can be read back.
        target.t("error", (dorneRaProgress.getError() != null) ? dorneRaProgress.getError().name() : null);

        return target;
    }

    public static DorneRaProgress fromNode(c_2 source) {
        if (source == null) {
            return null;
        }

        DorneRaProgressImpl dorneRaProgress = new DorneRaProgressImpl();

        dorneRaProgress.setDevice(source.p("deviceId"));
        dorneRaProgress.setOffset(source.h("offset"));
        dorneRaProgress.setPercentage(source.h("percentage"));
        dorneRaProgress.setError(com.dralanor.scratch.c.f_2.a(DorneRaError.values(), source.y("error")));

        return dorneRaProgress;
    }

    /**
     * A null list gives null, and null elements pass on as null nodes.
     */
    public static com.dralanor.scratch.c.u.a fromList(List<DorneRaProgress> list) {
        if (list == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (DorneRaProgress node : list) {
            array.b(toNode(node));
        }
        return array;
    }

    public static List<DorneRaProgress> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<DorneRaProgress> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(fromNode(array.a(i)));
        }
        // The result cannot be modified. A null array gave null above, not an empty list.
        return Collections.unmodifiableList(list);
    }

    @Override
    public DorneRaProgress mapObject(f_2 jsonDocument) {
        return fromNode(jsonDocument.a());
    }

    @Override
    public String objectToString(DorneRaProgress dorneRaProgress) {
        // Needs non-null input: toNode returns null for null, and toString would then throw.
        return toNode(dorneRaProgress).toString();
    }

    public static class DorneRaProgressListMapper extends e_2<List<DorneRaProgress>> {
        @Override
        public List<DorneRaProgress> mapObject(f_2 jsonDocument) {
            return DorneRaProgressMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<DorneRaProgress> dorneRaProgresses) {
            return DorneRaProgressMapper.fromList(dorneRaProgresses).toString();
        }
    }
}
