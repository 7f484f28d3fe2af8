/*
 * Mutable result holding a value, an error list and a cancelled flag. markCancelled, setErrors and
 * setError reset both errors and flag first, so a result is never both cancelled and failed; the
 * value is left alone. isPending is true when neither errors nor the flag is set.
 */
package com.dralanor.scratch.dispatch;

import java.util.Collections;
import java.util.List;

public class DefaultResult<T> implements Result<T>
{
	private boolean cancelled;
	private List<ServiceError> errors;
	protected T value;

	public DefaultResult()
	{
	}

	public DefaultResult(T value)
	{
		this.value = value;
		onValueSet(true);
	}

	public DefaultResult(List<ServiceError> errors)
	{
		setErrorList(errors);
	}

	public DefaultResult(ServiceError error)
	{
		this(Collections.singletonList(error));
	}

	private void reset()
	{
		errors = null;
		cancelled = false;
	}

	@Override
	public T getValue()
	{
		return value;
	}

	@Override
	public void markCancelled()
	{
		reset();
		cancelled = true;
	}

	@Override
	public void setErrors(List<ServiceError> errors)
	{
		reset();
		this.errors = errors;
	}

	@Override
	public boolean hasErrors()
	{
		// A non-null empty list counts: setErrors(emptyList()) makes hasErrors true and isPending
		// false.
		return errors != null;
	}

	@Override
	public void setError(ServiceError error)
	{
		reset();
		this.errors = Collections.singletonList(error);
	}

	@Override
	public boolean isPending()
	{
		return !hasErrors() && !cancelled;
	}

	@Override
	public List<ServiceError> getErrors()
	{
		return errors;
	}

	protected void setErrorList(List<ServiceError> errors)
	{
		this.errors = errors;
	}

	@Override
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Hook that the value constructor calls with true; it does nothing here.
	 */
	public void onValueSet(boolean dispatch) { }
}
