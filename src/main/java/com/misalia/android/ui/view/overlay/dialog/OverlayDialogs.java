/*
 * Lets code outside OverlayDialog set the session state that it checks before showing.
 */
package com.misalia.android.ui.view.overlay.dialog;

import com.misalia.android.common.AppSessionState;

public final class OverlayDialogs {
    public static void setOwner(OverlayDialog dialog, AppSessionState sessionState) {
        dialog.owner = sessionState;
    }
}
