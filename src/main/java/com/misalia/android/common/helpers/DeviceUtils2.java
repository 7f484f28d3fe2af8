package com.misalia.android.common.helpers;

/**
 * DeviceHelper under the name most callers use; it adds the build checks they call.
 */
public class DeviceUtils2 extends DeviceHelper {

	private static boolean initialized;

	/**
	 * Nothing needs setting up beyond marking it done; a later call does nothing.
	 */
	public static synchronized void initialize() {
		initialized = true;
	}

	/**
	 * Only a dev build counts as a debug build.
	 */
	public static boolean isDebugBuild() {
		return isDevEnvironment();
	}
}
