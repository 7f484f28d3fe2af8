package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.dralanor.scratch.core.g.f;
import com.dralanor.scratch.core.i.a_2;
import com.dralanor.scratch.core.i.c_2;
import com.dralanor.scratch.core.i.g;
import com.dralanor.scratch.core.i.h;
import com.dralanor.scratch.core.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingPageStyleMapper extends f<BillingPageStyle> {
    /**
     * One static serializer is shared by every instance and every static call.
     */
    private static ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();

    @Override
    public BillingPageStyle mapObject(com.dralanor.scratch.core.i.f node) {
        return BillingPageStyleMapper.toObject(node.a());
    }


    @Override
    public String objectToString(BillingPageStyle object) {
        // A null object makes fromObject return null, so toString would throw
        // NullPointerException.
        return BillingPageStyleMapper.fromObject(object).toString();
    }


    /**
     * A null node yields null. Unlike the text fields, the background is read by the serializer
     * from the parent node and its key.
     */
    public static BillingPageStyle toObject(c_2 node) {
        if (node == null) {
            return null;
        }


        BillingPageStyleImpl result = new BillingPageStyleImpl();
        result.setBackgroundColor(colorGradientSerializer.deserialize(node, "backgroundColor"));
        result.setTitle(StylizedStringMapper.toObject(node.h("title")));
        result.setDescription(StylizedStringMapper.toObject(node.h("description")));
        result.setLegalNote(StylizedStringMapper.toObject(node.h("legalNote")));
        return result;
    }


    /**
     * A null array yields null, not an empty list. The result is unmodifiable.
     */
    public static List<BillingPageStyle> toList(a_2 arrayObject) {
        if (arrayObject == null) {
            return null;
        }
        List<BillingPageStyle> result = new ArrayList<BillingPageStyle>();
        for (int i = 0; i < arrayObject.a(); i++) {
            result.add(BillingPageStyleMapper.toObject(arrayObject.c(i)));
        }
        return Collections.unmodifiableList(result);
    }


    public static c_2 fromObject(BillingPageStyle object) {
        return BillingPageStyleMapper.fromObject(object, com.dralanor.scratch.a_2.a().b());
    }


    public static c_2 fromObject(BillingPageStyle object, h nodeBuilder) {
        // k_2.a runs before the null check, so it applies even when object is null. A null object
        // returns null without writing anything.
        k_2.a(nodeBuilder);
        if (object == null) {
            return null;
        }


        // This must use the same key that toObject reads, or the gradient will not survive a round
        // trip.
        colorGradientSerializer.serialize(nodeBuilder, "backgroundColor", object.backgroundColor());
        nodeBuilder.a("title", StylizedStringMapper.fromObject(object.title()));
        nodeBuilder.a("description", StylizedStringMapper.fromObject(object.description()));
        nodeBuilder.a("legalNote", StylizedStringMapper.fromObject(object.legalNote()));
        return nodeBuilder;
    }


    public static a_2 fromList(List<BillingPageStyle> list) {
        if (list == null) {
            return null;
        }
        g arrayBuilder = com.dralanor.scratch.a_2.a().a();
        for (BillingPageStyle item : list) {
            arrayBuilder.a(fromObject(item));
        }
        return arrayBuilder;
    }


    public static class ListMapper extends f<List<BillingPageStyle>> {
        @Override
        public List<BillingPageStyle> mapObject(com.dralanor.scratch.core.i.f node) {
            return BillingPageStyleMapper.toList(node.b());
        }


        @Override
        public String objectToString(List<BillingPageStyle> object) {
            return BillingPageStyleMapper.fromList(object).toString();
        }
    }
}
