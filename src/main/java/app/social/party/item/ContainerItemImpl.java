/*
 * Plain mutable PartyItem holding only the five shared fields: key, sort value, modification time,
 * replication hash and removal time. Values are set one by one through setters without checks, and
 * equals and hashCode both cover all five, so items with equal fields match in hash-based
 * collections.
 */
package app.social.party.item;

public class ContainerItemImpl implements PartyItem {

    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Exact class check: a ReactionItemImpl or StickerItemImpl with the same shared fields is
        // never equal to a ContainerItemImpl.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        PartyItem that = (PartyItem) object;

        // The key is compared null-tolerantly, and the four numeric fields must match exactly.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (getSortValue() != that.getSortValue()) return false;
        if (getLastModificationTime() != that.getLastModificationTime()) return false;
        if (getReplicationHash() != that.getReplicationHash()) return false;
        return getRemovedTime() == that.getRemovedTime();

    }

    @Override
    public int hashCode() {
        int result = key() != null ? key().hashCode() : 0;
        // Each long folds its high and low 32 bits by XOR, e.g. sort value 0x200000005 gives 2 ^ 5
        // = 7; replicationHash is already an int and is added unchanged.
        result = 31 * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
        result = 31 * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
        return result;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public long getSortValue() {
        return sortValue;
    }

    @Override
    public long getLastModificationTime() {
        return lastModificationTime;
    }

    @Override
    public int getReplicationHash() {
        return replicationHash;
    }

    @Override
    public long getRemovedTime() {
        return removedTime;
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

    @Override
    public String toString() {
        return "ZalreTorContainerItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                '}';
    }
}
