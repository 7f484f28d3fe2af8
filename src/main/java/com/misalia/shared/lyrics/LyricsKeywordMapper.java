/*
 * Converts LyricsKeyword objects to and from SCRATCH JSON nodes, singly or as lists, using the
 * four keys text, start, duration and singerId. The static toObject/toList and fromObject/fromList
 * do the work. The instance mapper and its nested ListMapper wrap them for HTTP JSON bodies, while
 * LyricsLineMapper calls the static list methods for a line's keywords. A null node, array, object
 * or list maps to null in both directions.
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

public class LyricsKeywordMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LyricsKeyword> {

    @Override
    public LyricsKeyword mapObject(SCRATCHJsonRootNode rootNode) {
        // Reads the root as a single object; an array body is handled by ListMapper, which reads
        // the root with getArray.
        return toObject(rootNode.getObject());
    }
    @Override
    public String objectToString(LyricsKeyword object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LyricsKeyword>> {
    @Override
    public List<LyricsKeyword> mapObject(SCRATCHJsonRootNode rootNode) {
        return toList(rootNode.getArray());
    }

    @Override
    public String objectToString(List<LyricsKeyword> object) {
        return fromList(object).toString();
    }
    }

    public static LyricsKeyword toObject(SCRATCHJsonNode jsonNode) {
        // The keys match those written by fromObject, so a keyword written and then read back
        // keeps all four fields.
        return (jsonNode == null) ? null : new LyricsKeywordImpl.Builder()
                .text(jsonNode.getNullableString("text"))
                .start(jsonNode.getDouble("start"))
                .duration(jsonNode.getDouble("duration"))
                .singerId(jsonNode.getNullableString("singerId"))
            .build();
    }

    public static List<LyricsKeyword> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<LyricsKeyword> list = new ArrayList<LyricsKeyword>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        // The result is wrapped as unmodifiable, so callers cannot add to or remove from the
        // parsed list.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(LyricsKeyword object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(LyricsKeyword object, SCRATCHMutableJsonNode mutableJsonNode) {
        // The target node is validated before the null-object branch. When object is null, the
        // node is left untouched and null is returned.
        Validate.notNull(mutableJsonNode);

        SCRATCHMutableJsonNode rootNode = mutableJsonNode;

        if (object == null) {
            rootNode = null;
        } else {
            rootNode.setString("text", object.text());
            rootNode.setDouble("start", object.start());
            rootNode.setDouble("duration", object.duration());
            rootNode.setString("singerId", object.singerId());
        }
        return rootNode;
    }

    public static SCRATCHJsonArray fromList(List<LyricsKeyword> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (LyricsKeyword object : list) {
            mutableJsonArray.addNode(fromObject(object));
        }
        return mutableJsonArray;
    }

}
