/*
 * Supplies the root ViewGroup an Activity places its content in; DEFAULT returns the activity's
 * android.R.id.content view.
 */
package com.misalia.android.home;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public interface AppContainer {

    public ViewGroup bind(final Activity activity);

    public final static AppContainer DEFAULT = new AppContainer() {

        @Override
        public ViewGroup bind(final Activity activity) {
            return ButterKnife.findById(activity, android.R.id.content);
        }

    };

}
