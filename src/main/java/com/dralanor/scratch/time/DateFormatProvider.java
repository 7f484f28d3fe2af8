/*
 * Supplies DateFormatter instances for a locale, either with the default pattern or with an
 * explicit one.
 */
package com.dralanor.scratch.time;

import java.util.Locale;

public interface DateFormatProvider {
  DateFormatter getFormatter(Locale locale);

  DateFormatter getFormatter(String pattern, Locale locale);
}
