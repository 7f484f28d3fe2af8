/*
 * Converts whole Lyrics documents to and from SCRATCH JSON, reading and writing style, singers and
 * lines. It is the top of the mapper chain: singers go through LyricsSingersMapper and lines
 * through LyricsLineMapper, which in turn hands keywords to LyricsKeywordMapper, so one call
 * converts the full tree. The instance mapper and ListMapper adapt the static methods for HTTP
 * JSON bodies. Nulls map to null in both directions.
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

public class LyricsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Lyrics> {

    @Override
    public Lyrics mapObject(SCRATCHJsonRootNode rootNode) {
        // Parses a single-object root. Nested arrays are converted eagerly, so the returned Lyrics
        // already holds built lines and keywords.
        return toObject(rootNode.getObject());
    }
    @Override
    public String objectToString(Lyrics object) {
        return fromObject(object).toString();
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<Lyrics>> {
    @Override
    public List<Lyrics> mapObject(SCRATCHJsonRootNode rootNode) {
        return toList(rootNode.getArray());
    }

    @Override
    public String objectToString(List<Lyrics> object) {
        return fromList(object).toString();
    }
    }

    public static Lyrics toObject(SCRATCHJsonNode jsonNode) {
        return (jsonNode == null) ? null : new LyricsImpl.Builder()
                .style(jsonNode.getNullableString("style"))
                .singers(LyricsSingersMapper.toList(jsonNode.getJsonArray("singers")))
                .lines(LyricsLineMapper.toList(jsonNode.getJsonArray("lines")))
            .build();
    }

    public static List<Lyrics> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<Lyrics> list = new ArrayList<Lyrics>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }
        // Each returned list of documents, and the line and keyword lists inside them, come back
        // unmodifiable.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(Lyrics object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(Lyrics object, SCRATCHMutableJsonNode mutableJsonNode) {
        // The target node must be supplied even for a null object; in that case null is returned
        // and nothing is written to the node.
        Validate.notNull(mutableJsonNode);

        SCRATCHMutableJsonNode rootNode = mutableJsonNode;

        if (object == null) {
            rootNode = null;
        } else {
            rootNode.setString("style", object.style());
            // Lines are converted by LyricsLineMapper.fromList into a fresh array from the
            // configured factory, and only then attached under "lines".
            rootNode.setJsonArray("singers", LyricsSingersMapper.fromList(object.singers()));
            rootNode.setJsonArray("lines", LyricsLineMapper.fromList(object.lines()));
        }
        return rootNode;
    }

    public static SCRATCHJsonArray fromList(List<Lyrics> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (Lyrics object : list) {
            mutableJsonArray.addNode(fromObject(object));
        }
        return mutableJsonArray;
    }

}
