/*
 * An unchecked exception that carries only a message; ValueSubject throws it when notified or
 * completed after it has already completed.
 */
package com.dralanor.scratch.listeners;

public class ObservableException extends RuntimeException {

  public ObservableException(String message) {
    super(message);
  }
}
