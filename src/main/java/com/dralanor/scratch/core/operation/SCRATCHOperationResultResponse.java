/*
 * Keeps a result's state in two flags and an error list, and works out success from them instead
 * of storing it. The constructors that take an argument call the matching initializer, so those
 * results count as executed at once. The initializers and setters only change the fields they
 * touch, so calling them in sequence combines their effects.
 */
package com.dralanor.scratch.core.operation;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The result of an operation: a success value, errors, or a cancellation. A result made with no
 * argument is not executed until one of the initialize methods is called.
 */
public class SCRATCHOperationResultResponse<T> implements SCRATCHOperationResult<T>, Serializable {
    private T successValue;
    /**
     * Starts as the empty list, and initializeWithErrors swaps a null list for it, so hasErrors
     * and getErrors never see null.
     */
    private List<SCRATCHOperationError> errors = Collections.emptyList();
    private boolean executed;
    private boolean cancelled;

    public SCRATCHOperationResultResponse() {
    }

    public SCRATCHOperationResultResponse(T successValue) {
        this.successValue = successValue;
        // A null success value still counts as a success once executed is set.
        initializeAsSuccess();
    }

    public SCRATCHOperationResultResponse(List<SCRATCHOperationError> errors) {
        initializeWithErrors(errors);
    }

    @Override
    public void initializeAsSuccess() {
        // Only sets executed and leaves errors and cancelled as they are, so calling it after
        // initializeWithErrors still leaves isSuccess false.
        executed = true;
    }

    @Override
    public void initializeWithErrors(List<SCRATCHOperationError> errors) {
        executed = true;
        this.errors = errors == null ? Collections.<SCRATCHOperationError>emptyList() : errors;
    }

    @Override
    public void initializeWithSingleError(SCRATCHOperationError error) {
        // singletonList accepts null, so a null error still gives a one-element list and hasErrors
        // returns true.
        initializeWithErrors(Collections.singletonList(error));
    }

    @Override
    public void initializeAsCancelled() {
        executed = true;
        cancelled = true;
    }

    @Override
    public boolean isSuccess() {
        // Example: a result made with no argument gives false here because executed is false, even
        // though it has no errors; after initializeAsSuccess it gives true.
        return executed && !cancelled && !hasErrors();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public T getSuccessValue() {
        return successValue;
    }

    @Override
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    /**
     * These setters change the flags directly, so calling setCancelled(false) after
     * initializeAsCancelled makes isSuccess true again when there are no errors.
     */
    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
