/*
 * Mutable ReactionItem holding the five shared party item fields plus a participant key, a count,
 * a scale and a shape. Fields are filled through setters, as ReactionItemSerializer does, with no
 * check of ranges or nulls. equals and hashCode take all nine fields through the getters, with the
 * double scale handled by its bit pattern in both, so the two stay consistent.
 */
package app.social.party.item;

public class ReactionItemImpl implements ReactionItem {

    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private int count;
    private double scale;
    private String participantKey;
    /**
     * Null until set; equals and hashCode treat a null shape as a value of its own.
     */
    private ReactionShape shape;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Exact class check, so an item of another PartyItem class never equals this one even with
        // matching shared fields.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ReactionItem that = (ReactionItem) object;

        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (getSortValue() != that.getSortValue()) return false;
        if (getLastModificationTime() != that.getLastModificationTime()) return false;
        if (getReplicationHash() != that.getReplicationHash()) return false;
        if (getRemovedTime() != that.getRemovedTime()) return false;
        if (getCount() != that.getCount()) return false;
        // Double.compare instead of != makes two NaN scales equal and keeps 0.0 apart from -0.0,
        // matching the doubleToLongBits hash below.
        if (Double.compare(getScale(), that.getScale()) != 0) return false;
        if (getParticipantKey() != null ? !getParticipantKey().equals(that.getParticipantKey()) : that.getParticipantKey() != null)
            return false;
        return getShape() != null ? getShape().equals(that.getShape()) : that.getShape() == null;

    }

    @Override
    public int hashCode() {
        // Accumulates the same nine fields equals compares, multiplying by 31 before each; null
        // references contribute 0.
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
        result = 31 * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
        result = 31 * result + getCount();
        // temp carries the raw IEEE bits of scale, folded like the long fields, e.g. 1.0 has bits
        // 0x3FF0000000000000 and contributes 0x3FF00000.
        long temp;
        temp = Double.doubleToLongBits(getScale());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getParticipantKey() != null ? getParticipantKey().hashCode() : 0);
        result = 31 * result + (getShape() != null ? getShape().hashCode() : 0);
        return result;
    }

    @Override
    public String getParticipantKey() {
        return participantKey;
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

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public ReactionShape getShape() {
        return shape;
    }

    /**
     * Accepts any int, including zero or negative counts.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public void setRemovedTime(long removedTime) {
        this.removedTime = removedTime;
    }

    public void setReplicationHash(int replicationHash) {
        this.replicationHash = replicationHash;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setShape(ReactionShape shape) {
        this.shape = shape;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    @Override
    public String toString() {
        return "ZalreTorReactionItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                ", count=" + count +
                ", scale=" + scale +
                ", participantKey=" + participantKey +
                ", shape=" + shape +
                '}';
    }
}
