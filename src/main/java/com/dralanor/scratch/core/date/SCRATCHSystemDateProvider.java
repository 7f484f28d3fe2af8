/*
 * Date provider that reports the current system time, fresh on each call.
 */
package com.dralanor.scratch.core.date;

import java.util.Date;

public class SCRATCHSystemDateProvider implements SCRATCHDateProvider {
    @Override
    public Date now() {
        return new Date();
    }
}
