/*
 * Declares a time-sync component on top of an async lifecycle. statusStream and resultStream
 * return Option-wrapped statuses and progressStream returns an Observable. Commands connect to a
 * discovered party, stop syncing and reset.
 */
package app.timesync;

import com.misalia.shared.model.DiscoveredParty;

import app.async.Observable;
import app.async.Option;
import app.util.lifecycle.AbstractAsyncLifecycle;

public abstract class TimeSyncController extends AbstractAsyncLifecycle {

    public abstract Option<TimeSyncStatus> statusStream();

    public abstract Option<TimeSyncStatus> resultStream();

    public abstract Observable<TimeSyncStatus> progressStream();

    public abstract void stopSync();

    public abstract void connectTo(DiscoveredParty party);

    public abstract void reset();

}
