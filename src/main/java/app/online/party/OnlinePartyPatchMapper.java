package app.online.party;

import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import app.model.parse.ParseGeoPointSerializer2;
import app.social.party.item.ParticipantSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps OnlinePartyPatchable to and from JSON. It writes only the seven patch fields, so an update
 * body never carries other party fields.
 */
public class OnlinePartyPatchMapper extends e_2<OnlinePartyPatchable> {

    public static c_2 serialize(OnlinePartyPatchable v) {
        return serializeTo(v, com.dralanor.scratch.a.e().b());
    }
    
    /**
     * Returns the json passed in, or null when v is null. json goes to l_2.e before the null test
     * on v.
     */
    public static c_2 serializeTo(OnlinePartyPatchable v, h_2 json) {
        l_2.e(json);
        if (v == null) {
            return null;
        }

        // Same keys and same name()-based enum form as OnlinePartyMapper. A patch body and a full
        // party therefore agree on these seven fields.
        json.t("musicServiceType", v.musicServiceType() != null ? v.musicServiceType().name() : null);
        json.u("currentSong", SongMapper.fromObject(v.currentSong()));
        json.u("location", ParseGeoPointSerializer2.toJson(v.location()));
        json.s("numberOfParticipants", v.numberOfParticipants());
        json.t("playbackState", v.playbackState() != null ? v.playbackState().name() : null);
        json.o("isPrivate", v.isPrivate());
        json.m("participants", ParticipantSerializer.fromList(v.participants()));

        return json;
    }

    /**
     * Returns null only for a null json. Otherwise it always produces an OnlinePartyPatch,
     * whichever keys are present.
     */
    public static OnlinePartyPatchable deserialize(c_2 json) {
        if (json == null) {
            return null;
        }

        OnlinePartyPatch v = new OnlinePartyPatch();

        v.setMusicServiceType(com.dralanor.scratch.c.f_2.a(MusicService.Type.values(), json.y("musicServiceType")));
        v.setCurrentSong(SongMapper.toObject(json.g("currentSong")));
        v.setLocation(ParseGeoPointSerializer2.fromJson(json.g("location")));
        v.setNumberOfParticipants(json.x("numberOfParticipants"));
        v.setPlaybackState(com.dralanor.scratch.c.f_2.a(PlayerState.values(), json.y("playbackState")));
        v.setPrivate(json.i("isPrivate"));
        v.setParticipants(ParticipantSerializer.toList(json.f("participants")));

        return v;
    }

    /**
     * Keeps list order. A null list gives null; a null element is serialized to null.
     */
    public static a fromList(List<OnlinePartyPatchable> values) {
        if (values == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();
        
        for (OnlinePartyPatchable v : values) {
            array.b(OnlinePartyPatchMapper.serialize(v));
        }
        
        return array;
    }

    /**
     * A null array gives null rather than an empty list. The returned list is unmodifiable.
     */
    public static List<OnlinePartyPatchable> toList(a array) {
        if (array == null) {
            return null;
        }
        
        List<OnlinePartyPatchable> values = new ArrayList<>();
        
        for (int i = 0, l = array.size(); i < l; i++) {
            values.add(OnlinePartyPatchMapper.deserialize(array.a(i)));
        }
        
        return Collections.unmodifiableList(values);
    }
    
    public static class OnlinePartyPatchListSerializer extends e_2<List<OnlinePartyPatchable>> {
        @Override
        public List<OnlinePartyPatchable> mapObject(f_2 document) {
            return OnlinePartyPatchMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<OnlinePartyPatchable> value) {
            return OnlinePartyPatchMapper.fromList(value).toString();
        }
    }

    @Override
    public OnlinePartyPatchable mapObject(f_2 document) {
        return deserialize(document.a());
    }

    @Override
    public String objectToString(OnlinePartyPatchable object) {
        return serialize(object).toString();
    }
}
