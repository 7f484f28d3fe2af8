/*
 * Mutable StickerItem holding the five shared party item fields plus a sticker type, a name and
 * the sender's profile. Fields are set one by one through setters without checks. equals and
 * hashCode both cover all eight fields through the getters, so items with equal fields match in
 * hash-based collections.
 */
package app.social.party.item;

public class StickerItemImpl implements StickerItem {

    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private StickerInfo.StickerType type;
    private String name;
    /**
     * Compared with UserProfile's own equals; a null profile only equals another null.
     */
    private UserProfile senderInfo;

    @Override
    public UserProfile getSenderInfo() {
        return senderInfo;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Exact class check, so a ContainerItemImpl or ReactionItemImpl never equals a
        // StickerItemImpl even when the five shared fields match.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        StickerItem that = (StickerItem) object;

        // Shared fields come first, then the three sticker fields; reference fields use the
        // null-tolerant pattern where two nulls are equal.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (getSortValue() != that.getSortValue()) return false;
        if (getLastModificationTime() != that.getLastModificationTime()) return false;
        if (getReplicationHash() != that.getReplicationHash()) return false;
        if (getRemovedTime() != that.getRemovedTime()) return false;
        if (type() != null ? !type().equals(that.type()) : that.type() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        return getSenderInfo() != null ? getSenderInfo().equals(that.getSenderInfo()) : that.getSenderInfo() == null;

    }

    @Override
    public int hashCode() {
        // Accumulates the same eight fields in the same order with a 31 multiplier; null
        // references add 0 and longs fold their halves by XOR, e.g. removedTime 0x100000001 gives
        // 1 ^ 1 = 0.
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
        result = 31 * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (getSenderInfo() != null ? getSenderInfo().hashCode() : 0);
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
    public StickerInfo.StickerType type() {
        return type;
    }

    @Override
    public String name() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setRemovedTime(long removedTime) {
        this.removedTime = removedTime;
    }

    public void setReplicationHash(int replicationHash) {
        this.replicationHash = replicationHash;
    }

    public void setSenderInfo(UserProfile senderInfo) {
        this.senderInfo = senderInfo;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    public void setType(StickerInfo.StickerType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the fields directly; unset references show as null.
        return "ZalreTorStickerItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                ", type=" + type +
                ", name=" + name +
                ", senderInfo=" + senderInfo +
                '}';
    }
}
