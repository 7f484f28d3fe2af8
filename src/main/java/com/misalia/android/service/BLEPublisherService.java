/*
 * Bound Android service that makes the device visible as a connectable Bluetooth LE peripheral
 * advertising one fixed service UUID, and hosts a GATT server. onCreate looks up the Bluetooth
 * manager and adapter, starts advertising, and only if that succeeds opens the GATT server with a
 * shared callback; onUnbind stops advertising and closes the server. The GATT callback logs each
 * event, answers characteristic reads with the characteristic's stored value, and forwards read
 * and write requests to a per-service callback looked up in a map keyed by the characteristic's
 * service.
 */
package com.misalia.android.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelUuid;

import com.dralanor.scratch.logging.Logger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BLEPublisherService extends Service {
    /**
     * Service identifier placed in the advertisement packet so that scanners filtering on it can
     * find this device.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("A4AB8A07-A420-4673-A114-DA928386D217");
    /**
     * Per-service handlers for forwarded read and write requests; a characteristic whose service
     * has no entry is handled only by the shared callback.
     */
    private final Map<BluetoothGattService, BluetoothGattServerCallback> callbacksByService = new HashMap<>();
    private final IBinder binder;
    /**
     * Low-latency mode and high transmit power favour quick discovery; connectable so that
     * centrals can open GATT connections to the server.
     */
    private final AdvertiseSettings advertiseSettings =
            new AdvertiseSettings.Builder().setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .setConnectable(true)
                    .build();
    /**
     * The device name is left out, so the packet carries only the service UUID.
     */
    private final AdvertiseData advertiseData = new AdvertiseData.Builder().setIncludeDeviceName(false)
            .addServiceUuid(new ParcelUuid(SERVICE_UUID))
            .build();
    /**
     * Failures are logged with the platform error code; success needs no action because
     * advertising stays on until cleanup stops it.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(final int errorCode) {
            Logger.error("BLEPublisherService", "Advertising onStartFailure: " + errorCode);
            super.onStartFailure(errorCode);
        }

        @Override
        public void onStartSuccess(final AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
        }
    };
    private final BluetoothGattServerCallback gattServerCallback = createGattServerCallback();
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    private BluetoothGattServer gattServer;
    private BluetoothLeAdvertiser advertiser;

    public BLEPublisherService() {
        binder = new LocalBinder();
    }

    /**
     * Returns true once advertising was requested; the outcome of the request itself arrives later
     * in advertiseCallback. Returns false when there is no adapter or no LE advertiser, as happens
     * with Bluetooth off or hardware without peripheral support.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private synchronized boolean startAdvertising() {
        try {
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return false;
            }
            // Stored so that cleanup can stop advertising with the same callback.
            advertiser = adapter.getBluetoothLeAdvertiser();
            if (advertiser == null || advertiseData == null || advertiseCallback == null) {
                return false;
            }

            advertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback);
            return true;

        } catch (NullPointerException e) {
            Logger.debug("BLEPublisherService", "Got a null pointer exception when trying to advertise", e);
            return false;
        }
    }


    /**
     * Builds the shared GATT server callback; each override logs the event and calls the default
     * implementation first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private BluetoothGattServerCallback createGattServerCallback() {

        return new BluetoothGattServerCallback() {

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                    BluetoothGattCharacteristic characteristic) {
                Logger.debug("BLEPublisherService", "Our gatt characteristic was read.");
                super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                // A read is answered with GATT_SUCCESS and the characteristic's current value at
                // the requested offset, then the per-service handler, if any, is notified.
                if (characteristic != null) {
                    gattServer.sendResponse(
                            device,
                            requestId,
                            BluetoothGatt.GATT_SUCCESS,
                            offset,
                            characteristic.getValue()
                    );
                    BluetoothGattServerCallback callback = callbacksByService == null
                            ? null
                            : callbacksByService.get(characteristic.getService());
                    if (callback != null) {
                        callback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                    }
                }
            }

            @Override
            @TargetApi(21)
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                     BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded,
                                                     int offset, byte[] value) {
                Logger.debug("BLEPublisherService", "We have received a write request for one of our hosted characteristics");
                super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                // A write is only forwarded; this callback sends no response itself, so any reply
                // when responseNeeded is true is up to the per-service handler.
                if (callbacksByService != null && characteristic != null) {
                    final BluetoothGattServerCallback callback = callbacksByService.get(characteristic.getService());
                    if (callback != null) {
                        callback.onCharacteristicWriteRequest(device,
                                requestId,
                                characteristic,
                                preparedWrite,
                                responseNeeded,
                                offset,
                                value);
                    }
                }
            }

            // Connection changes, descriptor requests, execute-write and service-added events are
            // only logged and passed to the defaults.
            @Override
            public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
                Logger.debug("BLEPublisherService", "Our gatt server connection state changed, new state " + newState);
                super.onConnectionStateChange(device, status, newState);

            }

            @Override
            public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattDescriptor descriptor) {
                Logger.debug("BLEPublisherService", "Our gatt server descriptor was read.");
                super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            }

            @Override
            public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset,
                                                 byte[] value) {
                Logger.debug("BLEPublisherService", "Our gatt server descriptor was written.");
                super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            }

            @Override
            public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
                Logger.debug("BLEPublisherService", "Our gatt server on execute write.");
                super.onExecuteWrite(device, requestId, execute);
            }

            @Override
            public void onServiceAdded(int status, BluetoothGattService service) {
                Logger.debug("BLEPublisherService", "Our gatt server service was added.");
                super.onServiceAdded(status, service);
            }


        };
    }

    /**
     * Returns false when no BluetoothManager or adapter is available or advertising cannot start.
     */
    private synchronized boolean startGattServer() {

        // The manager is looked up once and reused, while the adapter is read again on each start.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error("BLEPublisherService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("BLEPublisherService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        final boolean started = startAdvertising();
        if (started) {
            // Opened only after a successful advertising start, so a device that cannot advertise
            // never hosts the server.
            gattServer = bluetoothManager.openGattServer(this, gattServerCallback);
        }

        return started;
    }

    /**
     * Stops advertising, then closes the GATT server and the client connection, nulling each field
     * so that a repeated call does nothing more.
     */
    private synchronized void cleanup() {
        Logger.debug("BLEPublisherService", "Properly stopping service and cleaning all pending advertising");
        if (advertiser != null) {
            try {
                // Stopping can throw IllegalStateException, for example when Bluetooth was turned
                // off in the meantime; it is logged and the advertiser is still dropped.
                advertiser.stopAdvertising(advertiseCallback);
            } catch (IllegalStateException e) {
                Logger.verbose("BLEPublisherService", "Got an exception when stopping publshing service", e);
            }
            advertiser = null;
        }

        if (gattServer != null) {
            gattServer.close();
            gattServer = null;
        }

        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        Logger.debug("BLEPublisherService", "Properly stopped");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    /**
     * Bluetooth work begins at creation, before any client binds; the result is not checked, so a
     * failed start leaves the service running without advertising.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startGattServer();
    }

    /**
     * Empty binder: binding keeps the service alive and exposes no methods.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Cleans up on unbind, so advertising ends when the last client unbinds and is not started
     * again until onCreate runs again.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        cleanup();
        return super.onUnbind(intent);
    }

}
