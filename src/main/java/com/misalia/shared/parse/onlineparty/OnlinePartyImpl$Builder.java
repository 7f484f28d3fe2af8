package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.Song;

/**
 * Fills a single OnlinePartyImpl in place. build hands out that same object every time, so later
 * setter calls still change it.
 */
public class OnlinePartyImpl$Builder {

    /**
     * Fields that are never set keep Java defaults: null for references, 0 for port and startTime,
     * and false for bigParty.
     */
    private OnlinePartyImpl instance = new OnlinePartyImpl();

    public OnlinePartyImpl$Builder code(String code) {
        instance.setCode(code);
        return this;
    }

    public OnlinePartyImpl$Builder port(int port) {
        instance.setPort(port);
        return this;
    }

    public OnlinePartyImpl$Builder host(String host) {
        instance.setHost(host);
        return this;
    }

    public OnlinePartyImpl$Builder startTime(long startTime) {
        instance.setStartTime(startTime);
        return this;
    }

    public OnlinePartyImpl$Builder hostName(String hostName) {
        instance.setHostName(hostName);
        return this;
    }

    public OnlinePartyImpl$Builder bigParty(boolean bigParty) {
        instance.setBigParty(bigParty);
        return this;
    }

    public OnlinePartyImpl$Builder timeURI(String timeURI) {
        instance.setTimeURI(timeURI);
        return this;
    }

    public OnlinePartyImpl$Builder deviceId(String deviceId) {
        instance.setDeviceId(deviceId);
        return this;
    }

    public OnlinePartyImpl$Builder currentSong(Song currentSong) {
        instance.setCurrentSong(currentSong);
        return this;
    }

    public OnlinePartyImpl$Builder objectId(String objectId) {
        instance.setObjectId(objectId);
        return this;
    }

    public OnlinePartyImpl$Builder createdAt(String createdAt) {
        instance.setCreatedAt(createdAt);
        return this;
    }

    public OnlinePartyImpl$Builder updatedAt(String updatedAt) {
        instance.setUpdatedAt(updatedAt);
        return this;
    }

    public OnlinePartyImpl$Builder location(OnlinePartyLocation location) {
        instance.setLocation(location);
        return this;
    }

    public OnlinePartyImpl build() {
        return instance;
    }

}
