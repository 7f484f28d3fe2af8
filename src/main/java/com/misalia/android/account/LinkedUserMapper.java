/*
 * Future mapper that discards its input and always yields the ParseUser given at construction.
 */
package com.misalia.android.account;

import com.parse.ParseUser;

import app.async.Future;
public final class LinkedUserMapper implements Future.Mapper {

    public final ParseUser user;

    public LinkedUserMapper(ParseUser user) {
        this.user = user;
    }

    @Override
    public final Object apply(Object it) {
        return this.user;
    }
}
