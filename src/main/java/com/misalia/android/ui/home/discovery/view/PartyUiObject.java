/*
 * An immutable value holding what one party card shows. The constructor takes fifteen arguments:
 * the party code goes to DiscoveryItem as the item id, and the other fourteen go to final fields.
 * The getters read those fields back unchanged. Nothing here validates, converts or defaults a
 * value, so a null String or list reaches the card as it was given.
 */
package com.misalia.android.ui.home.discovery.view;

import com.misalia.android.ui.home.discovery.RibbonType;
import com.misalia.shared.model.ColorGradient;

import app.async.ImmutableList;
import app.social.party.item.UserProfile;

/**
 * Card of one party, as DiscoveryPartyMapper builds it; the item id is the party code.
 */
public class PartyUiObject extends DiscoveryItem {

    private final int musicSourceIconRes;
    private final String hostPictureUrl;
    private final String coverPictureUrl;
    private final String partyName;
    private final String hostName;
    private final String songTitle;
    /**
     * Stored apart from participants, so this class does not keep the count equal to the list's
     * size.
     */
    private final int participantCount;
    private final ColorGradient colors;
    /**
     * Kept as given; this class sets no unit and does no rounding.
     */
    private final double distance;
    private final RibbonType ribbonType;
    private final boolean localParty;
    /**
     * Independent of localParty; any of the four combinations can be built.
     */
    private final boolean isPrivate;
    private final String hostId;
    /**
     * The list reference passed in, held as it is.
     */
    private final ImmutableList<UserProfile> participants;

    /**
     * Argument order matters: five Strings come in a row, then two booleans side by side, so
     * swapping neighbours still compiles and shows the wrong text.
     */
    public PartyUiObject(String partyCode,
                         int musicSourceIconRes,
                         String hostPictureUrl,
                         String coverPictureUrl,
                         String partyName,
                         String hostName,
                         String songTitle,
                         int participantCount,
                         ColorGradient colors,
                         double distance,
                         RibbonType ribbonType,
                         boolean localParty,
                         boolean isPrivate,
                         String hostId,
                         ImmutableList<UserProfile> participants) {
        super(partyCode);
        this.musicSourceIconRes = musicSourceIconRes;
        this.hostPictureUrl = hostPictureUrl;
        this.coverPictureUrl = coverPictureUrl;
        this.partyName = partyName;
        this.hostName = hostName;
        this.songTitle = songTitle;
        this.participantCount = participantCount;
        this.colors = colors;
        this.distance = distance;
        this.ribbonType = ribbonType;
        this.localParty = localParty;
        this.isPrivate = isPrivate;
        this.hostId = hostId;
        this.participants = participants;
    }

    public int getMusicSourceIconRes() {
        return musicSourceIconRes;
    }

    public String getHostPictureUrl() {
        return hostPictureUrl;
    }

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public ColorGradient getColors() {
        return colors;
    }

    public double getDistance() {
        return distance;
    }

    public RibbonType getRibbonType() {
        return ribbonType;
    }

    public boolean isLocalParty() {
        return localParty;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getHostId() {
        return hostId;
    }

    public ImmutableList<UserProfile> getParticipants() {
        return participants;
    }
}
