package com.misalia.shared.model.configuration;

import com.dralanor.scratch.b.g.e_2;
import com.dralanor.scratch.b.i.a.a_2;
import com.dralanor.scratch.b.i.c_2;
import com.dralanor.scratch.b.i.f;
import com.dralanor.scratch.b.i.g;
import com.dralanor.scratch.b.i.h;
import com.dralanor.scratch.b.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mirrors ExperimentVariantMapper and adds notice and everyAppLaunches. The key strings in
 * toObject and fromObject must match, or a round trip loses fields.
 */
public class NoticeExperimentVariantMapper extends e_2<NoticeExperimentVariant> {
    @Override
    public NoticeExperimentVariant mapObject(f reader) {
        return toObject(reader.a());
    }

    @Override
    public String objectToString(NoticeExperimentVariant object) {
        return fromObject(object).toString();
    }

    public static NoticeExperimentVariant toObject(c_2 node) {
         // A null node maps to null, not to an empty variant.
         if (node == null) return null;
         
         NoticeExperimentVariantImpl object = new NoticeExperimentVariantImpl();
         
         object.setName(node.b("name"));
         object.setRatio(node.j("ratio"));
         object.setIntValue(node.c("intValue"));
         object.setDoubleValue(node.j("doubleValue"));
         object.setBoolValue(node.e("boolValue"));
         object.setStringValue(node.b("stringValue"));
         // The notice is mapped by NoticeMapper, so its own keys are defined there.
         object.setNotice(NoticeMapper.toObject(node.f("notice")));
         object.setEveryAppLaunches(a_2.b(node.g("everyAppLaunches")));
         
         return object;
    }

    /**
     * The parameter type is spelled out in full because the a_2 imported here is
     * com.dralanor.scratch.b.i.a.a_2, a different class, used for everyAppLaunches.
     */
    public static List<NoticeExperimentVariant> toList(com.dralanor.scratch.b.i.a_2 array) {
         // A null array gives null rather than an empty list. Otherwise the list keeps the array's
         // order and cannot be modified.
         if (array == null) return null;
         
         List<NoticeExperimentVariant> list = new ArrayList<NoticeExperimentVariant>();
         
         for (int i = 0; i < array.a(); i++) {
             list.add(toObject(array.c(i)));
         }
         
         return Collections.unmodifiableList(list);
     }

    public static c_2 fromObject(NoticeExperimentVariant object) {
        return fromObject(object, com.dralanor.scratch.a_2.a().b());
    }

    public static c_2 fromObject(NoticeExperimentVariant object, h node) {
        j_2.a(node);
        // A null object yields null, not the node that was passed in.
        if (object == null) return null;
        
        node.a("name", object.name());
        node.a("ratio", object.ratio());
        node.a("intValue", object.intValue());
        node.a("doubleValue", object.doubleValue());
        node.a("boolValue", object.boolValue());
        node.a("stringValue", object.stringValue());
        node.a("notice", NoticeMapper.fromObject(object.notice()));
        node.a("everyAppLaunches", a_2.b(object.everyAppLaunches()));
        
        return node;
    }

    public static com.dralanor.scratch.b.i.a_2 fromList(List<NoticeExperimentVariant> list) {
        // A null list gives null; entries are written in list order.
        if (list == null) return null;
        
        g array = com.dralanor.scratch.a_2.a().a();
        
        for (NoticeExperimentVariant object: list) {
           array.a(fromObject(object));
        }
        
        return array;
    }



    /**
     * List form of the mapper, read through reader.b() instead of reader.a().
     */
    public static class ListMapper extends e_2<List<NoticeExperimentVariant>> {
        @Override
        public List<NoticeExperimentVariant> mapObject(f reader) {
            return toList(reader.b());
        }

        @Override
        public String objectToString(List<NoticeExperimentVariant> object) {
            return fromList(object).toString();
        }
    }
 }
