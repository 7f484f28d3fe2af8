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
 * Converts BillingPackageStyle to and from scratch nodes. The keys read in toObject must match the
 * keys written in fromObject, or a round trip loses fields.
 */
public class BillingPackageStyleMapper extends f<BillingPackageStyle> {
    @Override
    public BillingPackageStyle mapObject(com.dralanor.scratch.core.i.f node) {
        return BillingPackageStyleMapper.toObject(node.a());
    }


    /**
     * The object must not be null: fromObject returns null for it, and calling toString on that
     * throws NullPointerException.
     */
    @Override
    public String objectToString(BillingPackageStyle object) {
        return BillingPackageStyleMapper.fromObject(object).toString();
    }


    /**
     * A null node yields null rather than an empty style. Each StylizedString field is delegated
     * to StylizedStringMapper under its own key.
     */
    public static BillingPackageStyle toObject(c_2 node) {
        if (node == null) {
            return null;
        }


        BillingPackageStyleImpl result = new BillingPackageStyleImpl();
        result.setBillingPackageId(node.b("billingPackageId"));
        result.setTitle(StylizedStringMapper.toObject(node.h("title")));
        result.setPriceFormat(StylizedStringMapper.toObject(node.h("priceFormat")));
        result.setPromotedPriceFormat(StylizedStringMapper.toObject(node.h("promotedPriceFormat")));
        result.setDescriptionFormat(StylizedStringMapper.toObject(node.h("descriptionFormat")));
        return result;
    }


    /**
     * A null array yields null, not an empty list. The result is unmodifiable and keeps the
     * array's order.
     */
    public static List<BillingPackageStyle> toList(a_2 arrayObject) {
        if (arrayObject == null) {
            return null;
        }
        List<BillingPackageStyle> result = new ArrayList<BillingPackageStyle>();
        for (int i = 0; i < arrayObject.a(); i++) {
            result.add(BillingPackageStyleMapper.toObject(arrayObject.c(i)));
        }
        return Collections.unmodifiableList(result);
    }


    public static c_2 fromObject(BillingPackageStyle object) {
        return BillingPackageStyleMapper.fromObject(object, com.dralanor.scratch.a_2.a().b());
    }


    /**
     * k_2.a runs before the null check, so it applies even when object is null. A null object
     * returns null and writes nothing. Otherwise the fields are written into the given builder,
     * and that same builder is returned.
     */
    public static c_2 fromObject(BillingPackageStyle object, h nodeBuilder) {
        k_2.a(nodeBuilder);
        if (object == null) {
            return null;
        }


        nodeBuilder.a("billingPackageId", object.billingPackageId());
        nodeBuilder.a("title", StylizedStringMapper.fromObject(object.title()));
        nodeBuilder.a("priceFormat", StylizedStringMapper.fromObject(object.priceFormat()));
        nodeBuilder.a("promotedPriceFormat", StylizedStringMapper.fromObject(object.promotedPriceFormat()));
        nodeBuilder.a("descriptionFormat", StylizedStringMapper.fromObject(object.descriptionFormat()));
        return nodeBuilder;
    }


    /**
     * A null list yields null. Each item goes through the one-argument fromObject, so each item
     * gets its own builder.
     */
    public static a_2 fromList(List<BillingPackageStyle> list) {
        if (list == null) {
            return null;
        }
        g arrayBuilder = com.dralanor.scratch.a_2.a().a();
        for (BillingPackageStyle item : list) {
            arrayBuilder.a(fromObject(item));
        }
        return arrayBuilder;
    }


    public static class ListMapper extends f<List<BillingPackageStyle>> {
        @Override
        public List<BillingPackageStyle> mapObject(com.dralanor.scratch.core.i.f node) {
            return BillingPackageStyleMapper.toList(node.b());
        }


        /**
         * A null list here makes fromList return null, and toString then throws
         * NullPointerException.
         */
        @Override
        public String objectToString(List<BillingPackageStyle> object) {
            return BillingPackageStyleMapper.fromList(object).toString();
        }
    }
}
