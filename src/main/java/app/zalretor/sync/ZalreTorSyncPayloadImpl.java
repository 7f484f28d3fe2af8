/*
 * Plain mutable implementation of ZalreTorSyncPayload. Each of its twelve fields has one setter
 * and one getter, with no checks. Defaults are Java's own: null for the Long and list fields, and
 * 0 or false for the primitives. equals and hashCode walk all twelve fields in the same order.
 * Equal payloads therefore hash alike, as long as the item types' own equals and hashCode agree.
 */
package app.zalretor.sync;

import app.social.party.item.ReactionItem;
import app.social.party.item.StickerItem;
import app.social.party.item.ZalreTorEventItemInfo;
import app.social.party.item.MetadataItemInfo;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;
import e.a.d.g0.r2.dornera.DorneRaEventItem;

import java.util.List;

/**
 * Mutable holder filled by ZalreTorSyncPayloadSerializer.fromMap. Setters keep the list
 * references they receive, so a caller's later edits to a list show up here and in equals and
 * hashCode.
 */
public class ZalreTorSyncPayloadImpl implements ZalreTorSyncPayload {

    /**
     * Nullable, like toTime. The serializer writes both with setLong and reads them with getLong,
     * rather than the primitive Value variants.
     */
    private Long fromTime;
    private Long toTime;
    /**
     * Holds the value received under the hash key. hashCode mixes it in like any other int field
     * but never derives it.
     */
    private int hash;
    private boolean headerOnly;
    private long lastGcTime;
    /**
     * Each list is kept by reference. When fromMap fills this object, queueItems is the
     * unmodifiable list that QueueItemSerializer.toList returns, or null.
     */
    private List<MetadataItemInfo> metadataItems;
    private List<QueueItem> queueItems;
    private List<PartyParticipant> participantsItems;
    private List<ZalreTorEventItemInfo> eventsItems;
    private List<ReactionItem> reactionItems;
    private List<StickerItem> stickerItems;
    private List<DorneRaEventItem> dorneRaEventItems;

