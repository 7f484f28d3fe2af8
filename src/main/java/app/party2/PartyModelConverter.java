/*
 * Builds fresh mutable party models from read-only ones and lays fetched party info over known
 * info. toPartyInfoImpl and toDiscoveredParty set the same party fields one by one.
 * toDiscoveredPartyImpl adds the discovery fields on top of toDiscoveredParty. merge starts from
 * one of those copies and overwrites each party field with the update's value or the current one.
 * For every copier, null in gives null out.
 */
package app.party2;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoImpl;

import app.online.party.OnlineParty;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies any PartyInfo or DiscoveredParty into a new mutable Impl, so callers can change fields
 * without touching the original. Lists are copied; their elements are shared.
 */
public final class PartyModelConverter {
    private PartyModelConverter() {
    }

    /**
     * Each party field is set from its getter. Only the endpoint and participant lists pass
     * through copyOf, which keeps a null list null instead of making it empty.
     */
    public static PartyInfoImpl toPartyInfoImpl(PartyInfo info) {
        if (info == null) {
            return null;
        }
        PartyInfoImpl copy = new PartyInfoImpl();
        copy.setApplication(info.application());
        copy.setCode(info.code());
        copy.setPort(info.port());
        copy.setHost(info.host());
        copy.setStartTime(info.startTime());
        copy.setHostName(info.hostName());
        copy.setBigParty(info.bigParty());
        copy.setTimeURI(info.timeURI());
        copy.setDeviceId(info.deviceId());
        copy.setGlobal(info.global());
        copy.setBssid(info.bssid());
        copy.setStickerName(info.stickerName());
        copy.setIsPayingParty(info.isPayingParty());
        copy.setPlaybackState(info.playbackState());
        copy.setIsPrivate(info.isPrivate());
        copy.setVersion(info.version());
        copy.setMinimumAppVersion(info.minimumAppVersion());
        copy.setChatEnabled(info.chatEnabled());
        copy.setCurrentSong(info.currentSong());
        copy.setMusicServiceType(info.musicServiceType());
        copy.setNumberOfParticipants(info.numberOfParticipants());
        copy.setVideoChatEnabled(info.videoChatEnabled());
        copy.setLocalLanStreamingEnabled(info.localLanStreamingEnabled());
        copy.setColors(info.colors());
        copy.setUseSocialAmpPlayerClientV2(info.useSocialAmpPlayerClientV2());
        copy.setHostUsesNativeYoutube(info.hostUsesNativeYoutube());
        copy.setEndpoints(copyOf(info.endpoints()));
        copy.setParticipants(copyOf(info.participants()));
        return copy;
    }

    /**
     * The party fields only; the discovery fields (source, location, score...) stay unset.
     */
    public static DiscoveredPartyImpl toDiscoveredParty(PartyInfo info) {
        if (info == null) {
            return null;
        }
        // This sets the same fields in the same order as toPartyInfoImpl, so keep the two matched
        // when the party model gains a field.
        DiscoveredPartyImpl copy = new DiscoveredPartyImpl();
        copy.setApplication(info.application());
        copy.setCode(info.code());
        copy.setPort(info.port());
        copy.setHost(info.host());
        copy.setStartTime(info.startTime());
        copy.setHostName(info.hostName());
        copy.setBigParty(info.bigParty());
        copy.setTimeURI(info.timeURI());
        copy.setDeviceId(info.deviceId());
        copy.setGlobal(info.global());
        copy.setBssid(info.bssid());
        copy.setStickerName(info.stickerName());
        copy.setIsPayingParty(info.isPayingParty());
        copy.setPlaybackState(info.playbackState());
        copy.setIsPrivate(info.isPrivate());
        copy.setVersion(info.version());
        copy.setMinimumAppVersion(info.minimumAppVersion());
        copy.setChatEnabled(info.chatEnabled());
        copy.setCurrentSong(info.currentSong());
        copy.setMusicServiceType(info.musicServiceType());
        copy.setNumberOfParticipants(info.numberOfParticipants());
        copy.setVideoChatEnabled(info.videoChatEnabled());
        copy.setLocalLanStreamingEnabled(info.localLanStreamingEnabled());
        copy.setColors(info.colors());
        copy.setUseSocialAmpPlayerClientV2(info.useSocialAmpPlayerClientV2());
        copy.setHostUsesNativeYoutube(info.hostUsesNativeYoutube());
        copy.setEndpoints(copyOf(info.endpoints()));
        copy.setParticipants(copyOf(info.participants()));
        return copy;
    }

