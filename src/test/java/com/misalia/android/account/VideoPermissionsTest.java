/*
 * Checks that with only the microphone permission granted, the video chat's permission monitor
 * reports audio access but not video access.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.misalia.android.video.service.DevicePermissionMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video chat's permission checks, which pick the microphone or camera prompt to show. */
@RunWith(RobolectricTestRunner.class)
public class VideoPermissionsTest {

    @Test
    public void microphoneAloneGrantedCountsAsAudioNotVideo() {
        // Only the microphone is granted; the camera permission stays denied for the test
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DevicePermissionMonitor permissions = new DevicePermissionMonitor(RuntimeEnvironment.getApplication());
        assertTrue(permissions.hasAudioPermission());
        assertFalse(permissions.hasVideoPermission());
    }
}
