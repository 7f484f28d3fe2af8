// Stand-in for the Parse LiveQuery client (com.parse.livequery), which is not served here; the
// LiveQuery server it talks to can't be had either. Subscriptions are kept, and no event ever
// arrives for them.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public interface ParseLiveQueryClient {

    <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query);

    <T extends ParseObject> void unsubscribe(ParseQuery<T> query);

    void disconnect();

    class Factory {

        private Factory() {
        }

        public static ParseLiveQueryClient getClient(URI uri) {
            return new ParseLiveQueryClient() {
                private final List<ParseQuery<?>> queries = new ArrayList<>();

                @Override
                public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
                    queries.add(query);
                    return new SubscriptionHandling<>(query);
                }

                @Override
                public synchronized <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
                    queries.remove(query);
                }

                @Override
                public synchronized void disconnect() {
                    queries.clear();
                }
            };
        }
    }
}
