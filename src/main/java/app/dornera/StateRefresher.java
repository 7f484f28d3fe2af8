package app.dornera;

import app.dornera.session.SyncSession;
import app.async.Option;

/**
 * Hands the session to DorneRaManager.access$3700 for its effect and returns the same instance
 * unchanged.
 */
public final class StateRefresher implements Option.Mapper<SyncSession, SyncSession> {

    public static final StateRefresher INSTANCE = new StateRefresher();

    private StateRefresher() {
    }

    @Override
    public SyncSession apply(final SyncSession value) {
        DorneRaManager.access$3700(value);
        return value;
    }
}
