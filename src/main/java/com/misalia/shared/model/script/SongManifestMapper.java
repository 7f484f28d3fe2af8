/*
 * Converts song manifests between the scratch library's JSON objects and SongManifestImpl, nesting
 * the parts array through PartyScriptPartMapper in both directions. toObject and fromObject handle
 * one manifest, fromList and toList loop over arrays with them, and null input yields null at each
 * level. The instance methods and the nested ListMapper expose these static conversions as
 * AbstractBodyMapper body mappers.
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

public class SongManifestMapper extends AbstractBodyMapper<SongManifest> {
    public static JsonArray fromList(List<SongManifest> list) {
        if (list == null) {
            return null;
        }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (SongManifest o : list) {
            jsonArray.addObject(fromObject(o));
        }
        return jsonArray;
    }

    public static JsonObject fromObject(SongManifest obj) {
        return fromObject(obj, ScratchConfiguration.getJsonFactory().create());
    }

    public static List<SongManifest> toList(JsonArray array) {
        if (array == null) {
            return null;
        }

        List<SongManifest> list = new ArrayList<SongManifest>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getObject(i)));
        }
        // Read-only view; callers cannot change the returned list.
        return Collections.unmodifiableList(list);
    }

    public static SongManifest toObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SongManifestImpl obj = new SongManifestImpl();
        obj.setEtag(jsonObject.getString("etag"));
        // Parts are converted by PartyScriptPartMapper.toList, so the manifest's parts list is
        // whatever that mapper returns for the parts array.
        obj.setParts(PartyScriptPartMapper.toList(jsonObject.getArray("parts")));
        // State is matched by constant name, the same form fromObject writes with name().
        obj.setState(EnumHelper.fromName(SongManifest.Status.values(), jsonObject.getStringOrEmpty("state")));
        return obj;
    }

    @Override
    public SongManifest mapObject(JsonDocument document) {
        return SongManifestMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(SongManifest obj) {
        return fromObject(obj).toString();
    }

    public static JsonObject fromObject(SongManifest obj, MutableJsonObject json) {
        // The target is validated before obj is checked, so a null json is rejected even for a
        // null obj.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }
        json.setString("etag", obj.etag());
        // Parts go out through PartyScriptPartMapper.fromList, the counterpart of the toList call
        // in toObject.
        json.setArray("parts", PartyScriptPartMapper.fromList(obj.parts()));
        json.setString("state", (obj.state() != null ? obj.state().name() : null));
        return json;
    }

    public static class ListMapper extends AbstractBodyMapper<List<SongManifest>> {
        @Override
        public List<SongManifest> mapObject(JsonDocument document) {
            return SongManifestMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<SongManifest> objList) {
            return SongManifestMapper.fromList(objList).toString();
        }
    }
}
