/*
 * Read-only view of audio routing: the current routes, an observable of route changes, and
 * optional routed device info.
 */
package app.routes;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.dralanor.scratch.listeners.Observable;

import app.async.Option;

public interface AudioRouteState {
    Observable<AudioRoutes> onChange();

    AudioRoutes getAudioRoutes();

    Option<RoutedDeviceInfo> getDevices();
}
