/*
 * Read-only view of a reaction batch's color, scale, count and shape.
 */
package app.social.party.item;

import com.misalia.shared.model.Color;

public interface ReactionBatch {

    public Color getColor();

    public double getScale();

    public int getCount();

    public ReactionShape getShape();
}
