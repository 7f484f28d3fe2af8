/*
 * Sets the fragment's offsetController field directly from the given OffsetService instance.
 */
package com.misalia.android.ui.autosync.solo;

import app.client.main.offset.OffsetService;

public final class AutoSyncSoloSuccessFragmentInjector {

    public static void inject(AutoSyncSoloSuccessFragment fragment, OffsetService offsetController) {
        fragment.offsetController = offsetController;
    }
}
