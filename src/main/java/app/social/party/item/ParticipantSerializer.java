package app.social.party.item;

import com.misalia.shared.model.serializer.option.ColorOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps UserProfile to and from the keys profileId, name, pictureUrl, verified and assignedColor.
 * writeTo and fromMap must use the same key set.
 */
public class ParticipantSerializer extends e_2<UserProfile> {

    /**
     * A single static instance is shared by every call.
     */
    private static ColorOptionSerializer assignedColorSerializer = new ColorOptionSerializer();

    public static c_2 toMap(UserProfile obj) {
        return writeTo(obj, com.dralanor.scratch.a.e().b());
    }

    public static c_2 writeTo(UserProfile obj, h_2 json) {
        l_2.e(json);
        // A null profile returns null rather than the json passed in.
        if (obj == null) {
            return null;
        }

        json.t("profileId", obj.getProfileId());
        json.t("name", obj.name());
        json.t("pictureUrl", obj.getPictureUrl());
        json.o("verified", obj.isVerified());
        assignedColorSerializer.serialize(json, "assignedColor", obj.getAssignedColor());
        return json;
    }


    public static UserProfile fromMap(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always builds a UserProfileInfo, whatever implementation was serialized.
        UserProfileInfo obj = new UserProfileInfo();
        obj.setProfileId(json.p("profileId"));
        obj.setName(json.p("name"));
        obj.setPictureUrl(json.p("pictureUrl"));
        obj.setVerified(json.i("verified"));
        obj.setAssignedColor(assignedColorSerializer.deserialize(json, "assignedColor"));
        return obj;
    }

    public static com.dralanor.scratch.c.u.a fromList(List<UserProfile> objList) {
        if (objList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        for (UserProfile obj : objList) {
            array.b(toMap(obj));
        }

        return array;
    }

    public static List<UserProfile> toList(com.dralanor.scratch.c.u.a array) {
        if (array == null) {
            return null;
        }

        List<UserProfile> objList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objList.add(fromMap(array.a(i)));
        }

        // The result is read-only, and adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public UserProfile mapObject(f_2 document) {
        return fromMap(document.a());
    }

    @Override
    public String objectToString(UserProfile object) {
        // toMap returns null for a null profile, so passing null here throws NullPointerException.
        return toMap(object).toString();
    }

    public static class ParticipantListSerializer extends e_2<List<UserProfile>> {
        @Override
        public List<UserProfile> mapObject(f_2 document) {
            return toList(document.b());
        }

        @Override
        public String objectToString(List<UserProfile> object) {
            return fromList(object).toString();
        }
    }


}
