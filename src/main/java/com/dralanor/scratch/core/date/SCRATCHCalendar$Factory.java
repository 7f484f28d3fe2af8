/*
 * Creates calendar instances, and is installed globally for SCRATCHCalendar.createInstance to use.
 */
package com.dralanor.scratch.core.date;

public interface SCRATCHCalendar$Factory {
    SCRATCHCalendar createInstance();
}
