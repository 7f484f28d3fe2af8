/*
 * Holds one party event item: the five common party item fields, an event type string, a map of
 * event properties, and the creating participant's key and profile. Values arrive through setters,
 * which ZalreTorEventItemSerializer.readItem calls, or through the nested builder, which covers
 * only key, last modification time, type and event properties. The ZalreTorEventItemInfo accessors
 * return the fields directly.
 */
package app.social.party.item;

import java.util.Map;

/**
 * Mutable ZalreTorEventItemInfo. equals and hashCode use all nine fields, so mutating an
 * instance held in a hash-based collection breaks lookup.
 */
public class ZalreTorEventItem implements ZalreTorEventItemInfo {
    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private String type;
    /**
     * Exposed through data() and written under event_properties by the serializer. The map is
     * stored and returned as given, so the caller and this item share it, and changes to it change
     * equality and hash.
     */
    private Map<String, ?> eventProperties;
    private String creatorParticipantKey;
    /**
     * Compared and hashed through UserProfile's own equals and hashCode.
     */
    private UserProfile creatorInfo;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getCreatorParticipantKey() {
        return creatorParticipantKey;
    }

    /**
     * Returns the stored map itself, not a copy, or null when it was never set.
     */
    @Override
    public Map<String, ?> data() {
        return eventProperties;
    }

    /**
     * Needs the exact same runtime class. References are compared null-safely, with two nulls
     * matching, and primitives with !=. The comparison stops at the first mismatch, in the order
     * key, sort value, modification time, replication hash, removed time, type, data, creator key,
     * creator info.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            ZalreTorEventItemInfo that = (ZalreTorEventItemInfo) obj;
            if (this.key() != null ? !this.key().equals(that.key()) : that.key() != null) {
                return false;
            } else if (this.getSortValue() != that.getSortValue()) {
                return false;
            } else if (this.getLastModificationTime() != that.getLastModificationTime()) {
                return false;
            } else if (this.getReplicationHash() != that.getReplicationHash()) {
                return false;
            } else if (this.getRemovedTime() != that.getRemovedTime()) {
                return false;
            } else if (this.type() != null ? !this.type().equals(that.type()) : that.type() != null) {
                return false;
            } else if (this.data() != null ? !this.data().equals(that.data()) : that.data() != null) {
                return false;
            } else if (this.getCreatorParticipantKey() != null ? !this.getCreatorParticipantKey().equals(that.getCreatorParticipantKey()) : that.getCreatorParticipantKey() != null) {
                return false;
            } else if (this.getCreatorInfo() != null ? !this.getCreatorInfo().equals(that.getCreatorInfo()) : that.getCreatorInfo() != null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public long getSortValue() {
        return this.sortValue;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Uses the same field order as equals, with 0 for a null reference, so equal items hash
        // equally.
        result = 31 * result + (this.key() != null ? this.key().hashCode() : 0);
        // Each long is folded to 32 bits by XOR of its high and low halves. For example, sortValue
        // 0x1_0000_0001 gives 1 ^ 1, which is 0.
        result = 31 * result + (int) (this.getSortValue() ^ this.getSortValue() >>> 32);
        result = 31 * result + (int) (this.getLastModificationTime() ^ this.getLastModificationTime() >>> 32);
        result = 31 * result + this.getReplicationHash();
        result = 31 * result + (int) (this.getRemovedTime() ^ this.getRemovedTime() >>> 32);
        result = 31 * result + (this.type() != null ? this.type().hashCode() : 0);
        result = 31 * result + (this.data() != null ? this.data().hashCode() : 0);
        result = 31 * result + (this.getCreatorParticipantKey() != null ? this.getCreatorParticipantKey().hashCode() : 0);
        result = 31 * result + (this.getCreatorInfo() != null ? this.getCreatorInfo().hashCode() : 0);
        return result;
    }

    public void setCreatorInfo(UserProfile creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    @Override
    public long getRemovedTime() {
        return this.removedTime;
    }

    @Override
    public int getReplicationHash() {
        return this.replicationHash;
    }

    @Override
    public String key() {
        return this.key;
    }

    public void setCreatorParticipantKey(String creatorParticipantKey) {
        this.creatorParticipantKey = creatorParticipantKey;
    }

    /**
     * Keeps the reference, so later changes to the passed map show through data().
     */
    public void setEventProperties(Map<String, ?> eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    @Override
    public String toString() {
        // Labels eventProperties as data, matching the accessor name rather than the field name.
        return "ZalreTorEventItem{key=" + this.key + ", sortValue=" + this.sortValue + ", lastModificationTime=" + this.lastModificationTime + ", replicationHash=" + this.replicationHash + ", removedTime=" + this.removedTime + ", type=" + this.type + ", data=" + this.eventProperties + ", creatorParticipantKey=" + this.creatorParticipantKey + ", creatorInfo=" + this.creatorInfo + '}';
    }

    @Override
    public String type() {
        return this.type;
    }

    @Override
    public long getLastModificationTime() {
        return this.lastModificationTime;
    }

    @Override
    public UserProfile getCreatorInfo() {
        return this.creatorInfo;
    }

    public void setRemovedTime(long removedTime) {
        this.removedTime = removedTime;
    }

    public void setReplicationHash(int replicationHash) {
        this.replicationHash = replicationHash;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    /**
     * Works on one instance created in the constructor, and build returns that same instance each
     * time, so with calls after build still change it. Only four fields have with methods;
     * sortValue, replicationHash and removedTime stay 0, and the creator fields stay null.
     */
    public static class ZalreTorEventItemBuilder {
        private ZalreTorEventItem instance;

        public ZalreTorEventItemBuilder() {
            instance = new ZalreTorEventItem();
        }

        public ZalreTorEventItem build() {
            return instance;
        }

        public ZalreTorEventItemBuilder withEventProperties(Map<String, ?> map) {
            instance.setEventProperties(map);
            return this;
        }

        public ZalreTorEventItemBuilder withKey(String key) {
            instance.setKey(key);
            return this;
        }

        public ZalreTorEventItemBuilder withLastModificationTime(long lastModificationTime) {
            instance.setLastModificationTime(lastModificationTime);
            return this;
        }

        public ZalreTorEventItemBuilder withType(String type) {
            instance.setType(type);
            return this;
        }
    }
}
