/*
 * Looks up this phone's audio frame offset in a comma-separated asset table keyed by Build.MODEL,
 * and falls back to a debug offset held in PersistentStorage. The table is parsed lazily on first
 * use through init(), and the initialized flag stops later calls from reading the asset again.
 * parseDevicesLatency is static and can read any asset file in the same format.
 */
package com.misalia.android.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.PersistentStorage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.inject.Inject;

public class AndroidDeviceLatencyService {
    private static final String LOG_TAG                    = "DeviceLatencyService";
    private static final String DEVICES_LATENCY_FILE       = "devices_latency.csv";

    @Inject PersistentStorage   persistentStorage;

    private Context             context;
    // Map from phone name to frame offset
    private HashMap<String, Integer> frameOffsetDevices = new HashMap<String, Integer>();
    
    private boolean initialized = false;

    public AndroidDeviceLatencyService(Context context) {
        AmpApplication.component().inject(this);
        this.context = context;
    }
    
    /**
     * Reads the device latency table once; calls after the first have no further effect.
     */
    public void init() {
        if(!this.initialized) {
            // A failed read still returns a map, possibly empty, and marks the service
            // initialized, so the asset is not read again.
            this.frameOffsetDevices = parseDevicesLatency(this.context, DEVICES_LATENCY_FILE);
            this.initialized = true;
        }
    }
    
    public int getDeviceFrameOffset() {
        // This phone's offset from the table; a phone not listed keeps the stored debug offset.
        init();
        Integer frameOffset = frameOffsetDevices.get(getPhoneId());
        if (frameOffset == null) {
            frameOffset = persistentStorage.getDebugOffset();
        }
        
        Log.d(LOG_TAG, "Returning device frameOffset of " + frameOffset);
        
        return frameOffset;
    }
    
    public static HashMap<String, Integer> parseDevicesLatency(Context context, String fileName) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        BufferedReader reader = null;

        try {
            String delimiter = ",";

            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(delimiter);
                
                // Each line is model,offset: "ModelX,12" maps "ModelX" to 12, and a repeated model
                // keeps the value from its last line.
                map.put(values[0], Integer.valueOf(values[1]));
            }
        } catch (IOException e) {
            // On a read error the rows parsed so far are kept and returned.
            Log.e(LOG_TAG, String.format("Got an exception while parsing `%s`.", fileName), e);
        } finally {
            // reader stays null when the asset cannot be opened, so closing is skipped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, String.format("Got an exception when trying to close `%s`.", fileName), e);
                }
            }
        }

        return map;
    }

    private String getPhoneId() {
        return Build.MODEL;
    }
    
}
