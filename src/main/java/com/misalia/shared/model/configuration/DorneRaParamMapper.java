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
 * Converts between DorneRaParam and the e_2 document form, with a companion ListMapper for
 * lists.
 */
public class DorneRaParamMapper extends e_2<DorneRaParam> {
    /**
     * A null list gives null. Null elements become null entries.
     */
    public static a fromList(List<DorneRaParam> c) {
        if (c == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (DorneRaParam e : c) {
            array.b(fromObject(e));
        }
        return array;
    }

    public static c_2 fromObject(DorneRaParam c) {
        return fromObject(c, com.dralanor.scratch.a.e().b());
    }

    public static class ListMapper extends e_2<List<DorneRaParam>> {
        @Override
        public List<DorneRaParam> mapObject(f_2 document) {
            return DorneRaParamMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<DorneRaParam> c) {
            return DorneRaParamMapper.fromList(c).toString();
        }
    }

    /**
     * A null array gives null. The result is unmodifiable and may contain null entries.
     */
    public static List<DorneRaParam> toList(a array) {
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
     * Every field is set from the node with no default filling. The threshold uses the h/w
     * accessor pair, while the Long fields use d/e. Keep each pair matched to the field type.
     */
    public static DorneRaParam toObject(c_2 node) {
        if (node == null) {
            return null;
        }
        DorneRaParamImpl object = new DorneRaParamImpl();
        object.setProblemHearingNotifyTimeoutInMs(node.d("problemHearingNotifyTimeoutInMs"));
        object.setProblemHearingDetectionThreshold(node.h("problemHearingDetectionThreshold"));
        object.setAudioResultThrottlingInMs(node.d("audioResultThrottlingInMs"));
        return object;
    }

    /**
     * l_2.e(node) is called before c is checked, so it runs even when the method then returns
     * null.
     */
    public static c_2 fromObject(DorneRaParam c, h_2 node) {
        l_2.e(node);
        if (c == null) {
            return null;
        }

        node.e("problemHearingNotifyTimeoutInMs", c.problemHearingNotifyTimeoutInMs());
        node.w("problemHearingDetectionThreshold", c.problemHearingDetectionThreshold());
        node.e("audioResultThrottlingInMs", c.audioResultThrottlingInMs());

        return node;
    }

    @Override
    public DorneRaParam mapObject(f_2 document) {
        return DorneRaParamMapper.toObject(document.a());
    }

    @Override
    public String objectToString(DorneRaParam c) {
        return DorneRaParamMapper.fromObject(c).toString();
    }
}
