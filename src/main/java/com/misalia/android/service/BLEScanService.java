/*
 * Bound service that scans for Bluetooth LE devices advertising a given service UUID and manages
 * GATT client connections keyed by device address. onCreate fetches the Bluetooth manager and
 * adapter; clients bind through LocalBinder to get the service, then start and stop scans with
 * their own callbacks and connect or disconnect by address. Scan callbacks and open connections
 * are remembered so that onUnbind can stop those scans and disconnect and close those connections.
 * Methods that read or change the adapter, the scan set or the connection map are synchronized on
 * the service.
 */
package com.misalia.android.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.misalia.android.AmpApplication;
import com.dralanor.scratch.logging.Logger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@TargetApi(18)
public class BLEScanService extends Service {
    private final IBinder binder;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Callbacks of scans started while the adapter was available; stopAll stops each one.
     */
    private Set<LeScanCallback> leScanCallbacks;
    private BluetoothManager bluetoothManager;
    /**
     * At most one GATT connection per address; entries stay until disconnect or stopAll, and a
     * later connect to the same address reconnects the stored one.
     */
    private Map<String, BluetoothGatt> gattConnections;

    public BLEScanService() {
        leScanCallbacks = new HashSet<>();
        gattConnections = new HashMap<>();
        binder = new LocalBinder();
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, BLEScanService.class);
    }

    /**
     * Returns false when the manager or the adapter is unavailable; the manager is fetched once,
     * the adapter on every call.
     */
    private synchronized boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error("BLEScanService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("BLEScanService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    @TargetApi(18)
    private synchronized void connectGatt(final String address,
                                          final BluetoothGattCallback callback) {
        // Reuses the stored connection, whose callback is the one given when it was created; the
        // callback passed now is then not used.
        final BluetoothGatt existingConnection = gattConnections.get(address);
        if (existingConnection != null) {
            Logger.debug("BLEScanService", "Reusing existing connection.");
            existingConnection.connect();
        } else {
            Logger.debug("BLEScanService", "Creating a new connection.");
            // bluetoothAdapter is null when initialize failed and after stopAll. A malformed
            // address throws IllegalArgumentException.
            if (bluetoothAdapter == null) {
                Logger.warn("BLEScanService", "bluetoothAdapter is null. Unable to connect.");
                return;
            }
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Logger.warn(
                        "BLEScanService",
                        String.format(
                                Locale.US,
                                "Device not found. (address=%s)  Unable to connect.",
                                address
                        )
                );
                return;
            }

            // autoConnect false asks for a direct connection attempt; the result arrives through
            // callback, and the connection object is stored before it succeeds.
            final BluetoothGatt gatt = device.connectGatt(this, false, callback);
            gattConnections.put(address, gatt);
        }
    }

    @TargetApi(18)
    private void connectInternal(final String address, final BluetoothGattCallback callback) {
        connectGatt(address, callback);
    }

    /**
     * Afterwards the adapter is null, so scans and new connections are refused with a log until
     * the service is created again; disconnect and close are guarded separately so that one
     * failing connection does not stop the others.
     */
    private synchronized void stopAll() {
        Logger.debug("BLEScanService", "Properly stopping service and cleaning all pending connections");
        if (bluetoothAdapter != null) {
            for (final LeScanCallback leScanCallback : leScanCallbacks) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            bluetoothAdapter = null;
        }
        for (final BluetoothGatt gatt : gattConnections.values()) {
            if (gatt != null) {
                try {
                    gatt.disconnect();
                } catch (Exception e) {
                    Logger.verbose("BLEScanService", "Got an exception when stopping scanning service",
                            e);
                }
                try {
                    gatt.close();
                } catch (Exception e) {
                    Logger.verbose("BLEScanService", "Got an exception when stopping scanning service",
                            e);
                }
            }

        }
        gattConnections.clear();

        Logger.debug("BLEScanService", "Properly stopped");
    }

    @TargetApi(18)
    public synchronized void connect(final String address, final BluetoothGattCallback callback) {
        AmpApplication.runOnMainThread(
                () -> connectInternal(address, callback)
        );
    }

    /**
     * Disconnects, closes and forgets the stored connection; unknown addresses are ignored.
     */
    public synchronized void disconnect(final String address) {
        final BluetoothGatt gatt = gattConnections.get(address);
        if (gatt != null) {
            Logger.debug("BLEScanService", "Disconnecting from " + address);
            try {
                gatt.disconnect();
                gatt.close();
            } catch (NullPointerException e) {
                // ignored
            }
            gattConnections.remove(address);
        }
    }

    public synchronized void startScan(final UUID serviceIdentifier,
                                       final LeScanCallback callback) {
        // The scan filters on exactly one service UUID, so devices advertising other services are
        // not reported.
        UUID[] serviceUuids = new UUID[1];
        serviceUuids[0] = serviceIdentifier;

        if (bluetoothAdapter != null) {
            Logger.verbose("BLEScanService", "startLeScan");
            try {
                // An IllegalStateException from the adapter is only logged, and the callback is
                // still recorded so that stopAll will try to stop it.
                bluetoothAdapter.startLeScan(serviceUuids, callback);
            } catch (IllegalStateException e) {
                Logger.verbose("BLEScanService", "Got an exception when starting scanning service", e);
            }
            if (leScanCallbacks != null) {
                leScanCallbacks.add(callback);
            }
        } else {
            Logger.verbose("BLEScanService", "Unable to start scan, bluetoothAdapter is null");
        }

    }

    /**
     * Does nothing when the adapter is gone, for example after stopAll has already stopped all
     * scans.
     */
    public synchronized void stopScan(final LeScanCallback callback) {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(callback);
            if (leScanCallbacks != null) {
                leScanCallbacks.remove(callback);
            }
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("BLEScanService", "Initializing...");
        if (initialize()) {
            Logger.debug("BLEScanService", "Initialization succeed.");
        } else {
            Logger.debug("BLEScanService", "Initialized failed.");
        }
    }

    /**
     * Releases all scans and connections once every client has unbound.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        stopAll();
        return super.onUnbind(intent);
    }

    /**
     * Lets a bound client in the same process call the service directly.
     */
    public class LocalBinder extends Binder {
        public BLEScanService getService() {
            return BLEScanService.this;
        }
    }
}
