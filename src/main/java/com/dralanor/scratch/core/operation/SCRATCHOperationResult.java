/*
 * Describes an operation's outcome. The outcome is set through the initialize methods and read
 * back through the state queries, the success value and the error list.
 */
package com.dralanor.scratch.core.operation;

import java.util.List;

public interface SCRATCHOperationResult<T> {

    void initializeAsSuccess();
    void initializeWithErrors(List<SCRATCHOperationError> errors);
    void initializeWithSingleError(SCRATCHOperationError error);
    void initializeAsCancelled();

    boolean isSuccess();
    boolean isCancelled();
    boolean hasErrors();
    boolean isExecuted();

    T getSuccessValue();

    List<SCRATCHOperationError> getErrors();

}
