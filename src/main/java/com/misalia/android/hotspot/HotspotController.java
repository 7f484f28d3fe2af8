/*
 * Contract for starting, inspecting and stopping a local hotspot through asynchronous results.
 */
package com.misalia.android.hotspot;

import app.async.Future;
import app.async.Option;
import app.async.Unit;

public interface HotspotController {
    Future<HotspotInfo> startHotspot(String userName);

    Option<HotspotInfo> currentHotspot();

    Future<Unit> stopHotspot();
}
