/*
 * Second step of ProfileHelper.saveObject, run when the local pin finishes. A failed pin fails the
 * shared future at once. A successful pin hands over to a SaveListener, which completes the future
 * from the earlier save outcome.
 */
package com.misalia.android.common.parse;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.async.Unit;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseObject;

class PinListener implements Future.Listener<Unit> {
    final Try<Unit> outcome;
    final FutureImpl<ParseObject> future;
    final ParseObject object;

    PinListener(
            final ProfileHelper profileHelper,
            final Try<Unit> outcome,
            final FutureImpl<ParseObject> future,
            final ParseObject object) {
        this.outcome = outcome;
        this.future = future;
        this.object = object;
    }

    @Override
    public void onFailure(Exception error) {
        Logger.verbose("ParseObjectHelper", "Got an error when trying to pin.", error);
        this.future.fail(error);
    }

    @Override
    public void onSuccess(Unit value) {
        // outcome already holds the save result, so even after a successful pin the future still
        // fails if the save failed.
        this.outcome.listen(new SaveListener(this));
    }
}
