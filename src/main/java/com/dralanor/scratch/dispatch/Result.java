/*
 * Contract for an operation's outcome: a value, an error list or a cancellation mark, with a query
 * for each state.
 */
package com.dralanor.scratch.dispatch;

import java.util.List;

public interface Result<T>
{
	enum ResultStatus
	{
		SUCCESS,
		ERROR
	}

	void markCancelled();
	void setErrors(List<ServiceError> errors);
	void setError(ServiceError error);

	List<ServiceError> getErrors();
	boolean hasErrors();

	boolean isPending();
	boolean isCancelled();

	T getValue();
}
