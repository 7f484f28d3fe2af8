package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Gives the current date; a fake one lets tests set it.
 */
public interface SCRATCHDateProvider {
    Date now();
}
