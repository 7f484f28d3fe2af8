package app.sticker;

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
 * Wraps the results array. Each entry is decoded by StickerConverter, so sticker key names live
 * only there.
 */
public class StickersConverter extends e_2<StickersResponse> {

    public static class StickersListConverter extends e_2<List<StickersResponse>> {
        @Override
        public List<StickersResponse> mapObject(final f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(final List<StickersResponse> object) {
            return fromList(object).toString();
        }
    }

    public static c_2 toParseObject(final StickersResponse parseObject) {
        return encode(parseObject, com.dralanor.scratch.a.e().b());
    }
    public static c_2 encode(final StickersResponse object, final h_2 json) {
        l_2.e(json);
        if (object == null) {
            return null;
        }
        // A null results list passes through fromList as null.
        json.m("results", StickerConverter.fromList(object.results()));
        return json;
    }


    public static StickersResponse fromParseObject(final c_2 json) {
        if (json == null) {
            return null;
        }
        final StickersResponseModel object = new StickersResponseModel();
        // A null results array leaves results null rather than an empty list.
        object.setResults(StickerConverter.toList(json.f("results")));
        return object;

    }


    /**
     * Follows the same rule as the sticker helpers: a null list gives null, and null items become
     * null entries.
     */
    public static a fromList(final List<StickersResponse> list) {
        if (list == null) {
            return null;
        }
        final g_2 array = com.dralanor.scratch.a.e().a();

        for (final StickersResponse item : list) {
            array.b(toParseObject(item));
        }

        return array;
    }

    /**
     * A null array gives null, and any decoded list is read-only.
     */
    public static List<StickersResponse> toList(final a list) {
        if (list == null) {
            return null;
        }
        final List<StickersResponse> array = new ArrayList<StickersResponse>();

        for (int i = 0; i < list.size(); i++) {
            array.add(fromParseObject(list.a(i)));
        }

        return Collections.unmodifiableList(array);

    }

    @Override
    public StickersResponse mapObject(final f_2 document) {
        return fromParseObject(document.a());
    }

    @Override
    public String objectToString(final StickersResponse object) {
        return toParseObject(object).toString();
    }

}
