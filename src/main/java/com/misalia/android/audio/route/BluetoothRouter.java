package com.misalia.android.audio.route;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.misalia.android.AmpApplication;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.async.Option;
import app.async.Unit;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns headset plug and Bluetooth adapter broadcasts into an AudioManager mode and speakerphone
 * setting. audioManager is only set by injection in registerReceivers, so updateSoundState must
 * not run before that.
 */
public class BluetoothRouter {

    private final ValueSubject<Unit> stateSubject;
    private final List<RouteListener> listeners;
    private final BroadcastReceiver a2dpReceiver;
    private final BroadcastReceiver headsetReceiver;
    private final BroadcastReceiver adapterReceiver;
    AudioManager audioManager;

    public BluetoothRouter() {
        this.listeners = new ArrayList<>();

        this.a2dpReceiver = new A2dpReceiver();
        this.headsetReceiver = new HeadsetReceiver();
        this.adapterReceiver = new AdapterStateReceiver();
        this.stateSubject = new ValueSubject<>(true);
    }

    private boolean scoRequested = false;
    private boolean headsetConnected = false;
    /**
     * -1 matches none of the states 0 to 2, so the first updateSoundState call always applies a
     * mode.
     */
    private int soundState = -1;

    /**
     * Updates the audio mode and the speakerphone from the SCO and headset
     * states. Nothing is changed when the resulting sound state is the same.
     * 
     * SCO gives the Normal mode with the speakerphone off, a wired headset the
     * Communication mode with the speakerphone off, and otherwise the
     * Communication mode with the speakerphone on.
     */
    public synchronized void updateSoundState() {
        int oldSoundState = soundState;
        // Priority order: a SCO request wins over a wired headset, which wins over neither.
        if (scoRequested) {
            soundState = 2;
        } else if (headsetConnected) {
            soundState = 1;
        } else {
            soundState = 0;
        }

        // Returning early on an unchanged state keeps repeated broadcasts from calling setMode and
        // setSpeakerphoneOn again.
        if (oldSoundState == soundState) {
            return;
        }
        // audioManager must already be injected here. If it is still null, the first state change
        // throws NullPointerException.
        switch (soundState) {
        case 0:
            Logger.debug("BluetoothRouting", "UpdateSoundState to Communication with SpeakerPhone On");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            break;
        case 1:
            Logger.debug("BluetoothRouting", "UpdateSoundState to Communication with SpeakerPhone Off");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            break;
        default:
            Logger.debug("BluetoothRouting", "UpdateSoundState to Normal with SpeakerPhone Off");
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            break;

        }
    }

    // ---
    // Routed Devices
    // ---

    /**
     * Returns the routed device (if any)
     * 
     * @return the routed device 
     */
    public synchronized Option<RoutedDeviceInfo> getRoutedDevices() {
        return Option.none();
    }

    /**
     * Receiver when A2dp Changes
     * 
     */
    private class A2dpReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state extra defaults to disconnected, which is reported as no device
                // (null).
                int connectionState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED);
                if (connectionState == BluetoothA2dp.STATE_CONNECTED) {
                    BluetoothDevice currentOutputDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A connected event with no device extra is ignored rather than treated as a
                    // disconnect.
                    if (null != currentOutputDevice) {
                        onA2dpDeviceChanged(currentOutputDevice);
                    }
                } else {
                    onA2dpDeviceChanged(null);
                }
            }
        }
    }

    /**
     * Receiver to Headset changes
     * 
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equalsIgnoreCaseOrBothNull(action, Intent.ACTION_HEADSET_PLUG)) {
                // the headset plug broadcast reports 1 when plugged in
                int connectionState = intent.getIntExtra("state", -1);
                // Any value other than 1 counts as unplugged, including a missing extra (-1).
                if (connectionState != 1) {
                    headsetConnected = false;
                    Logger.debug("BluetoothRouting", "Headset device disconnected");
                } else {
                    headsetConnected = true;
                    Logger.debug("BluetoothRouting", "Headset device connected");
                }
                // Runs on every plug broadcast. The mode only changes when the derived state
                // differs from the last one.
                updateSoundState();
            }
        }
    }

    /**
     * Receiver to the Adapter Bluetooth Changes
     * 
     */
    private class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (TextUtils.equalsIgnoreCaseOrBothNull(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                stateSubject.onNext(Unit.INSTANCE);
            }
        }
    }

    /**
     * Registers the receivers used to monitor Bluetooth changes
     * 
     * @param context the context with which to register the receivers 
     */
    public void registerReceivers(Context context) {
        // Injection comes before registration because it supplies audioManager, which the headset
        // receiver needs as soon as it can fire.
        AmpApplication.getAppComponent().inject(this);

        // Each receiver gets its own filter with the single action it checks in onReceive.
        final IntentFilter a2dpIntentFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(a2dpReceiver, a2dpIntentFilter);

        final IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, headsetFilter);

        final IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(adapterReceiver, stateFilter);
    }

    /**
     *
     * @return always false, Bluetooth is never reported as routed
     */
    public synchronized boolean isBluetoothRouted() {
        return false;
    }

    /**
     * Returns true if the bluetooth is enabled
     * 
     * @return true if the bluetooth is enabled
     */
    public boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, so that is checked before
        // isEnabled.
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     *
     * @return the state subject triggered when the bluetooth is enabled/disabled
     */
    public Observable<Unit> getStateSubject() {
        return stateSubject;
    }

    private synchronized void onA2dpDeviceChanged(final BluetoothDevice device) {
    }

    /**
     *
     * @param listener the RouteListener
     */
    public synchronized void addListener(RouteListener listener) {
        listeners.add(listener);
    }

    /**
     *
     * @param listener the RouteListener to remove
     */
    public synchronized void removeListener(RouteListener listener) {
        listeners.remove(listener);
    }

    public interface RouteListener {
    }
}
