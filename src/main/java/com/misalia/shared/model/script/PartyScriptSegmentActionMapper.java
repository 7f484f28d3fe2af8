/*
 * Converts segment actions between the scratch library's JSON objects and
 * PartyScriptSegmentActionImpl. toObject reads each key into a setter, fromObject writes each
 * accessor back under the same key, and fromList and toList loop over arrays with them; a null
 * input gives null at each of these levels. The instance methods and the nested ListMapper plug
 * these static conversions into AbstractBodyMapper for single objects and for arrays.
 */
package com.misalia.shared.model.script;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;
import com.dralanor.scratch.http.AbstractBodyMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyScriptSegmentActionMapper extends AbstractBodyMapper<PartyScriptSegmentAction> {
    public static JsonArray fromList(List<PartyScriptSegmentAction> list) {
        if (list == null) {
            return null;
        }
        // Each call starts a new mutable array from the factory held by ScratchConfiguration, so
        // returned arrays share nothing.
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (PartyScriptSegmentAction o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(PartyScriptSegmentAction obj) {
        // Convenience overload that writes into a fresh mutable object from the configured
        // factory.
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<PartyScriptSegmentAction> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<PartyScriptSegmentAction> list = new ArrayList<PartyScriptSegmentAction>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Callers get a read-only view, so adding or removing elements throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    public static PartyScriptSegmentAction toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PartyScriptSegmentActionImpl obj = new PartyScriptSegmentActionImpl();
        obj.setAmpSequence(jsonObject.getIntValue("ampSequence"));
        obj.setFrameCount(jsonObject.getIntValue("frameCount"));
        // type is matched by enum constant name, the same form fromObject writes with name(); the
        // JSON keys here must stay spelled exactly as in fromObject or a field written by one side
        // is not read by the other.
        obj.setType(EnumHelper.fromName(PartyScriptAction.Type.values(), jsonObject.getStringOrEmpty("type")));
        obj.setUri(jsonObject.getString("uri"));
        obj.setSongId(jsonObject.getString("songId"));
        obj.setSegmentId(jsonObject.getString("segmentId"));
        obj.setAacFrameStartOffset(jsonObject.getIntValue("aacFrameStartOffset"));
        return obj;
    }

    @Override
    public PartyScriptSegmentAction mapObject(JsonDocument document) {
        return PartyScriptSegmentActionMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(PartyScriptSegmentAction obj) {
        return fromObject(obj).toString();
    }

    public static JsonObject fromObject(PartyScriptSegmentAction obj, MutableJsonObject json) {
        // json is validated before obj is checked, so a null target is rejected even when obj is
        // null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }
        json.setIntValue("ampSequence", obj.ampSequence());
        json.setIntValue("frameCount", obj.frameCount());
        // An unset type is passed on as null instead of calling name() on it.
        json.setString("type", (obj.type() != null ? obj.type().name() : null));
        json.setString("uri", obj.uri());
        json.setString("songId", obj.songId());
        json.setString("segmentId", obj.segmentId());
        json.setIntValue("aacFrameStartOffset", obj.aacFrameStartOffset());
        return json;
    }

    /**
     * Same conversions for a JSON array body, delegating to the outer mapper's static toList and
     * fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PartyScriptSegmentAction>> {
        @Override
        public List<PartyScriptSegmentAction> mapObject(JsonDocument document) {
            return PartyScriptSegmentActionMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<PartyScriptSegmentAction> objList) {
            return PartyScriptSegmentActionMapper.fromList(objList).toString();
        }
    }
}
