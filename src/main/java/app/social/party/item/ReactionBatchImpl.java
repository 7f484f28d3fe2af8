/*
 * Mutable value object for a reaction batch, with setters, a builder and equality over shape,
 * count, scale and color. The builder writes straight into one instance created up front, so every
 * build returns that same object, and later with calls still change it.
 */
package app.social.party.item;

import com.misalia.shared.model.Color;

public class ReactionBatchImpl implements ReactionBatch {
    private ReactionShape shape;
    private int count;
    private double scale;
    private Color color;

    public static class ReactionBatchBuilder {
        private ReactionBatchImpl item = new ReactionBatchImpl();

        public ReactionBatchImpl build() {
            return this.item;
        }

        public ReactionBatchBuilder withColor(Color color) {
            this.item.setColor(color);
            return this;
        }

        public ReactionBatchBuilder withCount(int count) {
            this.item.setCount(count);
            return this;
        }

        public ReactionBatchBuilder withScale(double scale) {
            this.item.setScale(scale);
            return this;
        }

        public ReactionBatchBuilder withShape(ReactionShape shape) {
            this.item.setShape(shape);
            return this;
        }
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public double getScale() {
        return scale;
    }

    public void setColor(final Color color) {
        this.color = color;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass or another ReactionBatch implementation never
        // compares equal.
        if (o == null || ReactionBatchImpl.class != o.getClass()) {
            return false;
        } else {
            final ReactionBatch that = (ReactionBatch) o;

            if (getShape() != null ? !getShape().equals(that.getShape()) : that.getShape() != null) {
                return false;
            }
            if (getCount() != that.getCount()) {
                return false;
            }
            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike
            // ==.
            if (Double.compare(that.getScale(), getScale()) != 0) {
                return false;
            }

            return getColor() != null ? getColor().equals(that.getColor()) : that.getColor() == null;
        }
    }

    @Override
    public ReactionShape getShape() {
        return shape;
    }

    public void setScale(final double scale) {
        this.scale = scale;
    }

    public void setShape(final ReactionShape shape) {
        this.shape = shape;
    }

    /**
     * Hashes the same four fields as equals, so equal batches get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getShape() != null ? getShape().hashCode() : 0);
        result = 31 * result + getCount();
        long temp;
        temp = Double.doubleToLongBits(getScale());
        // Folds the 64-bit pattern of scale into an int by XORing its upper and lower halves;
        // scales equal under Double.compare have the same bits.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ZalreTorReactionBatch{" +
                "shape=" + shape +
                ", count=" + count +
                ", scale=" + scale +
                ", color=" + color +
                '}';
    }
}
