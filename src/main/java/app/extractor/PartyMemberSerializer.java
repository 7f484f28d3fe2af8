package app.extractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

public class PartyMemberSerializer extends e_2<PartyMember> {

    public static c_2 toJsonObject(PartyMember model) {
        h_2 jsonObjectMutable = com.dralanor.scratch.a.e().b();

        return writeJson(model, jsonObjectMutable);
    }

    /**
     * A null model yields null; otherwise writes id and returns the given jsonObjectMutable.
     */
    public static c_2 writeJson(PartyMember model, h_2 jsonObjectMutable) {
        com.dralanor.scratch.c.l_2.e(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        // The key must match the one read in fromJsonObject.
        jsonObjectMutable.t("id", model.id());
        return jsonObjectMutable;
    }

    /**
     * A null object gives null, not an empty member.
     */
    public static PartyMember fromJsonObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PartyMemberImpl model = new PartyMemberImpl();

        model.setId(jsonObject.p("id"));
        return model;
    }

    /**
     * A null list gives null; entries are converted one by one through toJsonObject.
     */
    public static a fromList(List<PartyMember> models) {
        if (models == null) {
            return null;
        }

        g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();

        for (PartyMember model : models) {
            mutableJsonArray.b(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * Order is kept and the list is unmodifiable; a null array gives null.
     */
    public static List<PartyMember> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PartyMember> models = new ArrayList<PartyMember>();

        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public PartyMember mapObject(f_2 jsonDocument) {
        return fromJsonObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PartyMember object) {
        return toJsonObject(object).toString();
    }

    /**
     * List form, built on the static toList and fromList.
     */
    public static class PartyMemberListSerializer extends e_2<List<PartyMember>> {
        @Override
        public List<PartyMember> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PartyMember> object) {
            return fromList(object).toString();
        }
    }
}
