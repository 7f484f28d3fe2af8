package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.core.f_2;
import com.dralanor.scratch.core.g.f;
import com.dralanor.scratch.core.i.a.a_2;
import com.dralanor.scratch.core.i.c_2;
import com.dralanor.scratch.core.i.g;
import com.dralanor.scratch.core.i.h;
import com.dralanor.scratch.core.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts BillingPackageIds to and from the library object form, using the keys of the default
 * configuration text.
 */
public class BillingPackageIdsMapper extends f<BillingPackageIds> {

    public static class ListMapper extends f<List<BillingPackageIds>> {
        @Override
        public List<BillingPackageIds> mapObject(com.dralanor.scratch.core.i.f object) {
            return BillingPackageIdsMapper.toList(object.b());
        }

        @Override
        public String objectToString(List<BillingPackageIds> data) {
            // A null list makes fromList return null, so toString here throws
            // NullPointerException.
            return BillingPackageIdsMapper.fromList(data).toString();
        }
    }

    @Override
    public BillingPackageIds mapObject(com.dralanor.scratch.core.i.f object) {
        return toObject(object.a());
    }

    @Override
    public String objectToString(BillingPackageIds data) {
        return fromObject(data).toString();
    }

    /**
     * Null input yields null. The period is resolved by f_2.a against
     * BillingPackagePeriod.values(), and fromObject writes it back by name(), so renaming a
     * constant changes the stored text.
     */
    public static BillingPackageIds toObject(c_2 data) {
        if (data == null) {
            return null;
        } else {
            BillingPackageIdsImpl billingPackageIds = new BillingPackageIdsImpl();

            billingPackageIds.setName(data.b("name"));
            billingPackageIds.setRatio(data.l("ratio"));
            billingPackageIds.setPromotedBillingPackageId(data.b("promotedBillingPackageId"));
            billingPackageIds.setPromotedPackageDuration(data.b("promotedPackageDuration"));
            billingPackageIds.setPromotedPackagePeriod(f_2.a(BillingPackagePeriod.values(), data.a("promotedPackagePeriod")));
            billingPackageIds.setPaywallPackageIds(a_2.a(data.i("paywallPackageIds")));

            return billingPackageIds;
        }
    }

    /**
     * Null array yields null; otherwise the result keeps element order and cannot be modified by
     * callers.
     */
    public static List<BillingPackageIds> toList(com.dralanor.scratch.core.i.a_2 array) {
        if (array == null) {
            return null;
        } else {
            List<BillingPackageIds> list = new ArrayList<BillingPackageIds>();
            for (int i = 0; i < array.a(); i++) {
                list.add(toObject(array.c(i)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    public static c_2 fromObject(BillingPackageIds data) {
        return fromObject(data, com.dralanor.scratch.a_2.a().b());
    }

    /**
     * Keys written here must stay identical to those toObject reads.
     */
    public static c_2 fromObject(BillingPackageIds data, h object) {
        k_2.a(object);
        if (data == null) {
            return null;
        } else {
            object.a("name", data.name());
            object.a("ratio", data.ratio());
            object.a("promotedBillingPackageId", data.promotedBillingPackageId());
            object.a("promotedPackageDuration", data.promotedPackageDuration());
            // A null period is written as null; otherwise the constant's name() is stored.
            object.a("promotedPackagePeriod", data.promotedPackagePeriod() != null ? data.promotedPackagePeriod().name() : null);
            object.a("paywallPackageIds", a_2.a(data.paywallPackageIds()));

            return object;
        }
    }

    public static com.dralanor.scratch.core.i.a_2 fromList(List<BillingPackageIds> list) {
        if (list == null) {
            return null;
        } else {
            g array = com.dralanor.scratch.a_2.a().a();
            for (BillingPackageIds object : list) {
                array.a(fromObject(object));
            }
            return array;
        }
    }

}
