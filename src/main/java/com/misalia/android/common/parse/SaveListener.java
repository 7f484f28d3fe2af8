/*
 * Final step of ProfileHelper.saveObject: applies the save outcome to PinListener's future. It
 * fails the future with the save error, or completes it with the saved object.
 */
package com.misalia.android.common.parse;

import app.async.Try;
import app.async.Unit;

class SaveListener implements Try.Callback<Unit>  {
    final PinListener pinListener;

    SaveListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    @Override
    public void onFailure(Exception error) {
        this.pinListener.future.fail(error);
    }

    @Override
    public void onSuccess(Unit value) {
        this.pinListener.future.succeed(this.pinListener.object);
    }
}
