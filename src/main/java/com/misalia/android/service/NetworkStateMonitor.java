/*
 * Reports the device's connection type, mapping the active network to WIFI, MOBILE or NONE. Each
 * result goes to a behavior subject, so subscribers receive the latest value when they subscribe.
 * The type starts as UNKNOWN, and only refresh() changes it.
 */
package com.misalia.android.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.async.Observable;
import reactive.stream.operator.Subject;
import app.connection.ConnectionType;
import app.connection.ConnectionTypeProvider;

public class NetworkStateMonitor implements ConnectionTypeProvider {
    private final Subject<ConnectionType> networkTypeSource = Observable.createBehaviorSubject();
    private final Observable<ConnectionType> networkTypeObservable = Observable.fromSubject(networkTypeSource);

    private final ConnectivityManager connectivityManager;

    private ConnectionType networkType = ConnectionType.UNKNOWN;

    public NetworkStateMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private ConnectionType detectNetworkType() {
        // A network that is absent or not connected maps to NONE.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Connected networks of any other type, such as Ethernet, also end as NONE.
            switch (networkInfo.getType()) {
              case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
              case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            }
        }
        return ConnectionType.NONE;
    }

    private synchronized void updateNetworkType() {
        // Synchronized so that detecting the type, storing it and emitting it happen as one step.
        // onNext is called on every refresh, even when the type has not changed.
        this.networkType = detectNetworkType();
        this.networkTypeSource.onNext(getType());
    }

    @Override
    public ConnectionType getType() {
        return networkType;
    }

    @Override
    public Observable<ConnectionType> getTypeObservable() {
        return networkTypeObservable;
    }

    public void refresh() {
        updateNetworkType();
    }
}
