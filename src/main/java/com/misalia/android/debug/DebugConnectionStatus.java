/*
 * Parses a debug connection status from its enum name and returns ONLINE when the name matches no
 * constant.
 */
package com.misalia.android.debug;

public enum DebugConnectionStatus {
	ONLINE, ONLINE_NO_SERVICES, OFFLINE;
	
	public static DebugConnectionStatus fromString(String val) {
		try {
			return valueOf(val);
		} catch (Exception ex) {
			return ONLINE;
		}
	}
}
