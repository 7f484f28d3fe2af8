/*
 * Records party sync events as items in an expiring container named "multi_sync". Each public send
 * method builds one typed payload with its builder and passes it to sendEvent, which logs it and
 * hands it to createEvent. createEvent wraps the payload in a new item with a fresh key, the
 * current time as sort value and the sending participant's key as creator, then stores it with
 * addItem. The overridden copy methods let the base container derive new items from stored ones.
 * Every copy goes through copyEvent and gets a replication hash over the key, sort value, both
 * times, type value and creator key.
 */
package app.social.party;

import com.misalia.shared.model.dornera.DorneRaSpeaker;
import com.dralanor.scratch.logging.Logger;

import app.async.ImmutableList;
import app.async.Option;
import app.di.Container;
import app.dornera.event.LeaveEventImpl;
import app.dornera.event.MembersEventImpl;
import app.dornera.event.DorneRaAbortEventData;
import app.dornera.event.DorneRaAcceptEventData;
import app.dornera.event.DorneRaDataEventReject;
import app.dornera.event.DorneRaDataEventRequest;
import app.dornera.event.DorneRaDataEventRequestAborted;
import app.dornera.event.DorneRaDataEventUpdate;
import app.dornera.event.DorneRaDetectionEventData;
import app.dornera.event.DorneRaJoinEventData;
import app.dornera.event.DorneRaRequestReferenceData;
import app.dornera.event.DorneRaResultsEventData;
import app.dornera.event.ProgressEventImpl;
import app.dornera.event.SpeakersEventImpl;
import app.dornera.event.StartEventImpl;
import app.social.party.item.PartyItem;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaEvent;
import e.a.d.g0.r2.dornera.DorneRaEventItem;
import e.a.d.g0.r2.dornera.DorneRaEventItemImpl;
import e.a.d.g0.r2.dornera.DorneRaEventType;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.List;
import java.util.Map;

/**
 * The payload is not part of the replication hash, so two items that differ only in their data
 * hash alike.
 */
public class DorneRaEventContainer extends ExpiringItemContainer<DorneRaEventItem> {

    public DorneRaEventContainer(Container container) {
        super(container);
    }

    @Override
    protected DorneRaEventItem createItemAtTime(DorneRaEventItem item, long time) {
        DorneRaEventItemImpl eventItem = copyEvent(item);
        eventItem.setLastModificationTime(time);
        eventItem.setReplicationHash(computeChecksum(eventItem));
        return eventItem;
    }

    @Override
    public String getContainerName() {
        return "multi_sync";
    }

    @Override
    public DorneRaEventItem withUpdateTime(DorneRaEventItem item, long time) {
        DorneRaEventItemImpl eventItem = copyEvent(item);
        eventItem.setRemovedTime(time);
        eventItem.setLastModificationTime(time);
        eventItem.setReplicationHash(computeChecksum(eventItem));
        return eventItem;
    }

    /**
     * Keys come from IdGenerator, so each created event gets its own id instead of one derived
     * from its content.
     */
    private static String createEventKey() {
        return IdGenerator.nextIdString();
    }

    @Override
    public DorneRaEventItem createItem(DorneRaEventItem event) {
        return copyEvent(event);
    }

    /**
     * Field-by-field copy into a new DorneRaEventItemImpl. The data object is passed by
     * reference, not cloned. Any field added to the item must also be copied here, or it is lost
     * on every copy.
     */
    private DorneRaEventItemImpl copyEvent(DorneRaEventItem event) {
        DorneRaEventItemImpl eventItem = new DorneRaEventItemImpl();
        eventItem.setKey(event.key());
        eventItem.setSortValue(event.getSortValue());
        eventItem.setRemovedTime(event.getRemovedTime());
        eventItem.setLastModificationTime(event.getLastModificationTime());
        eventItem.setData(event.data());
        eventItem.setType(event.type());
        eventItem.setCreatorParticipantKey(event.getCreatorParticipantKey());
        eventItem.setReplicationHash(computeChecksum(eventItem));
        return eventItem;
    }

