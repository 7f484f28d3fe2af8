/*
 * Writes injected dependencies into the protected fields of a BasePartyActivity, one static setter
 * per field. It is in the same package, which gives it access to those fields. The target field,
 * not the method name, tells which dependency each setter fills: for example, setAnalytics stores
 * the string formatter and setPartyController stores the image loader. Nothing is checked, so
 * passing null leaves that field null for the activity's later calls.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.party.PlayerService;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import com.misalia.android.ui.home.discovery.LocationPermissionLiveData;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.v1.OverlayQueue;

import e.a.d.geo.StringFormatter;
import app.client.main.offset.OffsetService;

public final class BasePartyActivityBinder {
    public static void setLocationState(final BasePartyActivity instance, final NetworkConnection networkConnection) {
        instance.networkConnection = networkConnection;
    }

    public static void setPartyManager(final BasePartyActivity instance, final PlayerService playerService) {
        instance.playerService = playerService;
    }

    public static void setAnalytics(final BasePartyActivity instance, final StringFormatter stringFormatter) {
        instance.stringFormatter = stringFormatter;
    }

    public static void setLocationManager(final BasePartyActivity instance,
                                           final LocationLifecycleManager locationManager) {
        instance.locationManager = locationManager;
    }

    public static void setDiscoveryFlow(final BasePartyActivity instance,
                                         final LocationPermissionLiveData flow) {
        instance.locationPermission = flow;
    }

    public static void setMusicPlayer(final BasePartyActivity instance,
                                       final OffsetService service) {
        instance.offsetService = service;
    }

    public static void setOverlayManager(final BasePartyActivity instance,
                                          final OverlayQueue overlayManager) {
        instance.overlayQueue = overlayManager;
    }

    public static void setPermissionManager(final BasePartyActivity instance,
                                             final AppSessionState session) {
        instance.session = session;
    }

    public static void setPartyController(final BasePartyActivity instance, final ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
