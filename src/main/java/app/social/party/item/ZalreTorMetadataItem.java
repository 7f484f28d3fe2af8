/*
 * Mutable MetadataItemInfo holding the five common party item fields plus a string value, all set
 * through setters. equals requires the same runtime class and compares all six fields, with
 * references compared null-safely. hashCode combines the same six fields in the same order, so
 * changing any field while the item is a hash-based set member or map key breaks lookup.
 */
package app.social.party.item;

public class ZalreTorMetadataItem implements MetadataItemInfo {

    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private String value;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (obj != null) {
            // Exact class match, so a different MetadataItemInfo implementation with equal values
            // is never equal.
            if (getClass() == obj.getClass()) {
                MetadataItemInfo that = (MetadataItemInfo) obj;
                // key and value are compared null-safely: two nulls match, and a null against a
                // non-null does not.
                if (key() != null ? !key().equals(that.key()) : that.key() != null)
                    return false;
                if (getSortValue() != that.getSortValue())
                    return false;
                if (getLastModificationTime() != that.getLastModificationTime())
                    return false;
                if (getReplicationHash() != that.getReplicationHash())
                    return false;
                if (getRemovedTime() != that.getRemovedTime())
                    return false;
                if (value() != null ? !value().equals(that.value()) : that.value() != null)
                    return false;
                return true;

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public long getSortValue() {
        return sortValue;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null reference contributes 0, and the field order matches equals, so equal items hash
        // equally.
        result = 31 * result + (key() != null ? key().hashCode() : 0);
        // Folds the long by XOR of its high and low halves. For example, sortValue -1 gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        result = 31 * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
        result = 31 * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
        result = 31 * result + (value() != null ? value().hashCode() : 0);
        return result;
    }

    @Override
    public long getRemovedTime() {
        return removedTime;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public int getReplicationHash() {
        return replicationHash;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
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

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads the fields directly rather than through the accessors.
     */
    @Override
    public String toString() {
        return "ZalreTorMetadataItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                ", value=" + value +
                '}';
    }

    @Override
    public long getLastModificationTime() {
        return lastModificationTime;
    }

    @Override
    public String value() {
        return value;
    }
}
