/*
 * Fetches up to `limit` GlobalParty rows that have a party, lowest score first, with their party
 * and user pointers loaded, and returns them as a Future.
 */
package com.misalia.android.discovery.parse;

import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.GlobalPartyObject;
import com.parse.ParseQuery;

import app.async.Future;

import java.util.List;

public class GlobalPartyQuery {
    private final int limit;

    public GlobalPartyQuery(int limit) {
        this.limit = limit;
    }

    public Future<List<GlobalPartyObject>> fetchTopParties() {
        ParseQuery<GlobalPartyObject> query = ParseQuery.getQuery("GlobalParty");
        // include makes the response carry the full party and user objects rather than bare
        // pointers.
        query.include("party");
        query.include("user");
        query.orderByAscending("score");
        query.setLimit(limit);
        query.whereExists("party");
        return TaskConverter.taskToPromise(query.findInBackground());
    }
}
