package com.misalia.android.ui.home.discovery.view;

/**
 * Title and text, as string resources, of the dialog shown when discovery has nothing to offer.
 */
public class EmptyStateUiObject {

    private final int textRes;
    private final int titleRes;

    public EmptyStateUiObject(int textRes, int titleRes) {
        this.textRes = textRes;
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
