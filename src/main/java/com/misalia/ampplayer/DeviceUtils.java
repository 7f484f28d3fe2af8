/*
 * Static helpers that read device facts on Android. One reads the music stream's output latency
 * from AudioManager when it can be reached by reflection. One takes a display name from the
 * Bluetooth adapter or the model. One parses the OS release into major, minor and patch numbers.
 * Each helper catches its own failures and returns null or a fallback instead of throwing, so
 * callers must handle null from the latency and version methods.
 */
package com.misalia.ampplayer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {
    private static final String LOG_TAG = "DeviceUtils";

    /**
     * Returns null below API 17, when the audio service is missing, or when the reflective lookup
     * or call fails in any way.
     */
    public static Integer getAudioManagerOutputLatency(Context context) {
        Integer latencyInMS = null;

        AudioManager audioManager =
                (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && audioManager != null) {
            try {
                // Found by reflection, so a missing method, an access error or a wrong return type
                // all land in the catch below and leave the result null.
                Method method = audioManager.getClass().getMethod("getOutputLatency",
                        int.class);
                latencyInMS = (Integer) method.invoke(audioManager, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                Log.d(LOG_TAG, "AudioManager doesn't have a getOutputLatency method, which " +
                        "will result in lower precision output latency");
            }
        }

        return latencyInMS;
    }

    /**
     * The model name is used when there is no adapter, when its name is null, or when any
     * exception is thrown while reading it.
     */
    public static String getDeviceName() {
        String bluetoothAdapterName = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothAdapterName = bluetoothAdapter.getName();
            }
        } catch (Exception e) {
        }
        return bluetoothAdapterName != null ? bluetoothAdapterName : Build.MODEL;
    }

    public static AndroidVersion getAndroidVersion() {
        return getVersionComponentsForVersion(Build.VERSION.RELEASE);
    }

    public static AndroidVersion getVersionComponentsForVersion(String androidRelease) {
        try {
            // Map preview letter releases to their version numbers
            androidRelease = androidRelease.replace("M", "6");
            androidRelease = androidRelease.replace("N", "7");
            androidRelease = androidRelease.replace("O", "8");
            androidRelease = androidRelease.replace("P", "9");
            androidRelease = androidRelease.replace("Q", "10");
            androidRelease = androidRelease.replace("R", "11");

            // After the letter mapping, "O" becomes "8" and "7.1.2" is unchanged, so splitting on
            // dots gives one to three parts.
            String[] parts = androidRelease.split("\\.");

            // Each part drops everything from a "b" onward before parsing, so "10b2" gives 10;
            // missing parts default to 0, so "8" gives 8.0.0 and "7.1.2" gives 7.1.2.
            int major = (parts.length >= 1) ? Integer.parseInt(parts[0].replaceAll("b.*", "")) : 0;
            int minor = (parts.length >= 2) ? Integer.parseInt(parts[1].replaceAll("b.*", "")) : 0;
            int patch = (parts.length >= 3) ? Integer.parseInt(parts[2].replaceAll("b.*", "")) : 0;

            return new AndroidVersion(major, minor, patch);
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "Couldn't parse android version: " + androidRelease, e);
            return null;
        }
    }

    /**
     * Immutable, and built only by the parser above since its constructor is private.
     */
    public static class AndroidVersion {
        private final int major;
        private final int minor;
        private final int patch;

        private AndroidVersion(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AndroidVersion that = (AndroidVersion) o;

            if (major != that.major) return false;
            if (minor != that.minor) return false;
            return patch == that.patch;
        }

        public int getMajor() {
            return major;
        }

        public int getMinor() {
            return minor;
        }

        public int getPatch() {
            return patch;
        }

        @Override
        public int hashCode() {
            // Equal versions always hash alike; for example 8.1.0 gives 810.
            return major * 100 + minor * 10 + patch;
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps ASCII digits whatever the default locale is.
            return String.format(Locale.ENGLISH, "%d.%d.%d", major, minor, patch);
        }
    }
}
