/*
 * Tracks the device's active network as a ConnectionType and republishes it through an observable.
 * The constructor reads the active network once, and every broadcast passed to onReceive reads it
 * again. No network or a network that is not connected maps to NO_INTERNET; mobile and Wi-Fi map
 * to their own types. Any other type is only logged and the last value stays. Repeated values are
 * filtered out, so subscribers see only changes.
 */
package com.dralanor.scratch.core.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class ConnectivityServiceImpl extends BroadcastReceiver implements
        SCRATCHConnectivityService {

    private static final String TAG = ConnectivityServiceImpl.class.getName();

    private final ConnectivityManager connectivityManager;

    /**
     * getConnectionType reads the last value emitted here, which the constructor has already set
     * except for an unsupported first network type.
     */
    private SCRATCHObservableImpl<ConnectionType> connectionTypeObservable = new SCRATCHObservableImpl<ConnectionType>(true);

    public ConnectivityServiceImpl(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        handleNetworkInfo(connectivityManager.getActiveNetworkInfo());
    }

    @Override
    public SCRATCHObservable<ConnectionType> getConnectionTypeObservable() {
        return connectionTypeObservable;
    }

    @Override
    public ConnectionType getConnectionType() {
        return connectionTypeObservable.getLastResult();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleNetworkInfo(connectivityManager.getActiveNetworkInfo());
    }

    private void handleNetworkInfo(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            setConnectionType(ConnectionType.NO_INTERNET);
            return;
        }

        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                setConnectionType(ConnectionType.MOBILE);
                break;
            case ConnectivityManager.TYPE_WIFI:
                setConnectionType(ConnectionType.WIFI);
                break;
            default:
                // Nothing is emitted here, so getConnectionType keeps reporting the previous type.
                Log.w(TAG, "Unsupported connection type = " + info.getTypeName());
        }
    }

    private void setConnectionType(ConnectionType newConnectionType) {
        // Skipping equal values stops repeated broadcasts for the same network from reaching
        // subscribers again.
        if (connectionTypeObservable.getLastResult() != newConnectionType) {
            Log.d(TAG, "New connection type = " + newConnectionType);
            connectionTypeObservable.notifyEvent(newConnectionType);
        }
    }

}
