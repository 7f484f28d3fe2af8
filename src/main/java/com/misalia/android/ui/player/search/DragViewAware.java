/*
 * Lets a component be handed the view it should use for dragging.
 */
package com.misalia.android.ui.player.search;

import android.view.View;

public interface DragViewAware {
    void setDragView(View dragView);
}
