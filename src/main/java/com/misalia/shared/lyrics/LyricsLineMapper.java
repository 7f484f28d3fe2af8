/*
 * Converts LyricsLine objects to and from SCRATCH JSON nodes, singly or as lists. The nested
 * keywords array is handed to LyricsKeywordMapper's static list methods in both directions. The
 * instance mapper and ListMapper wrap the static methods for HTTP JSON bodies, and LyricsMapper
 * calls toList and fromList for a document's lines. Null nodes, arrays, objects and lists map to
 * null.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LyricsLineMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LyricsLine> {

    @Override
    public LyricsLine mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }
    @Override
    public String objectToString(LyricsLine object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LyricsLine>> {
    @Override
    public List<LyricsLine> mapObject(SCRATCHJsonRootNode rootNode) {
        // Expects the root to be an array; each element becomes one LyricsLine through toObject.
        return toList(rootNode.getArray());
    }

    @Override
    public String objectToString(List<LyricsLine> object) {
        return fromList(object).toString();
    }
    }

    public static LyricsLine toObject(SCRATCHJsonNode jsonNode) {
        // The keywords array goes through LyricsKeywordMapper.toList, which returns null for a
        // null array, so a parsed line can hold a null keyword list.
        return (jsonNode == null) ? null : new LyricsLineImpl.Builder()
                .keywords(LyricsKeywordMapper.toList(jsonNode.getJsonArray("keywords")))
                .singerId(jsonNode.getNullableString("singerId"))
                .pageId(jsonNode.getNullableString("pageId"))
                .start(jsonNode.getDouble("start"))
                .duration(jsonNode.getDouble("duration"))
            .build();
    }

    public static List<LyricsLine> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<LyricsLine> list = new ArrayList<LyricsLine>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        // The list is unmodifiable, like the keyword lists nested inside each line.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(LyricsLine object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(LyricsLine object, SCRATCHMutableJsonNode mutableJsonNode) {
        // The target node is validated before the null-object branch, so the check applies even
        // when object is null.
        Validate.notNull(mutableJsonNode);

        SCRATCHMutableJsonNode rootNode = mutableJsonNode;

        if (object == null) {
            rootNode = null;
        } else {
            // LyricsKeywordMapper.fromList turns a null keyword list into a null array, and that
            // null is what gets set under "keywords".
            rootNode.setJsonArray("keywords", LyricsKeywordMapper.fromList(object.keywords()));
            rootNode.setString("singerId", object.singerId());
            rootNode.setString("pageId", object.pageId());
            rootNode.setDouble("start", object.start());
            rootNode.setDouble("duration", object.duration());
        }
        return rootNode;
    }

    public static SCRATCHJsonArray fromList(List<LyricsLine> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (LyricsLine object : list) {
            mutableJsonArray.addNode(fromObject(object));
        }
        return mutableJsonArray;
    }

}
