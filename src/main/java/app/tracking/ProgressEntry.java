/*
 * Pairs a ReactionShape with a double position; both are set once in the constructor and read
 * through getters.
 */
package app.tracking;

import app.social.party.item.ReactionShape;

public class ProgressEntry {
    private ReactionShape item;
    private double position;

    public ProgressEntry(ReactionShape item, double position) {
        this.item = item;
        this.position = position;
    }

    public double getPosition() {
        return this.position;
    }

    public ReactionShape getItem() {
        return this.item;
    }
}
