/*
 * Converts between ParseInstallation and SCRATCH JSON nodes in both directions and plugs into the
 * HTTP layer through the two mapper overrides. Reading goes from node to ParseInstallationImpl via
 * toObject, with toList applying it to each array element. Writing goes from model to mutable node
 * via fromObject, with fromList applying it to each list element. Both directions use the same
 * field keys, location is delegated to ParseGeoPointMapper both ways, and the nested ListMapper
 * reuses the same static methods for a top-level JSON array.
 */
package com.misalia.shared.parse.installation;

import com.misalia.shared.parse.ParseGeoPointMapper;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParseInstallationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseInstallation> {

    /**
     * Reads the root as a JSON object and hands it to toObject.
     */
    @Override
    public ParseInstallation mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }
    
    /**
     * Serializes by building a fresh node with fromObject and taking its string form.
     */
    @Override
    public String objectToString(ParseInstallation object) {
        return fromObject(object).toString();
    }

    /**
     * A null node yields a null model rather than an empty one; otherwise each field is read from
     * its same-named key, with channels going through the string-list conversion and location
     * through ParseGeoPointMapper.
     */
    public static ParseInstallation toObject(SCRATCHJsonNode jsonNode) {
        ParseInstallation model = null;

        if (jsonNode != null) {
            ParseInstallationImpl modelImpl = new ParseInstallationImpl();
            modelImpl.setObjectId(jsonNode.getNullableString("objectId"));
            modelImpl.setCreatedAt(jsonNode.getNullableString("createdAt"));
            modelImpl.setUpdatedAt(jsonNode.getNullableString("updatedAt"));
            // Read with getInt rather than a nullable getter, since the model field is a primitive
            // int and cannot hold null.
            modelImpl.setBadge(jsonNode.getInt("badge"));
            modelImpl.setChannels(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("channels")));
            modelImpl.setTimeZone(jsonNode.getNullableString("timeZone"));
            modelImpl.setDeviceType(jsonNode.getNullableString("deviceType"));
            modelImpl.setDeviceToken(jsonNode.getNullableString("deviceToken"));
            modelImpl.setPushType(jsonNode.getNullableString("pushType"));
            modelImpl.setCGMSenderId(jsonNode.getNullableString("CGMSenderId"));
            modelImpl.setInstallationId(jsonNode.getNullableString("installationId"));
            modelImpl.setAppName(jsonNode.getNullableString("appName"));
            modelImpl.setAppVersion(jsonNode.getNullableString("appVersion"));
            modelImpl.setAppIdentifier(jsonNode.getNullableString("appIdentifier"));
            modelImpl.setLocation(ParseGeoPointMapper.toObject(jsonNode.getJsonNode("location")));
            
            model = modelImpl;
        }

        return model;
    }

    /**
     * A null array gives null, not an empty list. Elements are mapped in index order, and a null
     * element node becomes a null entry because toObject returns null for it. The result is
     * wrapped as unmodifiable, so callers cannot add or remove entries.
     */
    public static List<ParseInstallation> toList(SCRATCHJsonArray jsonArray) {
        List<ParseInstallation> modelList = null;

        if (jsonArray != null) {
            modelList = new ArrayList<ParseInstallation>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final SCRATCHJsonNode node = jsonArray.getNode(i);
                final ParseInstallation model = toObject(node);
                modelList.add(model);
            }
            modelList = Collections.unmodifiableList(modelList);
        }

        return modelList;
    }

    /**
     * Convenience overload that writes into a new mutable node from the configured JSON factory.
     */
    public static SCRATCHJsonNode fromObject(ParseInstallation model) {
        return fromObject(model, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Writes every model field onto the given node under the same keys toObject reads, then
     * returns that node. The node is validated before the model is looked at, so the check applies
     * even for a null model; a null model returns null instead of the passed node and leaves that
     * node untouched.
     */
    public static SCRATCHJsonNode fromObject(ParseInstallation model, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (model == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("objectId", model.objectId());
            jsonNode.setString("createdAt", model.createdAt());
            jsonNode.setString("updatedAt", model.updatedAt());
            jsonNode.setInt("badge", model.badge());
            jsonNode.setJsonArray("channels", SCRATCHJsonMapperImpl.stringListToJsonArray(model.channels()));
            jsonNode.setString("timeZone", model.timeZone());
            jsonNode.setString("deviceType", model.deviceType());
            jsonNode.setString("deviceToken", model.deviceToken());
            jsonNode.setString("pushType", model.pushType());
            jsonNode.setString("CGMSenderId", model.CGMSenderId());
            jsonNode.setString("installationId", model.installationId());
            jsonNode.setString("appName", model.appName());
            jsonNode.setString("appVersion", model.appVersion());
            jsonNode.setString("appIdentifier", model.appIdentifier());
            jsonNode.setJsonNode("location", ParseGeoPointMapper.fromObject(model.location()));
        }

        return jsonNode;
    }

    /**
     * A null list gives null; otherwise each model is converted with the single-node fromObject
     * and appended, in list order, to a new array.
     */
    public static SCRATCHJsonArray fromList(List<ParseInstallation> modelList) {
        SCRATCHMutableJsonArray jsonArray = null;

        if (modelList == null) {
            jsonArray = null;
        } else {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (ParseInstallation model : modelList) {
                jsonArray.addNode(ParseInstallationMapper.fromObject(model));
            }
        }

        return jsonArray;
    }

    /**
     * Same as the outer mapper, but for a root that is a JSON array of installations.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseInstallation>> {

        @Override
        public List<ParseInstallation> mapObject(SCRATCHJsonRootNode node) {
            return ParseInstallationMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<ParseInstallation> list) {
            return ParseInstallationMapper.fromList(list).toString();
        }
    }
}
