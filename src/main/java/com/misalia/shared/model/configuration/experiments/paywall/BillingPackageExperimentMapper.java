package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.core.g.f;
import com.dralanor.scratch.core.i.a_2;
import com.dralanor.scratch.core.i.c_2;
import com.dralanor.scratch.core.i.g;
import com.dralanor.scratch.core.i.h;
import com.dralanor.scratch.core.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts BillingPackageExperiment to and from the library object and array types under fixed key
 * names.
 */
public class BillingPackageExperimentMapper extends f<BillingPackageExperiment> {

    public static class ListMapper extends f<List<BillingPackageExperiment>> {
        @Override
        public List<BillingPackageExperiment> mapObject(com.dralanor.scratch.core.i.f object) {
            return BillingPackageExperimentMapper.toList(object.b());
        }

        @Override
        public String objectToString(List<BillingPackageExperiment> data) {
            // A null list makes fromList return null, so toString here throws
            // NullPointerException.
            return BillingPackageExperimentMapper.fromList(data).toString();
        }
    }

    @Override
    public BillingPackageExperiment mapObject(com.dralanor.scratch.core.i.f object) {
        return toObject(object.a());
    }

    @Override
    public String objectToString(BillingPackageExperiment data) {
        return fromObject(data).toString();
    }

    /**
     * Null input yields null. Each key is read on its own; nested lists and the page style go
     * through their own mappers.
     */
    public static BillingPackageExperiment toObject(c_2 data) {
        if (data == null) {
            return null;
        } else {
            BillingPackageExperimentImpl billingPackageExperiment = new BillingPackageExperimentImpl();

            billingPackageExperiment.setName(data.b("name"));
            billingPackageExperiment.setRatio(data.l("ratio"));
            billingPackageExperiment.setBillingPackageStyles(BillingPackageStyleMapper.toList(data.i("billingPackageStyles")));
            billingPackageExperiment.setSortHints(SortHintMapper.toList(data.i("sortHints")));
            billingPackageExperiment.setPageStyle(BillingPageStyleMapper.toObject(data.h("pageStyle")));
            billingPackageExperiment.setAdvantages(StylizedStringMapper.toList(data.i("advantages")));

            return billingPackageExperiment;
        }
    }

    /**
     * Null array yields null; otherwise the result keeps element order and cannot be modified by
     * callers.
     */
    public static List<BillingPackageExperiment> toList(a_2 array) {
        if (array == null) {
            return null;
        } else {
            List<BillingPackageExperiment> list = new ArrayList<BillingPackageExperiment>();
            for (int i = 0; i < array.a(); i++) {
                list.add(toObject(array.c(i)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Overload that takes its target object from com.dralanor.scratch.a_2.a().b().
     */
    public static c_2 fromObject(BillingPackageExperiment data) {
        return fromObject(data, com.dralanor.scratch.a_2.a().b());
    }

    /**
     * Keys written here must stay the same as those toObject reads; add new fields to both. For
     * null data it returns null and the target is left unwritten.
     */
    public static c_2 fromObject(BillingPackageExperiment data, h object) {
        k_2.a(object);
        if (data == null) {
            return null;
        } else {
            object.a("name", data.name());
            object.a("ratio", data.ratio());
            object.a("billingPackageStyles", BillingPackageStyleMapper.fromList(data.billingPackageStyles()));
            object.a("sortHints", SortHintMapper.fromList(data.sortHints()));
            object.a("pageStyle", BillingPageStyleMapper.fromObject(data.pageStyle()));
            object.a("advantages", StylizedStringMapper.fromList(data.advantages()));

            return object;
        }
    }

    /**
     * Null list yields null; each element goes through fromObject in list order.
     */
    public static a_2 fromList(List<BillingPackageExperiment> list) {
        if (list == null) {
            return null;
        } else {
            g array = com.dralanor.scratch.a_2.a().a();
            for (BillingPackageExperiment object : list) {
                array.a(fromObject(object));
            }
            return array;
        }
    }

}
