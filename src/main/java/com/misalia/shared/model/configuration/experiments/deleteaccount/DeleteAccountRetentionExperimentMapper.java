/*
 * Converts delete-account retention experiments between the scratch JSON types and
 * DeleteAccountRetentionExperimentImpl, either one object or a list at a time. Reading creates an
 * empty Impl and fills name, ratio, dialog type and offer from their keys. Writing does the
 * reverse, into a new or a supplied mutable JSON object. The enum travels as its constant name,
 * and the offer goes through a shared option serializer that reads and writes its own key on the
 * parent object. The AbstractBodyMapper overrides and the nested ListMapper wrap these static
 * helpers for document bodies.
 */
package com.misalia.shared.model.configuration.experiments.deleteaccount;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.misalia.shared.model.serializer.paywall.BillingOfferPackageOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeleteAccountRetentionExperimentMapper extends AbstractBodyMapper<DeleteAccountRetentionExperiment> {

    /**
     * One instance is shared by all calls in both directions. It is handed the parent object and
     * the key offer, not a child value.
     */
    private static BillingOfferPackageOptionSerializer serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer = new BillingOfferPackageOptionSerializer();

    /**
     * A null array gives null. Otherwise each element goes through toObject in index order, and
     * the result is wrapped as unmodifiable, so callers cannot add or remove entries.
     */
    public static List<DeleteAccountRetentionExperiment> toList(JsonArray jsonArray) {
        if (jsonArray == null)
            return null;

        List<DeleteAccountRetentionExperiment> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static DeleteAccountRetentionExperiment toObject(JsonObject jsonObject) {
        if (jsonObject == null)
            return null;

        DeleteAccountRetentionExperimentImpl object = new DeleteAccountRetentionExperimentImpl();
        object.setName(jsonObject.getString("name"));
        object.setRatio(jsonObject.getDoubleValue("ratio"));
        // The dialog type is read with getStringOrEmpty and resolved against the enum constants by
        // EnumHelper.fromName. Writing uses name(), so a round trip keeps the same constant.
        object.setDeleteAccountDismissDialogType(EnumHelper.fromName(DeleteAccountRetentionDialogType.values(),jsonObject.getStringOrEmpty("deleteAccountDismissDialogType")));
        object.setOffer(serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer.deserialize(jsonObject, "offer"));
        return object;
    }

    public static JsonArray fromList(List<DeleteAccountRetentionExperiment> list) {
        if (list == null)
            return null;
        MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (DeleteAccountRetentionExperiment object : list) {
            mutableJsonArray.addObject(fromObject(object));
        }
        return mutableJsonArray;
    }

    public static JsonObject fromObject(DeleteAccountRetentionExperiment object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * The target is checked with Validate.notNull before the null-object test, so a target must be
     * passed even when object is null. A null object returns null and leaves the target untouched.
     */
    public static JsonObject fromObject(DeleteAccountRetentionExperiment object, MutableJsonObject mutableJsonObject) {
        Validate.notNull(mutableJsonObject);
        if (object == null)
            return null;

        mutableJsonObject.setString("name", object.name());
        mutableJsonObject.setDoubleValue("ratio", object.ratio());
        // A null dialog type is written as a null string rather than being skipped.
        mutableJsonObject.setString("deleteAccountDismissDialogType", object.deleteAccountDismissDialogType() != null ? object.deleteAccountDismissDialogType().name() : null);
        serializer_com_misalia_shared_model_serializer_paywall_BillingOfferPackageOptionSerializer.serialize(mutableJsonObject, "offer", object.offer());

        return mutableJsonObject;
    }

    @Override
    public DeleteAccountRetentionExperiment mapObject(JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    public static class ListMapper extends AbstractBodyMapper<List<DeleteAccountRetentionExperiment>> {
        @Override
        public List<DeleteAccountRetentionExperiment> mapObject(JsonDocument jsonDocument) {
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<DeleteAccountRetentionExperiment> object) {
            return fromList(object).toString();
        }
    }

    @Override
    public String objectToString(DeleteAccountRetentionExperiment object) {
        // Expects a non-null object for the same reason: fromObject returns null for null.
        return fromObject(object).toString();
    }
}
