/*
 * Serializable snapshot of an operation's state: pending, successful with data, or failed with
 * errors while keeping the last successful data. Each factory method sets one state, and a plain
 * new instance has no flags, no errors and no data.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.CollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Serializable;
import java.util.List;

public class SCRATCHObservableStateData<T> implements Serializable {

    public static <T> SCRATCHObservableStateData<T> createSuccess(T data) {
        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        stateData.data = data;
        stateData.isSuccess = true;
        return stateData;
    }

    public static <T> SCRATCHObservableStateData<T> createPending() {
        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        stateData.isPending = true;
        return stateData;
    }

    public static <T> SCRATCHObservableStateData<T> createWithErrors(List<SCRATCHOperationError> errors, T lastSuccessData) {
        // An error state requires a non-empty error list.
        Validate.isTrue(CollectionUtils.isNotEmpty(errors));
        SCRATCHObservableStateData<T> stateData = new SCRATCHObservableStateData<T>();
        stateData.errors = errors;
        // Because the last good data is kept here, data alone does not separate success from
        // error; isSuccess stays false in this state.
        stateData.data = lastSuccessData;
        return stateData;
    }

    private T data;

    private List<SCRATCHOperationError> errors;

    private boolean isPending;

    private boolean isSuccess;

    public boolean isPending() {
        return isPending;
    }

    public boolean hasErrors() {
        // Derived from the list rather than stored as a flag, so a state has errors exactly when
        // its list is non-empty.
        return CollectionUtils.isNotEmpty(errors);
    }

    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so subclass instances can equal this
        // class.
        if (!(o instanceof SCRATCHObservableStateData)) return false;

        SCRATCHObservableStateData that = (SCRATCHObservableStateData) o;

        if (isPending != that.isPending) return false;
        if (isSuccess != that.isSuccess) return false;
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        // The double negation reduces to a null-safe equality check on the error lists.
        return !(errors != null ? !errors.equals(that.errors) : that.errors != null);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals, so equal states produce equal hashes.
        int result = isPending ? 1 : 0;
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (isSuccess ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
