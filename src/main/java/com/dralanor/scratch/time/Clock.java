/*
 * An abstraction that yields the current time as a java.util.Date.
 */
package com.dralanor.scratch.time;

import java.util.Date;

public interface Clock {
  Date now();
}
