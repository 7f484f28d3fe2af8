/*
 * Serializable base for a moment identified by epoch milliseconds. Two instances are equal exactly
 * when their epochMillis match, even if they belong to different subclasses, and hashCode agrees
 * with that.
 */
package com.dralanor.scratch.core.date;

import java.io.Serializable;

public abstract class SCRATCHMoment implements Serializable {
    private long epochMillis;

    public interface MomentListener {
    }

    /**
     * Public, static and mutable: a single listener shared by every moment, null until assigned.
     */
    public static SCRATCHMoment.MomentListener sharedListener = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SCRATCHMoment)) return false;
        SCRATCHMoment that = (SCRATCHMoment) o;
        return epochMillis == that.epochMillis;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit value into 32 bits by XORing its two halves. For example, 2^32 + 1
        // gives high 1 XOR low 1 = 0.
        return (int) (epochMillis ^ (epochMillis >>> 32));
    }
}
