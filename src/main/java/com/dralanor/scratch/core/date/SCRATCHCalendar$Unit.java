/*
 * Calendar fields, from largest to smallest, used to read or truncate moments.
 */
package com.dralanor.scratch.core.date;

public enum SCRATCHCalendar$Unit {
    YEAR,
    MONTH,
    DAY,
    HOUR,
    MINUTE,
    SECOND,
}
