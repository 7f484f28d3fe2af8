/*
 * Converts AppLimitationFlags values to and from the scratch library's JSON types, either one
 * object or a list at a time. Reading goes from toList or mapObject into toObject, which builds an
 * AppLimitationFlagsImpl and fills each flag from the key with the same name. Writing goes from
 * fromList or objectToString into fromObject, which writes the same eleven keys into a new JSON
 * object from the shared factory. The nested ListMapper offers the list conversions through the
 * AbstractBodyMapper interface.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.Collections;
import java.util.List;

public class AppLimitationFlagsMapper extends AbstractBodyMapper<AppLimitationFlags> {
    
    /**
     * A null list maps to null rather than to an empty array, and each element is converted by
     * fromObject in list order.
     */
    public static JsonArray fromList(List<AppLimitationFlags> list) {
        if (list == null) { return null; }
        MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
        for (AppLimitationFlags object: list) {
            jsonArray.addObject(fromObject(object));
        }
        return jsonArray;
    }
    
    public static JsonObject fromObject(AppLimitationFlags object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }
    
    /**
     * Returns null for a null array; otherwise the returned list keeps the array's order and is
     * unmodifiable, so callers cannot add or remove elements.
     */
    public static List<AppLimitationFlags> toList(JsonArray arr) {
        if (arr == null) { return null; }
        List<AppLimitationFlags> outputList = new java.util.ArrayList<AppLimitationFlags>();
        for (int i=0; i<arr.size(); i++) {
            outputList.add(toObject(arr.getObject(i)));
        }
        return Collections.unmodifiableList(outputList);
    }
    
    /**
     * The result is always an AppLimitationFlagsImpl, and each flag takes whatever getBoolean
     * returns for the key that fromObject writes under the same name.
     */
    public static AppLimitationFlags toObject(JsonObject json) {
        if (json == null) { return null; }
        AppLimitationFlagsImpl object = new AppLimitationFlagsImpl();
        object.setOfflineAllowed(json.getBoolean("offlineAllowed"));
        object.setSocialLoginAllowed(json.getBoolean("socialLoginAllowed"));
        object.setNotificationsConfigurationSupported(json.getBoolean("notificationsConfigurationSupported"));
        object.setDiscoveryFullExperience(json.getBoolean("discoveryFullExperience"));
        object.setSupportMultiServices(json.getBoolean("supportMultiServices"));
        object.setSupportMusicSearch(json.getBoolean("supportMusicSearch"));
        object.setSupportFollowing(json.getBoolean("supportFollowing"));
        object.setSupportHotspot(json.getBoolean("supportHotspot"));
        object.setSupportReactions(json.getBoolean("supportReactions"));
        object.setSupportYoutubeMiniPlayer(json.getBoolean("supportYoutubeMiniPlayer"));
        object.setSupportDesktopStream(json.getBoolean("supportDesktopStream"));
        return object;
    }
    
    /**
     * Expects the document to hold an array at its top level, whereas the outer mapper's mapObject
     * reads an object.
     */
    public static class ListMapper extends AbstractBodyMapper<List<AppLimitationFlags>> {
        @Override
        public List<AppLimitationFlags> mapObject(JsonDocument objectNotation) {
            return toList(objectNotation.getArray());
        }
        
        @Override
        public String objectToString(List<AppLimitationFlags> object) {
            return fromList(object).toString();
        }
    }

    @Override
    public AppLimitationFlags mapObject(JsonDocument objectNotation) {
        return toObject(objectNotation.getObject());
    }
    
    /**
     * The object must be non-null, because fromObject returns null for null and toString is then
     * called on that result.
     */
    @Override
    public String objectToString(AppLimitationFlags object) {
        return fromObject(object).toString();
    }
    
    public static JsonObject fromObject(AppLimitationFlags object, MutableJsonObject json) {
        // The target is checked before the null-object case, so a null json argument reaches
        // Validate.notNull even when object is null.
        Validate.notNull(json);
        if (object == null) { return null; }
        json.setBoolean("offlineAllowed", object.offlineAllowed());
        json.setBoolean("socialLoginAllowed", object.socialLoginAllowed());
        json.setBoolean("notificationsConfigurationSupported", object.notificationsConfigurationSupported());
        json.setBoolean("discoveryFullExperience", object.discoveryFullExperience());
        json.setBoolean("supportMultiServices", object.supportMultiServices());
        json.setBoolean("supportMusicSearch", object.supportMusicSearch());
        json.setBoolean("supportFollowing", object.supportFollowing());
        json.setBoolean("supportHotspot", object.supportHotspot());
        json.setBoolean("supportReactions", object.supportReactions());
        json.setBoolean("supportYoutubeMiniPlayer", object.supportYoutubeMiniPlayer());
        json.setBoolean("supportDesktopStream", object.supportDesktopStream());
        return json;
    }
    
}
