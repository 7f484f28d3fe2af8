/*
 * Measures round-trip latency by playing a marked sync tone under a random device id and watching
 * detection reports for that id. Each report updates the measured latency and the progress. Once
 * progress reaches 1, marking stops, the latency is handed to the player and the status becomes
 * finished.
 */
package com.misalia.ampplayer;

import java.util.Random;

public class RoundTripMeasurer extends MarkingManager {
    /**
     * Field initializers run before this body, so myDeviceId is already set when the tone starts.
     * The player offset is set to 0 first.
     */
    RoundTripMeasurer() throws AmpPlayer.PlayerException {
        AmpPlayer ampPlayer = AmpPlayer.getInstance();
        ampPlayer.setOffset(0);
        ampPlayer.playSyncToneWithMarking(myDeviceId, withDetection);
    }

    private MarkingDetectedDevice lastDetection = null;
    private final String myDeviceId = Integer.toString(new Random().nextInt());
    private Integer measuredLatency = null;

    public Integer getMeasuredLatency() {
        return measuredLatency;
    }

    public float getProgress() {
        if (lastDetection != null) {
            return lastDetection.getLatencyProbability();
        }

        return 0;
    }

    @Override
    synchronized void handleMarkingDetection(MarkingDevicesDetection detection) {
        MarkingManager.Status newStatus;

        boolean myDeviceDetected = false;
        // If the id appears more than once, the last match wins.
        for (MarkingDetectedDevice device : detection.getDevices()) {
            if (markingDeviceId().equals(device.getDeviceId())) {
                myDeviceDetected = true;
                lastDetection = device;
            }
        }

        if (myDeviceDetected) {
            // The cast drops the fraction, so a mean of 42.9 ms is stored as 42.
            measuredLatency = (int) lastDetection.getLatencyMeanInMS();
            if (getProgress() >= 1) {
                stop();
                AmpPlayer.getInstance().setLastMeasuredRoundTripLatency(measuredLatency);
                newStatus = MarkingManager.Status.FINISHED;
            }
            else {
                newStatus = MarkingManager.Status.RUNNING_GOT_SIGNAL;
            }
        }
        else {
            // Clearing this drops progress back to 0 until the tone is detected again.
            lastDetection = null;
            newStatus = MarkingManager.Status.RUNNING_NO_SIGNAL;
        }

        changeAndNotifyNewStatus(newStatus);
    }

    @Override
    protected String markingDeviceId() {
        return myDeviceId;
    }
}
