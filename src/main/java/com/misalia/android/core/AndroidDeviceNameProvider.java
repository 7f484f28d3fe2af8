/*
 * Returns the Bluetooth adapter's name as the device name, and falls back to Build.MODEL when
 * there is no adapter, the name is null, or reading it throws.
 */
package com.misalia.android.core;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

public class AndroidDeviceNameProvider {

    public String getDeviceName() {
        String deviceName = null;

        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            if (myDevice != null) {
                deviceName = myDevice.getName();
            }
        }
        catch(Exception e) {
            deviceName = null;
        }

        return deviceName != null
            ? deviceName
            : Build.MODEL;
    }
}
