/*
 * Converts an online party between its model object and a JSON object, field by field under fixed
 * keys, and builds list and HTTP-body forms on the same pair of methods. serializeTo writes each
 * accessor of the party into a mutable object the caller supplies. deserialize reads the same keys
 * back into a fresh OnlinePartyImpl through its setters. fromList and toList apply that pair to
 * each element, and the nested ListMapper and the instance overrides hand a JsonDocument's array
 * or object to them. Enum fields are stored as constant names, and nested values go through their
 * own serializers.
 */
package app.online.party;

import com.misalia.shared.model.PartyEndpointMapper;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.misalia.shared.model.serializer.option.ApplicationOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import app.model.parse.ParseGeoPointSerializer2;
import app.model.parse.ParsePointerSerializer;
import app.social.party.item.ParticipantSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps an OnlineParty to and from JSON. The static methods do the work. The instance overrides let
 * the class serve as an AbstractBodyMapper response handler for a single party.
 */
public class OnlinePartyMapper extends AbstractBodyMapper<OnlineParty> {
    /**
     * These are static, so every call on every instance shares one serializer of each kind;
     * serializeTo and deserialize use them for the application and colors keys.
     */
    private static ColorGradientSerializer colorGradientSerializer = new ColorGradientSerializer();
    private static ApplicationOptionSerializer applicationOptionSerializer = new ApplicationOptionSerializer();

