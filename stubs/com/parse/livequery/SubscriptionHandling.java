// Stand-in for the Parse LiveQuery client (com.parse.livequery), which is not served here; the
// LiveQuery server it talks to can't be had either. Subscriptions are kept, and no event ever
// arrives for them.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

public class SubscriptionHandling<T extends ParseObject> {

    public enum Event {
        CREATE, ENTER, UPDATE, LEAVE, DELETE
    }

    public interface HandleEventsCallback<T extends ParseObject> {
        void onEvents(ParseQuery<T> query, Event event, T object);
    }

    private final ParseQuery<T> query;

    private HandleEventsCallback<T> eventsCallback;

    SubscriptionHandling(ParseQuery<T> query) {
        this.query = query;
    }

    public SubscriptionHandling<T> handleEvents(HandleEventsCallback<T> callback) {
        this.eventsCallback = callback;
        return this;
    }
}