    /**
     * Combines per-field hashes of the key, sort value, removed time, modification time, the
     * type's string value and the creator key. Changing any of these changes the hash, while
     * changing only data does not.
     */
    private int computeChecksum(DorneRaEventItem event) {
        return HashUtil.combineHash(HashUtil.hashString(event.key()),
            HashUtil.hashLong(event.getSortValue()),
            HashUtil.hashLong(event.getRemovedTime()),
            HashUtil.hashLong(event.getLastModificationTime()),
            HashUtil.hashString(Option.some(event.type()).map(DorneRaEventType::getValue).orNull()),
            HashUtil.hashString(event.getCreatorParticipantKey()));
    }

    /**
     * participant is the sender: its name appears on the left of the log arrow and its key becomes
     * the item's creator key.
     */
    private void sendEvent(PartyParticipant participant, DorneRaEventType type, DorneRaEvent event) {
        Logger.debug("ZalreTorDorneRaEventContainer", "SENT: " + participant.name() + " -> " + type + "[" + event + "]");
        this.createEvent(type, participant, event);
    }

    /**
     * Public so callers can store any payload directly; the returned item is the same object that
     * was passed to addItem.
     */
    public DorneRaEventItem createEvent(DorneRaEventType type, PartyParticipant participant, DorneRaEvent event) {
        DorneRaEventItemImpl item = new DorneRaEventItemImpl();
        item.setKey(createEventKey());
        // Both times start at zero; in this class a nonzero removed time is set only by
        // withUpdateTime.
        item.setLastModificationTime(0L);
        item.setRemovedTime(0L);
        // The sort value is the container's current time at creation, so events sort by when they
        // were sent.
        item.setSortValue(getCurrentTime());
        item.setType(type);
        item.setData(event);
        item.setCreatorParticipantKey(participant.key());
        addItem(item);
        return item;
    }

    public void sendMembers(PartyParticipant participant, final String sessionId, ImmutableList<PartyParticipant> participants) {
        // The payload carries only the participants' keys, mapped from the items and turned into a
        // mutable list for the builder.
        sendEvent(participant, DorneRaEventType.MEMBERS, new MembersEventImpl.Builder()
            .withSessionId(sessionId)
            .withParticipants(participants.map(PartyItem::key).toMutableList())
            .build());
    }

    public void sendAccept(PartyParticipant participant, List<DorneRaSpeaker> speakers, String requestId, String sessionId) {
        sendEvent(
            participant,
            DorneRaEventType.ACCEPT,
            new DorneRaAcceptEventData.DorneRaAcceptEventDataBuilder()
                .withRequestId(requestId)
                .withSessionId(sessionId)
                .withSpeakers(speakers)
                .build()
        );
    }

    public void sendReject(PartyParticipant participant, String requestId, String reason) {
        sendEvent(
            participant,
            DorneRaEventType.REJECT,
            new DorneRaDataEventReject.DorneRaDataEventRejectBuilder()
                .withRequestId(requestId)
                .withReason(reason)
                .build()
        );
    }

    /**
     * The builder takes a mutable list, so the immutable speaker list is converted; sendProgress
     * and sendDetection follow the same pattern.
     */
    public void sendSpeakers(PartyParticipant participant, String sessionId, final ImmutableList<DorneRaSpeaker> speakers) {
        sendEvent(
            participant,
            DorneRaEventType.SPEAKERS,
            new SpeakersEventImpl.Builder()
                .withSessionId(sessionId)
                .withSpeakers(speakers.toMutableList())
                .build()
        );
    }

    public void sendProgress(PartyParticipant participant, String sessionId, final ImmutableList<DorneRaProgress> progresses) {
        sendEvent(
            participant,
            DorneRaEventType.PROGRESS,
            new ProgressEventImpl.Builder()
                .withSessionId(sessionId)
                .withStates(progresses.toMutableList())
                .build()
        );
    }

