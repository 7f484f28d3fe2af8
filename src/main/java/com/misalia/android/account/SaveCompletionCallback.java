/*
 * Bridges a Parse save callback to a FutureImpl. Success completes with true, a ParseException
 * with code 1004 completes with false instead of failing, and any other exception fails the
 * future.
 */
package com.misalia.android.account;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.async.FutureImpl;

public final class SaveCompletionCallback implements SaveCallback {

    public final FutureImpl completion;

    public SaveCompletionCallback(FutureImpl completion) {
        this.completion = completion;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            this.completion.succeed(Boolean.valueOf(true));
        } else if (e.getCode() == 1004) {
            this.completion.succeed(Boolean.valueOf(false));
        } else {
            this.completion.fail(e);
        }
    }
}
