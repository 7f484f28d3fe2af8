/*
 * Date provider that returns whatever date was last set, or null until setNow has been called.
 */
package com.dralanor.scratch.core.date;

import java.util.Date;

public class SCRATCHFakeDateProvider implements SCRATCHDateProvider {
    private Date now;

    public void setNow(Date now) {
        this.now = now;
    }

    @Override
    public Date now() {
        return now;
    }
}
