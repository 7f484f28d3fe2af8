package app.party2;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;

/**
 * Copies a party model into a new, mutable DiscoveredPartyImpl, so that callers can change the
 * copy (source, following flag, merged fields) without touching the original.
 */
public final class PartyModelConverter {

    private PartyModelConverter() {
    }

    /**
     * Copies the PartyInfo fields; the discovery fields keep the DiscoveredPartyImpl defaults.
     */
    public static DiscoveredPartyImpl toDiscoveredParty(PartyInfo info) {
        DiscoveredPartyImpl party = new DiscoveredPartyImpl();
        party.setApplication(info.application());
        party.setCode(info.code());
        party.setPort(info.port());
        party.setHost(info.host());
        party.setStartTime(info.startTime());
        party.setHostName(info.hostName());
        party.setBigParty(info.bigParty());
        party.setTimeURI(info.timeURI());
        party.setDeviceId(info.deviceId());
        party.setGlobal(info.global());
        party.setBssid(info.bssid());
        party.setStickerName(info.stickerName());
        party.setIsPayingParty(info.isPayingParty());
        party.setPlaybackState(info.playbackState());
        party.setIsPrivate(info.isPrivate());
        party.setVersion(info.version());
        party.setMinimumAppVersion(info.minimumAppVersion());
        party.setChatEnabled(info.chatEnabled());
        party.setCurrentSong(info.currentSong());
        party.setMusicServiceType(info.musicServiceType());
        party.setNumberOfParticipants(info.numberOfParticipants());
        party.setVideoChatEnabled(info.videoChatEnabled());
        party.setLocalLanStreamingEnabled(info.localLanStreamingEnabled());
        party.setColors(info.colors());
        party.setUseSocialAmpPlayerClientV2(info.useSocialAmpPlayerClientV2());
        party.setHostUsesNativeYoutube(info.hostUsesNativeYoutube());
        party.setEndpoints(info.endpoints());
        party.setParticipants(info.participants());
        return party;
    }

    /**
     * Copies every field, the PartyInfo ones and the discovery ones.
     */
    public static DiscoveredPartyImpl toDiscoveredPartyImpl(DiscoveredParty source) {
        DiscoveredPartyImpl party = toDiscoveredParty(source);
        party.setDistanceMeter(source.distanceMeter());
        party.setFollowingHost(source.followingHost());
        party.setLocalParty(source.localParty());
        party.setLocalSourceList(source.localSourceList());
        party.setLocation(source.location());
        party.setSortingScore(source.sortingScore());
        party.setSource(source.source());
        party.setSourceList(source.sourceList());
        party.setUserProfileInfo(source.userProfileInfo());
        party.setPrioritizedOrder(source.prioritizedOrder());
        party.setServiceType(source.serviceType());
        party.setServiceDomain(source.serviceDomain());
        return party;
    }
}
