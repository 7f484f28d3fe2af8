package com.misalia.shared.model.configuration;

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
 * Converts between HostDorneRaParam and the e_2 document form. The static methods delegate to
 * each other, and there is a companion ListMapper for lists.
 */
public class HostDorneRaParamMapper extends e_2<HostDorneRaParam> {
    /**
     * A null list gives null. Each element goes through fromObject, and a null element yields a
     * null entry.
     */
    public static a fromList(List<HostDorneRaParam> c) {
        if (c == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (HostDorneRaParam e : c) {
            array.b(fromObject(e));
        }
        return array;
    }

    public static c_2 fromObject(HostDorneRaParam c) {
        return fromObject(c, com.dralanor.scratch.a.e().b());
    }

    public static class ListMapper extends e_2<List<HostDorneRaParam>> {
        @Override
        public List<HostDorneRaParam> mapObject(f_2 document) {
            return HostDorneRaParamMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<HostDorneRaParam> c) {
            return HostDorneRaParamMapper.fromList(c).toString();
        }
    }

    /**
     * A null array gives null. The result is unmodifiable, and an element that maps to null stays
     * in the list as null.
     */
    public static List<HostDorneRaParam> toList(a array) {
        if (array == null) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Always builds a new HostDorneRaParamImpl and calls every setter with whatever the node
     * holds. No defaults are filled in here.
     */
    public static HostDorneRaParam toObject(c_2 node) {
        if (node == null) {
            return null;
        }
        HostDorneRaParamImpl object = new HostDorneRaParamImpl();
        object.setReferenceElectionTimeoutInMs(node.d("referenceElectionTimeoutInMs"));
        object.setParticipantsJoinTimeoutInMs(node.d("participantsJoinTimeoutInMs"));
        object.setSyncTimeoutInMs(node.d("syncTimeoutInMs"));
        object.setProgressThrottlingInMs(node.d("progressThrottlingInMs"));
        object.setUseGraphSyncResultProcessor(node.i("useGraphSyncResultProcessor"));
        object.setUseWindowSyncProgressProcessor(node.i("useWindowSyncProgressProcessor"));
        // The nested object is delegated to WindowSyncProcessorParamMapper. Add new nested fields
        // the same way, both here and in fromObject.
        object.setWindowSyncProcessorParam(WindowSyncProcessorParamMapper.toObject(node.g("windowSyncProcessorParam")));
        return object;
    }

    /**
     * l_2.e(node) runs before c is checked, so it runs even when c is null and the method returns
     * null.
     */
    public static c_2 fromObject(HostDorneRaParam c, h_2 node) {
        l_2.e(node);
        if (c == null) {
            return null;
        }

        node.e("referenceElectionTimeoutInMs", c.referenceElectionTimeoutInMs());
        node.e("participantsJoinTimeoutInMs", c.participantsJoinTimeoutInMs());
        node.e("syncTimeoutInMs", c.syncTimeoutInMs());
        node.e("progressThrottlingInMs", c.progressThrottlingInMs());
        node.o("useGraphSyncResultProcessor", c.useGraphSyncResultProcessor());
        node.o("useWindowSyncProgressProcessor", c.useWindowSyncProgressProcessor());
        node.u("windowSyncProcessorParam", WindowSyncProcessorParamMapper.fromObject(c.windowSyncProcessorParam()));

        return node;
    }

    @Override
    public HostDorneRaParam mapObject(f_2 document) {
        return HostDorneRaParamMapper.toObject(document.a());
    }

    @Override
    public String objectToString(HostDorneRaParam c) {
        return HostDorneRaParamMapper.fromObject(c).toString();
    }
}
