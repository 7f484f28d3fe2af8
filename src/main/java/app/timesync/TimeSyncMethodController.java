/*
 * Chooses which player engine drives time sync and pushes that choice to both the sync manager and
 * the switching clock. updateMethod picks NATIVE_PLAYER only when the experiments flag and the
 * static nativeTimesyncEnabled switch are both true, and CORE otherwise. The chosen value is
 * cached, so an update that yields the same engine leaves the manager and clock alone.
 */
package app.timesync;

import app.configuration.ExperimentsProvider;

public class TimeSyncMethodController {

    private final ExperimentsProvider playerSource;
    private final TimeSyncManager syncerSource;
    private final SwitchingClock clock;
    /**
     * Null until the first updateMethod call. getMethod returns null before then, and the first
     * update always differs and is applied.
     */
    private PlayerEngine method;
    private static boolean nativeTimesyncEnabled = true;

    public TimeSyncMethodController(ExperimentsProvider playerSource, TimeSyncManager syncerSource,
                                    SwitchingClock clock) {
        this.playerSource = playerSource;
        this.syncerSource = syncerSource;
        this.clock = clock;
    }

    private void setMethod(PlayerEngine method) {
        if (this.method == method) {
            //Nothing to do, already using this method
            return;
        }
        this.method = method;
        syncerSource.setStrategy(method);
        clock.setMethod(method);
    }

    public synchronized PlayerEngine getMethod() {
        return method;
    }

    public synchronized void updateMethod() {
        boolean useNativePlayerTimesync = playerSource.getExperiments().useNativePlayerTimesync();
        if (nativeTimesyncEnabled && useNativePlayerTimesync) {
            setMethod(PlayerEngine.NATIVE_PLAYER);
        } else {
            setMethod(PlayerEngine.CORE);
        }
    }
}
