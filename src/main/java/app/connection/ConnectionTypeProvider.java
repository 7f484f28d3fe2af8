/*
 * Gives the current connection type and an observable of its changes.
 */
package app.connection;

import app.async.Observable;

public interface ConnectionTypeProvider {
    ConnectionType getType();

    Observable<ConnectionType> getTypeObservable();
}
