/*
 * Keeps a running count of started activities, driven by the platform's lifecycle callbacks.
 * Listeners are told only when the count moves between zero and one, so opening a second activity
 * or stopping one of two stays silent. For example, A starts (1, foreground), B starts (2), A
 * stops (1), B stops (0, background).
 */
package com.misalia.android.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the app: the app is in the foreground while at least one is
 * started. Listeners hear each switch between foreground and background.
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners from inside onForeground or
     * onBackground without a ConcurrentModificationException. The loop in progress keeps walking
     * the old snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Not synchronized. It relies on the platform calling the lifecycle callbacks on the main
     * thread.
     */
    private int startedActivities;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the step from zero to one counts as a switch. Later starts just raise the count.
        if (startedActivities == 1) {
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start, for example for an activity that started before this observer was registered.
        // Such a stop then fires nothing.
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                for (Listener listener : listeners) {
                    listener.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
