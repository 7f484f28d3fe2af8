/*
 * Converts single playlist entries and lists of them between JSON nodes and M3USegment objects,
 * storing the URI under "relativeURL" and the duration under "duration". M3UFileMapper calls
 * toList and fromList for a playlist's segments, while the instance methods and the nested
 * ListMapper adapt the same static helpers to the HTTP mapper base class. Null nodes, objects and
 * lists map to null rather than to empty values.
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

public class M3USegmentMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<M3USegment> {

    public M3USegment mapObject(final SCRATCHJsonRootNode jsonRootNode) {
        return M3USegmentMapper.toObject(jsonRootNode.getObject());
    }

    public String objectToString(M3USegment M3USegment) {
        return M3USegmentMapper.fromObject(M3USegment).toString();
    }

    public static M3USegment toObject(SCRATCHJsonNode jsonNode) {
        M3USegmentImpl object = null;
        if (jsonNode != null) {
            object = new M3USegmentImpl();
            // The URI is read as nullable while the duration is read with getDouble; both keys
            // must match those written in fromObject, or a round trip loses values.
            object.setRelativeURL(jsonNode.getNullableString("relativeURL"));
            object.setDuration(jsonNode.getDouble("duration"));
        }
        return object;
    }

    /**
     * Entries keep the array's order; a null array yields null and any other array an unmodifiable
     * list.
     */
    public static List<M3USegment> toList(SCRATCHJsonArray jsonDataList) {
        List<M3USegment> objectDataList = null;
        if (jsonDataList != null) {
            List<M3USegment> list = new ArrayList<M3USegment>();
            for (int i = 0; i < jsonDataList.size(); i++) {
                list.add(M3USegmentMapper.toObject(jsonDataList.getNode(i)));
            }
            objectDataList = Collections.unmodifiableList(list);
        }
        return objectDataList;
    }

    public static SCRATCHJsonNode fromObject(M3USegment object) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return M3USegmentMapper.fromObject(object, jsonNode);
    }

    /**
     * Fills the supplied node and returns that same node; a null object leaves the node untouched
     * and returns null instead.
     */
    public static SCRATCHJsonNode fromObject(M3USegment object, SCRATCHMutableJsonNode jsonObject) {
        Validate.notNull(jsonObject);

        SCRATCHJsonNode jsonNode = null;
        if (object != null) {
            jsonObject.setString("relativeURL", object.relativeURL());
            jsonObject.setDouble("duration", object.duration());
            jsonNode = jsonObject;
        }

        return jsonNode;
    }

    /**
     * Each entry is written into a new node created by the one-argument fromObject, in list order;
     * a null list yields null, not an empty array.
     */
    public static SCRATCHJsonArray fromList(List<M3USegment> objectDataList) {
        SCRATCHMutableJsonArray jsonDataList = null;
        if (objectDataList != null) {
            jsonDataList = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

            for (M3USegment object : objectDataList) {
                jsonDataList.addNode(M3USegmentMapper.fromObject(object));
            }
        }
        return jsonDataList;
    }

    /**
     * Handles a JSON body whose root is an array of entries, reusing toList and fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<M3USegment>> {
        public List<M3USegment> mapObject(final SCRATCHJsonRootNode jsonRootNode) {
            return M3USegmentMapper.toList(jsonRootNode.getArray());
        }

        public String objectToString(List<M3USegment> segmentList) {
            return M3USegmentMapper.fromList(segmentList).toString();
        }
    }
}
