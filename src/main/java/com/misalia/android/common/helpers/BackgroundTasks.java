/*
 * Runs a caller-supplied action once on a background thread through a one-shot AsyncTask, with no
 * result or error reported back to the caller.
 */
package com.misalia.android.common.helpers;

import android.os.AsyncTask;

public class BackgroundTasks {

    public static void runInBackground(final BackgroundAction action) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                action.run();
                return null;
            }
        }.execute();

    }

    public interface BackgroundAction {
        void run();
    }
}
