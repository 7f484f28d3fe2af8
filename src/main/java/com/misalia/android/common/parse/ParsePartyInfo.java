/*
 * Presents a Parse "partyInfo" record as a DiscoveredParty. Most members read the stored field of
 * the same name. The rest convert: profiles are built from plain maps through
 * ProfileHelper.parseProfile, the geo point becomes a Location, and the current song and endpoints
 * are parsed from JSON, with a JSONException logged and the affected value left out. Members about
 * network-service discovery, sources, sticker and distance return constants, null or new empty
 * lists.
 */
package com.misalia.android.common.parse;

import app.async.ImmutableList;
import app.async.Option;
import app.platform.AppMode;
import app.social.party.item.UserProfile;
import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.Location;
import com.misalia.shared.model.LocationImpl;
import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PartyEndpointImpl;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ParseClassName("partyInfo")
public class ParsePartyInfo extends ParseObject implements DiscoveredParty {

    @Override
    public String code() {
        // Null when not stored; GlobalPartyObject.hasPartyCode treats that as the party having no
        // code.
        return getString("code");
    }

    @Override
    public String host() {
        return getString("host");
    }

    @Override
    public String hostName() {
        return getString("hostName");
    }

    @Override
    public Option<AppMode> application() {
        return AppMode.fromLabel(getString("application"));
    }

    @Override
    public String minimumAppVersion() {
        return getString("minimumAppVersion");
    }

    @Override
    public MusicService.Type musicServiceType() {
        return MusicService.Type.from(getString("musicServiceType"));
    }

    @Override
    public long startTime() {
        return getLong("startTime");
    }

    @Override
    public UserProfile userProfileInfo() {
        // Null when no "profileInfo" map is stored, because parseProfile returns null for a null
        // map.
        return ProfileHelper.parseProfile(getMap("profileInfo"));
    }

    @Override
    public List<UserProfile> participants() {
        // Each stored participant is a plain map, not a user record, so names and ids follow
        // parseProfile's fallbacks.
        return ImmutableList.copyOf(this.<Map<String, Object>>getList("participants")).map(ProfileHelper::parseProfile).toMutableList();
    }

    /**
     * A party found online has no network-service record, so no NSD type, domain or order.
     */
    @Override
    public int prioritizedOrder() {
        return 0;
    }

    @Override
    public String serviceType() {
        return null;
    }

    @Override
    public String serviceDomain() {
        return null;
    }

    @Override
    public int numberOfParticipants() {
        // Read from its own stored field, not counted from participants(), so the two can differ.
        // GlobalPartyObject.isFull compares this value with its participant limit.
        return getInt("numberOfParticipants");
    }

    @Override
    public String timeURI() {
        return getString("timeURI");
    }

    @Override
    public Location location() {
        // No stored point gives null, not a location at zero coordinates.
        ParseGeoPoint point = getParseGeoPoint("location");
        if (point == null) {
            return null;
        }
        LocationImpl.Builder locationBuilder = new LocationImpl.Builder();
        locationBuilder.latitude(point.getLatitude());
        locationBuilder.longitude(point.getLongitude());
        return locationBuilder.build();
    }


    @Override
    public double sortingScore() {
        return getDouble("sortingScore");
    }

    @Override
    public Song currentSong() {
        // Null both when no currentSong is stored and when it fails to parse with a JSONException.
        try {
            JSONObject jsonSong = getJSONObject("currentSong");
            if (jsonSong != null) {
                return parseSong(jsonSong);
            }
        } catch (JSONException e) {
            Logger.error("ParsePartyInfo", "Couldn't parse current song", e);
        }
        return null;
    }

    @Override
    public List<Source> sourceList() {
        // A new empty list is returned on each call, so a caller adding to it affects no other
        // result.
        return new ArrayList<>();
    }

    @Override
    public List<Source> localSourceList() {
        return new ArrayList<>();
    }

