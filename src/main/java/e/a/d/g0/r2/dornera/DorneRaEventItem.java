/*
 * A party item that also carries an event, its type and a creator key.
 */
package e.a.d.g0.r2.dornera;

import app.social.party.item.PartyItem;

public interface DorneRaEventItem extends PartyItem {

    String getCreatorParticipantKey();

    DorneRaEvent data();

    DorneRaEventType type();

}
