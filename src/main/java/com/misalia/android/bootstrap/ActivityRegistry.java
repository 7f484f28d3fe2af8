package com.misalia.android.bootstrap;

import app.analytics2.AnalyticsService;
import app.async.ImmutableList;
import app.keystone.model.Event;
import app.shared.SharedContainerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the analytics events tracked since start, in order, for the debug events screen.
 */
public class ActivityRegistry {

    private final List<Event> events = new ArrayList<>();

    /**
     * Listens to the shared container's AnalyticsService, so the shared bootstrap must have run.
     */
    public void start() {
        SharedContainerHolder.sharedContainer().getInstance(AnalyticsService.class)
                .getEventObservable()
                .subscribeWith(this::add);
    }

    private synchronized void add(Event event) {
        events.add(event);
    }

    public synchronized ImmutableList<Event> getEvents() {
        return ImmutableList.copyOf(events);
    }
}
