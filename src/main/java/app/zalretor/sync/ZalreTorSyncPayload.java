/*
 * Read-only view of one sync payload. It holds two nullable Long times, an int hash, a header-only
 * flag, lastGcTime, and one list for each kind of party item. ZalreTorSyncPayloadSerializer writes
 * and reads every one of these getters.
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

public interface ZalreTorSyncPayload {

    Long getFromTime();

    Long getToTime();

    int getHash();

    boolean isHeaderOnly();

    long getLastGcTime();

    List<MetadataItemInfo> getMetadataItems();

    List<QueueItem> getQueueItems();

    List<PartyParticipant> getParticipantsItems();

    List<ZalreTorEventItemInfo> getEventsItems();

    List<ReactionItem> getReactionItems();

    List<StickerItem> getStickerItems();

    List<DorneRaEventItem> getDorneRaEventItems();
}
