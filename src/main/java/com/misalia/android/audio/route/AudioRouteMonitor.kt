/*
 * Tracks the device's current audio input and output and publishes them to observers through
 * onChange. Construction registers a headset plug receiver and a Bluetooth router listener. Going
 * to the background removes both; returning to the foreground re-adds them and publishes the route
 * again. Each headset plug broadcast calls publishRoute, which works the route out again from
 * AudioManager.
 */
package com.misalia.android.audio.route

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import app.async.Option
import app.routes.AudioRouteState
import com.misalia.android.AmpApplication
import com.misalia.android.bootstrap.AppLifecycleObserver
import com.misalia.shared.model.AudioRoutes
import com.misalia.shared.model.platform.RoutedDeviceInfo
import com.dralanor.scratch.listeners.Observable
import com.dralanor.scratch.listeners.ValueSubject
class AudioRouteMonitor : AudioRouteState, BluetoothRouter.RouteListener, AppLifecycleObserver.Listener {

    /**
     * System audio service, queried each time getAudioRoutes builds a route.
     */
    private val audioManager: AudioManager = AmpApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        AmpApplication.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)
    }

    /**
     * publishRoute feeds this subject, and onChange hands it out to observers.
     */
    private val routeState: ValueSubject<AudioRoutes> = ValueSubject(true)
    private val bluetoothRoutingListener: BluetoothRouter = AmpApplication.getBluetoothRoutingListener()
    private val headsetFilter: IntentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
    private val headsetReceiver: HeadsetPlugReceiver = HeadsetPlugReceiver()

    /**
     * This runs after the field initialisers above, so headsetReceiver and
     * bluetoothRoutingListener already exist when registerListeners uses them.
     */
    init {
        AmpApplication.addLifecycleListener(this)
        registerListeners()
    }

    /**
     * A wired headset takes precedence over Bluetooth A2DP. With both on, the result is LINE_IN
     * and HEADPHONES; with neither, it is MICROPHONE and SPEAKER.
     */
    override fun getAudioRoutes(): AudioRoutes {
        var inputType = AudioRoutes.Input.MICROPHONE
        var outputType = AudioRoutes.Output.SPEAKER

        if (audioManager.isWiredHeadsetOn) {
            inputType = AudioRoutes.Input.LINE_IN
            outputType = AudioRoutes.Output.HEADPHONES
        } else if (audioManager.isBluetoothA2dpOn) {
            inputType = AudioRoutes.Input.BLUETOOTH
            outputType = AudioRoutes.Output.BLUETOOTH
        }

        return AudioRoutes(inputType, outputType)
    }

    override fun getDevices(): Option<RoutedDeviceInfo> =
        bluetoothRoutingListener.routedDevices

    /**
     * Listeners are removed while the app is in the background, so the current route is published
     * on return to cover any change missed meanwhile.
     */
    override fun onForeground() {
        registerListeners()
        publishRoute()
    }

    override fun onBackground() {
        unregisterListeners()
    }

    override fun onChange(): Observable<AudioRoutes> {
        return routeState
    }

    private fun registerListeners() {
        bluetoothRoutingListener.addListener(this)
        AmpApplication.getContext().registerReceiver(headsetReceiver, headsetFilter)
    }

    private fun publishRoute() {
        routeState.onNext(getAudioRoutes())
    }

    /**
     * Context.unregisterReceiver throws if headsetReceiver is not registered, so this depends on
     * an earlier registerListeners call.
     */
    private fun unregisterListeners() {
        bluetoothRoutingListener.removeListener(this)
        AmpApplication.getContext().unregisterReceiver(headsetReceiver)
    }

    private inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                publishRoute()
            }
        }
    }
}
