/*
 * Converts UserProfile objects to and from JSON objects made by the scratch JSON factory. It also
 * serves as a body mapper for a single profile and, through ListSerializer, for a list of
 * profiles. writeTo and fromMap use the same five keys. One shared ColorOptionSerializer handles
 * the assignedColor key in both directions. The list helpers apply toMap or fromMap to each
 * element in order and keep that order.
 */
package app.social.party.item;

import com.misalia.shared.model.serializer.option.ColorOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParticipantSerializer extends AbstractBodyMapper<UserProfile> {

    /**
     * One instance serves every call, both when writing and when reading the assignedColor key.
     */
    private static ColorOptionSerializer assignedColorSerializer = new ColorOptionSerializer();

    public static JsonObject toMap(UserProfile obj) {
        return writeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(UserProfile obj, MutableJsonObject json) {
        // json is checked before obj, so a null json is rejected even when obj is null and the
        // method would otherwise return null.
        Validate.notNull(json);
        if (obj == null) {
            return null;
        }

        json.setString("profileId", obj.getProfileId());
        json.setString("name", obj.name());
        json.setString("pictureUrl", obj.getPictureUrl());
        json.setBooleanValue("verified", obj.isVerified());
        assignedColorSerializer.serialize(json, "assignedColor", obj.getAssignedColor());
        return json;
    }


    public static UserProfile fromMap(JsonObject json) {
        if (json == null) {
            return null;
        }

        UserProfileInfo obj = new UserProfileInfo();
        // Each value is read back from the key writeTo stores it under, so the two methods must
        // change together when a key is renamed or added.
        obj.setProfileId(json.getString("profileId"));
        obj.setName(json.getString("name"));
        obj.setPictureUrl(json.getString("pictureUrl"));
        obj.setVerified(json.getBooleanValue("verified"));
        obj.setAssignedColor(assignedColorSerializer.deserialize(json, "assignedColor"));
        return obj;
    }

    public static com.dralanor.scratch.json.JsonArray fromList(List<UserProfile> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (UserProfile obj : objList) {
            // A null element is passed on as the null that toMap returns for it.
            array.addObject(toMap(obj));
        }

        return array;
    }

    public static List<UserProfile> toList(com.dralanor.scratch.json.JsonArray array) {
        if (array == null) {
            return null;
        }

        List<UserProfile> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.getObject(i)));
        }

        // The returned list cannot be modified. An empty array gives an empty list, and element
        // order follows the array's index order.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public UserProfile mapObject(JsonDocument document) {
        // If document.getObject() returns null, fromMap returns null as the profile.
        return fromMap(document.getObject());
    }

    @Override
    public String objectToString(UserProfile object) {
        // object must be non-null, because toMap returns null for null and toString is then called
        // on that result.
        return toMap(object).toString();
    }

    public static class ListSerializer extends AbstractBodyMapper<List<UserProfile>> {
        @Override
        public List<UserProfile> mapObject(JsonDocument document) {
            return toList(document.getArray());
        }

        @Override
        public String objectToString(List<UserProfile> object) {
            // object must be non-null, because fromList returns null for a null list and toString
            // is then called on it.
            return fromList(object).toString();
        }
    }


}