    public void setFromTime(Long fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(Long toTime) {
        this.toTime = toTime;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }

    public void setLastGcTime(long lastGcTime) {
        this.lastGcTime = lastGcTime;
    }

    public void setMetadataItems(List<MetadataItemInfo> metadataItems) {
        this.metadataItems = metadataItems;
    }

    public void setQueueItems(List<QueueItem> queueItems) {
        this.queueItems = queueItems;
    }

    public void setParticipantsItems(List<PartyParticipant> participantsItems) {
        this.participantsItems = participantsItems;
    }

    public void setEventsItems(List<ZalreTorEventItemInfo> eventsItems) {
        this.eventsItems = eventsItems;
    }

    public void setReactionItems(List<ReactionItem> reactionItems) {
        this.reactionItems = reactionItems;
    }

    public void setStickerItems(List<StickerItem> stickerItems) {
        this.stickerItems = stickerItems;
    }

    @Override
    public List<QueueItem> getQueueItems() {
        return queueItems;
    }

    /**
     * Null until setDorneRaEventItems is called. equals and hashCode accept null here, as they
     * do for every other list.
     */
    @Override
    public List<DorneRaEventItem> getDorneRaEventItems() {
        return dorneRaEventItems;
    }

    @Override
    public List<PartyParticipant> getParticipantsItems() {
        return participantsItems;
    }

    @Override
    public List<StickerItem> getStickerItems() {
        return stickerItems;
    }

    @Override
    public Long getToTime() {
        return toTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so another ZalreTorSyncPayload implementation never
        // equals this one.
        if (o == null || ZalreTorSyncPayloadImpl.class != o.getClass()) return false;

        ZalreTorSyncPayloadImpl that = (ZalreTorSyncPayloadImpl) o;

        // Boxed times are compared with equals, null-safely, so two separate Long objects holding
        // 5 match, and two nulls match.
        if (getFromTime() != null ? !getFromTime().equals(that.getFromTime()) : that.getFromTime() != null)
            return false;
        if (getToTime() != null ? !getToTime().equals(that.getToTime()) : that.getToTime() != null) return false;
        if (getHash() != that.getHash()) return false;
        if (isHeaderOnly() != that.isHeaderOnly()) return false;
        if (getLastGcTime() != that.getLastGcTime()) return false;
        // Lists compare element by element in order, and a null list matches only another null
        // list.
        if (getMetadataItems() != null ? !getMetadataItems().equals(that.getMetadataItems()) : that.getMetadataItems() != null)
            return false;
        if (getQueueItems() != null ? !getQueueItems().equals(that.getQueueItems()) : that.getQueueItems() != null)
            return false;
        if (getParticipantsItems() != null ? !getParticipantsItems().equals(that.getParticipantsItems()) : that.getParticipantsItems() != null)
            return false;
        if (getEventsItems() != null ? !getEventsItems().equals(that.getEventsItems()) : that.getEventsItems() != null)
            return false;
        if (getReactionItems() != null ? !getReactionItems().equals(that.getReactionItems()) : that.getReactionItems() != null)
            return false;
        if (getStickerItems() != null ? !getStickerItems().equals(that.getStickerItems()) : that.getStickerItems() != null)
            return false;
        return getDorneRaEventItems() != null ? getDorneRaEventItems().equals(that.getDorneRaEventItems()) : that.getDorneRaEventItems() == null;
    }

    @Override
    public List<ZalreTorEventItemInfo> getEventsItems() {
        return eventsItems;
    }

    @Override
    public boolean isHeaderOnly() {
        return headerOnly;
    }

    @Override
    public long getLastGcTime() {
        return lastGcTime;
    }

    @Override
    public List<ReactionItem> getReactionItems() {
        return reactionItems;
    }

    @Override
    public List<MetadataItemInfo> getMetadataItems() {
        return metadataItems;
    }

    @Override
    public int getHash() {
        return hash;
    }

    @Override
    public Long getFromTime() {
        return fromTime;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the order equals compares them, multiplying by 31 at each step. A
        // null field adds 0.
        int result = getFromTime() != null ? getFromTime().hashCode() : 0;
        result = 31 * result + (getToTime() != null ? getToTime().hashCode() : 0);
        // Example: with fromTime and toTime both null the result so far is 0, so this step gives
        // 31*0 + hash, which is just hash.
        result = 31 * result + getHash();
        result = 31 * result + (isHeaderOnly() ? 1 : 0);
        // Folds the two 32-bit halves of lastGcTime with xor, as Long.hashCode does.
        result = 31 * result + (int) (getLastGcTime() ^ (getLastGcTime() >>> 32));
        result = 31 * result + (getMetadataItems() != null ? getMetadataItems().hashCode() : 0);
        result = 31 * result + (getQueueItems() != null ? getQueueItems().hashCode() : 0);
        result = 31 * result + (getParticipantsItems() != null ? getParticipantsItems().hashCode() : 0);
        result = 31 * result + (getEventsItems() != null ? getEventsItems().hashCode() : 0);
        result = 31 * result + (getReactionItems() != null ? getReactionItems().hashCode() : 0);
        result = 31 * result + (getStickerItems() != null ? getStickerItems().hashCode() : 0);
        result = 31 * result + (getDorneRaEventItems() != null ? getDorneRaEventItems().hashCode() : 0);
        return result;
    }

    public void setDorneRaEventItems(List<DorneRaEventItem> dorneRaEventItems) {
        this.dorneRaEventItems = dorneRaEventItems;
    }

    @Override
    public String toString() {
        // Prints every list in full through its own toString, so the output grows with the number
        // of items.
        return "ZalreTorSyncPayload{" +
                "fromTime=" + fromTime +
                ", toTime=" + toTime +
                ", hash=" + hash +
                ", headerOnly=" + headerOnly +
                ", lastGcTime=" + lastGcTime +
                ", metadataItems=" + metadataItems +
                ", queueItems=" + queueItems +
                ", participantsItems=" + participantsItems +
                ", eventsItems=" + eventsItems +
                ", reactionItems=" + reactionItems +
                ", stickerItems=" + stickerItems +
                ", dorneRaEventItems=" + dorneRaEventItems +
                '}';
    }
}
