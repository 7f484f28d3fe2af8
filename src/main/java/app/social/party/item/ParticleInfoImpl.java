/*
 * Mutable ParticleInfo whose delay and color are set through setters. Equality and hashing both
 * use these two values, so changing either while the instance sits in a hash-based collection
 * breaks lookup.
 */
package app.social.party.item;

public class ParticleInfoImpl implements ParticleInfo {
    private long delayInMs;
    private int color;

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public long getDelayInMs() {
        return delayInMs;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDelayInMs(long delayInMs) {
        this.delayInMs = delayInMs;
    }

    /**
     * Needs the exact same runtime class, so a different ParticleInfo implementation with equal
     * values is never equal. The delay is compared first, then the color.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            ParticleInfo that = (ParticleInfo) obj;
            if (this.getDelayInMs() != that.getDelayInMs()) {
                return false;
            } else if (this.getColor() != that.getColor()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Folds the 64-bit delay into 32 bits by XOR of its high and low halves. For example, a
        // delay of 0x1_0000_0001 gives 1 ^ 1, which is 0.
        result = 31 * result + (int) (this.getDelayInMs() ^ this.getDelayInMs() >>> 32);
        result = 31 * result + this.getColor();
        return result;
    }

    @Override
    public String toString() {
        return "StickerParticleInfo{delayInMs=" + this.delayInMs + ", color=" + this.color + '}';
    }
}
