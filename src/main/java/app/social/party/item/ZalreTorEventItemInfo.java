/*
 * Party item contract adding an event type, an event property map, and the creator's participant
 * key and profile.
 */
package app.social.party.item;

import java.util.Map;

public interface ZalreTorEventItemInfo extends PartyItem {
    String getCreatorParticipantKey();

    Map<String, ?> data();

    String type();

    UserProfile getCreatorInfo();
}
