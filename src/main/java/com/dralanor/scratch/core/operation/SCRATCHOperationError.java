/*
 * Code and message of an error an operation reports; serializable.
 */
package com.dralanor.scratch.core.operation;

import java.io.Serializable;

public interface SCRATCHOperationError extends Serializable {

    int getCode();

    String getMessage();

}
