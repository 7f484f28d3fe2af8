/*
 * A Clock backed by system time: each now() call returns a new Date for the current moment.
 */
package com.dralanor.scratch.time;

import java.io.Serializable;
import java.util.Date;

public class SystemClock2 implements Clock, Serializable {
  @Override
  public Date now() {
    return new Date();
  }
}
