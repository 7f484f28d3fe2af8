/*
 * Concrete OnlineParty holding thirteen values in its own fields: party code, port, host, start
 * time, host name, big-party flag, time URI, device id, current song, Parse object id, created and
 * updated stamps, and location. It extends PartyInfoImpl, but equals, hashCode and toString look
 * only at these thirteen fields and never call the superclass versions. Values are set through
 * setters or through a Builder that fills one shared instance.
 */
package com.misalia.shared.parse.onlineparty;

import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.model.mapping.SCRATCHUnwrapped;

public class OnlinePartyImpl extends PartyInfoImpl implements OnlineParty {

    /**
     * When never set, port and startTime stay 0 and bigParty stays false. Equality and hashing
     * cannot tell these defaults from values that were set explicitly.
     */
    private String code;
    private int port;
    private String host;
    private long startTime;
    private String hostName;
    private boolean bigParty;
    private String timeURI;
    private String deviceId;
    /**
     * Holds a Song directly on the party, separate from the OnlinePartyCurrentSong wrapper type.
     */
    private Song currentSong;
    private String objectId;
    private String createdAt;
    private String updatedAt;
    /**
     * Returned by the accessor that repeats the interface's SCRATCHUnwrapped annotation.
     */
    private OnlinePartyLocation location;

    @Override
    public String code() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int port() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String host() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public long startTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String hostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public boolean bigParty() {
        return bigParty;
    }

    public void setBigParty(boolean bigParty) {
        this.bigParty = bigParty;
    }

    @Override
    public String timeURI() {
        return timeURI;
    }

    public void setTimeURI(String timeURI) {
        this.timeURI = timeURI;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public Song currentSong() {
        return currentSong;
    }

    public void setCurrentSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    @Override
    public String objectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String createdAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String updatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The annotation is repeated on the override so that the implementing method carries the same
     * marking as the interface method.
     */
    @Override
    @SCRATCHUnwrapped
    public OnlinePartyLocation location() {
        return location;
    }

    public void setLocation(OnlinePartyLocation location) {
        this.location = location;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Classes are already known to be identical, so the cast cannot fail. Fields are compared
        // through their accessors in declaration order, and the method returns false at the first
        // one that differs.
        final OnlineParty that = (OnlineParty) o;
        if (!(code() != null ? code().equals(that.code()) : that.code() == null))
            return false;
        // Primitive fields such as port, startTime and bigParty are compared with != because they
        // cannot be null.
        if (port() != that.port())
            return false;
        if (!(host() != null ? host().equals(that.host()) : that.host() == null))
            return false;
        if (startTime() != that.startTime())
            return false;
        if (!(hostName() != null ? hostName().equals(that.hostName()) : that.hostName() == null))
            return false;
        if (bigParty() != that.bigParty())
            return false;
        if (!(timeURI() != null ? timeURI().equals(that.timeURI()) : that.timeURI() == null))
            return false;
        if (!(deviceId() != null ? deviceId().equals(that.deviceId()) : that.deviceId() == null))
            return false;
        if (!(currentSong() != null ? currentSong().equals(that.currentSong()) : that.currentSong() == null))
            return false;
        if (!(objectId() != null ? objectId().equals(that.objectId()) : that.objectId() == null))
            return false;
        if (!(createdAt() != null ? createdAt().equals(that.createdAt()) : that.createdAt() == null))
            return false;
        if (!(updatedAt() != null ? updatedAt().equals(that.updatedAt()) : that.updatedAt() == null))
            return false;
        if (!(location() != null ? location().equals(that.location()) : that.location() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as 31 times the running value plus that field's hash. A fresh
        // instance with every field null, 0 or false therefore hashes to 0.
        int result = 0;
        result = 31 * result + (code() != null ? code().hashCode() : 0);
        result = 31 * result + port();
        result = 31 * result + (host() != null ? host().hashCode() : 0);
        // The long is folded by XOR-ing its high and low 32 bits. For example, startTime
        // 4294967297 (2^32+1) XOR 1 gives 2^32, which truncates to 0 as an int.
        result = 31 * result + (int) (startTime() ^ (startTime() >>> 32));
        result = 31 * result + (hostName() != null ? hostName().hashCode() : 0);
        // The flag adds 1 when true and 0 when false.
        result = 31 * result + (bigParty() ? 1 : 0);
        result = 31 * result + (timeURI() != null ? timeURI().hashCode() : 0);
        result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
        result = 31 * result + (currentSong() != null ? currentSong().hashCode() : 0);
        result = 31 * result + (objectId() != null ? objectId().hashCode() : 0);
        result = 31 * result + (createdAt() != null ? createdAt().hashCode() : 0);
        result = 31 * result + (updatedAt() != null ? updatedAt().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the accessors that equals and hashCode use.
        return "OnlineParty{" +
                "code=" + code +
                ", port=" + port +
                ", host=" + host +
                ", startTime=" + startTime +
                ", hostName=" + hostName +
                ", bigParty=" + bigParty +
                ", timeURI=" + timeURI +
                ", deviceId=" + deviceId +
                ", currentSong=" + currentSong +
                ", objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", location=" + location +
                '}';
    }

    public static class Builder {

        /**
         * All setter calls made through this builder go to this one instance.
         */
        private OnlinePartyImpl instance = new OnlinePartyImpl();

        public Builder code(String code) {
            instance.setCode(code);
            return this;
        }

        public Builder port(int port) {
            instance.setPort(port);
            return this;
        }

        public Builder host(String host) {
            instance.setHost(host);
            return this;
        }

        public Builder startTime(long startTime) {
            instance.setStartTime(startTime);
            return this;
        }

        public Builder hostName(String hostName) {
            instance.setHostName(hostName);
            return this;
        }

        public Builder bigParty(boolean bigParty) {
            instance.setBigParty(bigParty);
            return this;
        }

        public Builder timeURI(String timeURI) {
            instance.setTimeURI(timeURI);
            return this;
        }

        public Builder deviceId(String deviceId) {
            instance.setDeviceId(deviceId);
            return this;
        }

        public Builder currentSong(Song currentSong) {
            instance.setCurrentSong(currentSong);
            return this;
        }

        public Builder objectId(String objectId) {
            instance.setObjectId(objectId);
            return this;
        }

        public Builder createdAt(String createdAt) {
            instance.setCreatedAt(createdAt);
            return this;
        }

        public Builder updatedAt(String updatedAt) {
            instance.setUpdatedAt(updatedAt);
            return this;
        }

        public Builder location(OnlinePartyLocation location) {
            instance.setLocation(location);
            return this;
        }

        /**
         * Returns the live instance without copying, so a builder reused after build changes every
         * object it has already returned.
         */
        public OnlinePartyImpl build() {
            return instance;
        }

    }
}