    public void sendUpdate(PartyParticipant participant, List<DorneRaSpeaker> speakers, String sessionId) {
        sendEvent(
            participant,
            DorneRaEventType.UPDATE,
            new DorneRaDataEventUpdate.DorneRaDataEventUpdateBuilder()
                .withSessionId(sessionId)
                .withSpeakers(speakers)
                .build()
        );
    }

    /**
     * Only the reference participant's key is sent, so referenceParticipant must be non-null or
     * key() throws a NullPointerException.
     */
    public void sendStart(PartyParticipant participant, String requestId, String sessionId, PartyParticipant referenceParticipant) {
        sendEvent(
            participant,
            DorneRaEventType.START,
            new StartEventImpl.Builder()
                .withRequestId(requestId)
                .withReferenceParticipantKey(referenceParticipant.key())
                .withSessionId(sessionId)
                .build()
        );
    }

    public void sendSessionAborted(PartyParticipant participant, String sessionId, String reason) {
        sendEvent(
            participant,
            DorneRaEventType.SESSION_ABORTED,
            new DorneRaAbortEventData.DorneRaAbortEventDataBuilder()
                .withSessionId(sessionId)
                .withReason(reason)
                .build()
        );
    }

    /**
     * The requester is sent by key, while participant is recorded as the event's creator, so the
     * two may be different participants.
     */
    public void sendRequestReference(PartyParticipant participant, PartyParticipant requester, String requestId, String sessionId) {
        sendEvent(
            participant,
            DorneRaEventType.REQUEST_REFERENCE,
            new DorneRaRequestReferenceData.DorneRaRequestReferenceDataBuilder()
                .withRequesterParticipantKey(requester.key())
                .withRequestId(requestId)
                .withSessionId(sessionId)
                .build()
        );
    }

    public void sendDetection(PartyParticipant participant, final String sessionId, final ImmutableList<DorneRaResult> result) {
        sendEvent(
            participant,
            DorneRaEventType.DETECTION,
            new DorneRaDetectionEventData.DorneRaDetectionEventDataBuilder()
                .withSessionId(sessionId)
                .withDetections(result.toMutableList())
                .build()
        );
    }

    public void sendRequestAborted(PartyParticipant participant, String requestId, String reason) {
        sendEvent(
            participant,
            DorneRaEventType.REQUEST_ABORTED,
            new DorneRaDataEventRequestAborted.DorneRaDataEventRequestAbortedBuilder()
                .withRequestId(requestId)
                .withReason(reason)
                .build()
        );
    }

    public void sendRequest(PartyParticipant participant, String requestId) {
        this.sendEvent(
            participant,
            DorneRaEventType.REQUEST,
            new DorneRaDataEventRequest.DorneRaDataEventRequestBuilder()
                .withRequestId(requestId)
                .build()
        );
    }

    /**
     * results is handed to the builder as the offsets map, keyed by string with double values.
     */
    public void sendResults(PartyParticipant participant, final String sessionId, final Map<String, Double> results) {
        this.sendEvent(
            participant,
            DorneRaEventType.RESULTS,
            new DorneRaResultsEventData.DorneRaResultsEventDataBuilder()
                .withSessionId(sessionId)
                .withOffsets(results)
                .build()
        );
    }

    /**
     * The leave payload carries only the session id.
     */
    public void sendLeave(PartyParticipant participant, String sessionId) {
        sendEvent(participant, DorneRaEventType.LEAVE, new LeaveEventImpl.Builder().withSessionId(sessionId).build());
    }

    public void sendJoin(PartyParticipant participant, List<DorneRaSpeaker> speakers, String sessionId) {
        sendEvent(
            participant,
            DorneRaEventType.JOIN,
            new DorneRaJoinEventData.DorneRaJoinEventDataBuilder()
                .withSessionId(sessionId)
                .withSpeakers(speakers)
                .build()
        );
    }

}
