package app.lyrics;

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
 * Maps LyricsSinger to JSON under the keys id and color. LyricsSingersSerializer uses it for each
 * entry of singerIds.
 */
public class LyricsSingerSerializer extends e_2<LyricsSinger> {

    public static c_2 serialize(LyricsSinger obj) {
        return serializeTo(obj, com.dralanor.scratch.a.e().b());
    }
	
    public static c_2 serializeTo(LyricsSinger obj, h_2 jsonObject) {
        l_2.e(jsonObject);
        // A null singer yields null rather than the passed jsonObject.
        if (obj == null) return null;

        jsonObject.t("id", obj.id());
        jsonObject.t("color", obj.getColor());

        return jsonObject;
    }
	
    public static LyricsSinger deserialize(c_2 jsonObject) {
        if (jsonObject == null) return null;
        LyricsSingerImpl obj = new LyricsSingerImpl();

        obj.setId(jsonObject.p("id"));
        obj.setColor(jsonObject.p("color"));

        return obj;
    }

    /**
     * A null list gives null, and a null element reaches objArray.b as null.
     */
    public static a fromList(List<LyricsSinger> objList) {
		if (objList == null) return null;

		g_2 objArray = com.dralanor.scratch.a.e().a();
		for (LyricsSinger obj : objList) {
			objArray.b(serialize(obj));
		}

		return objArray;
	}

    /**
     * A null array gives null, and the returned list is unmodifiable.
     */
    public static List<LyricsSinger> toList(a objArray) {
		if (objArray == null) return null;

		List<LyricsSinger> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.a(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsSinger mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(LyricsSinger o) {
        // Throws NullPointerException for a null singer, since serialize returns null.
        return serialize(o).toString();
    }

    public static class LyricsSingerListSerializer extends e_2<List<LyricsSinger>> {
        @Override
        public List<LyricsSinger> mapObject(f_2 jsonDocument) {
            return LyricsSingerSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<LyricsSinger> objects) {
            return LyricsSingerSerializer.fromList(objects).toString();
        }
    }
}
