/*
 * Publishes state values to subscribers: pending, success, or errors with optional data. Any event
 * equal to the last one delivered is dropped. The notify helpers build a
 * SCRATCHObservableStateData and funnel it into notifyEvent, which compares it with getLastResult
 * before handing it to the parent's notifyEvent. The subscribe helpers wrap the caller's callback
 * in one of the two proxies. One proxy passes only the first non-pending result, the other only
 * successes.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.EqualityUtils;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Same as a {@link SCRATCHObservableImpl} except the {@link SCRATCHObservableStateImpl} will filter out
 * duplicate events and it will notify pending and errors
 * @see SCRATCHObservableStateData
 */
public class SCRATCHObservableStateImpl<T> extends SCRATCHObservableImpl<SCRATCHObservableStateData<T>> implements Serializable {
    public SCRATCHObservableStateImpl() {
        super(true);
    }

    public void notifyPending() {
        notifyEvent(SCRATCHObservableStateData.<T> createPending());
    }

    public void notifySuccess(final T data) {
        notifyEvent(SCRATCHObservableStateData.createSuccess(data));
    }

    public void notifyError(final SCRATCHOperationError error) {
        notifyErrors(Collections.singletonList(error));
    }

    public void notifyErrors(final List<SCRATCHOperationError> errors) {
        // Keeps the data of the last result, so an error does not blank it. If the last event was
        // a success carrying 5, the error event carries 5 too. With no prior result, the data is
        // null.
        notifyErrors(errors, getLastResult() != null ? getLastResult().getData() : null);
    }

    public void notifyErrors(final List<SCRATCHOperationError> errors, final T data) {
        notifyEvent(SCRATCHObservableStateData.createWithErrors(errors, data));
    }

    @Override
    public void notifyEvent(final SCRATCHObservableStateData<T> newResult) {
        final boolean isSameResult;
        // Only the read of the last result and the comparison are under the lock; delivery through
        // the parent runs outside it.
        synchronized (this) {
            isSameResult = EqualityUtils.equal(getLastResult(), newResult);
        }
        // A result equal to the last one, as judged by EqualityUtils.equal, is not forwarded, so
        // an unchanged state is not re-sent.
        if (!isSameResult) {
            super.notifyEvent(newResult);
        }
    }

    public void notifyResult(final SCRATCHOperationResult<T> result) {
        if (result.isSuccess()) {
            notifySuccess(result.getSuccessValue());
        } else {
            // A failed result still forwards its own success value as data alongside the errors,
            // unlike notifyErrors(errors), which reuses the last data.
            notifyErrors(result.getErrors(), result.getSuccessValue());
        }
    }

    /**
     * @see SCRATCHObservableStateData#isPending()
     */
    public SCRATCHObservable.Token subscribeOnceForNotPending(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> callback) {
        return subscribeOnceForNotPending(callback, null);
    }

    /**
     * @see SCRATCHObservableStateData#isPending()
     */
    public SCRATCHObservable.Token subscribeOnceForNotPending(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> callback, final SCRATCHDispatchQueue callbackQueue) {
        // The proxy cancels the subscription it is handed on the first non-pending event, so
        // pending updates before that are skipped.
        return subscribe(new SCRATCHObservableStateImpl$SubscribeOnceForNotPendingProxy<T>(callback), callbackQueue);
    }

    /**
     * @see SCRATCHObservableStateData#isPending()
     * @see SCRATCHObservableStateData#hasErrors()
     */
    public SCRATCHObservable.Token subscribeForSuccess(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> callback) {
        return subscribeForSuccess(callback, null);
    }

    /**
     * @see SCRATCHObservableStateData#isPending()
     * @see SCRATCHObservableStateData#hasErrors()
     */
    public SCRATCHObservable.Token subscribeForSuccess(final SCRATCHObservable.Callback<SCRATCHObservableStateData<T>> callback, final SCRATCHDispatchQueue callbackQueue) {
        // The proxy never cancels, so this subscription keeps delivering every success until the
        // caller cancels the token.
        return subscribe(new SCRATCHObservableStateImpl$SubscribeForSuccessProxy<T>(callback), callbackQueue);
    }
}
