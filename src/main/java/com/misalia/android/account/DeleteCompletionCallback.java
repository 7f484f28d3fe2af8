/*
 * Bridges a Parse delete callback to a FutureImpl: a null exception completes the future with
 * true, and any ParseException fails it with that same exception.
 */
package com.misalia.android.account;

import com.parse.DeleteCallback;
import com.parse.ParseException;

import app.async.FutureImpl;

public final class DeleteCompletionCallback implements DeleteCallback {

    public final FutureImpl completion;

    public DeleteCompletionCallback(FutureImpl completion) {
        this.completion = completion;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            this.completion.succeed(Boolean.valueOf(true));
        } else {
            this.completion.fail(e);
        }
    }
}
