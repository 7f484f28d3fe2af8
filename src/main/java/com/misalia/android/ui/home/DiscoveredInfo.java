/*
 * Wraps either a discovered party or a discovered hotspot as one entry, tagged with which kind it
 * holds. The two factories set the type and fill only the matching Maybe slot. The display name,
 * the accessors, equals and hashCode all choose a slot by that tag.
 */
package com.misalia.android.ui.home;

import com.misalia.android.party.hotspot.HotspotInfo;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.monads.Maybe;

public class DiscoveredInfo {
    private final DiscoveredInfoType type;
    private final Maybe<DiscoveredItem<DiscoveredParty>> partyCard;
    private final Maybe<DiscoveredItem<HotspotInfo>> hotspotInfo;

    public static DiscoveredInfo ofParty(DiscoveredItem<DiscoveredParty> partyCard) {
        return new DiscoveredInfo(DiscoveredInfoType.PARTY_INFO_CARD,
                Maybe.of(partyCard),
                Maybe.empty());
    }

    public static DiscoveredInfo ofHotspot(DiscoveredItem<HotspotInfo> hotspotInfo) {
        return new DiscoveredInfo(DiscoveredInfoType.HOTSPOT_INFO,
                Maybe.empty(),
                Maybe.of(hotspotInfo));
    }

    /**
     * Private, so only the factories pair a type with its filled slot.
     */
    private DiscoveredInfo(DiscoveredInfoType type,
                           Maybe<DiscoveredItem<DiscoveredParty>> partyCard,
                           Maybe<DiscoveredItem<HotspotInfo>> hotspotInfo) {
        this.type = type;
        this.partyCard = partyCard;
        this.hotspotInfo = hotspotInfo;
    }

    public DiscoveredInfoType getType() {
        return type;
    }

    /**
     * Reads the name from whichever item the type selects; any other type value gives an empty
     * string.
     */
    public String getDisplayName() {
        String displayName;
        switch (type) {
            case PARTY_INFO_CARD:
                displayName = partyCard.get().getItem().getName();
                break;
            case HOTSPOT_INFO:
                displayName = hotspotInfo.get().getItem().getName();
                break;
            default:
                displayName = "";
                break;
        }
        return displayName;
    }

    /**
     * Calls get without checking, so it is only meaningful for entries built by ofParty, as
     * getHotspot is for ofHotspot.
     */
    public DiscoveredItem<DiscoveredParty> getParty() {
        return partyCard.get();
    }

    public DiscoveredItem<HotspotInfo> getHotspot() {
        return hotspotInfo.get();
    }

    @Override
    public boolean equals(Object obj) {
        // Entries of different types are never equal. For the same type, Maybe.contains compares
        // this entry's wrapped item with the other entry's.
        if (obj instanceof DiscoveredInfo && ((DiscoveredInfo) obj).type == type) {
            switch (type) {
                case PARTY_INFO_CARD:
                    return partyCard.contains(((DiscoveredInfo) obj).getParty());
                case HOTSPOT_INFO:
                    return hotspotInfo.contains(((DiscoveredInfo) obj).getHotspot());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped item, in step with equals, which within a type compares only
        // that item.
        int hashCode = 0;
        switch (type) {
            case PARTY_INFO_CARD:
                hashCode = partyCard.get().hashCode();
                break;
            case HOTSPOT_INFO:
                hashCode = hotspotInfo.get().hashCode();
                break;
        }
        return hashCode;
    }

    public enum DiscoveredInfoType {
        PARTY_INFO_CARD,
        HOTSPOT_INFO,
    }
}
