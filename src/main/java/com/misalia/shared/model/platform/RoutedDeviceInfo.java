/*
 * Routed audio device: name, optional uuid and reported latency, route type.
 */
package com.misalia.shared.model.platform;

import app.async.Option;

public interface RoutedDeviceInfo {
	public String name();
	public Option<String> uuid();
	public Option<Integer> reportedLatency();
	public AudioRouteType routeType();
}
