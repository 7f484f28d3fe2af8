/*
 * Base class for the music operations. It holds the provider and the paging arguments, and when
 * run it asks its subclass for an inner provider operation and passes that operation's outcome on
 * as its own result. internalRun attaches a one-time finish listener before starting the inner
 * operation, so the listener is in place before any result can arrive. Both queues the operation
 * uses are read from CoreAmpScope at construction.
 */
package com.misalia.core.services.music.operation;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.services.music.provider.MusicProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public abstract class MusicOperation<T> extends SCRATCHAbstractOperation<T> {

    protected final MusicProvider musicProvider;
    protected final String query;
    protected final int limit;
    protected final int offset;
    protected final String pageToken;

    public MusicOperation(MusicProvider musicProvider, String query, int limit, int offset, String pageToken) {
        // Building any music operation reads the operation queue and dispatch queue from the
        // current CoreAmpScope, so construction depends on that scope being set up.
        super(CoreAmpScope.get().get(SCRATCHOperationQueue.class), CoreAmpScope.get().get(SCRATCHDispatchQueue.class));
        this.musicProvider = musicProvider;
        this.query = query;
        this.limit = limit;
        this.offset = offset;
        this.pageToken = pageToken;
    }

    @Override
    protected void internalRun() {
        SCRATCHOperation<T> internalOperation = runOperation();

        internalOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<T>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<T> result) {
                // A success is re-wrapped around the inner value. Any result that is not a success
                // is sent out through the error path carrying the inner errors.
                if (result.isSuccess()) {
                    dispatchResult(new SCRATCHOperationResultResponse<>(result.getSuccessValue()));
                } else {
                    dispatchOperationResultWithErrors(result.getErrors());
                }
            }
        });

        // Starting only after subscribeOnce above keeps the order of subscribe then start.
        internalOperation.start();
    }

    @Override
    public SCRATCHOperationResult<T> createEmptyOperationResult() {
        // Has no value and no errors.
        return new SCRATCHOperationResultResponse<>();
    }

    /**
     * Subclasses return the provider operation for their request, and internalRun subscribes to it
     * and then starts it.
     */
    protected abstract SCRATCHOperation<T> runOperation();
}