    /**
     * Fills an empty object made by the JSON factory configured in ScratchConfiguration, so a null
     * party gives null here as well.
     */
    public static JsonObject serialize(OnlineParty v) {
        return serializeTo(v, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    /**
     * Writes every party field into the given json and returns that same object. It returns null
     * when v is null, but json still goes to Validate.e first, even for a null v.
     */
    public static JsonObject serializeTo(OnlineParty v, MutableJsonObject json) {
        Validate.notNull(json);
        if (v == null) {
            return null;
        }

        // The keys written here must match the keys read in deserialize; renaming a key on only
        // one side means that field is not read back after a round trip.
        applicationOptionSerializer.serialize(json, "application", v.application());
        json.setString("code", v.code());
        json.setIntValue("port", v.port());
        json.setString("host", v.host());
        json.setLongValue("startTime", v.startTime());
        json.setString("hostName", v.hostName());
        json.setBooleanValue("bigParty", v.bigParty());
        json.setString("timeURI", v.timeURI());
        json.setString("deviceId", v.deviceId());
        json.setObject("currentSong", SongMapper.fromObject(v.currentSong()));
        // Enums are stored by name(), and deserialize matches that name against values(), so
        // renaming a constant changes how stored JSON maps back; a null enum is passed to
        // setString as null.
        json.setString("musicServiceType", v.musicServiceType() != null ? v.musicServiceType().name() : null);
        json.setIntValue("numberOfParticipants", v.numberOfParticipants());
        json.setString("playbackState", v.playbackState() != null ? v.playbackState().name() : null);
        json.setBooleanValue("isPrivate", v.isPrivate());
        json.setIntValue("version", v.version());
        json.setString("minimumAppVersion", v.minimumAppVersion());
        json.setBooleanValue("chatEnabled", v.chatEnabled());
        json.setBooleanValue("useSocialAmpPlayerClientV2", v.useSocialAmpPlayerClientV2());
        json.setBooleanValue("hostUsesNativeYoutube", v.hostUsesNativeYoutube());
        colorGradientSerializer.serialize(json, "colors", v.colors());
        json.setBooleanValue("global", v.global());
        json.setString("bssid", v.bssid());
        json.setString("stickerName", v.stickerName());
        json.setBooleanValue("isPayingParty", v.isPayingParty());
        json.setBooleanValue("localLanStreamingEnabled", v.localLanStreamingEnabled());
        json.setBooleanValue("videoChatEnabled", v.videoChatEnabled());
        json.setArray("endpoints", PartyEndpointMapper.fromList(v.endpoints()));
        json.setArray("participants", ParticipantSerializer.fromList(v.participants()));
        json.setString("objectId", v.getObjectId());
        json.setString("createdAt", v.getCreatedAt());
        json.setString("updatedAt", v.getUpdatedAt());
        json.setObject("location", ParseGeoPointSerializer2.toJson(v.location()));

        // user is the only key skipped for a null value; every other setter is called even when
        // its value is null.
        if (v.getUser() != null) {
            json.setObject("user", ParsePointerSerializer.toJson(v.getUser()));
        }

        return json;
    }

    /**
     * Builds a new OnlinePartyImpl on each call; a null object gives null, and otherwise every key
     * is read, whether or not it is present.
     */
    public static OnlineParty deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        OnlinePartyImpl v = new OnlinePartyImpl();

        v.setApplication(applicationOptionSerializer.deserialize(json, "application"));
        v.setCode(json.getString("code"));
        v.setPort(json.getIntValue("port"));
        v.setHost(json.getString("host"));
        v.setStartTime(json.getLongValue("startTime"));
        v.setHostName(json.getString("hostName"));
        v.setBigParty(json.getBooleanValue("bigParty"));
        v.setTimeURI(json.getString("timeURI"));
        v.setDeviceId(json.getString("deviceId"));
        v.setCurrentSong(SongMapper.toObject(json.getObject("currentSong")));
        // The name comes from getStringOrEmpty and is matched by EnumHelper.fromName against
        // MusicService.Type.values(); playbackState below is read the same way.
        v.setMusicServiceType(com.dralanor.scratch.core.EnumHelper.fromName(MusicService.Type.values(), json.getStringOrEmpty("musicServiceType")));
        v.setNumberOfParticipants(json.getIntValue("numberOfParticipants"));
        v.setPlaybackState(com.dralanor.scratch.core.EnumHelper.fromName(PlayerState.values(), json.getStringOrEmpty("playbackState")));
        v.setPrivate(json.getBooleanValue("isPrivate"));
        v.setVersion(json.getIntValue("version"));
        v.setMinimumAppVersion(json.getString("minimumAppVersion"));
        v.setChatEnabled(json.getBooleanValue("chatEnabled"));
        v.setUseSocialAmpPlayerClientV2(json.getBooleanValue("useSocialAmpPlayerClientV2"));
        v.setHostUsesNativeYoutube(json.getBooleanValue("hostUsesNativeYoutube"));
        v.setColors(colorGradientSerializer.deserialize(json, "colors"));
        v.setGlobal(json.getBooleanValue("global"));
        v.setBssid(json.getString("bssid"));
        v.setStickerName(json.getString("stickerName"));
        v.setPayingParty(json.getBooleanValue("isPayingParty"));
        v.setLocalLanStreamingEnabled(json.getBooleanValue("localLanStreamingEnabled"));
        v.setVideoChatEnabled(json.getBooleanValue("videoChatEnabled"));
        v.setEndpoints(PartyEndpointMapper.toList(json.getArray("endpoints")));
        v.setParticipants(ParticipantSerializer.toList(json.getArray("participants")));
        v.setObjectId(json.getString("objectId"));
        v.setCreatedAt(json.getString("createdAt"));
        v.setUpdatedAt(json.getString("updatedAt"));
        v.setLocation(ParseGeoPointSerializer2.fromJson(json.getObject("location")));
        // user is read even when serializeTo left it out, so ParsePointerSerializer.fromJson
        // receives whatever getObject returns for an absent key.
        v.setUser(ParsePointerSerializer.fromJson(json.getObject("user")));

        return v;
    }

    /**
     * Serializes the parties in list order; a null element makes serialize return null, and
     * addObject receives that null. A null list gives null, not an empty array.
     */
    public static JsonArray fromList(List<OnlineParty> values) {
        if (values == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        
        for (OnlineParty v : values) {
            array.addObject(OnlinePartyMapper.serialize(v));
        }
        
        return array;
    }

    /**
     * Reads indices 0 to size minus 1 in order; a null entry becomes a null element because
     * deserialize returns null for it. The result is wrapped in Collections.unmodifiableList, so
     * callers cannot add or remove parties.
     */
    public static List<OnlineParty> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        
        List<OnlineParty> values = new ArrayList<>();
        
        for (int i = 0, l = array.size(); i < l; i++) {
            values.add(OnlinePartyMapper.deserialize(array.getObject(i)));
        }
        
        return Collections.unmodifiableList(values);
    }
    
    /**
     * Response handler for documents whose top-level value is an array of parties; it delegates to
     * the static list methods.
     */
    public static class ListMapper extends AbstractBodyMapper<List<OnlineParty>> {
        @Override
        public List<OnlineParty> mapObject(JsonDocument document) {
            return OnlinePartyMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<OnlineParty> value) {
            return OnlinePartyMapper.fromList(value).toString();
        }
    }

    /**
     * Reads the document's top-level object; OnlinePartyRestClient uses this handler to map the
     * getParty response and to write the createParty body.
     */
    @Override
    public OnlineParty mapObject(JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(OnlineParty object) {
        return serialize(object).toString();
    }
}
