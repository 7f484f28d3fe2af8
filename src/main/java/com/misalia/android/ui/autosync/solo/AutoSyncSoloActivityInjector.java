/*
 * Single static setter that stores the given OffsetService in the activity's offsetTracker field.
 */
package com.misalia.android.ui.autosync.solo;

import app.client.main.offset.OffsetService;

public final class AutoSyncSoloActivityInjector {

    public static void setOffsetController(AutoSyncSoloActivity target,  OffsetService value) {
        target.offsetTracker = value;
    }
}
