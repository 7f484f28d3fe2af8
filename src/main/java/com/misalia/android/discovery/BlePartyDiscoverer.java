/*
 * Discovers nearby parties over Bluetooth LE. Once started, it binds to a scan service, scans for
 * devices advertising the party service and opens a GATT connection to each new device. For each
 * connection, a callback discovers services, reads the device-id characteristic and then the
 * party-code characteristic, and hands the code with the latest averaged signal strength to a
 * resolver. It also keeps polling remote RSSI on timers to update the resolver's distance. Scan
 * callbacks, GATT callbacks and timer threads all touch the shared device and per-address maps, so
 * access goes through this object's monitor. onStart only binds; scanning begins when the service
 * connection reports in, and onStop stops the scan, disconnects tracked devices and unbinds.
 */
package com.misalia.android.discovery;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.misalia.android.AmpApplication;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.service.BLEScanService;
import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import app.async.Option;
import app.util.lifecycle.AbstractSyncLifecycle;
import app.party.discovery.PartyDiscoverer;
import app.util.helpers.LevelAverager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlePartyDiscoverer extends AbstractSyncLifecycle implements PartyDiscoverer {
    private static final UUID SERVICE_UUID = UUID.fromString("A4AB8A07-A420-4673-A114-DA928386D217");
    private static final UUID DEVICE_ID_UUID = UUID.fromString("3AA82C6E-6743-4582-B66F-3EFEAE4B24B3");
    private static final UUID PARTY_CODE_UUID = UUID.fromString("53B6C9C0-E524-4F68-BF4E-EF76C548D3D7");
    private static final UUID DECIBELS_UUID = UUID.fromString("E0485910-46F1-49FC-AF79-053F1B3DA882");

    /**
     * Read by onStart through isConnected(), so it must be filled by injection before start is
     * called.
     */
    NetworkConnection settings;
    private final Context context;
    /**
     * One averager per device address, created the first time the address is added and kept
     * afterwards, so a rediscovered address reuses its window.
     */
    private HashMap<String, LevelAverager> rssiWindows = new HashMap<>();
    /**
     * Up to four raw RSSI samples per address; adding a fifth clears the list first, so it
     * restarts with one entry.
     */
    private HashMap<String, List<Integer>> rssiHistory = new HashMap<>();
    /**
     * Latest four-sample average per address, written each time a window fills.
     */
    private HashMap<String, Double> lastRssi = new HashMap<>();
    /**
     * Maps the id read from the device-id characteristic to the address it came from.
     */
    private HashMap<String, String> addressByDeviceId = new HashMap<>();
    private PartyCodeListener codeListener;
    private BLEScanService scanService;
    private boolean bound;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private final BlePartyResolver partyResolver = new BlePartyResolver();

    /**
     * Keyed by device, so repeated scan results for one device open only one GATT connection;
     * addDevice ignores a device already present.
     */
    private final ConcurrentHashMap<BluetoothDevice, DiscoveredDeviceEntry> discoveredDevices =
            new ConcurrentHashMap<>();

    private final ServiceConnection serviceConnection = new BleServiceConnection();

    public BlePartyDiscoverer(Context context) {
        // Injection runs before anything else so the injected settings field is available to
        // onStart.
        AmpApplication.getAppComponent().inject(this);
        this.context = context;
        // The scan callback exists only when BLE is supported; otherwise it stays null and onStop
        // skips stopScan.
        if (isEnabled()) {
            scanCallback = (device, rssi, scanRecord) -> onDeviceScanned(device, rssi, scanRecord);
        }
    }

    private boolean isBluetoothLeSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * The advertised RSSI and scan record are not used; distance comes from GATT RSSI reads after
     * connecting.
     */
    private void onDeviceScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
        addDevice(device);
    }

    private void startScan() {
        scanService.startScan(SERVICE_UUID, scanCallback);
        Logger.debug("BlePartyDiscoverer", "Scan started...");
    }

    @Override
    protected synchronized void onStart() {
        // Starts only when not already bound, no service is held, BLE is present and settings
        // reports a connection; otherwise the call does nothing and no scan begins.
        if (!bound && scanService == null
                && isBluetoothLeSupported()
                && settings.isConnected()) {
            Logger.debug("BlePartyDiscoverer", "Starting scan...");

            Intent gattServiceIntent = BLEScanService.createIntent(context);
            context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Set before the connection arrives so onServiceConnected can tell the bind is still
            // wanted; if onStop runs first, the late connection returns without scanning.
            bound = true;

            partyResolver.startResolving();
        }
    }

    @Override
    protected synchronized void onStop() {
        if (bound) {
            Logger.debug("BlePartyDiscoverer", "Stopping scan...");
            if (scanService != null) {
                if (scanCallback != null) {
                    scanService.stopScan(scanCallback);
                }

                // Each tracked device is disconnected while scanService is still held, before the
                // map is cleared.
                for (DiscoveredDeviceEntry entry : discoveredDevices.values()) {
                    scanService.disconnect(entry.device.getAddress());
                }
            }
            discoveredDevices.clear();

            // Clearing the service before unbinding makes addDevice drop scan results that arrive
            // during shutdown.
            scanService = null;
            bound = false;
            context.unbindService(serviceConnection);

            partyResolver.stopResolving();
        }
    }

    /**
     * Tracks a device and connects to it once. It does nothing while no service is bound or for a
     * null device. The averaging window is created before connecting, so the first RSSI callback
     * finds it.
     */
    private synchronized void addDevice(BluetoothDevice device) {
        if (this.scanService == null || device == null) return;
        DiscoveredDeviceEntry deviceEntry = discoveredDevices.get(device);
        if (deviceEntry == null) {
            Logger.debug("BlePartyDiscoverer", "Adding a found device " + device.getName() + " - " + device.getAddress());
            deviceEntry = new DiscoveredDeviceEntry(device);
            discoveredDevices.put(device, deviceEntry);

            if (!rssiWindows.containsKey(device.getAddress())) {
                rssiWindows.put(device.getAddress(), new LevelAverager());
            }

            //connect the device
            scanService.connect(device.getAddress(), new GattCallback(device.getAddress(), deviceEntry));
        }
    }

    /**
     * Disconnects and forgets a tracked device; a device no longer in the map is ignored, so
     * removing the same device twice does nothing the second time.
     */
    private synchronized void removeDevice(BluetoothDevice device) {
        DiscoveredDeviceEntry deviceEntry = discoveredDevices.get(device);
        if (deviceEntry != null) {
            Logger.debug("BlePartyDiscoverer", "Disconnecting from device " + device.getName() + " - " + device.getAddress());
            scanService.disconnect(device.getAddress());

            Logger.debug("BlePartyDiscoverer", "Removing device " + device.getName() + " - " + device.getAddress());
            discoveredDevices.remove(device);
        }
    }

    @Override
    public boolean isEnabled() {
        // Reflects only hardware support, not whether a scan is running.
        return isBluetoothLeSupported();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return partyResolver.getRemovedParties();
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return partyResolver.getResolvedParties();
    }

    /**
     * Per-device state filled by its GATT callback: deviceId and partyCode after their reads, and
     * rssi after each full window of four samples. rssi is 0.0 until the first window completes,
     * so a party code read earlier reaches the resolver with 0.0.
     */
    private class DiscoveredDeviceEntry {
        final BluetoothDevice device;
        String partyCode = null;
        String deviceId = null;
        double rssi;

        public DiscoveredDeviceEntry(BluetoothDevice device) {
            this.device = device;
        }
    }

    private class BleServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (BlePartyDiscoverer.this) {
                // If onStop already cleared bound, the service is neither kept nor used to scan.
                if (!bound) return;
                scanService = ((BLEScanService.LocalBinder) iBinder).getService();
                startScan();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (BlePartyDiscoverer.this) {
                // With the service gone, addDevice ignores scan results until a new bind supplies
                // one.
                scanService = null;
            }
        }
    }

    /**
     * One instance per connected device, tied to that device's address and entry. It drives the
     * characteristic read chain and the RSSI polling loop for that connection.
     */
    private class GattCallback extends BluetoothGattCallback {
        private DiscoveredDeviceEntry deviceEntry;
        private String address;
        /**
         * Holds only the most recently scheduled timer; each schedule replaces it.
         */
        private Timer rssiTimer;
        private BluetoothGatt gatt;

        public GattCallback(String address, DiscoveredDeviceEntry deviceEntry) {
            this.address = address;
            this.deviceEntry = deviceEntry;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.debug("BlePartyDiscoverer", "Connection state to GATT server. ( " + status + ", " + newState + ") " + gatt.getDevice().getAddress());

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Stored so timer tasks can request RSSI reads; before connection it is null and
                // those tasks do nothing.
                this.gatt = gatt;
                Logger.debug("BlePartyDiscoverer", "Connected to GATT server. " + gatt.getDevice().getAddress());
                // Service discovery leads to the characteristic read chain, and the first RSSI
                // read starts the polling loop in onReadRemoteRssi.
                gatt.discoverServices();
                gatt.readRemoteRssi();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.debug("BlePartyDiscoverer", "Disconnected from GATT server. " + gatt.getDevice().getAddress());
                // removeDevice disconnects again only if the entry is still tracked.
                if (scanService != null) scanService.disconnect(gatt.getDevice().getAddress());
                removeDevice(gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.debug("BlePartyDiscoverer", "onServicesDiscovered success " + gatt.getDevice().getAddress());
                // If the party service or the device-id characteristic is missing, no reads
                // follow, but the device stays connected, tracked and polled for RSSI.
                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                if (service != null) {
                    Logger.debug("BlePartyDiscoverer", "onServicesDiscovered, our service was found");
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(DEVICE_ID_UUID);
                    if (characteristic != null) {
                        Logger.debug("BlePartyDiscoverer", "onServicesDiscovered, read device_id characteristic");
                        gatt.readCharacteristic(characteristic);
                    }
                }
            } else {
                Logger.debug("BlePartyDiscoverer", "onServicesDiscovered failed with status " + status + " for device " + gatt.getDevice().getAddress());
                // A failed discovery drops the device and cancels its pending RSSI timer, ending
                // its polling.
                removeDevice(gatt.getDevice());
                if (rssiTimer != null) rssiTimer.cancel();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        }

        private void addRssiSample(int rssi) {
            synchronized (BlePartyDiscoverer.this) {
                // The history list is fetched and updated under the monitor because RSSI callbacks
                // for different devices share the map.
                List<Integer> rssiHistory = BlePartyDiscoverer.this.rssiHistory.get(address);
                if (rssiHistory == null)
                    rssiHistory = new ArrayList<>();

                // Example: after -60, -62, -65 and -61 the list is full, so the next sample -70
                // clears it and the list becomes [-70].
                if (rssiHistory.size() == 4) {
                    rssiHistory.clear(); //remove old values
                }
                rssiHistory.add(rssi);
                // The put is needed on first use, when the new list is not in the map yet.
                BlePartyDiscoverer.this.rssiHistory.put(address, rssiHistory);
            }

            if (BlePartyDiscoverer.this.codeListener != null) {
                // Called after every sample with the entry's deviceId, which is null until the
                // device-id read succeeds.
                BlePartyDiscoverer.this.codeListener.onPartyCodeResolved(deviceEntry.deviceId);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.debug("BlePartyDiscoverer", "onCharacteristicRead success " + gatt.getDevice().getAddress() + " " + characteristic.getStringValue(0));
                if (DEVICE_ID_UUID.equals(characteristic.getUuid())) {
                    // Both ids are read as strings from offset 0 of the characteristic value.
                    deviceEntry.deviceId = characteristic.getStringValue(0);
                    synchronized (BlePartyDiscoverer.this) {
                        BlePartyDiscoverer.this.addressByDeviceId.put(deviceEntry.deviceId, address);
                    }

                    // The party code is read only after the device id arrives, so each connection
                    // issues one characteristic read at a time.
                    BluetoothGattCharacteristic partyCodeCharacteristic = gatt.getService(SERVICE_UUID).getCharacteristic(PARTY_CODE_UUID);

                    Logger.debug("BlePartyDiscoverer", "onCharacteristicRead, read device id " + deviceEntry.deviceId + ", will read party_code characteristic");
                    gatt.readCharacteristic(partyCodeCharacteristic);
                } else if (PARTY_CODE_UUID.equals(characteristic.getUuid())) {
                    deviceEntry.partyCode = characteristic.getStringValue(0);
                    Logger.debug("BlePartyDiscoverer", "onCharacteristicRead party code success, will now resolve.");
                    // Passes the latest averaged rssi, which is 0.0 if no four-sample window has
                    // completed yet.
                    partyResolver.addPartyToResolve(deviceEntry.partyCode, deviceEntry.rssi);
                } else if (DECIBELS_UUID.equals(characteristic.getUuid())) {
                    // The value is decoded as an SFLOAT at offset 0 and becomes the reference
                    // level of this address's window.
                    double rssi = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 0);
                    getRssiWindow().ifPresent(w -> w.setReferenceLevel(rssi));
                    Logger.debug("BlePartyDiscoverer", "onCharacteristicRead bluetooth decibels success");
                }
            } else {
                Logger.debug("BlePartyDiscoverer", "onCharacteristicRead failed " + gatt.getDevice().getAddress() + " with status " + status);
                // Any failed read drops the device, which also disconnects it.
                removeDevice(gatt.getDevice());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // If no window exists for the address, the sample is dropped and no further read is
            // scheduled, which ends polling for this connection.
            getRssiWindow().ifPresent(w -> handleRssi(rssi, w));

        }

        /**
         * Each window holds four samples. The first read comes from the connection callback, the
         * next three follow at 1 s intervals, and the fourth produces an average, clears the
         * window and pauses 15 s before the next read.
         */
        private void handleRssi(final int rssi, LevelAverager w) {
            w.addSample(rssi);
            if (w.size() >= 4) {
                // orElse(-1.0) applies when average() yields no value.
                double avgRssi = w.average().orElse(-1.0);
                synchronized (BlePartyDiscoverer.this) {
                    BlePartyDiscoverer.this.lastRssi.put(address, avgRssi);
                }

                // Clearing the window makes the next average cover only fresh samples.
                w.clear();
                deviceEntry.rssi = avgRssi;

                if (deviceEntry.partyCode != null) {
                    // Distance updates go to the resolver only after the party code is known;
                    // earlier averages are kept only in the entry and lastRssi.
                    partyResolver.updateDistance(deviceEntry.partyCode, avgRssi);
                }

                scheduleRssiRead(15000);
            } else {
                scheduleRssiRead(1000);
            }

            // The raw sample also goes into the per-address history, whether or not the window was
            // full.
            addRssiSample(rssi);
        }

        private void scheduleRssiRead(long delay) {
            // Each call creates a new Timer and overwrites the field, so only the latest timer can
            // be cancelled through it.
            rssiTimer = new Timer();
            rssiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (gatt != null) gatt.readRemoteRssi();
                }
            }, delay);
        }

        private Option<LevelAverager> getRssiWindow() {
            LevelAverager w;
            // The window is read under the monitor; the Option wraps null when the address has no
            // window.
            synchronized (BlePartyDiscoverer.this) {
                w = rssiWindows.get(address);
            }
            return new Option<LevelAverager>(w);
        }
    }

    public interface PartyCodeListener {
        /**
         * Receives the device id of the entry whose RSSI was sampled.
         */
        void onPartyCodeResolved(String deviceId);
    }
}
