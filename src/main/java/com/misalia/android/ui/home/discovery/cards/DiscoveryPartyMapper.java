/*
 * Turns discovered and global parties into PartyUiObject rows for the discovery list, and merges
 * the two party lists into one. Both public item builders go through buildPartyItem. The global
 * path passes a cover URL, the full flag, and name and colour overrides taken from the
 * GlobalPartyObject. The plain path passes empty or absent values instead. buildPartyItem swaps
 * missing host, song and colour data for empty strings, zero or defaults, so sparse parties still
 * yield a full UI object.
 */
package com.misalia.android.ui.home.discovery.cards;

import com.misalia.android.common.parse.GlobalPartyObject;
import com.misalia.android.discovery.parse.ParseDiscoverer;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.android.ui.home.discovery.RibbonType;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.util.TextFormat;
import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.parse.ParseFile;

import app.async.ImmutableList;
import app.async.Option;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryPartyMapper {

    /**
     * Merges discovered parties and global parties into a single list.
     */
    public static ImmutableList<DiscoveredParty> mergeParties (ImmutableList<DiscoveredParty> geoParties, ImmutableList<GlobalPartyObject> globalParties) {
        List<DiscoveredParty> partyCandidates = new ArrayList<>();
        for (DiscoveredParty party : geoParties) {
            partyCandidates.add(party);
        }
        for (GlobalPartyObject livePartyObject : globalParties) {
            DiscoveredParty livePartyAsParty = ParseDiscoverer.createParty(livePartyObject.getParty(), DiscoveredParty.Source.PARSE_LIVE_GEO);
            partyCandidates.add(livePartyAsParty);
        }
        return ImmutableList.copyOf(partyCandidates);
    }

    public static PartyUiObject toPartyItem(final GlobalPartyObject globalParty) {
        return toPartyItemForParty(globalParty, globalParty.getParty());
    }

    public static PartyUiObject toPartyItemForParty(GlobalPartyObject globalParty, DiscoveredParty party) {
        ParseFile coverImage = globalParty.getCoverImage();
        // A null cover image and a null or empty URL both yield an empty string, which later lets
        // the song's own cover URL take over.
        String coverUrl = coverImage == null ? "" : !TextUtils.isNullOrEmpty(coverImage.getUrl()) ? coverImage.getUrl() : "";
        return buildPartyItem(party, coverUrl, globalParty.isFull(), Option.some(globalParty.getName()), Option.some(globalParty.getColors()));
    }

    public static PartyUiObject toPartyItemWithoutAvatar(DiscoveredParty party) {
        // No cover, not full and no overrides, so the name comes from the host name and the
        // colours come from the party itself.
        return buildPartyItem(party, "", false, Option.none(), Option.none());
    }

    private static PartyUiObject buildPartyItem(DiscoveredParty party,
                                                String coverUrl,
                                                boolean isFull,
                                                Option<String> partyNameOverride,
                                                Option<ColorGradient> miniColorsOverride) {
        String partyCode = TextFormat.orEmpty(party.code());
        String hostAvatarUrl;
        String hostName;
        String hostId;
        int nbGuest = party.numberOfParticipants();
        // Without profile info, all three host fields become empty strings; a missing profile id
        // alone also becomes an empty string.
        if (party.userProfileInfo() != null) {
            hostAvatarUrl = TextFormat.orEmpty(party.userProfileInfo().getPictureUrl());
            hostName = TextFormat.orEmpty(party.userProfileInfo().name());
            hostId = party.userProfileInfo().getProfileId() != null ? party.userProfileInfo().getProfileId() : "";
        } else {
            hostAvatarUrl = "";
            hostName = "";
            hostId = "";
        }
        // Only the part of the host name before the first '&' is shown
        String partyName = partyNameOverride.isPresent()
                ? partyNameOverride.get() : party.hostName() != null ?
                party.hostName().split("&")[0] :
                "";

        // Song text rules: an empty title shows the artist alone, and an empty artist or a YouTube
        // track shows the title alone. Otherwise the text is title, " - ", artist; for example,
        // title "Song" with artist "Band" gives "Song - Band".
        String songDesc;
        String songAuthor;
        // Stays 0 when the party has no current song.
        int musicSourceIconRes = 0;
        Song currentSong = party.currentSong();
        if (currentSong != null) {
            if (TextUtils.isNullOrEmpty(currentSong.title())) {
                songDesc = TextFormat.orEmpty(currentSong.artistName());
            } else {
                if (TextUtils.isNullOrEmpty(currentSong.artistName()) ||
                    currentSong.musicServiceType() == MusicService.Type.YOUTUBE) {
                    songDesc = TextFormat.orEmpty(currentSong.title());
                } else {
                    songDesc = currentSong.title() + " - " + currentSong.artistName();
                }
            }
            // songAuthor receives an image URL: the global cover when one was given, else the
            // song's own cover URL.
            songAuthor = TextUtils.isNullOrEmpty(coverUrl) ? TextFormat.orEmpty(currentSong.coverUrl()) : coverUrl;
            musicSourceIconRes = ServiceTheme.forService(currentSong.musicServiceType()).getDrawableRes();
        } else {
            songDesc = "";
            songAuthor = "";
        }

        // A colour override from the global party wins over the party's own colours;
        // orDefaultColor then supplies ColorGradient.defaultColor() as the fallback through
        // Option.orElse.
        ColorGradient miniColors = orDefaultColor(miniColorsOverride.orElse(party.colors()));
        // Null when neither BLE nor a location gives one (an NSD party); it then counts as 0.
        double distance = party.distanceMeter() != null ? party.distanceMeter() : 0;
        RibbonType partyStatus = toFollowState(isFull, party.followingHost());
        boolean partyLevel = party.localParty();
        final ImmutableList participants = ImmutableList.copyOf(party.participants());
        boolean isPrivate = party.isPrivate();

        return new PartyUiObject(partyCode,
                                 musicSourceIconRes,
                                 hostAvatarUrl,
                                 songAuthor,
                                 partyName,
                                 hostName,
                                 songDesc,
                                 nbGuest,
                                 miniColors,
                                 distance,
                                 partyStatus,
                                 partyLevel,
                                 isPrivate,
                                 hostId,
                                 participants);
    }

    private static ColorGradient orDefaultColor(final ColorGradient colorGradient) {
        return Option.some(colorGradient).orElse(ColorGradient.defaultColor());
    }

    /**
     * FULL outranks FRIENDS, so a full party whose host is followed still gets the FULL ribbon;
     * NONE applies only when neither holds.
     */
    private static RibbonType toFollowState(boolean full, boolean followingHost) {
        if (full) {
            return RibbonType.FULL;
        }
        if (followingHost) {
            return RibbonType.FRIENDS;
        }
        return RibbonType.NONE;
    }

}
