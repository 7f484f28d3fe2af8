/*
 * Converts whole days to milliseconds.
 */
package com.dralanor.scratch.core;

public final class TimeUtils {

	public static long daysToMillis(final int days) {
		// The long literal makes the product long, so 30 days gives 2592000000 without int
		// overflow.
		return days * 86400000L;
	}

}
