/*
 * Operation error with code 42 whose fixed message says the party can't be joined because timesync
 * did not finish in time.
 */
package com.misalia.core;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * A timeout error
 */
public class TimesyncTimeoutOperationError implements SCRATCHOperationError {
    @Override
    public int getCode() {
        return 42;
    }

    @Override
    public String getMessage() {
        return "Can't join party, timesync could not be performed in time";
    }
}
