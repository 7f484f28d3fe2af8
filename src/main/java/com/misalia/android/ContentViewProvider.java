package com.misalia.android;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Finds the view group that an activity's setContentView fills.
 */
public class ContentViewProvider {

    public ViewGroup findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
