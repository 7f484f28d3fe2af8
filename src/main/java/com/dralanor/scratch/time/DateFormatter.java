/*
 * Formats Dates as strings using a time zone that can be changed after creation.
 */
package com.dralanor.scratch.time;

import java.util.Date;
import java.util.TimeZone;

public interface DateFormatter {
  String format(Date date);

  void setTimeZone(TimeZone timeZone);
}
