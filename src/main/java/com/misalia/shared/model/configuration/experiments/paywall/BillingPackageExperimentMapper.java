/*
 * Converts paywall experiments between JSON and BillingPackageExperiment. toObject copies six keys
 * into a new BillingPackageExperimentImpl and hands the nested styles, sort hints, page style and
 * advantages to their own mappers; fromObject writes the same six keys back. The list methods
 * apply these per element. The instance methods and ListMapper adapt them to AbstractBodyMapper by
 * taking a document's root object or array. Null input yields null at each level.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingPackageExperimentMapper extends AbstractBodyMapper<BillingPackageExperiment> {

    /**
     * Body mapper for documents whose root is an array of experiments; it reuses the static toList
     * and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<BillingPackageExperiment>> {
        @Override
        public List<BillingPackageExperiment> mapObject(JsonDocument object) {
            return BillingPackageExperimentMapper.toList(object.getArray());
        }

        @Override
        public String objectToString(List<BillingPackageExperiment> data) {
            return BillingPackageExperimentMapper.fromList(data).toString();
        }
    }

    @Override
    public BillingPackageExperiment mapObject(JsonDocument object) {
        return toObject(object.getObject());
    }

    @Override
    public String objectToString(BillingPackageExperiment data) {
        return fromObject(data).toString();
    }

    public static BillingPackageExperiment toObject(JsonObject data) {
        if (data == null) {
            return null;
        } else {
            BillingPackageExperimentImpl billingPackageExperiment = new BillingPackageExperimentImpl();

            billingPackageExperiment.setName(data.getString("name"));
            billingPackageExperiment.setRatio(data.getDoubleValue("ratio"));
            // Each nested mapper receives whatever getArray or getObject returns for its key, so
            // that mapper's own null handling decides what a missing key becomes.
            billingPackageExperiment.setBillingPackageStyles(BillingPackageStyleMapper.toList(data.getArray("billingPackageStyles")));
            billingPackageExperiment.setSortHints(SortHintMapper.toList(data.getArray("sortHints")));
            billingPackageExperiment.setPageStyle(BillingPageStyleMapper.toObject(data.getObject("pageStyle")));
            billingPackageExperiment.setAdvantages(StylizedStringMapper.toList(data.getArray("advantages")));

            return billingPackageExperiment;
        }
    }

    public static List<BillingPackageExperiment> toList(JsonArray array) {
        if (array == null) {
            return null;
        } else {
            List<BillingPackageExperiment> list = new ArrayList<BillingPackageExperiment>();
            for (int i = 0; i < array.size(); i++) {
                list.add(toObject(array.getObject(i)));
            }
            // The returned list cannot be modified, and it holds one entry per array index in the
            // same order.
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Overload that takes its target object from ScratchConfiguration.getJsonFactory().create().
     */
    public static JsonObject fromObject(BillingPackageExperiment data) {
        return fromObject(data, ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject fromObject(BillingPackageExperiment data, MutableJsonObject object) {
        // The target is validated before the data null test, so that check runs even when data is
        // null.
        Validate.notNull(object);
        if (data == null) {
            // Null data returns null rather than the passed-in object, which is left untouched.
            return null;
        } else {
            object.setString("name", data.name());
            object.setDoubleValue("ratio", data.ratio());
            object.setArray("billingPackageStyles", BillingPackageStyleMapper.fromList(data.billingPackageStyles()));
            object.setArray("sortHints", SortHintMapper.fromList(data.sortHints()));
            object.setObject("pageStyle", BillingPageStyleMapper.fromObject(data.pageStyle()));
            object.setArray("advantages", StylizedStringMapper.fromList(data.advantages()));

            return object;
        }
    }

    public static JsonArray fromList(List<BillingPackageExperiment> list) {
        if (list == null) {
            return null;
        } else {
            MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
            for (BillingPackageExperiment object : list) {
                // Uses the one-argument overload, so each element is written into its own newly
                // created object.
                array.addObject(fromObject(object));
            }
            return array;
        }
    }

}
