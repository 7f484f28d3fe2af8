/*
 * Base for marking sessions. Subclasses supply the marking ID and handle detection reports. This
 * class keeps the status, maps player status reports to ERROR or FINISHED, and stops the player
 * off the calling thread. Each status change is applied under the object's lock and delivered to
 * the listener later on the main thread, in the order the changes were made. Once stopped is true,
 * status changes are ignored.
 */
package com.misalia.ampplayer;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class MarkingManager {
    private static final String LOG_TAG = "MarkingManager";
    protected boolean withDetection = true;
    protected boolean stopped = false;
    protected Status status = Status.STARTING;
    protected StatusListener statusListener = null;

    public enum Status {STARTING, RUNNING_NO_SIGNAL, RUNNING_GOT_SIGNAL, FINISHED, ERROR}

    abstract void handleMarkingDetection(MarkingDevicesDetection detection);

    static private void stopPlayerQuietly() {
        try {
            AmpPlayer.getInstance().stop();
        } catch (AmpPlayer.PlayerException e) {
            Log.w(LOG_TAG, "Exception in player trying to stop it", e);
        }
    }

    private void notifyStatusListener(Status newStatus) {
        if (statusListener != null) {
            statusListener.onChange(newStatus);
        }
    }

    protected synchronized void changeAndNotifyNewStatus(Status newStatus) {
        if (stopped) return;

        status = newStatus;

        Handler handler = new Handler(Looper.getMainLooper());
        // The listener field is read when the posted task runs, so a listener set after a change
        // still receives it; with no listener the change is only stored.
        handler.post(() -> MarkingManager.this.notifyStatusListener(newStatus));
    }

    public Status getStatus() {
        return status;
    }

    abstract protected String markingDeviceId();

    synchronized protected void handleError() {
        changeAndNotifyNewStatus(Status.ERROR);
        stopPlayer();
    }

    synchronized void handlePlayerStatus(PlayerState.PlayerStatus playerStatus) {
        if (stopped) return;

        Status newStatus = null;
        // A failed player first goes through stop(), which posts FINISHED and stops the player,
        // and then ERROR is posted, so the listener sees FINISHED then ERROR and the final status
        // is ERROR.
        if (playerStatus == PlayerState.PlayerStatus.FAILED) {
            stop();
            newStatus = Status.ERROR;
        } else if (playerStatus == PlayerState.PlayerStatus.STOPPED) {
            stopped = true;
            newStatus = Status.FINISHED;
        } else {
            return;
        }

        this.changeAndNotifyNewStatus(newStatus);
    }

    public void onStatusChange(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Does not set stopped; that flag becomes true only when the player reports STOPPED through
     * handlePlayerStatus, so until then a second call posts FINISHED and stops the player again.
     */
    synchronized public void stop() {
        if (!stopped) {
            changeAndNotifyNewStatus(Status.FINISHED);
            stopPlayer();
        }
    }

    protected void stopPlayer() {
        // Runs on AsyncTask's shared background executor, so synchronized callers such as stop do
        // not block on the player; failures there are only logged.
        AsyncTask.execute(() -> stopPlayerQuietly());
    }

    public interface StatusListener {
        void onChange(Status newStatus);
    }
}
