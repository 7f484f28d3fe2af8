/*
 * Converts PartyMember values to and from JSON objects that carry a single id key, one at a time
 * or as arrays. toJsonObject takes a new mutable object from the configured factory and lets
 * writeJson fill it. fromJsonObject always builds a PartyMemberImpl. The instance methods and the
 * nested list mapper route HTTP body mapping through these static helpers, which read an object
 * root for a single member and an array root for a list.
 */
package app.extractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

public class PartyMemberSerializer extends AbstractBodyMapper<PartyMember> {

    public static JsonObject toJsonObject(PartyMember model) {
        MutableJsonObject jsonObjectMutable = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create();

        return writeJson(model, jsonObjectMutable);
    }

    public static JsonObject writeJson(PartyMember model, MutableJsonObject jsonObjectMutable) {
        // The target is validated before the null-model check, so the check also runs when model
        // is null.
        com.dralanor.scratch.core.Validate.notNull(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        // id is the only key written, so it must match the key read in fromJsonObject.
        jsonObjectMutable.setString("id", model.id());
        return jsonObjectMutable;
    }

    public static PartyMember fromJsonObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // The concrete class is always PartyMemberImpl, whichever PartyMember implementation
        // produced the JSON.
        PartyMemberImpl model = new PartyMemberImpl();

        model.setId(jsonObject.getString("id"));
        return model;
    }

    public static JsonArray fromList(List<PartyMember> models) {
        if (models == null) {
            return null;
        }

        // Entries are appended in the list's iteration order; each one goes through toJsonObject,
        // which yields null for a null member.
        MutableJsonArray mutableJsonArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (PartyMember model : models) {
            mutableJsonArray.addObject(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * Order is kept and the list is unmodifiable; JsonArray null array gives null.
     */
    public static List<PartyMember> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PartyMember> models = new ArrayList<PartyMember>();

        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public PartyMember mapObject(JsonDocument jsonDocument) {
        // Expects the document root to be a single JSON object.
        return fromJsonObject(jsonDocument.getObject());
    }

    @Override
    public String objectToString(PartyMember object) {
        return toJsonObject(object).toString();
    }

    public static class PartyMemberListSerializer extends AbstractBodyMapper<List<PartyMember>> {
        @Override
        public List<PartyMember> mapObject(JsonDocument jsonDocument) {
            // Expects an array root and returns the unmodifiable list built by toList.
            return toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PartyMember> object) {
            return fromList(object).toString();
        }
    }
}
