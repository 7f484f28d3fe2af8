/*
 * Runs an automatic sync session. Construction starts the player's sync tone with this device's
 * marking ID. Each detection report passed to handleMarkingDetection is then reduced to this
 * device's own detection, plus the other devices heard with their latency offsets relative to it.
 * The results are kept in two fields that the synchronized getters read. Every report also sets
 * the inherited status to RUNNING_GOT_SIGNAL or RUNNING_NO_SIGNAL and notifies the listener, and
 * the getters and the handler share the session's lock.
 */
package com.misalia.ampplayer;

import java.util.ArrayList;
import java.util.List;

public class AutoSyncSession extends MarkingManager {
    private final String myDeviceId;

    private MarkingDetectedDevice lastSelfDetection = null;
    private List<DetectedDevice> lastDetectedDevices = new ArrayList<>();

    /**
     * If the player throws while starting the tone, the exception escapes, so a caller never gets
     * a session whose tone request failed.
     */
    AutoSyncSession(String myDeviceId, boolean withDetection) throws AmpPlayer.PlayerException {
        this.withDetection = withDetection;
        this.myDeviceId = myDeviceId;
        AmpPlayer.getInstance().playSyncToneWithMarking(myDeviceId, withDetection);
    }

    synchronized public List<DetectedDevice> getDetectedDevices() {
        // The copy is taken under the lock, so the caller gets a snapshot it may change without
        // affecting the session.
        return new ArrayList<>(lastDetectedDevices);
    }

    synchronized public Integer getMeasuredLatency() {
        if (lastSelfDetection != null) {
            // The cast truncates the mean, so 123.9 ms reads as 123; null means the last report
            // did not include this device.
            return (int) lastSelfDetection.getLatencyMeanInMS();
        } else {
            return null;
        }
    }

    @Override
    synchronized void handleMarkingDetection(MarkingDevicesDetection detection) {
        Status newStatus = null;
        String myDeviceId = this.markingDeviceId();
        MarkingDetectedDevice thisDevice = null;

        for (MarkingDetectedDevice device : detection.getDevices()) {
            if (myDeviceId.equals(device.getDeviceId())) {
                // Store the round trip latency only when this detection is certain and better than the last one
                if (device.getLatencyProbability() >= 1.0 &&
                        (lastSelfDetection == null ||
                        device.getLatencyProbability() > lastSelfDetection.getLatencyProbability())) {
                    // Also stored on the first self detection, when lastSelfDetection is still
                    // null. For example, a previous 0.8 followed by 1.0 stores it.
                    AmpPlayer.getInstance().setLastMeasuredRoundTripLatency(
                            (int) device.getLatencyMeanInMS()
                    );
                }

                // If the report lists this ID more than once, each match overwrites this, so the
                // last one wins.
                thisDevice = device;
            }
        }

        if (thisDevice != null) {
            this.lastSelfDetection = thisDevice;

            List<DetectedDevice> detectedDevices = new ArrayList<>();

            for (MarkingDetectedDevice device : detection.getDevices()) {
                // This device and any device with zero probability are left out.
                if (!myDeviceId.equals(device.getDeviceId()) && (device.getLatencyProbability() > 0.0)) {
                    // Offset from this device's own mean: own 120 ms and other 150 ms give a delta
                    // of 30 ms, and an other of 100 ms gives -20 ms.
                    double delta = device.getLatencyMeanInMS() - thisDevice.getLatencyMeanInMS();
                    detectedDevices.add(new DetectedDevice(
                            device.getDeviceId(),
                            device.getLatencyProbability(),
                            delta
                    ));
                }
            }

            this.lastDetectedDevices = detectedDevices;

            newStatus = Status.RUNNING_GOT_SIGNAL;
        } else {
            // A report without this device clears both fields, so getMeasuredLatency returns null
            // and the list stays empty until it is heard again.
            this.lastDetectedDevices = new ArrayList<>();
            this.lastSelfDetection = null;
            newStatus = Status.RUNNING_NO_SIGNAL;
        }

        this.changeAndNotifyNewStatus(newStatus);
    }

    @Override
    protected String markingDeviceId() {
        return myDeviceId;
    }

    /**
     * Only forwards the IDs to the player; nothing is stored in the session.
     */
    public void setOtherDevicesId(List<String> otherDevices) throws AmpPlayer.PlayerException {
        AmpPlayer.getInstance().markingSetDevices(otherDevices);
    }

    public static class DetectedDevice {
        private String deviceId;
        private float probability;
        private double delta;

        private DetectedDevice(String deviceId, float probability, double delta) {
            this.deviceId = deviceId;
            this.probability = probability;
            this.delta = delta;
        }

        public double getDelta() {
            return delta;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public float getProbability() {
            return probability;
        }
    }
}
