/*
 * Plugs a wired headset in while an activity is on screen and checks that the monitor's current
 * route becomes line-in input with headphone output.
 */
package com.misalia.android.audio.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.dralanor.scratch.listeners.ValueSubject;
import com.misalia.shared.model.AudioRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio route follows headset and Bluetooth changes while the app is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRouteMonitorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aHeadsetPluggedInWhileTheAppIsVisibleChangesTheRoute() {
        Context app = RuntimeEnvironment.getApplication();
        AudioRouteMonitor monitor = new AudioRouteMonitor();
        // The monitor is created before the activity comes up, so it is in place when the screen
        // becomes visible.
        Robolectric.buildActivity(Activity.class).setup();

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        // The broadcast's receivers run on the main looper; idling it delivers the change before
        // the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The test relies on onChange returning a ValueSubject, whose getValue gives the latest
        // route.
        assertEquals(new AudioRoutes(AudioRoutes.Input.LINE_IN, AudioRoutes.Output.HEADPHONES),
                ((ValueSubject<AudioRoutes>) monitor.onChange()).getValue());
    }
}
