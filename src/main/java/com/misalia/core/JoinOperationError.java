package com.misalia.core;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * A join operation error
 */
public class JoinOperationError implements SCRATCHOperationError {
    /**
     * Join failure with code 1000 and a null text from getMessage().
     */
    @Override
    public int getCode() {
        return 1000;
    }

    @Override
    public String getMessage() {
        return null;
    }
}
