/*
 * Mutable item whose eight values are set one by one, for example by
 * DorneRaEventItemMapper.fromNode, and read back through the DorneRaEventItem and PartyItem
 * getters. equals and hashCode walk the same eight values in the same order, so two equal items
 * also hash alike. Changing any value after the item is placed in a hash-based collection changes
 * its hash code.
 */
package e.a.d.g0.r2.dornera;

public class DorneRaEventItemImpl implements DorneRaEventItem{
    @Override
    public String getCreatorParticipantKey() {
        return creatorParticipantKey;
    }

    @Override
    public DorneRaEvent data() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match: other DorneRaEventItem implementations never compare equal.
        if (o == null || DorneRaEventItemImpl.class != o.getClass()) {
            return false;
        }
        DorneRaEventItem that = (DorneRaEventItem) o;
        // Null-safe match: two null keys count as equal, and a null key never equals a non-null
        // one.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        // Primitive values compare with != directly; only the reference values need the null-safe
        // form.
        if (getSortValue() != that.getSortValue()) return false;
        if (getLastModificationTime() != that.getLastModificationTime()) return false;
        if (getReplicationHash() != that.getReplicationHash()) return false;
        if (getRemovedTime() != that.getRemovedTime()) return false;
        if (type() != null ? !type().equals(that.type()) : that.type() != null) return false;
        // DorneRaDataEvent instances are all equal, so data of that type never tells two items
        // apart.
        if (data() != null ? !data().equals(that.data()) : that.data() != null) return false;
        if (getCreatorParticipantKey() != null ? !getCreatorParticipantKey().equals(that.getCreatorParticipantKey()) : that.getCreatorParticipantKey() != null)
            return false;
        return true;
    }

    @Override
    public long getSortValue() {
        return sortValue;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low halves; for example a null key
        // with a sortValue of 1 gives 31 * 0 + 1 = 1 after the second step.
        int result = (key() != null ? key().hashCode() : 0) + 0;
        result = 31 * result + (int)(getSortValue() ^  (getSortValue() >>> 32));
        result = 31 * result + (int)(getLastModificationTime() ^  (getLastModificationTime() >>> 32));
        // replicationHash is already an int, so it is added without folding.
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int)(getRemovedTime() ^  (getRemovedTime() >>> 32));
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        // A DorneRaDataEvent hashes to 0, the same as null data, while equals still tells those
        // two cases apart; equal hash codes for unequal items are allowed.
        result = 31 * result + (data() != null ? data().hashCode() : 0);
        result = 31 * result + (getCreatorParticipantKey() != null ? getCreatorParticipantKey().hashCode() : 0);
        return result;
    }

    public void setCreatorParticipantKey(String creatorParticipantKey) {
        this.creatorParticipantKey = creatorParticipantKey;
    }

    @Override
    public long getRemovedTime() {
        return removedTime;
    }

    @Override
    public int getReplicationHash() {
        return replicationHash;
    }

    @Override
    public String key() {
        return key;
    }

    public void setData(DorneRaEvent data) {
        this.data = data;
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

    @Override
    public String toString() {
        // The label reads ZalreTorDorneRaEventItem, not the class name, so log searches must
        // use that label.
        return "ZalreTorDorneRaEventItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                ", type=" + type +
                ", data=" + data +
                ", creatorParticipantKey=" + creatorParticipantKey +
                '}';
    }

    @Override
    public DorneRaEventType type() {
        return type;
    }

    @Override
    public long getLastModificationTime() {
        return lastModificationTime;
    }

    public void setReplicationHash(int replicationHash) {
        this.replicationHash = replicationHash;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    public void setType(DorneRaEventType type) {
        this.type = type;
    }

    /**
     * Every field starts at its Java default, null or 0, until its setter runs, and no setter
     * checks its argument.
     */
    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private DorneRaEventType type;
    private DorneRaEvent data;
    private String creatorParticipantKey;
}
