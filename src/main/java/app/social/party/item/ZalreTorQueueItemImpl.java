/*
 * Mutable QueueItem that QueueItemSerializer.fromMap fills through twelve setters, one per field,
 * while the interface getters read the fields back. Several getters return fields under other
 * names: getId returns creatorParticipantKey, getDuration returns durationMs, isDownloaded returns
 * coverReady and isPlayable returns offlineDisabled. equals, hashCode and toString each cover all
 * twelve fields, in the same order for equals and hashCode. As a result, two items are equal only
 * when every stored value matches.
 */
package app.social.party.item;

import com.misalia.shared.model.Song;

import java.util.List;

public class ZalreTorQueueItemImpl implements QueueItem {

    private String key;
    private long sortValue;
    private long lastModificationTime;
    private int replicationHash;
    private long removedTime;
    private Song song;
    private boolean playing;
    private boolean coverReady;
    /**
     * Kept exactly as setParts receives it, with no copy. When fromMap fills it, it is the
     * unmodifiable list from QueueItemPartSerializer.toList.
     */
    private List<QueueItemPart> parts;
    /**
     * A boxed Long, so it may be null. equals and hashCode treat null as a value of its own.
     */
    private Long durationMs;
    private String creatorParticipantKey;
    private boolean offlineDisabled;

    public void setOfflineDisabled(boolean offlineDisabled) {
        this.offlineDisabled = offlineDisabled;
    }

    public void setParts(List<QueueItemPart> parts) {
        this.parts = parts;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRemovedTime(long removedTime) {
        this.removedTime = removedTime;
    }

    public void setReplicationHash(int replicationHash) {
        this.replicationHash = replicationHash;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @Override
    public String getId() {
        return creatorParticipantKey;
    }

    @Override
    public Long getDuration() {
        return durationMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass is never equal to this one.
        if (o == null || ZalreTorQueueItemImpl.class != o.getClass()) return false;

        ZalreTorQueueItemImpl that = (ZalreTorQueueItemImpl) o;

        // Reference fields are compared null-safely: two nulls match, but a null and a non-null
        // never do.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (getSortValue() != that.getSortValue()) return false;
        if (getLastModificationTime() != that.getLastModificationTime()) return false;
        if (getReplicationHash() != that.getReplicationHash()) return false;
        if (getRemovedTime() != that.getRemovedTime()) return false;
        if (getDuration() != null ? !getDuration().equals(that.getDuration()) : that.getDuration() != null)
            return false;
        if (getSong() != null ? !getSong().equals(that.getSong()) : that.getSong() != null) return false;
        if (isPlaying() != that.isPlaying()) return false;
        if (isDownloaded() != that.isDownloaded()) return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (isPlayable() != that.isPlayable()) return false;
        // Parts lists are equal only when their elements are equal pairwise and in the same order,
        // as List.equals defines.
        return parts() != null ? parts().equals(that.parts()) : that.parts() == null;
    }

    @Override
    public long getSortValue() {
        return sortValue;
    }

    @Override
    public int hashCode() {
        // Starts from key's hash, or 0 when key is null. It then mixes in each further field in
        // the order equals checks them, multiplying by 31 at each step.
        int result = key() != null ? key().hashCode() : 0;
        // (int)(v ^ (v >>> 32)) folds both halves of a long into one int, as Long.hashCode does.
        // For v = 0x100000001 the halves cancel and the term is 0.
        result = 31 * result + (int) (getSortValue() ^ (getSortValue() >>> 32));
        result = 31 * result + (int) (getLastModificationTime() ^ (getLastModificationTime() >>> 32));
        result = 31 * result + getReplicationHash();
        result = 31 * result + (int) (getRemovedTime() ^ (getRemovedTime() >>> 32));
        result = 31 * result + (getDuration() != null ? getDuration().hashCode() : 0);
        result = 31 * result + (getSong() != null ? getSong().hashCode() : 0);
        // A boolean adds 1 when true and 0 when false.
        result = 31 * result + (isPlaying() ? 1 : 0);
        result = 31 * result + (isDownloaded() ? 1 : 0);
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (isPlayable() ? 1 : 0);
        result = 31 * result + (parts() != null ? parts().hashCode() : 0);
        return result;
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

    @Override
    public boolean isPlayable() {
        // Returns the offlineDisabled field, which QueueItemSerializer writes and reads under the
        // offlineDisabled key.
        return offlineDisabled;
    }

    @Override
    public boolean isDownloaded() {
        // Returns the coverReady field, which is written and read under the coverReady key.
        return coverReady;
    }

    public void setCoverReady(boolean coverReady) {
        this.coverReady = coverReady;
    }

    @Override
    public List<QueueItemPart> parts() {
        return parts;
    }

    public void setCreatorParticipantKey(String creatorParticipantKey) {
        this.creatorParticipantKey = creatorParticipantKey;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public String toString() {
        // Prints the fields directly under their field names rather than through the getters, so
        // creatorParticipantKey appears here and not id.
        return "ZalreTorQueueItem{" +
                "key=" + key +
                ", sortValue=" + sortValue +
                ", lastModificationTime=" + lastModificationTime +
                ", replicationHash=" + replicationHash +
                ", removedTime=" + removedTime +
                ", durationMs=" + durationMs +
                ", song=" + song +
                ", playing=" + playing +
                ", coverReady=" + coverReady +
                ", creatorParticipantKey=" + creatorParticipantKey +
                ", offlineDisabled=" + offlineDisabled +
                ", parts=" + parts +
                '}';
    }

    @Override
    public long getLastModificationTime() {
        return lastModificationTime;
    }

    @Override
    public Song getSong() {
        return song;
    }

    public void setDurationMs(Long durationMs) {
        this.durationMs = durationMs;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }
}