    /**
     * Copies every known song field; a JSONException from any read aborts the whole song.
     */
    private Song parseSong(JSONObject jsonSong) throws JSONException {
        SongImpl s = new SongImpl();
        s.setId(jsonSong.getString("id"));
        // Service type resolved through EnumHelper.fromName against the enum values.
        s.setMusicServiceType(EnumHelper.fromName(
                MusicService.Type.values(),
                jsonSong.getString("musicServiceType")));
        s.setTitle(jsonSong.getString("title"));
        s.setAlbumName(jsonSong.getString("albumName"));
        s.setArtistName(jsonSong.getString("artistName"));
        s.setCoverUrl(jsonSong.getString("coverUrl"));
        s.setVideoUrl(jsonSong.getString("videoUrl"));
        s.setExternalUrl(jsonSong.getString("externalUrl"));
        s.setLyricsUrl(jsonSong.getString("lyricsUrl"));
        s.setDuration(jsonSong.getInt("duration"));
        return s;
    }


    @Override
    public PlayerState playbackState() {
        return PlayerState.from(getString("playbackState"));
    }

    @Override
    public boolean isPrivate() {
        return getBoolean("isPrivate");
    }

    @Override
    public boolean global() {
        return getBoolean("global");
    }

    @Override
    public boolean isPayingParty() {
        return getBoolean("isPayingParty");
    }

    @Override
    public boolean bigParty() {
        return getBoolean("bigParty");
    }

    @Override
    public int version() {
        return getInt("version");
    }

    @Override
    public ColorGradient colors() {
        // Same handling as GlobalPartyObject's colors: a missing array gives the default gradient.
        return ColorGradientParser.parseColorGradient(getJSONArray("colors"));
    }

    @Override
    public boolean useSocialAmpPlayerClientV2() {
        return getBoolean("useSocialAmpPlayerClientV2");
    }

    @Override
    public boolean followingHost() {
        return getBoolean("followingHost");
    }

    @Override
    public boolean localParty() {
        return getBoolean("localParty");
    }

    @Override
    public boolean localLanStreamingEnabled() {
        return getBoolean("localLanStreamingEnabled");
    }

    @Override
    public String bssid() {
        return getString("bssid");
    }

    @Override
    public String deviceId() {
        return getString("deviceId");
    }

    @Override
    public boolean chatEnabled() {
        return getBoolean("chatEnabled");
    }

    @Override
    public boolean hostUsesNativeYoutube() {
        return getBoolean("hostUsesNativeYoutube");
    }

    /**
     * No sticker name is read from this record, so it is always null.
     */
    @Override
    public String stickerName() {
        return null;
    }

    @Override
    public List<PartyEndpoint> endpoints() {
        // Each entry is parsed on its own. With three entries where one lacks "port", the other
        // two are returned and the failure is logged. A missing "endpoints" array gives an empty
        // list.
        ArrayList<PartyEndpoint> endpoints = new ArrayList<>();
        JSONArray array = getJSONArray("endpoints");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    endpoints.add(parsePartyEndpoint(array.getJSONObject(i)));
                } catch (JSONException e) {
                    Logger.error("ParsePartyInfo", "Couldn't parse party endpoint", e);
                }
            }
        }

        return endpoints;
    }

    /**
     * Every field is required: JSONObject's getters throw JSONException for a missing key, and
     * endpoints() catches that per entry.
     */
    private PartyEndpointImpl parsePartyEndpoint(JSONObject jsonPartyEndpoint) throws JSONException {
        PartyEndpointImpl partyEndpoint = new PartyEndpointImpl();
        partyEndpoint.setHost(jsonPartyEndpoint.getString("host"));
        partyEndpoint.setPort(jsonPartyEndpoint.getInt("port"));
        partyEndpoint.setPriorityTimeHTTP(jsonPartyEndpoint.getInt("priorityTimeHTTP"));
        partyEndpoint.setPriorityTimeUDP(jsonPartyEndpoint.getInt("priorityTimeUDP"));
        partyEndpoint.setPrioritySocialSync(jsonPartyEndpoint.getInt("prioritySocialSync"));
        partyEndpoint.setPriorityPartyScriptPoll(jsonPartyEndpoint.getInt("priorityPartyScriptPoll"));
        partyEndpoint.setPriorityPartyScriptWatch(jsonPartyEndpoint.getInt("priorityPartyScriptWatch"));
        return partyEndpoint;
    }

    @Override
    public int port() {
        return getInt("port");
    }

    @Override
    public boolean videoChatEnabled() {
        return getBoolean("videoChatEnabled");
    }

    @Override
    public Source source() {
        // Neither a source nor a distance is read from this record; both come back null.
        return null;
    }

    @Override
    public Double distanceMeter() {
        return null;
    }


}
