/*
 * Converts an update patch to and from JSON. For these seven fields it uses the same keys as the
 * full party mapper, so a patch body reads like a partial party. serializeTo writes the interface
 * accessors into a supplied object, and deserialize fills a new OnlinePartyPatch through its
 * setters. The list methods, nested ListMapper and instance overrides reuse that pair the same way
 * OnlinePartyMapper does.
 */
package app.online.party;

import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import app.model.parse.ParseGeoPointSerializer2;
import app.social.party.item.ParticipantSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlinePartyPatchMapper extends AbstractBodyMapper<OnlinePartyPatchable> {

    /**
     * Starts from an empty object made by the configured JSON factory; a null patch gives null.
     */
    public static JsonObject serialize(OnlinePartyPatchable v) {
        return serializeTo(v, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
    
    /**
     * Returns the json passed in, or null when v is null. json goes to Validate.e before the null test
     * on v.
     */
    public static JsonObject serializeTo(OnlinePartyPatchable v, MutableJsonObject json) {
        Validate.notNull(json);
        if (v == null) {
            return null;
        }

        // Only these seven keys are written, so fields such as code or host never appear in a
        // patch body. numberOfParticipants and isPrivate are primitives and are always written, as
        // 0 and false when never set.
        json.setString("musicServiceType", v.musicServiceType() != null ? v.musicServiceType().name() : null);
        json.setObject("currentSong", SongMapper.fromObject(v.currentSong()));
        json.setObject("location", ParseGeoPointSerializer2.toJson(v.location()));
        json.setIntValue("numberOfParticipants", v.numberOfParticipants());
        json.setString("playbackState", v.playbackState() != null ? v.playbackState().name() : null);
        json.setBooleanValue("isPrivate", v.isPrivate());
        json.setArray("participants", ParticipantSerializer.fromList(v.participants()));

        return json;
    }

    public static OnlinePartyPatchable deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Builds the concrete OnlinePartyPatch because the interface has no setters.
        OnlinePartyPatch v = new OnlinePartyPatch();

        // Enum names are matched against values() as in OnlinePartyMapper, so both mappers depend
        // on the same constant names.
        v.setMusicServiceType(com.dralanor.scratch.core.EnumHelper.fromName(MusicService.Type.values(), json.getStringOrEmpty("musicServiceType")));
        v.setCurrentSong(SongMapper.toObject(json.getObject("currentSong")));
        v.setLocation(ParseGeoPointSerializer2.fromJson(json.getObject("location")));
        v.setNumberOfParticipants(json.getIntValue("numberOfParticipants"));
        v.setPlaybackState(com.dralanor.scratch.core.EnumHelper.fromName(PlayerState.values(), json.getStringOrEmpty("playbackState")));
        v.setPrivate(json.getBooleanValue("isPrivate"));
        v.setParticipants(ParticipantSerializer.toList(json.getArray("participants")));

        return v;
    }

    /**
     * Keeps list order; a null list gives null, and a null element becomes a null object passed to
     * addObject.
     */
    public static JsonArray fromList(List<OnlinePartyPatchable> values) {
        if (values == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        
        for (OnlinePartyPatchable v : values) {
            array.addObject(OnlinePartyPatchMapper.serialize(v));
        }
        
        return array;
    }

    /**
     * Returns an unmodifiable list in array order; a null array gives null.
     */
    public static List<OnlinePartyPatchable> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        
        List<OnlinePartyPatchable> values = new ArrayList<>();
        
        for (int i = 0, l = array.size(); i < l; i++) {
            values.add(OnlinePartyPatchMapper.deserialize(array.getObject(i)));
        }
        
        return Collections.unmodifiableList(values);
    }
    
    public static class ListMapper extends AbstractBodyMapper<List<OnlinePartyPatchable>> {
        @Override
        public List<OnlinePartyPatchable> mapObject(JsonDocument document) {
            return OnlinePartyPatchMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<OnlinePartyPatchable> value) {
            return OnlinePartyPatchMapper.fromList(value).toString();
        }
    }

    /**
     * Single-patch handler; OnlinePartyRestClient uses this class to write the updateParty request
     * body.
     */
    @Override
    public OnlinePartyPatchable mapObject(JsonDocument document) {
        return deserialize(document.getObject());
    }

    @Override
    public String objectToString(OnlinePartyPatchable object) {
        return serialize(object).toString();
    }
}
