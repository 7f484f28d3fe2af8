/*
 * Reports the native player's metadata position, read from the shared store on every call, as the
 * current time.
 */
package app.timesync;

import app.party.AmpCoreBootstrap;

public class PlatformClock implements Clock2 {
    @Override
    public long currentTime() {
        return AmpCoreBootstrap.getInstance().getStore().getState().getMetadata().getPosition();
    }
}
