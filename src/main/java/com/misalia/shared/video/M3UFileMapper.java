/*
 * Converts playlists between JSON nodes and M3UFile objects in both directions, delegating each
 * segment to M3USegmentMapper under the key "segments". The instance methods serve the HTTP mapper
 * base class and only forward to the static helpers, and the nested ListMapper does the same for a
 * JSON array of playlists. Null nodes, objects and lists map to null rather than to empty values,
 * so callers must check for null at each level.
 */
package com.misalia.shared.video;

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

public class M3UFileMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<M3UFile> {

    public M3UFile mapObject(final SCRATCHJsonRootNode jsonRootNode) {
        return M3UFileMapper.toObject(jsonRootNode.getObject());
    }

    public String objectToString(M3UFile M3UFile) {
        return M3UFileMapper.fromObject(M3UFile).toString();
    }

    public static M3UFile toObject(SCRATCHJsonNode jsonNode) {
        M3UFileImpl object = null;
        if (jsonNode != null) {
            object = new M3UFileImpl();
            // The key must match the one written in fromObject, or segments read back will differ
            // from those written.
            object.setSegments(M3USegmentMapper.toList(jsonNode.getJsonArray("segments")));
        }
        return object;
    }

    public static List<M3UFile> toList(SCRATCHJsonArray jsonDataList) {
        List<M3UFile> objectDataList = null;
        if (jsonDataList != null) {
            List<M3UFile> list = new ArrayList<M3UFile>();
            // Entries keep the array's order, and each one is converted on its own through
            // toObject.
            for (int i = 0; i < jsonDataList.size(); i++) {
                list.add(M3UFileMapper.toObject(jsonDataList.getNode(i)));
            }
            // Wrapping the built list makes the returned list read-only; a null array yields null,
            // not an empty list.
            objectDataList = Collections.unmodifiableList(list);
        }
        return objectDataList;
    }

    public static SCRATCHJsonNode fromObject(M3UFile object) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return M3UFileMapper.fromObject(object, jsonNode);
    }

    /**
     * Writes into the caller-supplied node and returns that same node; with a null object the node
     * is left untouched and null is returned instead.
     */
    public static SCRATCHJsonNode fromObject(M3UFile object, SCRATCHMutableJsonNode jsonObject) {
        Validate.notNull(jsonObject);

        SCRATCHJsonNode jsonNode = null;
        if (object != null) {
            // The whole segment list is converted by M3USegmentMapper, so a segment's JSON shape
            // is decided there.
            jsonObject.setJsonArray("segments", M3USegmentMapper.fromList(object.segments()));
            jsonNode = jsonObject;
        }

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<M3UFile> objectDataList) {
        SCRATCHMutableJsonArray jsonDataList = null;
        if (objectDataList != null) {
            jsonDataList = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

            for (M3UFile object : objectDataList) {
                // Each element gets its own fresh node through the one-argument fromObject, so a
                // null element is passed to addNode as null.
                jsonDataList.addNode(M3UFileMapper.fromObject(object));
            }
        }
        return jsonDataList;
    }

    /**
     * Maps a JSON body whose root is an array of playlists, reusing toList and fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<M3UFile>> {
        public List<M3UFile> mapObject(final SCRATCHJsonRootNode jsonRootNode) {
            return M3UFileMapper.toList(jsonRootNode.getArray());
        }

        public String objectToString(List<M3UFile> fileList) {
            return M3UFileMapper.fromList(fileList).toString();
        }
    }
}
