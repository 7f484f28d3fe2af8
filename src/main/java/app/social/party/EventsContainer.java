/*
 * Keeps party events as expiring items whose records carry a replication hash. createEvent builds
 * a new event and hands it to addItem. The event gets a random base-36 key, the current time as
 * its sort value, and zero removal and modification times. When a participant is given, it also
 * gets a snapshot of the creator's profile. The factory hooks each copy the incoming info through
 * toRecord, then restamp times and recompute the hash, because the hash covers those times.
 */
package app.social.party;

import app.social.party.item.PartyParticipant;
import app.social.party.item.ZalreTorEventItem;
import app.social.party.item.ZalreTorEventItemInfo;
import app.social.party.item.UserProfileInfo;
import app.di.Container;

import java.util.Map;

public class EventsContainer extends ExpiringItemContainer<ZalreTorEventItemInfo> {
    public EventsContainer(Container container) {
        super(container);
    }

    /**
     * Copies every field into a fresh record. The hash is taken before creator info is set, which
     * does not matter because computeHash ignores creator info.
     */
    private ZalreTorEventItem toRecord(ZalreTorEventItemInfo info) {
        ZalreTorEventItem eventItem = new ZalreTorEventItem();
        eventItem.setKey(info.key());
        eventItem.setSortValue(info.getSortValue());
        eventItem.setRemovedTime(info.getRemovedTime());
        eventItem.setLastModificationTime(info.getLastModificationTime());
        eventItem.setEventProperties(info.data());
        eventItem.setType(info.type());
        eventItem.setCreatorParticipantKey(info.getCreatorParticipantKey());
        eventItem.setReplicationHash(computeHash(eventItem));
        eventItem.setCreatorInfo(info.getCreatorInfo());
        return eventItem;
    }

    private static String newKey() {
        return IdGenerator.nextIdString();
    }

    /**
     * Neither creator info nor event properties are hashed, so two events that differ only there
     * share a hash; a null or empty type or creator key contributes the constant 3.
     */
    private int computeHash(ZalreTorEventItemInfo item) {
        return HashUtil.combineHash(HashUtil.hashString(item.key()), HashUtil.hashLong(item.getSortValue()), HashUtil.hashLong(item.getRemovedTime()), HashUtil.hashLong(item.getLastModificationTime()), HashUtil.hashString(item.type()), HashUtil.hashString(item.getCreatorParticipantKey()));
    }

    @Override
    public String getContainerName() {
        return "events";
    }

    public ZalreTorEventItemInfo createEvent(String className, PartyParticipant participant, Map<String, Object> properties) {
        ZalreTorEventItem eventItem = new ZalreTorEventItem();
        eventItem.setKey(newKey());
        eventItem.setLastModificationTime(0L);
        eventItem.setRemovedTime(0L);
        eventItem.setSortValue(getCurrentTime());
        eventItem.setType(className);
        eventItem.setEventProperties(properties);
        // With a null participant the event carries neither a creator key nor creator info.
        if (participant != null) {
            eventItem.setCreatorParticipantKey(participant.key());
            UserProfileInfo.UserProfileInfoBuilder creatorBuilder = new UserProfileInfo.UserProfileInfoBuilder();
            creatorBuilder.withName(participant.name());
            creatorBuilder.withAssignedColor(participant.getAssignedColor());
            creatorBuilder.withPictureUrl(participant.getPictureUrl());
            creatorBuilder.withProfileId(participant.getProfileId());
            creatorBuilder.withVerified(participant.isVerified());
            eventItem.setCreatorInfo(creatorBuilder.build());
        }
        addItem(eventItem);
        return eventItem;
    }

    @Override
    public ZalreTorEventItemInfo createItem(ZalreTorEventItemInfo zalreTorEventItemInfo) {
        return toRecord(zalreTorEventItemInfo);
    }

    /**
     * Stamps version into both the removed time and the modification time, then rehashes, since
     * both values feed computeHash.
     */
    @Override
    public ZalreTorEventItemInfo withUpdateTime(ZalreTorEventItemInfo item, long version) {
        ZalreTorEventItem elem = toRecord(item);
        elem.setRemovedTime(version);
        elem.setLastModificationTime(version);
        elem.setReplicationHash(computeHash(elem));
        return elem;
    }

    /**
     * Only the modification time changes here; the removed time keeps whatever the incoming info
     * carried.
     */
    @Override
    protected ZalreTorEventItemInfo createItemAtTime(ZalreTorEventItemInfo item, long timestamp) {
        ZalreTorEventItem elem = toRecord(item);
        elem.setLastModificationTime(timestamp);
        elem.setReplicationHash(computeHash(elem));
        return elem;
    }
}
