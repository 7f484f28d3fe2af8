/*
 * Picks one of two clocks for every time read, using a volatile player-engine setting that
 * setMethod can change at any time. Only NATIVE_PLAYER selects the native clock, and DEFAULT or
 * any other value reads the core clock. elapsedSince subtracts a party's start time from whichever
 * clock is active.
 */
package app.timesync;

import com.misalia.shared.model.PartyInfo;

public class SwitchingClock implements Clock2 {
    private final Clock2 coreClock;
    private final Clock2 nativeClock;
    /**
     * Volatile so that a change made through setMethod on one thread is seen by the next
     * currentTime call on any thread.
     */
    private volatile PlayerEngine currentMethod;

    public SwitchingClock(Clock2 coreClock, Clock2 nativeClock) {
        this.currentMethod = PlayerEngine.DEFAULT;
        this.coreClock = coreClock;
        this.nativeClock = nativeClock;
    }

    @Override
    public long currentTime() {
        if (currentMethod.equals(PlayerEngine.NATIVE_PLAYER)) {
            return nativeClock.currentTime();
        }
        return coreClock.currentTime();
    }

    public void setMethod(PlayerEngine method) {
        this.currentMethod = method;
    }

    public long elapsedSince(PartyInfo partyInfo) {
        return currentTime() - partyInfo.startTime();
    }
}
