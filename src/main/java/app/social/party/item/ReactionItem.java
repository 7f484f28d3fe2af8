/*
 * Party item that adds a participant key, a reaction shape, a count and a scale.
 */
package app.social.party.item;

public interface ReactionItem extends PartyItem {
    double getScale();

    int getCount();

    ReactionShape getShape();

    String getParticipantKey();
}
