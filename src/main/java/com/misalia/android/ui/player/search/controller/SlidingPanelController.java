/*
 * Thin wrapper over a SlidingUpPanelLayout that lets callers open, close and query the panel by
 * state.
 */
package com.misalia.android.ui.player.search.controller;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelController {

    private final SlidingUpPanelLayout panel;

    public SlidingPanelController(SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    /**
     * getPanelState and setDragView tolerate a null panel, so isExpanded then returns false and
     * setDragView does nothing. addPanelListener and setPanelState use the panel directly and need
     * it non-null.
     */
    private SlidingUpPanelLayout.PanelState getPanelState() {
        return panel == null
                ? null
                : panel.getPanelState();
    }

    public void addPanelListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        panel.addPanelSlideListener(listener);
    }

    public void collapsePanel() {
        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public boolean isExpanded() {
        return getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public void expandPanel() {
        setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void setDragView(View dragView) {
        if (panel != null) {
            panel.setDragView(dragView);
        }
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState newState) {
        panel.setPanelState(newState);
    }
}
