/*
 * Static setters that overwrite the two injected fields of a FakeVideoSession through package
 * access, replacing whatever the constructor's injection set.
 */
package com.misalia.android.video.session;

import com.misalia.android.party.PlayerService;
import com.misalia.android.video.service.DevicePermissionMonitor;

public final class FakeVideoSessionInjector {

    public static void setSessionSource(final FakeVideoSession session,
                                        final PlayerService playerService) {
        session.sessionSource = playerService;
    }

    public static void setMediaPermissions(final FakeVideoSession session,
                                        final DevicePermissionMonitor mediaPermissions) {
        session.mediaPermissions = mediaPermissions;
    }

}