    /**
     * The party fields of an online (Parse) party; the caller sets source, location and score.
     */
    public static DiscoveredPartyImpl fromOnlineParty(OnlineParty party) {
        // OnlineParty is passed as a PartyInfo, so only PartyInfo getters are read and nothing
        // else on the online party reaches the copy.
        return toDiscoveredParty(party);
    }

    public static DiscoveredPartyImpl toDiscoveredPartyImpl(DiscoveredParty party) {
        // The null check on the copy also covers a null party, because toDiscoveredParty returns
        // null for null.
        DiscoveredPartyImpl copy = toDiscoveredParty(party);
        if (copy == null) {
            return null;
        }
        copy.setSource(party.source());
        copy.setSortingScore(party.sortingScore());
        copy.setLocalParty(party.localParty());
        copy.setLocation(party.location());
        copy.setFollowingHost(party.followingHost());
        copy.setUserProfileInfo(party.userProfileInfo());
        // The two source lists go through copyOf, like the endpoint and participant lists.
        copy.setLocalSourceList(copyOf(party.localSourceList()));
        copy.setSourceList(copyOf(party.sourceList()));
        copy.setDistanceMeter(party.distanceMeter());
        copy.setPrioritizedOrder(party.prioritizedOrder());
        copy.setServiceType(party.serviceType());
        copy.setServiceDomain(party.serviceDomain());
        return copy;
    }

    /**
     * Fetched info laid over the party known so far: the update's values win, except where it
     * leaves one unset (null, or port 0), which keeps the current value. The discovery fields of
     * a discovered party are kept.
     */
    public static PartyInfo merge(PartyInfo current, PartyInfo update) {
        // When one side is null the other is returned itself, not copied; when both are null the
        // result is null.
        if (current == null) {
            return update;
        }
        if (update == null) {
            return current;
        }
        // A discovered current party keeps its source, score, location and other discovery fields.
        // A plain one gets a DiscoveredPartyImpl with those unset. Either way the result is a
        // DiscoveredPartyImpl.
        DiscoveredPartyImpl merged = current instanceof DiscoveredParty
                ? toDiscoveredPartyImpl((DiscoveredParty) current)
                : toDiscoveredParty(current);
        merged.setApplication(pick(update.application(), current.application()));
        merged.setCode(pick(update.code(), current.code()));
        // An int port can't be null, so 0 means unset. Example: current 8080 and update 0 give
        // 8080, while update 9000 gives 9000.
        merged.setPort(update.port() != 0 ? update.port() : current.port());
        merged.setHost(pick(update.host(), current.host()));
        // Fields set straight from the update without pick, such as startTime, bigParty, global,
        // version and the feature flags, always take the update's value, even a false or zero one.
        merged.setStartTime(update.startTime());
        merged.setHostName(pick(update.hostName(), current.hostName()));
        merged.setBigParty(update.bigParty());
        merged.setTimeURI(pick(update.timeURI(), current.timeURI()));
        merged.setDeviceId(pick(update.deviceId(), current.deviceId()));
        merged.setGlobal(update.global());
        merged.setBssid(pick(update.bssid(), current.bssid()));
        merged.setStickerName(pick(update.stickerName(), current.stickerName()));
        merged.setIsPayingParty(update.isPayingParty());
        merged.setPlaybackState(pick(update.playbackState(), current.playbackState()));
        merged.setIsPrivate(update.isPrivate());
        merged.setVersion(update.version());
        merged.setMinimumAppVersion(pick(update.minimumAppVersion(), current.minimumAppVersion()));
        merged.setChatEnabled(update.chatEnabled());
        merged.setCurrentSong(pick(update.currentSong(), current.currentSong()));
        merged.setMusicServiceType(pick(update.musicServiceType(), current.musicServiceType()));
        merged.setNumberOfParticipants(update.numberOfParticipants());
        merged.setVideoChatEnabled(update.videoChatEnabled());
        merged.setLocalLanStreamingEnabled(update.localLanStreamingEnabled());
        merged.setColors(pick(update.colors(), current.colors()));
        merged.setUseSocialAmpPlayerClientV2(update.useSocialAmpPlayerClientV2());
        merged.setHostUsesNativeYoutube(update.hostUsesNativeYoutube());
        // pick falls back only on null. Example: a current party with two endpoints and an update
        // with an empty endpoint list merge to no endpoints.
        merged.setEndpoints(copyOf(pick(update.endpoints(), current.endpoints())));
        merged.setParticipants(copyOf(pick(update.participants(), current.participants())));
        return merged;
    }

    /**
     * Any non-null value wins, including an empty list or a false Boolean.
     */
    private static <T> T pick(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Gives a new ArrayList holding the same elements, so each model built here gets list objects
     * of its own.
     */
    private static <T> List<T> copyOf(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }
}
